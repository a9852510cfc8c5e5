/*
 * Runs manual end-to-end checks of the MQTT message helpers against a broker. There is one public
 * static test per helper kind, and main picks one by name. Each test builds a helper and points it
 * at the broker with initMqtt. It then registers binary parsers keyed by integer message type,
 * plus processors, in two factories. It binds a channel with init and connects. Some tests then
 * subscribe or send. Every test that runs keeps the connection open for sixty seconds before close
 * and destroy. HOST and PORT are the only state the tests share, and both are read once when the
 * class loads.
 */
package com.dalbevik.togt.comm;

import com.dalbevik.togt.comm.channel.MqttCustomChannel;
import com.dalbevik.togt.comm.channel.SendFlag;
import com.dalbevik.togt.comm.channel.Terminal;
import com.dalbevik.togt.comm.channel.VehicleSendFlag;
import com.dalbevik.togt.comm.codec.MessageHeadParser;
import com.dalbevik.togt.comm.codec.MessageParser10000;
import com.dalbevik.togt.comm.processor.MessageProcessor10000;
import com.dalbevik.togt.comm.processor.MessageProcessor10001;
import com.dalbevik.togt.comm.processor.MessageProcessor20001;
import com.dalbevik.togt.comm.vo.AreaDrivingInfo;
import com.dalbevik.togt.comm.vo.DeviceEvent;
import com.dalbevik.togt.comm.vo.DeviceId;
import com.dalbevik.togt.comm.vo.DeviceInfo;
import com.dalbevik.togt.comm.vo.DeviceQuery;
import com.dalbevik.togt.comm.vo.DeviceRest;
import com.dalbevik.togt.comm.vo.DeviceScheduleScheme;
import com.dalbevik.togt.comm.vo.DeviceSlot;
import com.dalbevik.togt.comm.vo.DeviceTimingScheme;
import com.dalbevik.togt.comm.vo.DeviceTopic;
import com.dalbevik.togt.comm.vo.DeviceWill;
import com.dalbevik.togt.comm.vo.DeviceWorkmode;
import com.dalbevik.togt.comm.vo.DrivingRecord;
import com.dalbevik.togt.comm.vo.DrivingRecords;
import com.dalbevik.togt.comm.vo.ErrorRecord;
import com.dalbevik.togt.comm.vo.LoginMessage;
import com.dalbevik.togt.comm.vo.LoginResultMessage;
import com.dalbevik.togt.comm.vo.MapUpdateNotice;
import com.dalbevik.togt.comm.vo.PublishAreaLightPlan;
import com.dalbevik.togt.comm.vo.PublishLightPlan;
import com.dalbevik.togt.comm.vo.TimePhaseScheme;
import com.dalbevik.togt.comm.vo.UpgradeInfo;

import io.netty.handler.codec.mqtt.MqttQoS;

import org.fenbetor.rock.comm.MessageParserFactory;
import org.fenbetor.rock.comm.netty.parser.ResultMessage;
import org.fenbetor.rock.comm.netty.parser.SimpleBinaryMessageParser;
import org.fenbetor.rock.comm.process.MessageProcessorFactory;
import org.fenbetor.rock.comm.util.CommUtils;
import org.fenbetor.rock.core.lang.Recorder;
import org.fenbetor.rock.core.util.DateUtil;

/**
 * Manual test entry points for the MQTT message helpers.
 */
public class Main {

    /**
     * The broker: system properties "togt.mqtt.host" and "togt.mqtt.port" point the tests at
     * another one, e.g. -Dtogt.mqtt.host=127.0.0.1.
     */
    private static final String HOST = System.getProperty("togt.mqtt.host", "203.0.113.10");
    /**
     * Integer.getInteger falls back to 1883 both when togt.mqtt.port is unset and when its value
     * does not parse as an int, so a mistyped port quietly uses the default instead of failing.
     */
    private static final int PORT = Integer.getInteger("togt.mqtt.port", 1883);

    /**
     * Runs the test method named by the first argument (e.g. "testSendServer"); with no argument
     * it does nothing.
     */
    public static void main(String[] args) throws Exception {
        // With no arguments main returns at once; any arguments after the first are ignored.
        if (args.length > 0) {
            // getMethod finds only public methods with no parameters, so every test must stay
            // public and parameterless. An unknown name throws NoSuchMethodException. invoke(null)
            // works because the tests are static, and any exception a test throws comes back
            // wrapped in InvocationTargetException, which main rethrows.
            Main.class.getMethod(args[0]).invoke(null);
        }
    }

