/*
 * Base MQTT channel that holds the topic prefix, QoS and burn-after-read flag in plain fields and
 * creates both its local and remote ends as Terminal. When it builds a send channel, it copies the
 * adviser's local terminal into the new channel when the adviser is a terminal channel.
 */
package com.dalbevik.togt.comm.channel;

import io.netty.handler.codec.mqtt.MqttQoS;

import org.fenbetor.rock.comm.communicate.Adviser;
import org.fenbetor.rock.comm.communicate.IChannel;
import org.fenbetor.rock.comm.communicate.TerminalChannel;
import org.fenbetor.rock.comm.communicate.TerminalId;
import org.fenbetor.rock.comm.netty.AbstractNettyTerminalChannel;
import org.fenbetor.rock.comm.netty.mqtt.IMqttChannel;

/**
 * MQTT定制通道基类
 * 
 *
 */
public abstract class MqttCustomChannel extends AbstractNettyTerminalChannel<Short, String>
		implements CustomChannel, IMqttChannel {

	private static final long serialVersionUID = 5453869295934923641L;
	/**
	 * MQTT顶层目录
	 */
	private String topicPrefix;
	/**
	 * 消息质量
	 */
	private MqttQoS mqttQos;
	/**
	 * 是否读后即焚
	 */
	private boolean mqttBurn;

	public MqttCustomChannel() {
		super();
	}

	/**
	 * The server-side flag chosen here decides which topic branch DeviceMqttCustomChannel.toTopic
	 * takes.
	 */
	public MqttCustomChannel(boolean serverSide) {
		super();
		setServerSide(serverSide);
	}

	@Override
	protected TerminalId<Short, String> createLocal() {
		// Both ends are Terminal instances, so an end with type 0 reports itself as a server.
		return new Terminal();
	}

	@Override
	protected TerminalId<Short, String> createRemote() {
		return new Terminal();
	}

	public String getTopicPrefix() {
		return topicPrefix;
	}

	public void setTopicPrefix(String topicPrefix) {
		this.topicPrefix = topicPrefix;
	}

	@Override
	public void setMqttQos(MqttQoS mqttQos) {
		this.mqttQos = mqttQos;
	}

	@Override
	public MqttQoS getMqttQos() {
		return mqttQos;
	}

	@Override
	public void setBurnAfterRead(boolean burnAfterRead) {
		this.mqttBurn = burnAfterRead;
	}

	@Override
	public boolean isBurnAfterRead() {
		return mqttBurn;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends IChannel> T newSendChannel(Adviser adviser, boolean defaultGroup) {
		// The parent builds the channel. The local terminal is then advised with true only when
		// the adviser is itself a TerminalChannel.
		TerminalChannel channel = (TerminalChannel) super.newSendChannel(adviser, defaultGroup);
		if (adviser instanceof TerminalChannel) {
			channel.local().advise((TerminalId<Short, String>) ((TerminalChannel) adviser).local(), true);
		}
		// The cast to T is unchecked, so a caller expecting another channel type gets a
		// ClassCastException at the call site.
		return (T) channel;
	}

}
