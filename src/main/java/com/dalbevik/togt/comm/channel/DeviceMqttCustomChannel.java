/*
 * Maps an MQTT channel to and from topic strings. fromTopic takes the last topic level, uppercases
 * it and stores it as the channel's SendFlag through MiniUtils. toTopic reads that flag back and,
 * depending on isServerSide(), appends a server-side or client-side path to the topic prefix.
 */
package com.dalbevik.togt.comm.channel;

import com.dalbevik.togt.comm.MiniUtils;

import org.fenbetor.rock.core.exception.UnsupportException;

/**
 * MQTT定制通道
 * 
 *
 */
public class DeviceMqttCustomChannel extends MqttCustomChannel {

	private static final long serialVersionUID = 1L;

	public DeviceMqttCustomChannel() {
		super();
	}

	public DeviceMqttCustomChannel(boolean server) {
		super(server);
	}

	@Override
	public void fromTopic(String topic) {
		// For example, ".../dev/10/A1/publish" yields PUBLISH. A last level that names no SendFlag
		// makes valueOf throw IllegalArgumentException.
		SendFlag sendFlag = SendFlag.valueOf(topic.substring(topic.lastIndexOf('/') + 1, topic.length()).toUpperCase());
		MiniUtils.setSendFlag(this, sendFlag);
	}

	@Override
	public String toTopic() {
		StringBuilder builder = new StringBuilder(getTopicPrefix());
		// If MiniUtils returns null here, both switches below throw NullPointerException.
		SendFlag sendFlag = MiniUtils.getSendFlag(this);
		boolean serverSide = this.isServerSide();
		if (serverSide) {
			switch (sendFlag) {
			case PUBLISH:
				Short type = getRemoteType();
				String code = getRemoteCode();

				builder.append("svr/");
				// With no remote type the topic is "svr/all/publish". A type alone gives
				// "svr/<type>/publish", and a type with a code gives "svr/<type>/<code>/publish".
				if (type == null) {
					builder.append("all");
				} else {
					builder.append(type);
					if (code != null) {
						builder.append("/");
						builder.append(code);
					}
				}
				builder.append("/publish");
				break;
			case RECEIVE:
				// Receive addresses one concrete device, so a pattern channel is refused.
				if (isPattern()) {
					throw new IllegalArgumentException("MqttCustomChannel is pattern!");
				}

				builder.append("dev/");
				builder.append(getRemoteType());
				builder.append("/");
				builder.append(getRemoteCode());
				builder.append("/receive");
				break;
			case WILL:
				builder.append("dev/");
				builder.append(getRemoteType());
				builder.append("/");
				builder.append(getRemoteCode());
				builder.append("/will");
				break;
			// On the server side LOGIN, PULL, PUSH and REPORT all end here.
			default:
				throw new UnsupportException(sendFlag.name());
			}
		} else {
			switch (sendFlag) {
			case PUBLISH:
				builder.append("dev/");
				builder.append(getLocalType());
				builder.append("/");
				builder.append(getLocalCode());
				builder.append("/publish");
				break;
			case RECEIVE:
				// When sending to a server the topic is "svr/<code>/receive", or "svr/all/receive"
				// when the remote code is null. Otherwise it addresses the remote device directly.
				if (toServer()) {
					String code = getRemoteCode();
					builder.append("svr/");
					builder.append(code == null ? "all" : code);
				} else {
					builder.append("dev/");
					builder.append(getRemoteType());
					builder.append("/");
					builder.append(getRemoteCode());
				}
				builder.append("/receive");
				break;
			case WILL:
				builder.append("dev/");
				builder.append(getLocalType());
				builder.append("/");
				builder.append(getLocalCode());
				builder.append("/will");
				break;
			// PULL and PUSH share this branch and give "svr/pull" or "svr/push", with no trailing
			// level.
			case PULL:
			case PUSH:
				builder.append("svr/");
				builder.append(sendFlag.name().toLowerCase());
				break;
			case LOGIN:
				builder.append("svr/login");
				break;
			// On the client side only REPORT reaches this branch.
			default:
				throw new UnsupportException(sendFlag.name());
			}
		}
		return builder.toString();
	}

}