    /**
     * Publishes one PublishLightPlan as message type 10009 from a device channel of type 10 and
     * number 1234567890, then holds the connection for a minute.
     */
    @Deprecated
    public static void testCollectServer() {
        MqttMessageHelper4CollectDevice collectDevice = new MqttMessageHelper4CollectDevice();
        collectDevice.setRecorder(Recorder.EMPTY);
        // The broker comes from the togt.mqtt.* settings; port 1883 is the standard MQTT port.
        collectDevice.initMqtt(HOST, PORT, "admin", "password");
        Recorder recorder = Recorder.EMPTY;
        MessageHeadParser headParser = MessageHeadParser.forBinary();
        // Registers MessageParser10000 and binds message type 10009 to PublishLightPlan, the same
        // type number the send below uses.
        MessageParserFactory<Integer> messageParserFactory = MiniUtils.createMessageParserFactory(recorder, headParser,
                MessageParser10000.of(),
                SimpleBinaryMessageParser.of(10009, PublishLightPlan.class, 0)
                );
        MessageProcessorFactory<Integer> messageProcessorFactory = MiniUtils.createMessageProcessorFactory(Recorder.EMPTY,
                MessageProcessor10000.of()
                );
        // The channel is built for device type 10 and number 1234567890, matching the deviceType
        // and deviceNo written into the plan below.
        collectDevice.init(MiniUtils.createDeviceMqttChannel(10, "1234567890"), messageParserFactory, messageProcessorFactory);
        // The returned channel is the sender that mergeSendFlag combines with SendFlag.PUBLISH for
        // the send.
        MqttCustomChannel channel = collectDevice.connect();
        
        PublishLightPlan publishLightPlan = new PublishLightPlan();
        publishLightPlan.setDeviceType((short)10);
        publishLightPlan.setDeviceNo("1234567890");
        // publishTime is epoch milliseconds taken from System.currentTimeMillis; lat and lon are
        // both set to 0.
        publishLightPlan.setPublishTime(System.currentTimeMillis());
        publishLightPlan.setWorkmode("auto");
        publishLightPlan.setRoad("1234556777");
        publishLightPlan.setLat(0d);
        publishLightPlan.setLon(0d);
        publishLightPlan.addPhaseScheme(null);

        // sendMessageByChannel takes the merged send flag, a fresh id from
        // CommUtils.uniqueMessageIdAsInt, the message type and the body. Every send in this class
        // passes the same trailing null, false, null.
        collectDevice.getMessageService().sendMessageByChannel(MiniUtils.mergeSendFlag(channel, SendFlag.PUBLISH), CommUtils.uniqueMessageIdAsInt(), 10009, publishLightPlan, null, false, null);

        // Blocks the calling thread for 60000 ms, one minute, so the connection stays up before
        // shutdown.
        DateUtil.sleep(60000L);
        
        // Each test calls close before destroy on every helper it created.
        collectDevice.close();
        collectDevice.destroy();
    }
    
    /**
     * Connects a server-side helper and publishes one MapUpdateNotice for city code 120000 as
     * message type 10101.
     */
    public static void testSendServer() {
        MqttMessageHelper4SendServer svr = new MqttMessageHelper4SendServer();
        svr.setRecorder(Recorder.EMPTY);
        svr.initMqtt(HOST, PORT, "admin", "password");
        Recorder recorder = Recorder.EMPTY;
        MessageHeadParser headParser = MessageHeadParser.forBinary();
        // Binds type 10101 to MapUpdateNotice and type 10102 to PublishAreaLightPlan beside
        // MessageParser10000.
        MessageParserFactory<Integer> messageParserFactory = MiniUtils.createMessageParserFactory(recorder, headParser,
                MessageParser10000.of(),
                SimpleBinaryMessageParser.of(10101, MapUpdateNotice.class, 0),
                SimpleBinaryMessageParser.of(10102, PublishAreaLightPlan.class, 0)
                );
        MessageProcessorFactory<Integer> messageProcessorFactory = MiniUtils.createMessageProcessorFactory(Recorder.EMPTY,
                MessageProcessor10000.of()
                );
        // The server channel is named sendServer and is built with the vehicle variant of the
        // channel factory.
        svr.init(MiniUtils.createVehicleMqttChannel4Server("sendServer"), messageParserFactory, messageProcessorFactory);
        MqttCustomChannel channel = svr.connect();
        
        MapUpdateNotice mapUpdateNotice = new MapUpdateNotice();
        mapUpdateNotice.setCityCode("120000");
        mapUpdateNotice.setUpdatetime(System.currentTimeMillis());
        // ofMapPublish takes the same city code, 120000, that is set on the notice; updatetime is
        // epoch milliseconds.
        svr.getMessageService().sendMessageByChannel(MiniUtils.mergeVehicleSendFlag(channel, VehicleSendFlag.ofMapPublish("120000")), CommUtils.uniqueMessageIdAsInt(), 10101, mapUpdateNotice, null, false, null);

        DateUtil.sleep(60000L);
        
        svr.close();
        svr.destroy();
    }
    
