package com.calsania.lvdaocheng.common.mqtt;

/**
 * Makes the app's MQTT clients: MAIN for the light timing, RECORD for the track upload.
 * The clients themselves (BaseMqttClient and its kinds) are not written yet, and nothing creates
 * MqttPresenter, which alone asks for them; until then no client can be made.
 */
public class MqttClientFactory {
    public enum MqttClientType {
        MAIN,
        RECORD
    }

    public static MqttClient createMqttClient(MqttClientType type) {
        throw new IllegalStateException("no MQTT client of type " + type + " in this build");
    }
}
