/*
 * Sets up a server-side MQTT helper that adds no initial subscriptions and uses a mapping whose
 * terminal check rejects every client.
 */
package com.dalbevik.togt.comm;

import com.dalbevik.togt.comm.channel.MqttCustomChannel;
import com.dalbevik.togt.comm.channel.TogtTerminalChannelMapping;
import com.dalbevik.togt.comm.channel.TogtTerminalChannelMapping4SendServer;

import org.fenbetor.rock.comm.netty.mqtt.MqttCommunicator;

/**
 * 数据推送服务端，异步请求端
 */
public class MqttMessageHelper4SendServer extends AbstractMqttMessageHelper4Server {

	public MqttMessageHelper4SendServer() {
		super();
	}

	public MqttMessageHelper4SendServer(CommOption commOption) {
		super(commOption);
	}

	@Override
	protected TogtTerminalChannelMapping createTerminalChannelMapping(short async) {
		// The async flag is ignored, and a fresh mapping is built on each call.
		return new TogtTerminalChannelMapping4SendServer();
	}

	/**
	 * The empty body means no initial subscribe topics are registered for this helper.
	 */
	@Override
	protected void initSubscribeTopic(MqttCommunicator communicator, MqttCustomChannel customChannel) {
	}
}
