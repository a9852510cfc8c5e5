/*
 * Handles the terminal-offline message (function 10029) by taking the originating terminal
 * offline; the message body is ignored, so any type is accepted.
 */
package com.dalbevik.togt.comm.processor;

import com.dalbevik.togt.comm.channel.Terminal;

import org.fenbetor.rock.comm.MessageSender;

/**
 * 终端下线消息处理器,10029
 *
 */
public class MessageProcessor10029 extends MessageProcessor<Object> {

	@Override
	protected void process(MessageSender<Integer> sender, Terminal origin, Object intend, Object inboundMessage) {
		sender.offlineTerminal(origin);
	}

	public static MessageProcessor10029 of() {
		return new MessageProcessor10029();
	}
}
