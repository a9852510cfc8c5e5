/*
 * Implements the app's MqttClient on the library's vehicle-mobile helper. connectMqttServer stores
 * the callback, asks the subclass to build and configure the helper, then connects on a new thread
 * so the caller isn't blocked. The helper reports channel changes through connected and
 * disconnected, which forward to the stored callback; a failed connect also reports
 * connectionLost. Subscribe, unsubscribe and send all go through the helper, so connectMqttServer
 * must have run before them.
 */
package com.calsania.lvdaocheng.common.mqtt;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.calsania.lvdaocheng.business.nav.model.MqttConnModel;
import com.dalbevik.togt.comm.MiniUtils;
import com.dalbevik.togt.comm.MqttMessageHelper4VehicheMobile;
import com.dalbevik.togt.comm.channel.MqttCustomChannel;
import com.dalbevik.togt.comm.channel.VehicleSendFlag;

import io.netty.handler.codec.mqtt.MqttQoS;

import org.fenbetor.rock.comm.communicate.CommunicateListener;
import org.fenbetor.rock.comm.communicate.TerminalId;
import org.fenbetor.rock.comm.util.CommUtils;
import org.fenbetor.rock.core.function.Consumer;

/**
 * An MQTT client over the library's vehicle-mobile helper that a subclass builds; connects off the
 * caller's thread and reports the connection to the callback.
 */
public abstract class BaseMqttClient implements MqttClient, CommunicateListener<MqttCustomChannel> {
    protected MqttMessageHelper4VehicheMobile mqttHelper;
    /**
     * Replaced on every connect. It is read by the connect thread and by the channel listener
     * methods.
     */
    private MqttCallbackExtended callback;

    public abstract MqttMessageHelper4VehicheMobile getMqttHelp(Context context, MqttConnModel model);

    @Override
    public void connectMqttServer(Context context, MqttConnModel model, MqttCallbackExtended callback) {
        this.callback = callback;
        mqttHelper = getMqttHelp(context, model);
        // connect() may block, so it runs on a new thread, and every call to connectMqttServer
        // starts another one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mqttHelper.connect();
                } catch (Exception e) {
                    LogUtils.e("mqtt连接失败 " + model.getHost() + ":" + model.getPort() + " " + e.getMessage());
                    // Reads the field, not the argument, so the loss is reported to whatever
                    // callback is current when the failure happens.
                    if (BaseMqttClient.this.callback != null) {
                        BaseMqttClient.this.callback.connectionLost();
                    }
                }
            }
        }).start();
    }

    @Override
    public void disconnect() {
        // Does nothing if connectMqttServer has never run.
        if (mqttHelper != null) {
            mqttHelper.destroy();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void subscribePublish(TerminalId[] topics) {
        // Every subscription uses QoS 1 (at least once), so a message may be delivered more than
        // once.
        mqttHelper.subscribePublish(MqttQoS.AT_LEAST_ONCE, topics);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void unsubscribePublish(TerminalId[] topics) {
        mqttHelper.unsubscribePublish(topics);
    }

    @Override
    public void sendMessage(VehicleSendFlag flag, int messageCode, Object body, Consumer<Boolean> done) {
        // The local channel is merged with the flag to form the send target. Each message gets a
        // fresh id, and done is handed to the message service unchanged.
        MqttCustomChannel channel = (MqttCustomChannel) mqttHelper.getCommunicator().localChannel();
        mqttHelper.getMessageService().sendMessageByChannel(MiniUtils.mergeVehicleSendFlag(channel, flag),
                CommUtils.uniqueMessageIdAsInt(), messageCode, body, null, false, done);
    }

    @Override
    public void connected(MqttCustomChannel channel) {
        if (callback != null) {
            callback.connectComplete();
        }
    }

    @Override
    public void disconnected(MqttCustomChannel channel) {
        if (callback != null) {
            callback.connectionLost();
        }
    }
}