    /**
     * Connects and listens for a minute without sending anything; the channel that connect returns
     * is not kept.
     */
    public static void testLightServer() {
        MqttMessageHelper4LightServer svr = new MqttMessageHelper4LightServer();
        svr.setRecorder(Recorder.EMPTY);
        svr.initMqtt(HOST, PORT, "admin", "password");
        MessageParserFactory<Integer> messageParserFactory = MiniUtils.createMessageParserFactory(Recorder.EMPTY, 
                MessageHeadParser.forBinary(),
                MessageParser10000.of(),
                SimpleBinaryMessageParser.of(10009, PublishLightPlan.class, 0)
                );
        MessageProcessorFactory<Integer> messageProcessorFactory = MiniUtils.createMessageProcessorFactory(Recorder.EMPTY,
                MessageProcessor10000.of()
                );
        // Uses the device variant of the server channel factory, under the name dispatchServer,
        // with type 10009 parsed as PublishLightPlan.
        svr.init(MiniUtils.createDeviceMqttChannel4Server("dispatchServer"), messageParserFactory, messageProcessorFactory);
        svr.connect();
        
        DateUtil.sleep(60000L);
        
        svr.close();
        svr.destroy();
    }
    
    /**
     * Runs two helpers against the same broker at once. One is a driving server on device channel
     * svr_camera that parses 10022 as DrivingRecords. The other is a vehicle server that
     * subscribes for car reports and sends one DrivingRecord as 10111. Both share one minute of
     * waiting.
     */
    public static void testDrivingServer() {
        MqttMessageHelper4DrivingServer drivingServer = new MqttMessageHelper4DrivingServer();
        drivingServer.setRecorder(Recorder.EMPTY);
        drivingServer.initMqtt(HOST, PORT, "admin", "password");
        MessageParserFactory<Integer> messageParserFactory = MiniUtils.createMessageParserFactory(Recorder.EMPTY, 
                MessageHeadParser.forBinary(),
                MessageParser10000.of(),
                SimpleBinaryMessageParser.of(10022, DrivingRecords.class, 0)
                );
        MessageProcessorFactory<Integer> messageProcessorFactory = MiniUtils.createMessageProcessorFactory(Recorder.EMPTY,
                MessageProcessor10000.of()
                );
        drivingServer.init(MiniUtils.createDeviceMqttChannel4Server("svr_camera"), messageParserFactory, messageProcessorFactory);
        drivingServer.connect();
        
        // A second, independent helper. It gets its own initMqtt call and its own parser and
        // processor factories.
        MqttMessageHelper4DrivingsServer drivingsServer = new MqttMessageHelper4DrivingsServer();
        drivingsServer.setRecorder(Recorder.EMPTY);
        drivingsServer.initMqtt(HOST, PORT, "admin", "password");
        Recorder recorder = Recorder.EMPTY;
        MessageHeadParser headParser = MessageHeadParser.forBinary();
        // Registers 10101 MapUpdateNotice, 10111 DrivingRecord and 10115 AreaDrivingInfo, so this
        // helper can decode the record type it sends below.
        MessageParserFactory<Integer> drivingsParserFactory = MiniUtils.createMessageParserFactory(recorder, headParser,
                MessageParser10000.of(),
                SimpleBinaryMessageParser.of(10101, MapUpdateNotice.class, 0),
                SimpleBinaryMessageParser.of(10111, DrivingRecord.class, 0),
                SimpleBinaryMessageParser.of(10115, AreaDrivingInfo.class, 0)
                );
        MessageProcessorFactory<Integer> drivingsProcessorFactory = MiniUtils.createMessageProcessorFactory(Recorder.EMPTY,
                MessageProcessor10000.of()
                );
        drivingsServer.init(MiniUtils.createVehicleMqttChannel4Server("drivingServer"), drivingsParserFactory, drivingsProcessorFactory);
        MqttCustomChannel drivingsChannel = drivingsServer.connect();
        
        // Terminal type 40 with id togtApp is the peer whose topics are subscribed and
        // unsubscribed.
        Terminal sendTerminal = Terminal.of((short)40, "togtApp");
        // ofCarReport gets city code 120000 and an empty second argument here, while the send
        // below passes the crossing code 1234556777.
        drivingsServer.subscribePublish(MqttQoS.AT_LEAST_ONCE, MiniUtils.mergeVehicleSendFlag(sendTerminal, VehicleSendFlag.ofCarReport("120000", "")));
        // Unsubscribes a map-publish flag for the same terminal and city, which is a different
        // flag from the car-report one just subscribed.
        drivingsServer.unsubscribePublish(MiniUtils.mergeVehicleSendFlag(sendTerminal, VehicleSendFlag.ofMapPublish("120000")));
        
        DrivingRecord drivingRecord = new DrivingRecord();
        drivingRecord.setDeviceType((short)40);
        drivingRecord.setDeviceNo("1234567890");
        drivingRecord.setRecordTime(System.currentTimeMillis());
        drivingRecord.setCrossingCode("1234556777");
        drivingRecord.setLat(0d);
        drivingRecord.setLon(0d);
        
        // The crossing code given to ofCarReport equals the record's crossingCode, and the sender
        // is the drivingsServer channel, not the togtApp terminal.
        drivingsServer.getMessageService().sendMessageByChannel(MiniUtils.mergeVehicleSendFlag(drivingsChannel, VehicleSendFlag.ofCarReport("120000", "1234556777")), CommUtils.uniqueMessageIdAsInt(), 10111, drivingRecord, null, false, null);

        DateUtil.sleep(60000L);
        
        // Both helpers are closed and destroyed in creation order after the shared wait.
        drivingServer.close();
        drivingServer.destroy();
        
        drivingsServer.close();
        drivingsServer.destroy();
    }
    
