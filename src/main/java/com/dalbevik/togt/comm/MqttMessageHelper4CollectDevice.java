/*
 * Deprecated MQTT helper for a collecting device. At connect it subscribes only to the topic where
 * messages for its own type and code arrive, sets no will and uses the collect-device terminal
 * mapping. Since buildPublishTopics always throws, subscribePublish and unsubscribePublish fail
 * for it.
 */
package com.dalbevik.togt.comm;

import com.dalbevik.togt.comm.channel.MqttCustomChannel;
import com.dalbevik.togt.comm.channel.TogtTerminalChannelMapping;
import com.dalbevik.togt.comm.channel.TogtTerminalChannelMapping4CollectDevice;

import org.fenbetor.rock.comm.communicate.TerminalId;
import org.fenbetor.rock.comm.netty.mqtt.MqttCommunicator;
import org.fenbetor.rock.comm.netty.mqtt.SubscribeTopic;
import org.fenbetor.rock.core.exception.UnsupportException;

/**
 * MQTT 消息服务助手<br>
 * 简化 MQTT 客户端消息服务器的创建和管理 <br>
 * 已经废弃
 * @deprecated
 */
@Deprecated
public class MqttMessageHelper4CollectDevice extends MqttMessageHelper {

    public MqttMessageHelper4CollectDevice() {
        super();
    }

    public MqttMessageHelper4CollectDevice(CommOption commOption) {
        super(commOption);
    }

    @Override
    protected void initSubscribeTopic(MqttCommunicator communicator, MqttCustomChannel channel) {
        final StringBuilder sb = new StringBuilder(100);

        // "dev/{$device_type}/{$device_code}/receive": what is sent to this device
        sb.append(MiniUtils.TOGT_TOPIC_PREFIX).append("dev").append("/").append(channel.getLocalType()).append("/").append(channel.getLocalCode()).append("/receive");
        // The builder holds prefix, "dev/", local type, local code and "/receive" in that order.
        communicator.addInitialSubscribeTopic(SubscribeTopic.of(sb.toString()));
    }

    @Override
    protected void initWill(MqttCommunicator communicator, MqttCustomChannel channel) {
    }
    
    @Override
    protected TogtTerminalChannelMapping createTerminalChannelMapping(short terminalType) {
        // A new mapping on each call; terminalType is not used.
        return new TogtTerminalChannelMapping4CollectDevice();
    }

    @Override
    protected String buildPublishTopics(TerminalId<Short, String> terminal) {
        // subscribePublish and unsubscribePublish call this before any request to the broker, so
        // both throw UnsupportException there and change nothing.
        throw new UnsupportException();
    }

}
