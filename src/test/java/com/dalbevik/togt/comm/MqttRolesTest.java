/*
 * Runs pairs of MQTT roles against a live broker and checks that what one role's message service
 * sends arrives decoded at the other. Every helper is built by start, which routes each decoded
 * message into one shared queue and records the helper for teardown. Tests then pull the first
 * message with a wanted code through next. The cases cover routing by send flags, splitting of
 * long messages, CRC checks with per-helper keys, an RPC reply and an RPC timeout, the will
 * message that takes a server offline, and car reports.
 */
package com.dalbevik.togt.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalbevik.togt.comm.channel.MqttCustomChannel;
import com.dalbevik.togt.comm.channel.SendFlag;
import com.dalbevik.togt.comm.channel.Terminal;
import com.dalbevik.togt.comm.channel.VehicleSendFlag;
import com.dalbevik.togt.comm.codec.MessageHeadParser;
import com.dalbevik.togt.comm.codec.MessageParser10000;
import com.dalbevik.togt.comm.codec.TamperKeyGetter;
import com.dalbevik.togt.comm.processor.MessageProcessor;
import com.dalbevik.togt.comm.processor.MessageProcessor10000;
import com.dalbevik.togt.comm.processor.MessageProcessor10001;
import com.dalbevik.togt.comm.vo.DrivingRecord;
import com.dalbevik.togt.comm.vo.LoginMessage;
import com.dalbevik.togt.comm.vo.LoginResultMessage;
import com.dalbevik.togt.comm.vo.MapUpdateNotice;
import com.dalbevik.togt.comm.vo.Phase;
import com.dalbevik.togt.comm.vo.PublishLightPlan;
import com.dalbevik.togt.comm.vo.TimePhaseScheme;

import io.netty.handler.codec.mqtt.MqttQoS;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.fenbetor.rock.comm.CommunicateException;
import org.fenbetor.rock.comm.MessageParser;
import org.fenbetor.rock.comm.netty.parser.SimpleBinaryMessageParser;
import org.fenbetor.rock.comm.util.CommUtils;
import org.fenbetor.rock.core.lang.Recorder;
import org.fenbetor.rock.core.security.CrcType;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The MQTT roles talking through a real broker: 127.0.0.1, port from -Dtogt.mqtt.port (18830, as
 * started by "mosquitto -p 18830 -d").
 */
public class MqttRolesTest {
    static final String HOST = "127.0.0.1";
    /**
     * Integer.getInteger reads the system property and falls back to 18830 when it is unset or not
     * a number.
     */
    static final int PORT = Integer.getInteger("togt.mqtt.port", 18830);