    public static void testDeviceServer() {
    }
    
    /**
     * Vehicle-side helper on device type 40. It subscribes and then unsubscribes a map-publish
     * flag toward lightServer, then reports one DrivingRecord as type 10111.
     */
    public static void testVehicheMobile() {
        MqttMessageHelper4VehicheMobile vehicleDevice = new MqttMessageHelper4VehicheMobile();
        vehicleDevice.setRecorder(Recorder.EMPTY);
        vehicleDevice.initMqtt(HOST, PORT, "admin", "password");
        Recorder recorder = Recorder.EMPTY;
        MessageHeadParser headParser = MessageHeadParser.forBinary();
        // Registers the union of the vehicle types used in the server tests: 10101, 10102, 10111
        // and 10115.
        MessageParserFactory<Integer> messageParserFactory = MiniUtils.createMessageParserFactory(recorder, headParser,
                MessageParser10000.of(),
                SimpleBinaryMessageParser.of(10101, MapUpdateNotice.class, 0),
                SimpleBinaryMessageParser.of(10102, PublishAreaLightPlan.class, 0),
                SimpleBinaryMessageParser.of(10111, DrivingRecord.class, 0),
                SimpleBinaryMessageParser.of(10115, AreaDrivingInfo.class, 0)
                );
        MessageProcessorFactory<Integer> messageProcessorFactory = MiniUtils.createMessageProcessorFactory(Recorder.EMPTY,
                MessageProcessor10000.of()
                );
        // Type 40 and number 1234567890 match the deviceType and deviceNo set on the record below.
        vehicleDevice.init(MiniUtils.createVehicleMqttChannel(40, "1234567890"), messageParserFactory, messageProcessorFactory);
        MqttCustomChannel vehicleChannel = vehicleDevice.connect();
        
        // Terminal type 0 named lightServer is the peer for the subscribe and unsubscribe calls.
        Terminal sendTerminal = Terminal.of((short)0, "lightServer");
        vehicleDevice.subscribePublish(MqttQoS.AT_LEAST_ONCE, MiniUtils.mergeVehicleSendFlag(sendTerminal, VehicleSendFlag.ofMapPublish("120000")));
        // Uses the same terminal and the same ofMapPublish("120000") flag as the subscribe on the
        // line above.
        vehicleDevice.unsubscribePublish(MiniUtils.mergeVehicleSendFlag(sendTerminal, VehicleSendFlag.ofMapPublish("120000")));
        
        DrivingRecord drivingRecord = new DrivingRecord();
        drivingRecord.setDeviceType((short)40);
        drivingRecord.setDeviceNo("1234567890");
        drivingRecord.setRecordTime(System.currentTimeMillis());
        drivingRecord.setCrossingCode("1234556777");
        drivingRecord.setLat(0d);
        drivingRecord.setLon(0d);
        
        // Sends from the helper's own channel with a car-report flag built from city 120000 and
        // crossing 1234556777, the same crossing code as the record.
        vehicleDevice.getMessageService().sendMessageByChannel(MiniUtils.mergeVehicleSendFlag(vehicleChannel, VehicleSendFlag.ofCarReport("120000", "1234556777")), CommUtils.uniqueMessageIdAsInt(), 10111, drivingRecord, null, false, null);

        DateUtil.sleep(60000L);
        
        vehicleDevice.close();
        vehicleDevice.destroy();
    }
    
