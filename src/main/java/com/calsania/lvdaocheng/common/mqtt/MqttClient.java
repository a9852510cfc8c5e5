/*
 * One MQTT connection of the app. It connects with a connection model and reports its state,
 * subscribes to and unsubscribes from terminal topics, and sends coded messages asynchronously.
 */
package com.calsania.lvdaocheng.common.mqtt;

import android.content.Context;

import com.calsania.lvdaocheng.business.nav.model.MqttConnModel;
import com.dalbevik.togt.comm.channel.VehicleSendFlag;

import org.fenbetor.rock.comm.communicate.TerminalId;
import org.fenbetor.rock.core.function.Consumer;

/**
 * One MQTT connection of the app (vehicle-mobile role of the messaging library).
 */
public interface MqttClient {
    /**
     * The callback is told of connectComplete and connectionLost, so subscriptions made before the
     * connection is up depend on the implementation.
     */
    void connectMqttServer(Context context, MqttConnModel model, MqttCallbackExtended callback);

    void disconnect();

    void subscribePublish(TerminalId[] topics);

    void unsubscribePublish(TerminalId[] topics);

    /** Sends one message on the topic the flag names; done gets whether it went out. */
    void sendMessage(VehicleSendFlag flag, int messageCode, Object body, Consumer<Boolean> done);
}
