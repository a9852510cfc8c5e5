/*
 * Sets up the client helper for a vehicle mobile terminal. init rejects any channel whose local
 * terminal MiniUtils does not class as mobile, and only then calls the base init. The helper
 * subscribes to server topics for its own type and code and registers no will. Each publish topic
 * is built from the VehicleSendFlag that MiniUtils reads off the remote terminal, with the topic
 * path chosen by the flag's type.
 */
package com.dalbevik.togt.comm;

import com.dalbevik.togt.comm.channel.MqttCustomChannel;
import com.dalbevik.togt.comm.channel.TogtTerminalChannelMapping;
import com.dalbevik.togt.comm.channel.TogtTerminalChannelMapping4VehicheMobile;
import com.dalbevik.togt.comm.channel.VehicleSendFlag;

import org.fenbetor.rock.comm.MessageParserFactory;
import org.fenbetor.rock.comm.communicate.TerminalId;
import org.fenbetor.rock.comm.netty.mqtt.MqttCommunicator;
import org.fenbetor.rock.comm.netty.mqtt.SubscribeTopic;
import org.fenbetor.rock.comm.process.MessageProcessorFactory;
import org.fenbetor.rock.core.exception.UnsupportException;

/**
 * V2X车载移动端示例程序
 */
public class MqttMessageHelper4VehicheMobile extends MqttMessageHelper {

	public MqttMessageHelper4VehicheMobile() {
		super();
	}

	public MqttMessageHelper4VehicheMobile(CommOption commOption) {
		super(commOption);
	}

	@Override
	protected TogtTerminalChannelMapping createTerminalChannelMapping(short async) {
		// The async flag is ignored. The returned mapping's expiry handling returns false without
		// calling its superclass.
		return new TogtTerminalChannelMapping4VehicheMobile();
	}

	/**
	 * The empty body replaces the base hook, so no will topic is configured by this helper.
	 */
	@Override
	protected void initWill(MqttCommunicator communicator, MqttCustomChannel customChannel) {
	}

	/**
	 * Subscribes to two server topics: one for every terminal of the local type and one for this
	 * terminal alone. Example: local type 5, code "A1" gives "/dalbevik/togt/svr/5/publish" and
	 * "/dalbevik/togt/svr/5/A1/publish".
	 */
	@Override
	protected void initSubscribeTopic(MqttCommunicator communicator, MqttCustomChannel customChannel) {
		StringBuilder buffer = new StringBuilder(50);
		buffer.append("/dalbevik/togt/");
		buffer.append("svr/");
		buffer.append(customChannel.getLocalType());
		buffer.append("/publish");
		communicator.addInitialSubscribeTopic(SubscribeTopic.of(buffer.toString()));

		// Removing the trailing "publish" leaves ".../svr/<type>/", so the local code becomes one
		// more topic level before "/publish" is added back.
		buffer.setLength(buffer.length() - "publish".length());
		buffer.append(customChannel.getLocalCode());
		buffer.append("/publish");
		communicator.addInitialSubscribeTopic(SubscribeTopic.of(buffer.toString()));
	}

	@Override
	public void init(MqttCustomChannel customChannel, MessageParserFactory<Integer> messageParserFactory, MessageProcessorFactory<Integer> messageProcessFactory) {
		// Because the check runs before super.init, a non-mobile channel fails with its local type
		// as the exception message and the base init is never reached.
		if (!MiniUtils.isMobile(customChannel.local())) {
			throw new UnsupportException(String.valueOf(customChannel.getLocalType()));
		}
		super.init(customChannel, messageParserFactory, messageProcessFactory);
	}

	/**
	 * The topic is the prefix, the kind segment, an area or city code, a crossing number (or "+"
	 * for all crossings), and the lowercased send flag. Example: LIGHT, area "X", all crossings,
	 * flag PUBLISH gives "/dalbevik/togt/light/X/+/publish".
	 */
	@Override
	protected String buildPublishTopics(TerminalId<Short, String> remote) {
		// A pattern remote is refused before MiniUtils reads a send flag from it.
		if (remote.isPattern()) {
			throw new IllegalArgumentException("Terminal is pattern!");
		}

		VehicleSendFlag vehicleSendFlag = MiniUtils.getVehicleSendFlag(remote);
		StringBuilder buffer = new StringBuilder();
		buffer.append("/dalbevik/togt/");
		// MAP uses only the city code. CAR uses the area id when isPublish() is true and the city
		// code otherwise. For example, CAR with isPublish false, city "C", crossing 7 and flag
		// RECEIVE gives "/dalbevik/togt/car/C/7/receive".
		switch (vehicleSendFlag.getType()) {
		case MAP:
			buffer.append("map/");
			buffer.append(vehicleSendFlag.getCityCode());
			break;
		case LIGHT:
			buffer.append("light/");
			buffer.append(vehicleSendFlag.getAreaId());
			// "+" is the MQTT single-level wildcard, so the topic covers every crossing under the
			// area.
			if (vehicleSendFlag.isAllCrossing()) {
				buffer.append("/+");
			} else {
				buffer.append('/');
				buffer.append(vehicleSendFlag.getCrossingNo());
			}
			break;
		case CAR:
			buffer.append("car/");
			buffer.append(vehicleSendFlag.isPublish() ? vehicleSendFlag.getAreaId() : vehicleSendFlag.getCityCode());
			buffer.append('/');
			if (vehicleSendFlag.isAllCrossing()) {
				buffer.append("+");
			} else {
				buffer.append(vehicleSendFlag.getCrossingNo());
			}
			break;
		default:
			// Any other type stops the build with an exception naming the type.
			throw new UnsupportException(vehicleSendFlag.getType().name());
		}

		buffer.append('/');
		// The last level is the enum name in lowercase, for example PUBLISH becomes "publish",
		// matching the lowercase levels used in the subscribe topics.
		buffer.append(vehicleSendFlag.getSendFlag().name().toLowerCase());
		return buffer.toString();
	}

}
