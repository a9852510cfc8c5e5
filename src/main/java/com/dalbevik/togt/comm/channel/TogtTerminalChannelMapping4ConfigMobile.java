/*
 * Mapping whose expiry handling returns false for codes 10009 and 10022 without calling the
 * superclass, while other codes follow the default handling.
 */
package com.dalbevik.togt.comm.channel;

import java.util.Map;

/**
 * 动态客户端映射，校验终端号，处理终端号过期及通道超负载的消息处理
 * 
 *
 */
public class TogtTerminalChannelMapping4ConfigMobile extends TogtTerminalChannelMapping {
	@Override
	protected boolean processExpired(Object terminal, long ts, CustomChannel customChannel, Map<String, Object> newMessage, Object message) {
		// A terminal that is not a Number fails this cast before either code is compared.
		int code = ((Number) terminal).intValue();
		if (code != 10009 && code != 10022) {
			return super.processExpired(terminal, ts, customChannel, newMessage, message);
		}
		return false;
	}
}
