/*
 * Client-side mapping that accepts everything: the terminal check, expiry handling and overload
 * handling each return true without reading their arguments.
 */
package com.dalbevik.togt.comm.channel;

import java.util.Map;

import org.fenbetor.rock.comm.communicate.TerminalId;

/**
 * 终端动态客户端映射，校验终端号，处理终端号过期及通道超负载的消息处理。
 * 
 *
 */
public class TogtTerminalChannelMapping4DeviceClient extends TogtTerminalChannelMapping {

	private int minInterval = 5;

	public int getMinInterval() {
		return minInterval;
	}

	public void setMinInterval(int minInterval) {
		this.minInterval = minInterval;
	}

	@Override
	protected boolean checkTerminal(Object request, TerminalId<?, ?> serverTerminal, CustomChannel customChannel,
			Map<String, Object> context, Object args) {
		// The superclass check is never reached, so every client terminal passes.
		return true;
	}

	@Override
	protected boolean processExpired(Object request, long ts, CustomChannel customChannel,
			Map<String, Object> context, Object args) {
		// No reply is placed in the context and nothing is logged for expired messages.
		return true;
	}

	@Override
	protected boolean processOverload(Object request, CustomChannel customChannel, Map<String, Object> context,
			Object args) {
		// Overload likewise returns true with no context entries written.
		return true;
	}
}
