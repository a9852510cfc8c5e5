/*
 * MQTT helper for the driving server: on top of the server-style base it subscribes at connect to
 * a single wildcard report topic under "car/", and it keeps terminals in a driving-server mapping.
 */
package com.dalbevik.togt.comm;

import com.dalbevik.togt.comm.channel.MqttCustomChannel;
import com.dalbevik.togt.comm.channel.TogtTerminalChannelMapping;
import com.dalbevik.togt.comm.channel.TogtTerminalChannelMapping4DrivingServer;

import org.fenbetor.rock.comm.netty.mqtt.MqttCommunicator;
import org.fenbetor.rock.comm.netty.mqtt.SubscribeTopic;

/**
 * MQTT 消息服务助手<br>
 * 简化 MQTT 客户端消息服务器的创建和管理
 *
 */
public class MqttMessageHelper4DrivingServer extends AbstractMqttMessageHelper4Server {

    public MqttMessageHelper4DrivingServer() {
        super();
    }

    public MqttMessageHelper4DrivingServer(CommOption commOption) {
        super(commOption);
    }

    @Override
    protected void initSubscribeTopic(MqttCommunicator communicator, MqttCustomChannel channel) {
        final StringBuilder sb = new StringBuilder(50);

        // Each "+" is a single-level MQTT wildcard, so car reports of any city and crossing
        // arrive here.
        sb.append(MiniUtils.TOGT_TOPIC_PREFIX).append("car/+/+/report");
        communicator.addInitialSubscribeTopic(SubscribeTopic.of(sb.toString()));
    }

    @Override
    protected TogtTerminalChannelMapping createTerminalChannelMapping(short terminalType) {
        // A new mapping on each call; terminalType is not used.
        return new TogtTerminalChannelMapping4DrivingServer();
    }

}
