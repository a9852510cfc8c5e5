package com.calsania.lvdaocheng.business.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.nav.activity.BusAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.presenter.LightBoardPresenter;
import com.calsania.lvdaocheng.common.http.api.URLConstant;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.DeviceUtils;
import com.calsania.lvdaocheng.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Bus splash (publish BUS_PAD): light-board lookup and automatic login with the device ids (its
 * fall-back to the bus login screen is in BusLoginActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class BusSplashActivityTest {

    private StubServer server;
    private String realBaseUrl;
    private SysConfig.Publish realPublish;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(StubServer.loadCity());
        server.start(0);
        realBaseUrl = URLConstant.BASE_URL;
        URLConstant.BASE_URL = server.baseUrl();
        // The real values are kept so tearDown can put them back, since these statics outlive the
        // test.
        realPublish = SysConfig.BuildConfig.publish;
        SysConfig.BuildConfig.publish = SysConfig.Publish.BUS_PAD;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // A fixed ANDROID_ID and serial_no give the device ids registered in the test and the
        // serial its board is bound to.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        Settings.Global.putString(app.getContentResolver(), "serial_no", "SN-BUS-1");
    }

    @After
    public void tearDown() {
        SysConfig.BuildConfig.publish = realPublish;
        URLConstant.BASE_URL = realBaseUrl;
        server.stop();
    }

    private Intent runUntilHandOff(BusSplashActivity splash) throws InterruptedException {
        // Ten seconds of wall-clock time, not looper time, because the login request is answered
        // on another thread.
        long end = System.currentTimeMillis() + 10000;
        Intent next;
        while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) fail("the splash handed on to nothing");
            // Each round moves the looper clock 100 ms, enough to pass the splash's delayed steps,
            // and sleeps 5 ms so background answers can land.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        return next;
    }

    @Test
    public void registeredBusLogsInByItselfAndStoresItsLightBoard() throws Exception {
        server.registerBus(DeviceUtils.getDeviceId(app), DeviceUtils.getAndroidId(app));
        // The board bound beforehand, as the bus screen's submit button does.
        new LightBoardPresenter(app, null).updateLightBoardInfo("SN-BUS-1", "鲁C12345", "LB-7", "0");
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);

        BusSplashActivity splash = Robolectric.buildActivity(BusSplashActivity.class).setup().get();
        Intent next = runUntilHandOff(splash);
        assertEquals(BusAimlessDrivingActivity.class.getName(), next.getComponent().getClassName());
        // The stored openid is the device id itself, which shows the login happened without user
        // input.
        assertEquals(DeviceUtils.getDeviceId(app), DataUtil.getPreferences("openid", ""));
        assertEquals("LB-7", DataUtil.getPreferences("lightBoardCode", ""));
        // lightModel must be true once the board is found.
        assertTrue(DataUtil.getPreferences("lightModel", false));
        assertTrue(splash.isFinishing());
    }
}
