/*
 * Runs the driving activity's MQTT traffic against a real broker on 127.0.0.1. The test adds
 * server-side helpers, built by server(), that publish to the app or collect what it sends. A
 * class-level check fails early when no broker listens on the port, and sets the host and port as
 * system properties before any activity is built. A map update notice is published repeatedly
 * until the app has subscribed and drops the cached map block. Then a driving record is uploaded
 * through the presenter's record client and read back from the shared received queue. Run-specific
 * ids keep concurrent runs on the same broker apart.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calsania.lvdaocheng.business.nav.activity.AimlessDrivingActivityRefactor;
import com.calsania.lvdaocheng.business.nav.manager.DatabaseHelper;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.common.mqtt.BaseMqttClient;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.dalbevik.togt.comm.MiniUtils;
import com.dalbevik.togt.comm.MqttMessageHelper;
import com.dalbevik.togt.comm.MqttMessageHelper4DrivingServer;
import com.dalbevik.togt.comm.MqttMessageHelper4SendServer;
import com.dalbevik.togt.comm.channel.MqttCustomChannel;
import com.dalbevik.togt.comm.channel.VehicleSendFlag;
import com.dalbevik.togt.comm.codec.MessageHeadParser;
import com.dalbevik.togt.comm.vo.DrivingRecord;
import com.dalbevik.togt.comm.vo.MapUpdateNotice;

import org.fenbetor.rock.comm.netty.parser.SimpleBinaryMessageParser;
import org.fenbetor.rock.comm.util.CommUtils;
import org.fenbetor.rock.core.lang.Recorder;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The driving screen's MQTT connections over the real mosquitto (127.0.0.1, -Dtogt.mqtt.port,
 * 18830): a map update notice on the city's topic reaches the map presenter, and a driving record
 * goes out on its topic.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttPresenterTest {
    /**
     * Read from the togt.mqtt.port system property, defaulting to 18830 when it is unset.
     */
    static final int PORT = Integer.getInteger("togt.mqtt.port", 18830);
    // client ids of this run: other runs on the same broker must not take over its connections
    static final String RUN = String.format("%05x", new java.util.Random().nextInt(0x100000));
    private final List<MqttMessageHelper> servers = new ArrayList<>();
    /**
     * Shared by all helpers: anything any server-side listener receives is queued here, records
     * from other runs on the broker included.
     */
    private final LinkedBlockingQueue<Object> received = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void brokerRuns() {
        // A 2-second connect probe: without a broker every test would only time out, so the whole
        // class fails at once with a clear message.
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", PORT), 2000);
        } catch (Exception e) {
            fail("No MQTT broker on 127.0.0.1:" + PORT + " (start it with scripts/brokers.sh)");
        }
        System.setProperty("lvdaocheng.mqtt.host", "127.0.0.1");
        System.setProperty("lvdaocheng.mqtt.port", String.valueOf(PORT));
    }

    @AfterClass
    public static void noBroker() {
        // Clears the properties set above, so later test classes in the same JVM do not inherit
        // them.
        System.clearProperty("lvdaocheng.mqtt.host");
        System.clearProperty("lvdaocheng.mqtt.port");
    }

    @After
    public void stop() {
        for (MqttMessageHelper h : servers) {
            h.destroy();
        }
    }

    /**
     * The steps run in a fixed order: the listener is set before connecting so no early message is
     * lost, the broker address and login come next, and then the channel with a parser that
     * decodes only the given message code into the given class. The helper is registered for
     * cleanup and returned with its own type.
     */
    private <H extends MqttMessageHelper> H server(H helper, MqttCustomChannel channel, int code, Class<? extends org.fenbetor.rock.comm.netty.parser.Message> vo) {
        helper.setMessageListener((c, origin, message) -> received.add(message));
        helper.initMqtt("127.0.0.1", PORT, "admin", "password");
        helper.init(channel, MiniUtils.createMessageParserFactory(Recorder.EMPTY, MessageHeadParser.forBinary(),
                SimpleBinaryMessageParser.of(code, vo, 0)), MiniUtils.createMessageProcessorFactory(Recorder.EMPTY));
        helper.connect();
        servers.add(helper);
        return helper;
    }

    /**
     * Checks the condition, then runs the step, idles the main looper so the app's posted
     * callbacks run, and sleeps 200 ms. It fails with the given text if the condition is still
     * false after 15 seconds.
     */
    private static void await(String what, BooleanSupplier done, Runnable each) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail(what);
            each.run();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
    }

    @Test
    public void mapNoticeReachesTheMapPresenterAndRecordsGoOut() throws Exception {
        DataUtil.init(org.robolectric.RuntimeEnvironment.getApplication());
        // DataUtil has to be initialised before preferences are written. The device number carries
        // RUN, so the app's connections differ from other runs'.
        DataUtil.putPreferences("deviceNo", "veh" + RUN);
        AimlessDrivingActivityRefactor activity = Robolectric.buildActivity(AimlessDrivingActivityRefactor.class).setup().get();
        // The model is a private field of the activity, so it is reached through reflection.
        Field f = AimlessDrivingActivityRefactor.class.getDeclaredField("commonModel");
        f.setAccessible(true);
        AimlessDrivingCommonModel model = (AimlessDrivingCommonModel) f.get(activity);
        model.cityCode = "370300";   // as the first fix's city gives it

        DatabaseHelper db = DatabaseHelper.getInstance(activity);
        db.clearAllData();   // the cache is one for the process: earlier tests may have left newer blocks
        // The block's update time is 1700000000000, and the notice below carries 1700000000999,
        // 999 ms later. The await treats the block's removal as the sign that the notice was
        // handled.
        db.insertAreaJson("ZB0001", "370300", "1700000000000", 36.80, 118.04, 36.82, 118.06, "{}");
        MqttMessageHelper4SendServer sender = server(new MqttMessageHelper4SendServer(),
                MiniUtils.createVehicleMqttChannel4Server("ls" + RUN), 10101, MapUpdateNotice.class);
        // The helper's local channel is needed to build the publish flag for the city's topic.
        MqttCustomChannel ch = (MqttCustomChannel) sender.getCommunicator().localChannel();
        MapUpdateNotice notice = new MapUpdateNotice();
        notice.setCityCode("370300");
        notice.setUpdatetime(1700000000999L);
        // published until the app has subscribed the city's topic
        await("the map notice clears the city's stale areas", () -> db.queryMapBlockDb("ZB0001") == null,
                () -> sender.getMessageService().sendMessageByChannel(MiniUtils.mergeVehicleSendFlag(ch, VehicleSendFlag.ofMapPublish("370300")),
                        CommUtils.uniqueMessageIdAsInt(), 10101, notice, null, false, null));

        // A second server-side helper, this one decoding code 10111 into DrivingRecord, which is
        // what the app's upload arrives as.
        server(new MqttMessageHelper4DrivingServer(), MiniUtils.createVehicleMqttChannel4Server("ds" + RUN), 10111, DrivingRecord.class);
        DrivingRecord record = new DrivingRecord();
        record.setCrossingCode("C1");
        record.setVehNo("LU" + RUN);
        record.setSpeed(36);
        LinkedBlockingQueue<Boolean> sent = new LinkedBlockingQueue<>();
        // The record client is three private fields deep: TMapPresenter.mqttPresenter, then
        // MqttPresenter.recordClientHelper, then BaseMqttClient.mqttHelper, whose isActive tells
        // when it is connected.
        Field p = TMapPresenter.class.getDeclaredField("mqttPresenter");
        p.setAccessible(true);
        MqttPresenter<?> mqtt = (MqttPresenter<?>) p.get(activity.getTMapPresenter());
        // the record client connects on its own thread: wait for it rather than race it
        Field r = MqttPresenter.class.getDeclaredField("recordClientHelper");
        Field h = BaseMqttClient.class.getDeclaredField("mqttHelper");
        r.setAccessible(true);
        h.setAccessible(true);
        MqttMessageHelper recordHelper = (MqttMessageHelper) h.get(r.get(mqtt));
        await("the record client connects", recordHelper::isActive, () -> { });
        // The upload reports its result through the callback, which puts it on sent. poll returns
        // null after 5 seconds, which fails the assertion.
        mqtt.uploadDrivingRecord("370300", "C1", record, sent::add);
        assertEquals(Boolean.TRUE, sent.poll(5, TimeUnit.SECONDS));
        Object got;
        // the first record of this run (the broker may carry other runs' records too)
        while ((got = received.poll(5, TimeUnit.SECONDS)) != null
                && !(got instanceof DrivingRecord && ("LU" + RUN).equals(((DrivingRecord) got).getVehNo()))) {
        }
        assertNotNull("no driving record reached the server", got);
        assertEquals("C1", ((DrivingRecord) got).getCrossingCode());
                // Speed must survive encoding and decoding unchanged.
                assertEquals(36, ((DrivingRecord) got).getSpeed());
    }
}
