package org.fenbetor.rock.comm.netty.mqtt;

import io.netty.handler.codec.mqtt.MqttQoS;

/**
 * 配置MQTT发送参数
 */
public interface MqttSendConfig {
    /**
     * @return Mqtt服务运行质量
     */
    MqttQoS getMqttQos();

    /**
     * @param mqttQos Mqtt服务运行质量
     */
    void setMqttQos(MqttQoS mqttQos);

    /**
     * @return 阅后即焚
     */
    boolean isBurnAfterRead();

    /**
     * @param burn 阅后即焚
     */
    void setBurnAfterRead(boolean burn);
}
