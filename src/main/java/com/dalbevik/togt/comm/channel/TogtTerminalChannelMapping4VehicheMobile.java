/*
 * Vehicle mobile mapping whose expiry handling returns false for every message without calling the
 * superclass.
 */
package com.dalbevik.togt.comm.channel;

import java.util.Map;

public class TogtTerminalChannelMapping4VehicheMobile extends TogtTerminalChannelMapping {
	@Override
	protected boolean processExpired(Object request, long ts, CustomChannel customChannel,
			Map<String, Object> context, Object args) {
		return false;
	}
}
