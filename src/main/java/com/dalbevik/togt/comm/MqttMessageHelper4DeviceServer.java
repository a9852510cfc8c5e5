/*
 * MQTT helper for the device server. At connect it subscribes to every device's will topic, to the
 * login, pull and push topics, to the broadcast receive topic and to its own receive topic. It
 * keeps terminals in a device-server mapping with minimum interval 5. All topics come from one
 * builder that is cut back to a fixed prefix length between topics.
 */
package com.dalbevik.togt.comm;

import com.dalbevik.togt.comm.channel.MqttCustomChannel;
import com.dalbevik.togt.comm.channel.TogtTerminalChannelMapping;
import com.dalbevik.togt.comm.channel.TogtTerminalChannelMapping4DeviceServer;

import org.fenbetor.rock.comm.netty.mqtt.MqttCommunicator;
import org.fenbetor.rock.comm.netty.mqtt.SubscribeTopic;

/**
 * MQTT 消息服务助手<br>
 * 简化 MQTT 客户端消息服务器的创建和管理
 *
 */
public class MqttMessageHelper4DeviceServer extends AbstractMqttMessageHelper4Server {
    /**
     * 15 characters of prefix plus 4 of "svr/", giving 19, the length of "/dalbevik/togt/svr/".
     */
    private static final int SVR_LENGTH = MiniUtils.TOGT_TOPIC_PREFIX.length() + "svr/".length();

    public MqttMessageHelper4DeviceServer() {
        super();
    }

    public MqttMessageHelper4DeviceServer(CommOption commOption) {
        super(commOption);
    }

    @Override
    protected void initSubscribeTopic(MqttCommunicator communicator, MqttCustomChannel channel) {
        StringBuilder sb = new StringBuilder(100);

        // Each "+" matches one topic level, so will messages of every device type and code arrive
        // here.
        sb.append(MiniUtils.TOGT_TOPIC_PREFIX).append("dev/+/+/will"); // 设备下线(意外)通知 dev/+/+/will
        communicator.addInitialSubscribeTopic(SubscribeTopic.of(sb.toString()));

        // Truncation works because the builder starts with the prefix written just above.
        sb.setLength(MiniUtils.TOGT_TOPIC_PREFIX.length()); // "/dalbevik/togt/"
        sb.append("svr/login"); // 登录 svr/login
        communicator.addInitialSubscribeTopic(SubscribeTopic.of(sb.toString()));

        // The prefix plus "svr/", left over from the "svr/login" topic just built.
        sb.setLength(SVR_LENGTH); // "/dalbevik/togt/svr/"
        sb.append("pull"); // 拉消息
        communicator.addInitialSubscribeTopic(SubscribeTopic.of(sb.toString()));

        // Each later topic resets to SVR_LENGTH, since the previous one appended its own tail
        // after "svr/".
        sb.setLength(SVR_LENGTH); // "/dalbevik/togt/svr/"
        sb.append("push"); // 推消息
        communicator.addInitialSubscribeTopic(SubscribeTopic.of(sb.toString()));

        sb.setLength(SVR_LENGTH); // "/dalbevik/togt/svr/"
        sb.append("all/receive"); // svr/all/receive
        communicator.addInitialSubscribeTopic(SubscribeTopic.of(sb.toString()));

        sb.setLength(SVR_LENGTH); // "/dalbevik/togt/svr/"
        // The local code follows "svr/" directly, with no type: code "s1" gives
        // "/dalbevik/togt/svr/s1/receive".
        sb.append(channel.getLocalCode()).append("/receive"); // svr/{$local_code}/receive
        communicator.addInitialSubscribeTopic(SubscribeTopic.of(sb.toString()));
    }

    @Override
    protected TogtTerminalChannelMapping createTerminalChannelMapping(short terminalType) {
        TogtTerminalChannelMapping4DeviceServer mapping = new TogtTerminalChannelMapping4DeviceServer();
        mapping.setMinInterval(5);
        return mapping;
    }

}
