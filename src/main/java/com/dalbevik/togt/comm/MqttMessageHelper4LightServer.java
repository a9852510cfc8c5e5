/*
 * Sets up a server-side MQTT helper that, at startup, subscribes to the publish topics of every
 * terminal of types 10 and 20. It pairs this with a channel mapping that has no overrides of its
 * own.
 */
package com.dalbevik.togt.comm;

import com.dalbevik.togt.comm.channel.MqttCustomChannel;
import com.dalbevik.togt.comm.channel.TogtTerminalChannelMapping;
import com.dalbevik.togt.comm.channel.TogtTerminalChannelMapping4LightServer;

import org.fenbetor.rock.comm.netty.mqtt.MqttCommunicator;
import org.fenbetor.rock.comm.netty.mqtt.SubscribeTopic;

/**
 * 自动驾驶灯态数据服务端
 */
public class MqttMessageHelper4LightServer extends AbstractMqttMessageHelper4Server {

	public MqttMessageHelper4LightServer() {
		super();
	}

	public MqttMessageHelper4LightServer(CommOption commOption) {
		super(commOption);
	}

	@Override
	protected void initSubscribeTopic(MqttCommunicator communicator, MqttCustomChannel customChannel) {
		StringBuilder buffer = new StringBuilder(30);
		buffer.append("/dalbevik/togt/");
		buffer.append("dev/10/+/publish");
		communicator.addInitialSubscribeTopic(SubscribeTopic.of(buffer.toString()));

		// Cutting the buffer back to the prefix lets it be reused, giving
		// "/dalbevik/togt/dev/20/+/publish". Without the cut, the second topic would be appended
		// to the first.
		buffer.setLength("/dalbevik/togt/".length());
		buffer.append("dev/20/+/publish");
		communicator.addInitialSubscribeTopic(SubscribeTopic.of(buffer.toString()));
	}

	@Override
	protected TogtTerminalChannelMapping createTerminalChannelMapping(short async) {
		// The async argument is not read, and each call returns a new mapping.
		return new TogtTerminalChannelMapping4LightServer();
	}

}