    /**
     * Every helper a test started, so stop can destroy each one and drop its connection even after
     * a failed assertion.
     */
    private final List<MqttMessageHelper> helpers = new ArrayList<>();
    /** every message the helpers' listeners saw: { code, origin, message, helper } */
    private final LinkedBlockingQueue<Object[]> inbound = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void brokerRuns() {
        // Only a TCP connect with a 2 s timeout; it shows something listens on the port, not that
        // it speaks MQTT.
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(HOST, PORT), 2000);
        } catch (Exception e) {
            // Failing here stops the whole class with one clear message, instead of one timeout
            // per test.
            fail("No MQTT broker on " + HOST + ":" + PORT + " (start one with: mosquitto -p " + PORT + " -d)");
        }
    }

    @After
    public void stop() {
        for (MqttMessageHelper h : helpers) {
            h.destroy();
        }
    }

    @SuppressWarnings("unchecked")
    private <H extends MqttMessageHelper> H start(H helper, MqttCustomChannel channel, MessageParser<Integer, ?, ?>[] parsers,
            MessageProcessor<?>... processors) {
        // The listener is set before connect, so early messages also land in the queue. Each entry
        // carries the helper too, which lets a test tell which receiver got it.
        helper.setMessageListener((code, origin, message) -> inbound.add(new Object[] { code, origin, message, helper }));
        // start keeps this order: broker address and credentials first, then init wires the
        // channel to a parser factory (binary head parser plus the given body parsers) and a
        // processor factory, and only then connect.
        helper.initMqtt(HOST, PORT, "admin", "password");
        helper.init(channel, MiniUtils.createMessageParserFactory(Recorder.EMPTY, MessageHeadParser.forBinary(),
                (MessageParser<Integer, io.netty.buffer.ByteBuf, ?>[]) parsers),
                MiniUtils.createMessageProcessorFactory(Recorder.EMPTY, processors));
        helper.connect();
        helpers.add(helper);
        return helper;
    }

    /**
     * Varargs gives callers the generic parser array that Java will not create with new. start
     * then casts it to the ByteBuf form, which is why the unchecked warning is suppressed there.
     */
    private static MessageParser<Integer, ?, ?>[] parsers(MessageParser<Integer, ?, ?>... parsers) {
        return parsers;
    }

    /**
     * Waits at most 5 s in all, not 5 s per message, because each poll gets only the time left.
     * Messages with other codes are discarded, and a timeout makes poll return null so the loop
     * ends in fail.
     */
    private Object[] next(int code) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        Object[] m;
        while ((m = inbound.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if ((Integer) m[0] == code) {
                return m;
            }
        }
        fail("no message " + code + " arrived");
        // Unreached, since fail throws; the method still needs a return statement.
        return null;
    }

    @Test
    public void sendServerMapNoticeReachesVehicleMobile() throws Exception {
        MqttMessageHelper4VehicheMobile vehicle = start(new MqttMessageHelper4VehicheMobile(),
                MiniUtils.createVehicleMqttChannel(50, "vehicle001"),
                parsers(SimpleBinaryMessageParser.of(10101, MapUpdateNotice.class, 0)));
        // The vehicle subscribes to map publishes for city 120000 from terminal 0/sendServer
        // before the server sends anything, so the subscription is in place when the notice goes
        // out.
        vehicle.subscribePublish(MqttQoS.AT_LEAST_ONCE,
                MiniUtils.mergeVehicleSendFlag(Terminal.of((short) 0, "sendServer"), VehicleSendFlag.ofMapPublish("120000")));
        MqttMessageHelper4SendServer svr = start(new MqttMessageHelper4SendServer(),
                MiniUtils.createVehicleMqttChannel4Server("sendServer"),
                parsers(SimpleBinaryMessageParser.of(10101, MapUpdateNotice.class, 0)));

        MapUpdateNotice notice = new MapUpdateNotice();
        notice.setCityCode("120000");
        notice.setUpdatetime(1700000000123L);
        MqttCustomChannel ch = (MqttCustomChannel) svr.getCommunicator().localChannel();
        // The flag merges the server's own channel with a map-publish flag for the same city code
        // as the vehicle's subscription.
        svr.getMessageService().sendMessageByChannel(MiniUtils.mergeVehicleSendFlag(ch, VehicleSendFlag.ofMapPublish("120000")),
                CommUtils.uniqueMessageIdAsInt(), 10101, notice, null, false, null);

        Object[] got = next(10101);
        MapUpdateNotice received = (MapUpdateNotice) got[2];
        assertEquals("120000", received.getCityCode());
        assertEquals(1700000000123L, received.getUpdatetime());
        // got[1] is the origin terminal, so the vehicle learns who sent the notice. Receiving the
        // notice also registered that terminal in the vehicle's channel mapping.
        assertEquals("sendServer", ((Terminal) got[1]).getCode());
        assertTrue(vehicle.getTerminalChannelMapping().hasTerminal(Terminal.of((short) 0, "sendServer")));

        // Unsubscribing with the same merged flag removes the terminal from the mapping again.
        vehicle.unsubscribePublish(MiniUtils.mergeVehicleSendFlag(Terminal.of((short) 0, "sendServer"), VehicleSendFlag.ofMapPublish("120000")));
        assertFalse(vehicle.getTerminalChannelMapping().hasTerminal(Terminal.of((short) 0, "sendServer")));
    }

    @Test
    public void lightServerReceivesCollectDevicePlan() throws Exception {
        // The light server starts first. The collect device then publishes with the plain PUBLISH
        // flag and names no receiver.
        start(new MqttMessageHelper4LightServer(), MiniUtils.createDeviceMqttChannel4Server("lightSvr"),
                parsers(SimpleBinaryMessageParser.of(10009, PublishLightPlan.class, 0)));
        MqttMessageHelper4CollectDevice device = start(new MqttMessageHelper4CollectDevice(),
                MiniUtils.createDeviceMqttChannel(10, "1234567890"),
                parsers(SimpleBinaryMessageParser.of(10009, PublishLightPlan.class, 0)));

        PublishLightPlan plan = new PublishLightPlan();
        plan.setDeviceType((short) 10);
        plan.setDeviceNo("1234567890");
        plan.setWorkmode("auto");
        plan.setPublishTime(1700000000000L);
        plan.setRoad("R001");
        plan.setLon(117.1);
        plan.setLat(36.6);
        TimePhaseScheme scheme = new TimePhaseScheme();
        scheme.setStartTime("07:00:00");
        scheme.setEndTime("09:00:00");
        scheme.setTemplate("T1");
        scheme.setCycle(90);
        Phase phase = new Phase();
        phase.setPhase("N-S");
        phase.setBegin(0);
        phase.setGreen(40);
        phase.setYellow(3);
        phase.setRed(47);
        scheme.addPhase(phase);
        plan.addPhaseScheme(scheme);
        MqttCustomChannel ch = (MqttCustomChannel) device.getCommunicator().localChannel();
        device.getMessageService().sendMessageByChannel(MiniUtils.mergeSendFlag(ch, SendFlag.PUBLISH),
                CommUtils.uniqueMessageIdAsInt(), 10009, plan, null, false, null);

        // Round trip through SimpleBinaryMessageParser: the strings, the double latitude, and the
        // nested scheme and phase fields must all come back as sent.
        PublishLightPlan got = (PublishLightPlan) next(10009)[2];
        assertEquals("auto", got.getWorkmode());
        assertEquals("R001", got.getRoad());
        assertEquals(36.6, got.getLat(), 0);
        TimePhaseScheme s = got.getPhaseSchemes().get(0);
        assertEquals("09:00:00", s.getEndTime());
        assertEquals(90, s.getCycle());
        assertEquals("T1", s.getTemplate());
        assertEquals(47, s.getPhases().get(0).getRed());
        assertEquals("N-S", s.getPhases().get(0).getPhase());
    }

    /**
     * Builds a plan with one scheme holding the given number of phases. Phase i is named "phase" +
     * i and has green i, so every phase can be identified after transport.
     */
    private static PublishLightPlan plan(int phases) {
        PublishLightPlan plan = new PublishLightPlan();
        plan.setWorkmode("auto");
        TimePhaseScheme scheme = new TimePhaseScheme();
        for (int i = 0; i < phases; i++) {
            Phase phase = new Phase();
            phase.setPhase("phase" + i);
            phase.setGreen(i);
            scheme.addPhase(phase);
        }
        plan.addPhaseScheme(scheme);
        return plan;
    }

    /**
     * Publishes a 10009 light plan on the helper's own channel with the PUBLISH flag.
     */
    private static void publish(MqttMessageHelper helper, PublishLightPlan plan) {
        MqttCustomChannel ch = (MqttCustomChannel) helper.getCommunicator().localChannel();
        helper.getMessageService().sendMessageByChannel(MiniUtils.mergeSendFlag(ch, SendFlag.PUBLISH),
                CommUtils.uniqueMessageIdAsInt(), 10009, plan, null, false, null);
    }

    @Test
    public void messageLongerThanMaxLengthTravelsInParts() throws Exception {
        // Both ends share the limit of 300. A plan with 40 phases is sent as a message longer than
        // that, so it has to be split and then joined on receipt.
        CommOption option = new CommOption();
        option.setMessageMaxLength(300);
        start(new MqttMessageHelper4LightServer(option), MiniUtils.createDeviceMqttChannel4Server("lightSvr"),
                parsers(SimpleBinaryMessageParser.of(10009, PublishLightPlan.class, 0)));
        MqttMessageHelper4CollectDevice device = start(new MqttMessageHelper4CollectDevice(option),
                MiniUtils.createDeviceMqttChannel(10, "1234567890"),
                parsers(SimpleBinaryMessageParser.of(10009, PublishLightPlan.class, 0)));
        publish(device, plan(40));

        PublishLightPlan got = (PublishLightPlan) next(10009)[2];
        List<Phase> phases = got.getPhaseSchemes().get(0).getPhases();
        assertEquals(40, phases.size());
        // Checking the last phase shows that every part arrived and the parts were joined in
        // order.
        assertEquals("phase39", phases.get(39).getPhase());
        assertEquals(39, phases.get(39).getGreen());
    }

    @Test
    public void framesFailingTheirCheckAreDropped() throws Exception {
        // This local array shadows the helpers field; start still records each helper in the field
        // for teardown.
        MqttMessageHelper[] helpers = new MqttMessageHelper[3];
        // The device (index 0) and the first server share key 1111, while the second server has
        // 2222, so only the second server's check of the device's frames fails.
        String[] tampers = { "1111", "1111", "2222" };
        for (int i = 0; i < 3; i++) {
            CommOption option = new CommOption();
            option.setCrcType(CrcType.CRC16);
            TamperKeyGetter keys = new TamperKeyGetter();
            keys.setCovertTamper(tampers[i]);
            option.setCrcKey(keys);
            // Index 0 is the sending collect device. The others are light servers with distinct
            // codes, lightSvr1 and lightSvr2.
            helpers[i] = i == 0 ? new MqttMessageHelper4CollectDevice(option) : new MqttMessageHelper4LightServer(option);
            start(helpers[i], i == 0 ? MiniUtils.createDeviceMqttChannel(10, "1234567890")
                    : MiniUtils.createDeviceMqttChannel4Server("lightSvr" + i),
                    parsers(SimpleBinaryMessageParser.of(10009, PublishLightPlan.class, 0)));
        }
        publish(helpers[0], plan(1));

        // The first 10009 delivered must belong to the server whose key matches. Identity
        // comparison works because the entry holds the helper itself.
        assertTrue(next(10009)[3] == helpers[1]);
        // Half a second of silence shows that the second server dropped the frame rather than
        // delivering it late.
        assertNull(inbound.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void deviceServerAnswersLoginRpc() {
        // Only the device server has a processor: MessageProcessor10001 handles the login and
        // answers with a 20001 result, so both sides need both parsers.
        start(new MqttMessageHelper4DeviceServer(), MiniUtils.createDeviceMqttChannel4Server("devServer"),
                parsers(SimpleBinaryMessageParser.of(10001, LoginMessage.class, 0),
                        SimpleBinaryMessageParser.of(20001, LoginResultMessage.class, 0)),
                new MessageProcessor10001());
        MqttMessageHelper4CollectDevice device = start(new MqttMessageHelper4CollectDevice(),
                MiniUtils.createDeviceMqttChannel(10, "1234567890"),
                parsers(SimpleBinaryMessageParser.of(10001, LoginMessage.class, 0),
                        SimpleBinaryMessageParser.of(20001, LoginResultMessage.class, 0)));

        LoginMessage login = new LoginMessage();
        login.setDeviceType((short) 10);
        login.setDeviceNo("1234567890");
        login.setVersion("1.0");
        // sendRpcMessage blocks until the reply arrives. It is addressed to terminal 0/devServer
        // with the LOGIN flag.
        Object reply = device.getMessageService().sendRpcMessage(
                MiniUtils.mergeSendFlag(Terminal.of((short) 0, "devServer"), SendFlag.LOGIN),
                CommUtils.uniqueMessageIdAsInt(), 10001, login, null);

        LoginResultMessage result = (LoginResultMessage) reply;
        assertEquals(1, result.getResult());
        // The server time must be within a minute of the local clock, since both sides run on this
        // machine.
        assertTrue(Math.abs(System.currentTimeMillis() - result.getServerTime()) < 60000);
    }

    @Test
    public void rpcWithoutAnswerTimesOut() {
        CommOption option = new CommOption();
        // A timeout value of 1; the elapsed-time check below expects the wait to last at least
        // 1000 ms.
        option.setRpcTimeout(1);
        MqttMessageHelper4ConfigMobile config = start(new MqttMessageHelper4ConfigMobile(option),
                MiniUtils.createDeviceMqttChannel(30, "cfg0000001"),
                parsers(SimpleBinaryMessageParser.of(10008, com.dalbevik.togt.comm.vo.DeviceQuery.class, 0)));
        long t = System.currentTimeMillis();
        try {
            // No helper runs as terminal 10/nobody, so nothing answers the query.
            config.getMessageService().sendRpcMessage(MiniUtils.mergeSendFlag(Terminal.of((short) 10, "nobody"), SendFlag.RECEIVE),
                    CommUtils.uniqueMessageIdAsInt(), 10008, new com.dalbevik.togt.comm.vo.DeviceQuery(), null);
            fail("an RPC nobody answers must fail");
        } catch (CommunicateException e) {
            // An early failure would also throw, so the elapsed time is what proves the call
            // waited for the timeout.
            assertTrue(System.currentTimeMillis() - t >= 1000);
        }
    }

    @Test
    public void serverWillTakesTerminalOffline() throws Exception {
        // The config mobile gets the 10000 parser and processor. The test relies on them to turn
        // the will message into the server's removal from its terminal mapping.
        MqttMessageHelper4ConfigMobile config = start(new MqttMessageHelper4ConfigMobile(),
                MiniUtils.createDeviceMqttChannel(30, "cfg0000002"),
                parsers(MessageParser10000.of(), SimpleBinaryMessageParser.of(10009, PublishLightPlan.class, 0)),
                MessageProcessor10000.of());
        MqttMessageHelper4LightServer svr = start(new MqttMessageHelper4LightServer(),
                MiniUtils.createDeviceMqttChannel4Server("lightSvr"),
                parsers(SimpleBinaryMessageParser.of(10009, PublishLightPlan.class, 0)));
        PublishLightPlan plan = new PublishLightPlan();
        plan.setWorkmode("auto");
        MqttCustomChannel ch = (MqttCustomChannel) svr.getCommunicator().localChannel();
        svr.getMessageService().sendMessageByChannel(MiniUtils.mergeSendFlag(ch, SendFlag.PUBLISH),
                CommUtils.uniqueMessageIdAsInt(), 10009, plan, null, false, null);
        // Receiving the plan makes the config mobile register the light server as a terminal,
        // which is checked next.
        next(10009);
        Terminal server = Terminal.of((short) 0, "lightSvr");
        assertTrue(config.getTerminalChannelMapping().hasTerminal(server));

        // The connection drops without DISCONNECT, so the broker publishes the server's will.
        ch.channel().close().sync();
        // The will arrives as a 10000 message whose origin is the server terminal.
        Object[] will = next(10000);
        assertEquals(server, will[1]);
        // The mapping may update after the listener has fired, so the test polls every 20 ms for
        // up to 5 s.
        long end = System.currentTimeMillis() + 5000;
        while (config.getTerminalChannelMapping().hasTerminal(server) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse(config.getTerminalChannelMapping().hasTerminal(server));
    }

    @Test
    public void drivingServerCollectsCarReports() throws Exception {
        start(new MqttMessageHelper4DrivingServer(), MiniUtils.createVehicleMqttChannel4Server("drvServer"),
                parsers(SimpleBinaryMessageParser.of(10111, DrivingRecord.class, 0)));
        MqttMessageHelper4VehicheMobile vehicle = start(new MqttMessageHelper4VehicheMobile(),
                MiniUtils.createVehicleMqttChannel(50, "vehicle002"),
                parsers(SimpleBinaryMessageParser.of(10111, DrivingRecord.class, 0)));
        DrivingRecord record = new DrivingRecord();
        record.setDeviceType((short) 50);
        record.setDeviceNo("vehicle002");
        record.setCrossingCode("C0001");
        record.setRecordTime(1700000000000L);
        MqttCustomChannel ch = (MqttCustomChannel) vehicle.getCommunicator().localChannel();
        // The car-report flag carries city 120000 and crossing C0001, alongside the vehicle's own
        // channel.
        vehicle.getMessageService().sendMessageByChannel(MiniUtils.mergeVehicleSendFlag(ch, VehicleSendFlag.ofCarReport("120000", "C0001")),
                CommUtils.uniqueMessageIdAsInt(), 10111, record, null, false, null);

        Object[] got;
        do {   // the driving server hears every car's reports, also those of other runs on the broker
            got = next(10111);
        } while (!"vehicle002".equals(((DrivingRecord) got[2]).getDeviceNo()));
        assertEquals("C0001", ((DrivingRecord) got[2]).getCrossingCode());
        // The send flag travels with the origin terminal, so the server can read back the city
        // code and the REPORT flag from it.
        VehicleSendFlag flag = MiniUtils.getVehicleSendFlag((Terminal) got[1]);
        assertEquals("120000", flag.getCityCode());
        assertEquals(SendFlag.REPORT, flag.getSendFlag());
        assertNotNull(got[1]);
    }
}
