/*
 * Handles the Will message (function 10000) by telling the sender to take the originating terminal
 * offline; no reply is sent.
 */
package com.dalbevik.togt.comm.processor;

import com.dalbevik.togt.comm.channel.Terminal;
import com.dalbevik.togt.comm.vo.WillMessage;

import org.fenbetor.rock.comm.MessageSender;

/**
 * Will类型的消息处理器,10000
 *
 */
public class MessageProcessor10000 extends MessageProcessor<WillMessage> {
	@Override
	protected void process(MessageSender<Integer> sender, Terminal origin, Object intend, WillMessage inboundMessage) {
		sender.offlineTerminal(origin);
	}

	/**
	 * Static factory that returns a new instance on each call.
	 */
	public static MessageProcessor10000 of() {
		return new MessageProcessor10000();
	}
}
