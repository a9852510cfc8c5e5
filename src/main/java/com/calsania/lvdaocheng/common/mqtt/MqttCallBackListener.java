/*
 * A listener receives raw MQTT payloads for the topics it claims: either an exact topic or one
 * covered by an index (wildcard) topic.
 */
package com.calsania.lvdaocheng.common.mqtt;

/**
 * A receiver of raw MQTT payloads, registered with {@link MqttDataProcesser}.
 */
public interface MqttCallBackListener {
    /** true when the listener subscribed to exactly this topic */
    boolean checkTopicNameIsRegister(String topic);

    /** true when the topic falls under one of the listener's index (wildcard) topics */
    boolean checkIndexNameTopic(String topic);

    /**
     * Gets the payload exactly as received, undecoded, with the topic it came on.
     */
    void processData(String topic, byte[] payload);
}
