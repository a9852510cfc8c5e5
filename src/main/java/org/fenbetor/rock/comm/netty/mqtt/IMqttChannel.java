package org.fenbetor.rock.comm.netty.mqtt;

import org.fenbetor.rock.comm.netty.INettyChannel;

/**
 * 定义Mqtt通信通道接口
 */
public interface IMqttChannel extends INettyChannel {
    /**
     * 设置接收消息的主题
     * @param topic 消息的主题
     */
    void fromTopic(final String topic);

    /**
     * 获取发送消息的主题
     * @return 发送消息的主题
     */
    String toTopic();
}
