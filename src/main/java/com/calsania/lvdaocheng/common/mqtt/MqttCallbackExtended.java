package com.calsania.lvdaocheng.common.mqtt;

/**
 * Connection events of one of the app's MQTT clients.
 */
public interface MqttCallbackExtended {
    void connectionLost();

    void connectComplete();
}
