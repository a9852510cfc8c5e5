/*
 * Opens the bus driving screen (BusAimlessDrivingActivity) in BUS_PAD mode under Robolectric, with
 * a local stub server and an IotService whose binder is handed to the screen's bindService. The
 * first test clicks through the screen's buttons and checks toasts, preferences, views and the
 * stub's recorded uploads. The second feeds GPS fixes and waits in real time for pushed plans to
 * move the countdown. tearDown only pauses and stops the screen and closes MapManager by hand,
 * because destroying it ends the process. The run helper lets background threads and due
 * main-looper tasks progress together.
 */
package com.calsania.lvdaocheng.business.nav.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.nav.view.DashboardView;
import com.calsania.lvdaocheng.business.reserve.activity.ReserveActivity;
import com.calsania.lvdaocheng.business.nav.view.LightCenterView;
import com.calsania.lvdaocheng.business.nav.view.LightView;
import com.calsania.lvdaocheng.business.service.device.IotService;
import com.calsania.lvdaocheng.common.http.api.URLConstant;
import com.calsania.lvdaocheng.common.map.MapManager;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Random;

/**
 * The bus driving screen (publish BUS_PAD) opens with its lights and dials, and its buttons work:
 * dash mode, hidden test buttons, submitting the bus's light board, skin, the task mode, the
 * drive-recorder log. In message mode its lights count down from the plans pushed through the real
 * RabbitMQ (127.0.0.1:5672, as scripts/brokers.sh starts it).
 */
@RunWith(RobolectricTestRunner.class)
public class BusAimlessDrivingActivityTest {

