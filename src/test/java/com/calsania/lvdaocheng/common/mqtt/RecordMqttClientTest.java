package com.calsania.lvdaocheng.common.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calsania.lvdaocheng.business.nav.model.MqttConnModel;
import com.dalbevik.togt.comm.MiniUtils;
import com.dalbevik.togt.comm.MqttMessageHelper4DrivingServer;
import com.dalbevik.togt.comm.channel.VehicleSendFlag;
import com.dalbevik.togt.comm.codec.MessageHeadParser;
import com.dalbevik.togt.comm.vo.DrivingRecord;

import org.fenbetor.rock.comm.netty.parser.SimpleBinaryMessageParser;
import org.fenbetor.rock.core.lang.Recorder;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The driving record upload over the real mosquitto (127.0.0.1, -Dtogt.mqtt.port, 18830). */
@RunWith(RobolectricTestRunner.class)
public class RecordMqttClientTest {
    static final int PORT = Integer.getInteger("togt.mqtt.port", 18830);
    private MqttMessageHelper4DrivingServer server;
    private RecordMqttClient client;

    @BeforeClass
    public static void brokerRuns() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", PORT), 2000);
        } catch (Exception e) {
            fail("No MQTT broker on 127.0.0.1:" + PORT + " (start it with scripts/brokers.sh)");
        }
    }

    @After
    public void stop() {
        if (client != null) {
            client.disconnect();
        }
        if (server != null) {
            server.destroy();
        }
    }

    @Test
    public void drivingRecordReachesTheServerOnTheCarReportTopic() throws Exception {
        LinkedBlockingQueue<Object> got = new LinkedBlockingQueue<>();
        server = new MqttMessageHelper4DrivingServer();
        server.setMessageListener((code, origin, message) -> got.add(message));
        server.initMqtt("127.0.0.1", PORT, "admin", "password");
        server.init(MiniUtils.createVehicleMqttChannel4Server("drvSvr"),
                MiniUtils.createMessageParserFactory(Recorder.EMPTY, MessageHeadParser.forBinary(),
                        SimpleBinaryMessageParser.of(10111, DrivingRecord.class, 0)),
                MiniUtils.createMessageProcessorFactory(Recorder.EMPTY));
        server.connect();

        MqttConnModel model = new MqttConnModel();
        model.setHost("127.0.0.1");
        model.setPort(PORT);
        model.setClientId("veh42a");
        model.setMqttHeart(300);
        CountDownLatch connected = new CountDownLatch(1);
        client = new RecordMqttClient();
        client.connectMqttServer(RuntimeEnvironment.getApplication(), model, new MqttCallbackExtended() {
            @Override
            public void connectionLost() {
            }

            @Override
            public void connectComplete() {
                connected.countDown();
            }
        });
        assertTrue("record client connects", connected.await(5, TimeUnit.SECONDS));

        DrivingRecord record = new DrivingRecord();
        record.setCrossingCode("C_3");
        record.setVehNo("LU-A1234");
        record.setLon(118.05);
        record.setLat(36.81);
        record.setSpeed(36);
        record.setTrajectoryCode(4);
        LinkedBlockingQueue<Boolean> sent = new LinkedBlockingQueue<>();
        client.sendMessage(VehicleSendFlag.ofCarReport("370300", "C_3"), 10111, record, sent::add);

        assertEquals(Boolean.TRUE, sent.poll(5, TimeUnit.SECONDS));
        DrivingRecord received = (DrivingRecord) got.poll(5, TimeUnit.SECONDS);
        if (received == null) {
            fail("no driving record reached the server");
        }
        assertEquals("C_3", received.getCrossingCode());
        assertEquals("LU-A1234", received.getVehNo());
        assertEquals(36.81, received.getLat(), 1e-6);
        assertEquals(36, received.getSpeed());
        assertEquals(4, received.getTrajectoryCode());
    }
}
