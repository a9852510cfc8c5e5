/*
 * Deprecated mapping whose expiry handling returns false for terminal code 10009 and passes every
 * other code to the superclass.
 */
package com.dalbevik.togt.comm.channel;

import java.util.Map;

/**
 * 数据采集处理映射，处理终端号过期及通道超负载的消息处理
 * 
 *
 */
@Deprecated
public class TogtTerminalChannelMapping4CollectDevice extends TogtTerminalChannelMapping {

	@Override
	protected boolean processExpired(Object terminal, long ts, CustomChannel customChannel, Map<String, Object> newMessage, Object message) {
		// The terminal argument must be a Number, or this cast throws ClassCastException before
		// any comparison.
		int code = ((Number) terminal).intValue();
		if (code != 10009) {
			return super.processExpired(terminal, ts, customChannel, newMessage, message);
		}
		return false;
	}
}
