/*
 * Builds and starts the MQTT message helper used for driving reports. getMqttHelp shares one
 * recorder between the parser and processor factories. It registers parsers for message types
 * 10000, 10111 and 10115 with processors for the same types, and opens a vehicle channel. It then
 * connects to the host and port from the model, applies the heartbeat, registers this client as a
 * communicate listener and starts message processing.
 */
package com.calsania.lvdaocheng.common.mqtt;

import android.content.Context;

import com.calsania.lvdaocheng.business.nav.model.MqttConnModel;
import com.calsania.lvdaocheng.common.mqtt.Processor.MessageProcessor10111;
import com.calsania.lvdaocheng.common.mqtt.Processor.MessageProcessor10115;
import com.dalbevik.togt.comm.MiniUtils;
import com.dalbevik.togt.comm.MqttMessageHelper4VehicheMobile;
import com.dalbevik.togt.comm.channel.MqttCustomChannel;
import com.dalbevik.togt.comm.codec.MessageHeadParser;
import com.dalbevik.togt.comm.codec.MessageParser10000;
import com.dalbevik.togt.comm.processor.MessageProcessor10000;
import com.dalbevik.togt.comm.vo.DrivingInfo;
import com.dalbevik.togt.comm.vo.DrivingRecord;

import org.fenbetor.rock.comm.MessageParserFactory;
import org.fenbetor.rock.comm.netty.parser.SimpleBinaryMessageParser;
import org.fenbetor.rock.comm.process.MessageProcessorFactory;

public class RecordMqttClient extends BaseMqttClient {
    @Override
    public MqttMessageHelper4VehicheMobile getMqttHelp(Context context, MqttConnModel model) {
        MqttMessageHelper4VehicheMobile mh = new MqttMessageHelper4VehicheMobile();
        // The tag includes host and port, so each log line shows which broker it belongs to.
        MqttRecoder recorder=new MqttRecoder("mqtt-行车上报==>"+model.getHost()+":"+model.getPort());
        mh.setRecorder(recorder);
        // Each SimpleBinaryMessageParser pairs a numeric message type with the value class it
        // decodes into; the processor factory below registers a processor for each of these same
        // types.
        MessageParserFactory<Integer> fac = MiniUtils.createMessageParserFactory(recorder,
                new MessageHeadParser("binary"),
                new MessageParser10000(),
                SimpleBinaryMessageParser.of(Integer.valueOf(10111), DrivingRecord.class, 0),//行车记录消息


                SimpleBinaryMessageParser.of(Integer.valueOf(10115), DrivingInfo.class, 0)

        );

        MessageProcessorFactory<Integer> mrp = MiniUtils.createMessageProcessorFactory(
                recorder,
                new MessageProcessor10000(),
                new MessageProcessor10111(),
                new MessageProcessor10115()

        );
        // Appends "1" to the model's client id, so this channel's id differs from the plain client
        // id.
        MqttCustomChannel channel = MiniUtils.createVehicleMqttChannel(50,model.getClientId() + "1");
        // Connection settings are applied first, and init then attaches the channel and factories;
        // the communicator and message service are used only after init.
        mh.initMqtt(model.getHost(),model.getPort(),"admin","password");
        mh.init(channel, fac, mrp);
        mh.getCommunicator().setHeartbeat(model.getMqttHeart());
        mh.getCommunicator().addCommunicateListener(this);
        // Starts the processing service so parsed messages reach the processors; the helper is
        // returned already running.
        mh.getMessageService().getMessageProcessService().start();

        return mh;
    }
}