    private StubServer server;
    private String realBaseUrl;
    private SysConfig.Publish realPublish;
    /**
     * Assigned by each test and used by tearDown to pause and stop the screen, so every test must
     * build it before anything else can fail.
     */
    private ActivityController<BusAimlessDrivingActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(StubServer.loadCity());
        server.start(0);
        realBaseUrl = URLConstant.BASE_URL;
        URLConstant.BASE_URL = server.baseUrl();
        realPublish = SysConfig.BuildConfig.publish;
        SysConfig.BuildConfig.publish = SysConfig.Publish.BUS_PAD;
        Application app = RuntimeEnvironment.getApplication();
        // A serial number in the global settings for the screen and its IoT service to read.
        Settings.Global.putString(app.getContentResolver(), "serial_no", "SN-BUS-1");
        // Android creates the bound IoT service; Robolectric hands over its binder when told.
        IotService iot = Robolectric.buildService(IotService.class).create().get();
        // Any bindService call for IotService is answered with this instance's binder, so the
        // screen talks to a service created here rather than one started by the system.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IotService.class), iot.onBind(null));
    }

    @After
    public void tearDown() {
        // Destroying the screen ends the process: instead it goes into the background (its timers
        // stop) and the map and location it shares are torn down as its onDestroy does.
        controller.pause().stop();
        MapManager.getInstance().onDestory();
        SysConfig.BuildConfig.publish = realPublish;
        // The screen's IoT service keeps its timer: leave the server setting on this machine.
        URLConstant.BASE_URL = "http://127.0.0.1:9/togt-vehicle-server/";
        server.stop();
    }

    /**
     * Waits ms of wall-clock time, running tasks that are already due on the main looper every 5
     * ms. It does not move the looper clock forward, so delayed posts only fire when the test
     * advances that clock itself.
     */
    private static void run(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void busScreenShowsLightsAndDialsAndItsButtonsWork() throws Exception {
        controller = Robolectric.buildActivity(BusAimlessDrivingActivity.class).setup();
        BusAimlessDrivingActivity screen = controller.get();
        assertTrue(screen.findViewById(R.id.dashboard_straight) instanceof DashboardView);
        assertTrue(screen.findViewById(R.id.left_light) instanceof LightView);
        assertTrue(screen.findViewById(R.id.light_center) instanceof LightCenterView);

        screen.findViewById(R.id.versionText).performClick();
        // The version text toggles dash mode; the preference must now read true, even though the
        // default passed here is false.
        assertTrue(DataUtil.getPreferences("dashModel", false));
        assertEquals("切换至大仪表盘模式", ShadowToast.getTextOfLatestToast());

        View testSend = screen.findViewById(R.id.test_send_btn);
        // Compared with the starting state rather than a fixed value, so the check holds whichever
        // visibility the hidden buttons start in.
        int before = testSend.getVisibility();
        screen.findViewById(R.id.deviceId_btn).performLongClick();
        assertNotEquals(before, testSend.getVisibility());

        screen.findViewById(R.id.test_send_btn).performClick();
        // With no device or crossing bound yet, test send refuses with a toast.
        assertEquals("未绑定设备号、路口信息", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.submit_bus_info).performClick();
        assertEquals("请输入车牌号和LED屏设备号", ShadowToast.getTextOfLatestToast());
        // Once both preferences are stored, the same submit goes to the stub; run(500) lets its
        // reply come back and post the success toast.
        DataUtil.putPreferences("BusLicense", "鲁C12345");
        DataUtil.putPreferences("lightBoardCode", "LB-7");
        screen.findViewById(R.id.submit_bus_info).performClick();
        run(500);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        DataUtil.putPreferences("lightBoardCrossingCode", "C1");
        // Lets the screen pick up the stored crossing code before test send reads it.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.test_send_btn).performClick();
        run(500);
        // The first recorded upload to lightBoard/phase must name the crossing stored just before.
        assertEquals("C1", server.uploads("lightBoard/phase").get(0).getAsJsonObject().get("crossingCode").getAsString());

        View dash = screen.findViewById(R.id.dash_container_sl);
        // The panel's background is a ColorDrawable, so the skin switch shows up as a change of
        // its color.
        int dayColor = ((ColorDrawable) dash.getBackground()).getColor();
        screen.findViewById(R.id.switchSkin).performClick();
        assertNotEquals(dayColor, ((ColorDrawable) dash.getBackground()).getColor());
        // Runs what the skin switch posted before the next click.
        shadowOf(Looper.getMainLooper()).idle();

        // The device-id button opens a dialog; its positive button opens ReserveActivity.
        screen.findViewById(R.id.deviceId_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ReserveActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The default passed is true, so this passes only if the confirmation stored false.
        assertFalse(DataUtil.getPreferences("isAPIEmulate", true));

        TextView drState = screen.findViewById(R.id.drState);
        // Each recorder button appends its words to drState, and clear empties it.
        screen.findViewById(R.id.photoSlow).performClick();
        assertTrue(drState.getText().toString().contains("拍照  减速"));
        shadowOf(Looper.getMainLooper()).idle();                // clicks are debounced until the next frame
        screen.findViewById(R.id.clear).performClick();
        assertEquals("", drState.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();                // lets the next click through again
    }

    @Test
    public void inMessageModeTheLightsOfTheCrossingAheadCountDownFromThePlansPushedToTheBus() throws Exception {
        // queues of this run only: another run on the same broker must not take its messages
        DataUtil.putPreferences("unionid", String.format("u%05x", new Random().nextInt(0x100000)));
        DataUtil.putPreferences("lightModel", true);   // as the splash stores for a board of request type "0"
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        controller = Robolectric.buildActivity(BusAimlessDrivingActivity.class).setup();
        // timer is private, so it is read by reflection; a screen in message mode must leave it
        // null.
        java.lang.reflect.Field timer = BusAimlessDrivingActivity.class.getDeclaredField("timer");
        timer.setAccessible(true);
        assertNull("no polling timer runs in message mode", timer.get(controller.get()));
        // The countdown digits inside the centre light view.
        TextView count = controller.get().findViewById(R.id.light_center).findViewById(R.id.lightNum);
        String first = null, later = null;
        // At most 30 fixes; the loop ends as soon as a second, different number has been seen.
        for (int i = 0; i < 30 && later == null; i++) {   // east along 36.81 N into C1, 11 m/s
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(36.81);
            // 11 m per step divided by the metres in one degree of longitude at this latitude:
            // 111320 x cos(36.81 deg), about 89120 m, so each fix moves about 0.000123 deg east.
            fix.setLongitude(118.0405 + 11.0 * i / (111320 * Math.cos(Math.toRadians(36.81))));
            fix.setSpeed(11f);
            fix.setBearing(90f);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the screen's clock
            run(1000);                                                         // and the real one
            // A hidden count reads as empty, so only shown numbers count.
            String now = count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
            // Keeps the first number shown, then waits for any number that differs from it.
            if (first == null && !now.isEmpty()) first = now;
            else if (first != null && !now.equals(first)) later = now;
        }
        assertNotNull("the countdown moves on from " + first, later);
        // The first upload to light/receipt must name the crossing the car drives into.
        assertEquals("C1", server.uploads("light/receipt").get(0).getAsJsonObject().get("crossingCode").getAsString());
    }
}
