/*
 * Handles a login result (function 20001) arriving from a terminal by only logging the terminal
 * and the message; nothing is replied.
 */
package com.dalbevik.togt.comm.processor;

import com.dalbevik.togt.comm.channel.Terminal;
import com.dalbevik.togt.comm.vo.LoginResultMessage;

import org.fenbetor.rock.comm.MessageSender;

/**
 * 设备登录结果消息处理器,20001
 *
 */
public class MessageProcessor20001 extends MessageProcessor<LoginResultMessage> {
	@Override
	protected void process(MessageSender<Integer> sender, Terminal origin, Object intend,
			LoginResultMessage inboundMessage) {
		recorder.write(origin + ":" + inboundMessage);
	}
}
