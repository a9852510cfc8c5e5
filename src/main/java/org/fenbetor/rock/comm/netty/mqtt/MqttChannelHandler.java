/*
 * Handles MQTT packets on one client connection. Inbound PUBLISH packets are acknowledged
 * according to their QoS, their topic is stored on the channel, and a copy of their payload goes
 * to the communicator. CONNACK and the acknowledgements of outbound packets complete the
 * communicator's waiters. Writer idleness triggers a PINGREQ, and a closed channel or an exception
 * is reported to the communicator.
 */
package org.fenbetor.rock.comm.netty.mqtt;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.mqtt.MqttFixedHeader;
import io.netty.handler.codec.mqtt.MqttMessage;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttMessageIdVariableHeader;
import io.netty.handler.codec.mqtt.MqttMessageType;
import io.netty.handler.codec.mqtt.MqttPublishMessage;
import io.netty.handler.codec.mqtt.MqttQoS;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.util.AttributeKey;

/**
 * The MQTT client side of one connection: acknowledges inbound PUBLISH packets (QoS 1 and 2) and
 * hands their payload to the communicator, completes the communicator's pending CONNECT,
 * PUBLISH, SUBSCRIBE and UNSUBSCRIBE, and pings when the connection is idle.
 */
public class MqttChannelHandler extends SimpleChannelInboundHandler<MqttMessage> {
	/** Topic of the message being received. */
	public static final AttributeKey<String> RECEIVED_MESSAGE_TOPIC_KEY = AttributeKey.valueOf("mqttReceivedTopic");
	/** Topic of the message being sent. */
	public static final AttributeKey<String> SENDED_MESSAGE_TOPIC_KEY = AttributeKey.valueOf("mqttSendedTopic");
	/** QoS of the messages sent. */
	public static final AttributeKey<MqttQoS> SENDED_MESSAGE_MQTT_QOS_KEY = AttributeKey.valueOf("mqttSendedQos");
	/** Whether the message being sent is burnt after reading: sent once, at most once. */
	public static final AttributeKey<Boolean> SENDED_MESSAGE_BURN_KEY = AttributeKey.valueOf("mqttSendedBurn");

	private final MqttCommunicator<?> communicator;

	public MqttChannelHandler(MqttCommunicator<?> communicator) {
		this.communicator = communicator;
	}

	/**
	 * The PUBLISH packet of a payload, addressed by the channel's SENDED_* attributes.
	 */
	static MqttPublishMessage publishMessage(Channel channel, ByteBuf payload, int packetId) {
		MqttQoS qos = channel.attr(SENDED_MESSAGE_MQTT_QOS_KEY).get();
		if (qos == null) {
			qos = MqttQoS.AT_LEAST_ONCE;
		}
		// The burn flag is checked last, so it overrides any QoS that was set.
		if (Boolean.TRUE.equals(channel.attr(SENDED_MESSAGE_BURN_KEY).get())) {
			qos = MqttQoS.AT_MOST_ONCE;
		}
		// In MQTT a QoS 0 PUBLISH carries no packet id, so the id is set to 0 and the given one
		// goes unused.
		return MqttMessageBuilders.publish().topicName(channel.attr(SENDED_MESSAGE_TOPIC_KEY).get()).qos(qos)
				.retained(false).messageId(qos == MqttQoS.AT_MOST_ONCE ? 0 : packetId).payload(payload).build();
	}

	private static MqttMessage idMessage(MqttMessageType type, int packetId) {
		// MQTT requires the fixed header of PUBREL to carry QoS 1 bits, while the others use 0. A
		// remaining length of 2 covers just the packet id.
		MqttQoS qos = type == MqttMessageType.PUBREL ? MqttQoS.AT_LEAST_ONCE : MqttQoS.AT_MOST_ONCE;
		return new MqttMessage(new MqttFixedHeader(type, false, qos, false, 2),
				MqttMessageIdVariableHeader.from(packetId));
	}

	@Override
	protected void channelRead0(ChannelHandlerContext ctx, MqttMessage msg) {
		// Packets the decoder could not parse are logged and dropped.
		if (msg.decoderResult().isFailure()) {
			communicator.recorder().write(msg.decoderResult().cause(), "MQTT解码失败");
			return;
		}
		Channel ch = ctx.channel();
		switch (msg.fixedHeader().messageType()) {
		case CONNACK:
			communicator.complete(MqttCommunicator.CONNECT_ID, msg);
			break;
		case PUBLISH: {
			MqttPublishMessage pub = (MqttPublishMessage) msg;
			int id = pub.variableHeader().packetId();
			MqttQoS qos = pub.fixedHeader().qosLevel();
			// QoS 1 gets a PUBACK, and QoS 2 gets a PUBREC and then waits for the peer's PUBREL;
			// QoS 0 gets no reply. The acknowledgement goes out before the payload is handled.
			if (qos == MqttQoS.AT_LEAST_ONCE) {
				ch.writeAndFlush(idMessage(MqttMessageType.PUBACK, id));
			} else if (qos == MqttQoS.EXACTLY_ONCE) {
				ch.writeAndFlush(idMessage(MqttMessageType.PUBREC, id));
			}
			// Set before received, so code that reads the channel while handling this payload sees
			// its topic.
			ch.attr(RECEIVED_MESSAGE_TOPIC_KEY).set(pub.variableHeader().topicName());
			try {
				// The payload is copied because SimpleChannelInboundHandler releases the packet
				// after channelRead0 returns. A receiver failure is logged here instead of
				// reaching exceptionCaught and closing the connection.
				communicator.received(ch, Unpooled.copiedBuffer(pub.payload()));
			} catch (RuntimeException e) {
				communicator.recorder().write(e, "处理主题[{0}]的消息失败", pub.variableHeader().topicName());
			}
			break;
		}
		case PUBREL:
			ch.writeAndFlush(idMessage(MqttMessageType.PUBCOMP, packetId(msg)));
			break;
		case PUBREC:
			// An outbound QoS 2 PUBLISH stays pending through PUBREC; its waiter completes only on
			// PUBCOMP.
			ch.writeAndFlush(idMessage(MqttMessageType.PUBREL, packetId(msg)));
			break;
		case PUBACK:
		case PUBCOMP:
		case SUBACK:
		case UNSUBACK:
			communicator.complete(packetId(msg), msg);
			break;
		default:
			break;
		}
	}

	private static int packetId(MqttMessage msg) {
		return ((MqttMessageIdVariableHeader) msg.variableHeader()).messageId();
	}

	@Override
	public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
		if (evt instanceof IdleStateEvent) {
			// The idle handler watches only writer idleness, so this fires after heartbeat seconds
			// without a write.
			ctx.writeAndFlush(new MqttMessage(new MqttFixedHeader(MqttMessageType.PINGREQ, false,
					MqttQoS.AT_MOST_ONCE, false, 0)));
		} else {
			super.userEventTriggered(ctx, evt);
		}
	}

	@Override
	public void channelInactive(ChannelHandlerContext ctx) throws Exception {
		// Lets the communicator fail its waiters before the event goes on down the pipeline.
		communicator.inactive(ctx.channel());
		super.channelInactive(ctx);
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
		communicator.recorder().write(cause, "MQTT连接异常");
		// Closing triggers channelInactive, which reports the loss to the communicator.
		ctx.close();
	}
}
