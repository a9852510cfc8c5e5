/*
 * Mapping whose terminal check rejects every client terminal regardless of request, channel or
 * context, with all other handling inherited.
 */
package com.dalbevik.togt.comm.channel;

import java.util.Map;

import org.fenbetor.rock.comm.communicate.TerminalId;

/**
 * 异步消息处理
 * 
 *
 */
public class TogtTerminalChannelMapping4SendServer extends TogtTerminalChannelMapping {

	@Override
	protected boolean checkTerminal(Object request, TerminalId<?, ?> clientTerminal, CustomChannel customChannel,
			Map<String, Object> context, Object args) {
		return false;
	}
}
