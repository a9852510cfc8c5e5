/*
 * Device-client variant of the server-style helper: it adds no topics of its own to the initial
 * subscriptions and keeps terminals in a device-client mapping.
 */
package com.dalbevik.togt.comm;

import com.dalbevik.togt.comm.channel.MqttCustomChannel;
import com.dalbevik.togt.comm.channel.TogtTerminalChannelMapping;
import com.dalbevik.togt.comm.channel.TogtTerminalChannelMapping4DeviceClient;

import org.fenbetor.rock.comm.netty.mqtt.MqttCommunicator;

/**
 * MQTT 消息服务助手<br>
 * 简化 MQTT 客户端消息服务器的创建和管理
 *
 */
public class MqttMessageHelper4DeviceClient extends AbstractMqttMessageHelper4Server {

    public MqttMessageHelper4DeviceClient() {
        super();
    }

    public MqttMessageHelper4DeviceClient(CommOption commOption) {
        super(commOption);
    }

    @Override
    protected void initSubscribeTopic(MqttCommunicator communicator, MqttCustomChannel channel) {
        // 不订阅额外主题
    }

    @Override
    protected TogtTerminalChannelMapping createTerminalChannelMapping(short terminalType) {
        TogtTerminalChannelMapping4DeviceClient mapping = new TogtTerminalChannelMapping4DeviceClient();
        // Minimum interval 5, the same value the device server helper sets on its mapping.
        mapping.setMinInterval(5);
        return mapping;
    }

}