    /**
     * Registers the widest parser set and two extra processors. It then sends one DeviceQuery as a
     * blocking RPC of type 10008 to terminal 10/1234567 and prints the reply cast to
     * TimePhaseScheme.
     */
    public static void testConfigMobile() {
        MqttMessageHelper4ConfigMobile collectDevice = new MqttMessageHelper4ConfigMobile();
        collectDevice.setRecorder(Recorder.EMPTY);
        collectDevice.initMqtt(HOST, PORT, "admin", "password");
        Recorder recorder = Recorder.EMPTY;
        MessageHeadParser headParser = MessageHeadParser.forBinary();
        // Types 10001 to 10024 and 20001 to 20024 are bound to body classes, and 20029 to
        // DeviceWill. The third argument to SimpleBinaryMessageParser.of is 0 for most entries, 2
        // for several 200xx types and 3 for 20011.
        MessageParserFactory<Integer> messageParserFactory = MiniUtils.createMessageParserFactory(recorder, headParser,
                MessageParser10000.of(),
                SimpleBinaryMessageParser.of(10001, LoginMessage.class, 0),
                SimpleBinaryMessageParser.of(10002, DeviceId.class, 0),
                SimpleBinaryMessageParser.of(10003, DeviceTimingScheme.class, 0),
                SimpleBinaryMessageParser.of(10004, DeviceId.class, 0),
                SimpleBinaryMessageParser.of(10005, DeviceId.class, 0),
                SimpleBinaryMessageParser.of(10006, DeviceScheduleScheme.class, 0),
                SimpleBinaryMessageParser.of(10007, DeviceId.class, 0)
                ,SimpleBinaryMessageParser.of(10008, DeviceQuery.class, 0)
                ,SimpleBinaryMessageParser.of(10009, PublishLightPlan.class, 0)
                ,SimpleBinaryMessageParser.of(10010, ErrorRecord.class, 0)
                ,SimpleBinaryMessageParser.of(10011, DeviceId.class, 0)
                ,SimpleBinaryMessageParser.of(10012, DeviceWorkmode.class, 0)
                ,SimpleBinaryMessageParser.of(10013, DeviceId.class, 0)
                ,SimpleBinaryMessageParser.of(10014, UpgradeInfo.class, 0)
                ,SimpleBinaryMessageParser.of(10015, DeviceSlot.class, 0)
                ,SimpleBinaryMessageParser.of(10016, DeviceId.class, 0)
                ,SimpleBinaryMessageParser.of(10017, DeviceEvent.class, 0)
                ,SimpleBinaryMessageParser.of(10018, DeviceId.class, 0)
                ,SimpleBinaryMessageParser.of(10019, DeviceId.class, 0)
                ,SimpleBinaryMessageParser.of(10020, DeviceId.class, 0)
                ,SimpleBinaryMessageParser.of(10021, DeviceId.class, 0)
                ,SimpleBinaryMessageParser.of(10022, DrivingRecords.class, 0)
                ,SimpleBinaryMessageParser.of(10023, DeviceRest.class, 0)
                ,SimpleBinaryMessageParser.of(10024, DeviceId.class, 0)
                ,SimpleBinaryMessageParser.of(20029, DeviceWill.class, 0)
                ,SimpleBinaryMessageParser.of(20001, LoginResultMessage.class, 0)
                ,SimpleBinaryMessageParser.of(20002, DeviceInfo.class, 2)
                ,SimpleBinaryMessageParser.of(20003, ResultMessage.class, 0)
                ,SimpleBinaryMessageParser.of(20004, DeviceTimingScheme.class, 2)
                ,SimpleBinaryMessageParser.of(20005, DeviceScheduleScheme.class, 2)
                ,SimpleBinaryMessageParser.of(20006, ResultMessage.class, 0)
                ,SimpleBinaryMessageParser.of(20007, DeviceScheduleScheme.class, 2)
                ,SimpleBinaryMessageParser.of(20008, TimePhaseScheme.class, 2)
                ,SimpleBinaryMessageParser.of(20009, ResultMessage.class, 0)
                ,SimpleBinaryMessageParser.of(20010, ResultMessage.class, 0)
                ,SimpleBinaryMessageParser.of(20011, ErrorRecord.class, 3)
                ,SimpleBinaryMessageParser.of(20012, ResultMessage.class, 0)
                ,SimpleBinaryMessageParser.of(20013, DeviceWorkmode.class, 2)
                ,SimpleBinaryMessageParser.of(20014, ResultMessage.class, 0)
                ,SimpleBinaryMessageParser.of(20015, ResultMessage.class, 0)
                ,SimpleBinaryMessageParser.of(20016, DeviceSlot.class, 2)
                ,SimpleBinaryMessageParser.of(20017, ResultMessage.class, 0)
                ,SimpleBinaryMessageParser.of(20018, DeviceTopic.class, 2)
                ,SimpleBinaryMessageParser.of(20019, DeviceTimingScheme.class, 2)
                ,SimpleBinaryMessageParser.of(20020, DeviceScheduleScheme.class, 2)
                ,SimpleBinaryMessageParser.of(20021, DeviceSlot.class, 2)
                ,SimpleBinaryMessageParser.of(20023, ResultMessage.class, 0)
                ,SimpleBinaryMessageParser.of(20024, ResultMessage.class, 0)
                );
        // MessageProcessor10001 and MessageProcessor20001 are added by constructor next to
        // MessageProcessor10000.of(), so all three go into one factory.
        MessageProcessorFactory<Integer> messageProcessorFactory = MiniUtils.createMessageProcessorFactory(Recorder.EMPTY,
                MessageProcessor10000.of()
                , new MessageProcessor10001()
                , new MessageProcessor20001()
                );
        // The local is named collectDevice, but the helper is a config-mobile one on device type
        // 30 and number 1234567890.
        collectDevice.init(MiniUtils.createDeviceMqttChannel(30, "1234567890"), messageParserFactory, messageProcessorFactory);
        
        // The terminal is built before connect but first used after it, as the target of the
        // subscribe, the unsubscribe and the RPC.
        Terminal terminal = Terminal.of((short)10, "1234567");
        
        collectDevice.connect();
        // Subscribe and unsubscribe both use the terminal merged with SendFlag.PUBLISH, while the
        // RPC below uses SendFlag.RECEIVE.
        collectDevice.subscribePublish(MqttQoS.AT_LEAST_ONCE, MiniUtils.mergeSendFlag(terminal, SendFlag.PUBLISH));
        collectDevice.unsubscribePublish(MiniUtils.mergeSendFlag(terminal, SendFlag.PUBLISH));
        
        // The query is sent with no fields set.
        DeviceQuery deviceQuery = new DeviceQuery();
        // sendRpcMessage returns the reply as an Object. The cast throws ClassCastException if the
        // reply has another type, while a null reply passes the cast and prints as null.
        TimePhaseScheme timePhaseScheme = (TimePhaseScheme)collectDevice.getMessageService().sendRpcMessage(MiniUtils.mergeSendFlag(terminal, SendFlag.RECEIVE), CommUtils.uniqueMessageIdAsInt(), 10008, deviceQuery, null);
        System.out.println(timePhaseScheme);

        // The one-minute wait starts only after the RPC call has returned.
        DateUtil.sleep(60000L);
        
        collectDevice.close();
        collectDevice.destroy();
    }

}
