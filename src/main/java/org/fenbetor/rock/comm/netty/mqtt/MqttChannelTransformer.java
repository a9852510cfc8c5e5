/*
 * Maps netty Channels to MQTT channel wrappers and back, caching one wrapper per direction as a
 * netty channel attribute. For inbound calls, getAttributeKey picks the attribute key from the
 * transform point, and a missing wrapper is created by createChannel and stored. On read or error
 * the received topic is copied into the wrapper. On write the wrapper's topic, QoS and burn flag
 * are copied out to the handler's attributes. The outbound SEND_DATA step stores a send-capable
 * wrapper under the send key, so a later CHANNEL_WRITE lookup finds that wrapper instead of
 * creating one.
 */
package org.fenbetor.rock.comm.netty.mqtt;

import io.netty.channel.Channel;
import io.netty.handler.codec.mqtt.MqttQoS;
import io.netty.util.Attribute;
import io.netty.util.AttributeKey;

import org.fenbetor.rock.comm.communicate.ChannelTransformer;
import org.fenbetor.rock.comm.netty.NettyUtil;

/**
 * 定义netty的MQTT通道转换器类
 * @param <UChannel> 实际通信通道类型
 */
public abstract class MqttChannelTransformer<UChannel extends IMqttChannel> implements ChannelTransformer<UChannel, Channel> {
    /**
     * Fallback key, used for every transform point other than read, error and write.
     */
    private static final AttributeKey<IMqttChannel> MQTT_CHANNEL_KEY = AttributeKey.valueOf("mqttChannel");

    private static final AttributeKey<IMqttChannel> MQTT_RECEIVE_CHANNEL_KEY = AttributeKey.valueOf("mqttReceiveChannel");

    private static final AttributeKey<IMqttChannel> MQTT_SEND_CHANNEL_KEY = AttributeKey.valueOf("mqttSendChannel");

    /**
     * {@inheritDoc}
     */
    @Override
    public UChannel transform(final Channel channel, final STransformPoint transformPoint) {
        UChannel rs;
        final Attribute<IMqttChannel> attr = channel.attr(getAttributeKey(transformPoint));
        IMqttChannel ic = attr.get();

        // Creates the wrapper on first use of a key and caches it, so later calls for the same
        // netty channel and direction reuse one object.
        if (ic == null) {
            ic = this.createChannel(channel);

            attr.set(ic);
        }

        switch (transformPoint) {
            case CHANNEL_READ:
            case CHANNEL_ERROR: {
                // Refreshed on every read or error, so the receive wrapper always carries the
                // latest inbound message's topic.
                final String topic = channel.attr(MqttChannelHandler.RECEIVED_MESSAGE_TOPIC_KEY).get();
                ic.fromTopic(topic);

                break;
            }
            case CHANNEL_WRITE: {
                final String topic = ic.toTopic();
                channel.attr(MqttChannelHandler.SENDED_MESSAGE_TOPIC_KEY).set(topic);

                // Only wrappers that implement MqttSendConfig pass QoS and burn settings; a null
                // QoS leaves the earlier QoS attribute in place, while the burn flag is
                // overwritten each time.
                if (ic instanceof MqttSendConfig) {
                    final MqttSendConfig config = (MqttSendConfig) ic;

                    final MqttQoS mqttQos = config.getMqttQos();
                    if (mqttQos != null) {
                        channel.attr(MqttChannelHandler.SENDED_MESSAGE_MQTT_QOS_KEY).set(mqttQos);
                    }

                    channel.attr(MqttChannelHandler.SENDED_MESSAGE_BURN_KEY).set(config.isBurnAfterRead() ? Boolean.TRUE : Boolean.FALSE);
                }
                break;
            }
            default: {
                break;
            }
        }

        rs = (UChannel) ic;
        return rs;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Channel transform(final UChannel channel, final UTransformPoint transformPoint) {
        final Channel rs = channel.channel();

        switch (transformPoint) {
            case SEND_DATA: {
                // A wrapper that is not a send channel is replaced by a new one from
                // newSendChannel; a send channel is stored as is.
                final IMqttChannel sendChannel = !channel.isSendChannel() ? (IMqttChannel) channel.newSendChannel() : channel;

                rs.attr(MQTT_SEND_CHANNEL_KEY).set(sendChannel);
                break;
            }
            default: {
                break;
            }
        }

        return rs;
    }

    /**
     * 创建通信通道
     * @param channel netty管道
     * @return 新创建的通道
     */
    protected abstract UChannel createChannel(final Channel channel);

    /**
     * 取得netty管道中与转换点相对应的MQTT通道属性键
     * @param transformPoint <STransformPoint> 转换点执行时机
     * @return netty管道中与转换点相对应的MQTT通道属性键
     */
    private AttributeKey<IMqttChannel> getAttributeKey(final STransformPoint transformPoint) {
        AttributeKey<IMqttChannel> rs;
        switch (transformPoint) {
            case CHANNEL_READ:
            case CHANNEL_ERROR: {
                rs = MQTT_RECEIVE_CHANNEL_KEY;
                break;
            }
            case CHANNEL_WRITE: {
                rs = MQTT_SEND_CHANNEL_KEY;
                break;
            }
            default: {
                rs = MQTT_CHANNEL_KEY;
                break;
            }
        }
        return rs;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object retrieveSendLock(final UChannel channel) {
        // Looked up by the underlying netty channel and a fixed name, so wrappers over the same
        // netty channel ask for the same waiter.
        return NettyUtil.retrieveWaiter(channel.channel(), "channel_send_lock", false);
    }
}
