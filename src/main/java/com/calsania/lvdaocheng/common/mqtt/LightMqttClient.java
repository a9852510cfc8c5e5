/*
 * Builds the helper for the light-plan broker in this order: a recorder tagged with host and port,
 * a parser factory, a processor factory, and a vehicle channel with the model's client id. Then
 * come broker login, heartbeat, and this object as connection listener. The message processing
 * service is started before the helper is returned, so BaseMqttClient only has to call connect.
 */
package com.calsania.lvdaocheng.common.mqtt;

import android.content.Context;

import com.calsania.lvdaocheng.business.nav.model.MqttConnModel;
import com.calsania.lvdaocheng.common.mqtt.Processor.MessageProcessor10101;
import com.calsania.lvdaocheng.common.mqtt.Processor.MessageProcessor10102;
import com.dalbevik.togt.comm.MiniUtils;
import com.dalbevik.togt.comm.MqttMessageHelper4VehicheMobile;
import com.dalbevik.togt.comm.channel.MqttCustomChannel;
import com.dalbevik.togt.comm.codec.MessageHeadParser;
import com.dalbevik.togt.comm.codec.MessageParser10000;
import com.dalbevik.togt.comm.nvo.AreaLightPlan;
import com.dalbevik.togt.comm.processor.MessageProcessor10000;
import com.dalbevik.togt.comm.vo.MapUpdateNotice;

import org.fenbetor.rock.comm.MessageParserFactory;
import org.fenbetor.rock.comm.netty.parser.SimpleBinaryMessageParser;
import org.fenbetor.rock.comm.process.MessageProcessorFactory;

/**
 * MQTT client for the light-plan broker (MAIN): map update notices (10101) and area light plans
 * (10102), set up like {@link RecordMqttClient}.
 */
public class LightMqttClient extends BaseMqttClient {
    @Override
    public MqttMessageHelper4VehicheMobile getMqttHelp(Context context, MqttConnModel model) {
        MqttMessageHelper4VehicheMobile mh = new MqttMessageHelper4VehicheMobile();
        MqttRecoder recorder = new MqttRecoder("mqtt-灯时==>" + model.getHost() + ":" + model.getPort());
        mh.setRecorder(recorder);
        // The parser list names codes 10000, 10101 and 10102, and the processor list below has
        // classes with the same numbers. Both custom processors receive the context.
        MessageParserFactory<Integer> fac = MiniUtils.createMessageParserFactory(recorder,
                new MessageHeadParser("binary"),
                new MessageParser10000(),
                SimpleBinaryMessageParser.of(Integer.valueOf(10101), MapUpdateNotice.class, 0),
                SimpleBinaryMessageParser.of(Integer.valueOf(10102), AreaLightPlan.class, 0));
        MessageProcessorFactory<Integer> mrp = MiniUtils.createMessageProcessorFactory(recorder,
                new MessageProcessor10000(),
                new MessageProcessor10101(context),
                new MessageProcessor10102(context));
        MqttCustomChannel channel = MiniUtils.createVehicleMqttChannel(50, model.getClientId());
        mh.initMqtt(model.getHost(), model.getPort(), model.getUserName(), model.getPassWord());
        mh.init(channel, fac, mrp);
        // The heartbeat and the listener are set after init, on the communicator the helper holds
        // at that point.
        mh.getCommunicator().setHeartbeat(model.getMqttHeart());
        // Registering this client is what sends connected and disconnected events on to
        // BaseMqttClient's stored callback.
        mh.getCommunicator().addCommunicateListener(this);
        mh.getMessageService().getMessageProcessService().start();
        return mh;
    }
}
