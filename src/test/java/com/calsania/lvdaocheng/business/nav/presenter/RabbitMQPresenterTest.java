/*
 * Checks that messages published on a local RabbitMQ broker reach the driving screen's presenters
 * end to end. The class-wide setup fails at once when no broker listens, starts a StubServer for
 * the app's HTTP traffic, and opens one publisher connection that every test shares and the
 * teardown closes. The test subscribes through the screen's RabbitMQPresenter and polls until its
 * queues have a consumer. It then publishes a light plan and two map changes and checks what the
 * app leaves behind: a receipt upload on the StubServer, the plan in the common model, and an area
 * gone from the local database.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calsania.lvdaocheng.business.nav.activity.AimlessDrivingActivityRefactor;
import com.calsania.lvdaocheng.business.nav.manager.DatabaseHelper;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.MapCrossingModel;
import com.calsania.lvdaocheng.common.http.api.URLConstant;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.DeviceUtils;
import com.calsania.lvdaocheng.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Light plans and map changes pushed through the real RabbitMQ (127.0.0.1:5672, as
 * scripts/brokers.sh starts it) reach the driving screen's presenters.
 */
@RunWith(RobolectricTestRunner.class)
public class RabbitMQPresenterTest {
    private static StubServer server;
    private static Connection publisher;

    @BeforeClass
    public static void start() throws Exception {
        // Probing the port with a 2000 ms connect timeout turns a missing broker into one clear
        // failure, instead of ten-second timeouts inside the test itself.
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 5672), 2000);
        } catch (Exception e) {
            fail("No RabbitMQ on 127.0.0.1:5672 (start it with scripts/brokers.sh)");
        }
        server = new StubServer(StubServer.loadCity());
        server.start(0);
        // Publishing uses a separate client connection, not the app's, so the test acts as the
        // remote side of the exchanges.
        ConnectionFactory f = new ConnectionFactory();
        f.setHost("127.0.0.1");
        f.setUsername("admin");
        f.setPassword("password");
        publisher = f.newConnection();
    }

    @AfterClass
    public static void stop() throws Exception {
        publisher.close();
        server.stop();
    }

    /**
     * Polls the condition until it holds or 10 s pass. Each round idles the Robolectric main
     * looper so that callbacks the app posts to the main thread get to run, then sleeps 20 ms.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail(what);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** true once the queue exists with a consumer attached */
    private static boolean consumed(String queue) {
        // A fresh channel is needed for each check because a passive declare of a queue that does
        // not exist yet fails and closes its channel; that failure is read as not consumed yet.
        // Exactly one consumer is required.
        try (Channel ch = publisher.createChannel()) {
            return ch.queueDeclarePassive(queue).getConsumerCount() == 1;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void pushedLightPlanReachesTheMapPresenterAndIsReceipted() throws Exception {
        // Set before the activity is built so that its HTTP calls, including the receipt upload,
        // reach the StubServer.
        URLConstant.BASE_URL = server.baseUrl();
        AimlessDrivingActivityRefactor activity = Robolectric.buildActivity(AimlessDrivingActivityRefactor.class).setup().get();
        // commonModel is private, so it is read by reflection in order to seed the crossing map
        // and inspect it later.
        Field f = AimlessDrivingActivityRefactor.class.getDeclaredField("commonModel");
        f.setAccessible(true);
        AimlessDrivingCommonModel model = (AimlessDrivingCommonModel) f.get(activity);
        MapCrossingModel c1 = new MapCrossingModel();
        c1.setCrossingId("C1");
        // The null value gives crossing C1 an entry whose plan the pushed message must replace;
        // the final assertNotNull checks that it did.
        model.crossingLightPlanMap.put(c1, null);

        // queues of this run only: another run on the same broker must not take its messages
        String unionid = String.format("u%05x", new java.util.Random().nextInt(0x100000));
        // Stored before subscribing because the queue names below are built from the unionid and
        // the device id.
        DataUtil.putPreferences("unionid", unionid);
        // as CrossingPresenter does on entering a crossing
        RabbitMQPresenter presenter = activity.getRabbitMQPresenter();
        presenter.subscribeLight("C1");
        presenter.subscribeMap("ZB0001");
        // Type 0 names the light queue and type 1 the map queue; the names are computed here only
        // so the test can watch those queues on the broker.
        String lightQueue = presenter.getQueueName(0, unionid, DeviceUtils.getDeviceId(activity));
        String mapQueue = presenter.getQueueName(1, unionid, DeviceUtils.getDeviceId(activity));
        // A message published before its queue is bound has nowhere to be routed and is lost, so
        // both waits come before any publish.
        await("light queue consumed", () -> consumed(lightQueue));
        await("map queue consumed", () -> consumed(mapQueue));

        // A fresh copy of the city's plan for C1, stamped with the current time so that it counts
        // as just published.
        JsonObject plan = StubServer.loadCity().getAsJsonObject("plans").getAsJsonObject("C1");
        plan.addProperty("road", "C1");
        plan.addProperty("publishTime", System.currentTimeMillis());
        plan.addProperty("flinkPublishTime", System.currentTimeMillis());
        try (Channel ch = publisher.createChannel()) {
            ch.basicPublish("light.transfer", "crossing.C1.light", null, plan.toString().getBytes(StandardCharsets.UTF_8));
        }
        await("a receipt reaches the server", () -> server.uploads("light/receipt").size() > 0);
        JsonObject receipt = server.uploads("light/receipt").get(0).getAsJsonObject();
        assertEquals("C1", receipt.get("crossingCode").getAsString());
        // The check uses endsWith rather than equals, so the receipt's queueName only has to end
        // with the name computed above.
        assertTrue(receipt.get("queueName").getAsString().endsWith(lightQueue));
        assertNotNull("the plan replaced the crossing's empty one", model.crossingLightPlanMap.get(c1));

        // The area must be in the cache before the change, so that its removal afterwards proves
        // the change was handled.
        DatabaseHelper db = DatabaseHelper.getInstance(activity);
        db.insertAreaJson("ZB0001", "370300", "1", 36.80, 118.04, 36.82, 118.06, "{}");
        assertNotNull(db.queryMapBlockDb("ZB0001"));
        JsonObject change = new JsonObject();
        change.addProperty("areaId", "ZB0001");
        change.addProperty("cityCode", "370300");
        change.add("crossings", new com.google.gson.JsonArray());
        try (Channel ch = publisher.createChannel()) {
            // a change without its crossings is dropped, and the consumer takes the next one
            ch.basicPublish("crossing.exchange", "ZB0001", null, "{\"areaId\":\"ZB0001\"}".getBytes(StandardCharsets.UTF_8));
            // Both messages go out on one channel, so they reach the map queue in this order.
            ch.basicPublish("crossing.exchange", "ZB0001", null, change.toString().getBytes(StandardCharsets.UTF_8));
        }
        await("the changed area leaves the cache", () -> db.queryMapBlockDb("ZB0001") == null);
    }
}
