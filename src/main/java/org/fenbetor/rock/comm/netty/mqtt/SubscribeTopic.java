/*
 * Pairs a topic filter with the QoS level used when subscribing to it.
 */
package org.fenbetor.rock.comm.netty.mqtt;

import io.netty.handler.codec.mqtt.MqttQoS;

/**
 * A topic filter with the QoS to subscribe it at (at least once by default).
 */
public final class SubscribeTopic {
	private final String topic;
	private final MqttQoS qos;

	private SubscribeTopic(String topic, MqttQoS qos) {
		this.topic = topic;
		this.qos = qos;
	}

	public String getTopic() {
		return topic;
	}

	public MqttQoS getQos() {
		return qos;
	}

	public static SubscribeTopic of(String topic) {
		return of(topic, MqttQoS.AT_LEAST_ONCE);
	}

	public static SubscribeTopic of(String topic, MqttQoS qos) {
		// A null QoS falls back to AT_LEAST_ONCE.
		return new SubscribeTopic(topic, qos == null ? MqttQoS.AT_LEAST_ONCE : qos);
	}

	@Override
	public String toString() {
		// Prints the topic with the numeric QoS, e.g. "dev/+/up@1".
		return topic + "@" + qos.value();
	}
}
