/*
 * Server-side MQTT helper that sets the will message and will topic for the local channel and
 * refuses to build per-terminal publish topics.
 */
package com.dalbevik.togt.comm;

import com.dalbevik.togt.comm.channel.MqttCustomChannel;

import org.fenbetor.rock.comm.communicate.TerminalId;
import org.fenbetor.rock.comm.netty.mqtt.MqttCommunicator;
import org.fenbetor.rock.core.exception.UnsupportException;

public abstract class AbstractMqttMessageHelper4Server
		extends
		MqttMessageHelper {

	public AbstractMqttMessageHelper4Server() {
		super();
	}

	public AbstractMqttMessageHelper4Server(CommOption communicateOption) {
		super(communicateOption);
	}

	@Override
	protected void initWill(MqttCommunicator communicator,
			MqttCustomChannel localChannnel) {
		// Will payload is "A@", then the device-type string, the local code in its fixed
		// 10-character field and "will", published on /dalbevik/togt/svr/all/publish.
		StringBuilder sb = new StringBuilder(100);
		sb.append("A@").append(
				MiniUtils.deviceType2String(localChannnel.getLocalType()));
		// "%-10.10s" right-pads short codes with spaces and cuts long ones to 10 characters, so
		// "ab12" becomes "ab12" followed by six spaces.
		sb.append(String.format("%-10.10s", localChannnel.getLocalCode())).append("will");
		communicator.setWillString(sb.toString());

		// The builder is reused, so clearing it here keeps the will payload out of the topic.
		sb.setLength(0);
		communicator.setWillTopic(sb.append("/dalbevik/togt/")
				.append("svr/all/publish").toString());
	}

	@Override
	protected String buildPublishTopics(TerminalId<Short, String> terminalId) {
		// Throws UnsupportException for every terminal id.
		throw new UnsupportException();
	}

}
