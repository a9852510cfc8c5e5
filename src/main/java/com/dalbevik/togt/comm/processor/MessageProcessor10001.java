/*
 * Answers a device login (function 10001) with a LoginResultMessage that carries result 1 and the
 * server's current time in milliseconds. The reply goes back to the same terminal under reply code
 * 20001.
 */
package com.dalbevik.togt.comm.processor;

import com.dalbevik.togt.comm.MiniUtils;
import com.dalbevik.togt.comm.channel.SendFlag;
import com.dalbevik.togt.comm.channel.Terminal;
import com.dalbevik.togt.comm.vo.LoginMessage;
import com.dalbevik.togt.comm.vo.LoginResultMessage;

import org.fenbetor.rock.comm.MessageSender;

/**
 * 设备登录消息处理器,10001
 *
 */
public class MessageProcessor10001 extends MessageProcessor<LoginMessage> {
	@Override
	protected void process(MessageSender<Integer> sender, Terminal origin, Object intend, LoginMessage inboundMessage) {
		LoginResultMessage msg = new LoginResultMessage();
		msg.setResult(1);
		msg.setServerTime(System.currentTimeMillis());

		// The terminal's send flag is set to RECEIVE before the reply goes out.
		MiniUtils.setSendFlag(origin, SendFlag.RECEIVE);

		// 硬件登录时直接返回登录结果
		sender.sendMessage(origin, intend, getResponeCode(), msg, getSendContext(origin), true, null);
	}
}
