/*
 * Chooses which MqttClient implementation serves a client kind.
 */
package com.calsania.lvdaocheng.common.mqtt;

/**
 * Creates the app's MQTT clients by kind.
 */
public class MqttClientFactory {
    public enum MqttClientType {
        MAIN,   // light plans and map changes
        RECORD  // driving record upload
    }

    public static MqttClient createMqttClient(MqttClientType type) {
        if (type == MqttClientType.RECORD) {
            return new RecordMqttClient();
        }
        // Any kind other than RECORD gets a LightMqttClient, including MAIN and a null type.
        return new LightMqttClient();
    }
}
