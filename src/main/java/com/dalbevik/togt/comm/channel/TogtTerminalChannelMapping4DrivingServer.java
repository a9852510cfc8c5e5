/*
 * Mapping that returns the channel's remote terminal itself as the lookup result, with no further
 * checks.
 */
package com.dalbevik.togt.comm.channel;

import org.fenbetor.rock.comm.communicate.TerminalId;

/**
 * 驾驶指挥，未校验终端号及通信类型。
 * 
 *
 */
public class TogtTerminalChannelMapping4DrivingServer extends TogtTerminalChannelMapping {

	@Override
	public Object findMapping(CustomChannel search) {
		TerminalId<Short, String> mapping = search.remote();
		// A channel with no remote terminal fails here with a NullPointerException.
		if (mapping == null) {
			throw new NullPointerException("Terminal is null.");
		}
		return mapping;
	}
}
