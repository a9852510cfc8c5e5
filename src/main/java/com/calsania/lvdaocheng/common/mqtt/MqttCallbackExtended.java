/*
 * Callback told when an MQTT connection comes up or drops.
 */
package com.calsania.lvdaocheng.common.mqtt;

/**
 * Told when an MQTT client's connection is made or lost.
 */
public interface MqttCallbackExtended {
    void connectionLost();

    void connectComplete();
}
