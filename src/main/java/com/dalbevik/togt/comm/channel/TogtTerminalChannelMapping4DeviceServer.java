/*
 * Server-side mapping for device logins. The terminal check rejects mobile terminals and any
 * request that is not a login code, sets the channel's send flag to RECEIVE, and then calls the
 * superclass check. On a failed check, an expired login or an overloaded server, it puts a
 * LoginResultMessage into the context under "_directRespone", sets "_code" to the device login
 * function code plus 10000, and writes the reason to the recorder.
 */
package com.dalbevik.togt.comm.channel;

import com.dalbevik.togt.comm.MiniUtils;
import com.dalbevik.togt.comm.vo.LoginMessage;
import com.dalbevik.togt.comm.vo.LoginResultMessage;

import java.sql.Timestamp;
import java.util.Map;

import org.fenbetor.rock.comm.communicate.TerminalId;

/**
 * 终端动态

 */
public class TogtTerminalChannelMapping4DeviceServer extends TogtTerminalChannelMapping {

	/**
	 * Sent as the heartbeat in every LoginResultMessage built here, with a default of 5.
	 */
	private int minInterval = 5;

	public int getMinInterval() {
		return minInterval;
	}

	public void setMinInterval(int minInterval) {
		this.minInterval = minInterval;
	}

	@Override
	protected boolean checkTerminal(Object request, TerminalId<?, ?> clientTerminal, CustomChannel customChannel,
			Map<String, Object> context, Object args) {
		if (MiniUtils.isMobile(clientTerminal) || !MiniUtils.isLoginCode(request)) {
			return false;
		}
		// The flag is set before the superclass check and stays set even if the check fails. For a
		// DeviceMqttCustomChannel on the server side, this makes the reply topic
		// dev/<type>/<code>/receive.
		MiniUtils.setSendFlag(customChannel, SendFlag.RECEIVE);
		boolean ok = super.checkTerminal(request, clientTerminal, customChannel, context, args);
		if (!ok) {
			LoginResultMessage localMessage = new LoginResultMessage();
			localMessage.setHeartbeat(getMinInterval());
			// Result 2 is used for a failed check, 6 for an expired login and 4 for overload.
			localMessage.setResult(2);
			localMessage.setServerTime(System.currentTimeMillis());
			context.put("_directRespone", localMessage);
			context.put("_code", MiniUtils.FUNCTION_CODE_LOGIN_DEVICE.intValue() + 10000);
			recorder.write("终端登录[{0}]失败！失败原因：验证失败！", clientTerminal);
		}

		return ok;
	}

	@Override
	protected boolean processExpired(Object request, long ts, CustomChannel customChannel,
			Map<String, Object> context, Object args) {
		if (MiniUtils.isLoginCode(request)) {
			MiniUtils.setSendFlag(customChannel, SendFlag.RECEIVE);
			// args is cast to LoginMessage only on the login branch, so a login request must
			// arrive with a LoginMessage argument.
			LoginMessage loginMessage = (LoginMessage) args;
			LoginResultMessage localMessage = new LoginResultMessage();
			localMessage.setResult(6);
			localMessage.setServerTime(System.currentTimeMillis());
			localMessage.setHeartbeat(getMinInterval());
			context.put("_directRespone", localMessage);
			context.put("_code", MiniUtils.FUNCTION_CODE_LOGIN_DEVICE.intValue() + 10000);
			recorder.write("终端[{0}]登录失败，失败原因：校时错误！", loginMessage.getDeviceNo());
		} else {
			// An expired non-login message is only logged, with ts formatted as a Timestamp. Both
			// branches return true.
			recorder.write("接收到[{0}]号过期报文,时间戳:{1}.", request, new Timestamp(ts));
		}
		return true;
	}

	@Override
	protected boolean processOverload(Object request, CustomChannel customChannel, Map<String, Object> context,
			Object args) {
		// A non-login request under overload gets no reply and no log entry.
		if (MiniUtils.isLoginCode(request)) {
			MiniUtils.setSendFlag(customChannel, SendFlag.RECEIVE);
			LoginMessage loginMessage = (LoginMessage) args;
			LoginResultMessage localMessage = new LoginResultMessage();
			localMessage.setResult(4);
			localMessage.setServerTime(System.currentTimeMillis());
			localMessage.setHeartbeat(getMinInterval());
			context.put("_directRespone", localMessage);
			context.put("_code", MiniUtils.FUNCTION_CODE_LOGIN_DEVICE.intValue() + 10000);
			recorder.write("终端[{0}]登录失败，失败原因：达到最大终端数:[{1}]！", loginMessage.getDeviceNo(), getMaxCount());
		}
		return true;
	}
	
}
