/*
 * Joins the short-type, string-code terminal channel and MQTT send settings into one type.
 */
package com.dalbevik.togt.comm.channel;

import org.fenbetor.rock.comm.communicate.TerminalChannel;
import org.fenbetor.rock.comm.netty.mqtt.MqttSendConfig;

public interface CustomChannel extends TerminalChannel<Short, String>, MqttSendConfig {
}
