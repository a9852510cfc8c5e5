package com.calsania.lvdaocheng.common.mqtt;

import android.content.Context;

import com.calsania.lvdaocheng.business.nav.model.MqttConnModel;
import com.dalbevik.togt.comm.channel.VehicleSendFlag;
import com.dalbevik.togt.comm.vo.DrivingRecord;

import org.fenbetor.rock.comm.communicate.TerminalId;
import org.fenbetor.rock.core.function.Consumer;

/**
 * One MQTT connection of the app (light timing or track upload), as MqttPresenter drives it.
 */
public interface MqttClient {
    void connectMqttServer(Context context, MqttConnModel model, MqttCallbackExtended callback);

    void disconnect();

    void unsubscribePublish(TerminalId[] topics);

    void sendMessage(VehicleSendFlag flag, int messageCode, DrivingRecord body, Consumer<Boolean> done);
}
