/*
 * Runs the bus login flow under Robolectric against a local stub server. setUp starts the server,
 * points URLConstant.BASE_URL at it, switches SysConfig's publish mode to BUS_PAD and fixes the
 * Android id. tearDown puts both statics back before stopping the server, because they outlive a
 * single test. Each test builds the splash or login activity and reads the device ids back out of
 * the QR image with scan. It then registers those ids on the stub and uses awaitHandOff to pump
 * the main looper until the screen starts its next activity.
 */
package com.calsania.lvdaocheng.business.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.launch.BusSplashActivity;
import com.calsania.lvdaocheng.business.nav.activity.BusAimlessDrivingActivity;
import com.calsania.lvdaocheng.common.http.api.URLConstant;
import com.calsania.lvdaocheng.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Bus login (publish BUS_PAD): an unregistered bus comes here from the splash; the QR code carries
 * the device ids; once the bus is registered by them the login button, or a network coming up,
 * opens the bus driving screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BusLoginActivityTest {

    private StubServer server;
    /**
     * The values the statics held before setUp, restored in tearDown so that later test classes
     * see the app's own settings.
     */
    private String realBaseUrl;
    private SysConfig.Publish realPublish;

    @Before
    public void setUp() throws Exception {
        // The stub is loaded with the test city and started before its baseUrl is read on the next
        // lines.
        server = new StubServer(StubServer.loadCity());
        server.start(0);
        realBaseUrl = URLConstant.BASE_URL;
        URLConstant.BASE_URL = server.baseUrl();
        realPublish = SysConfig.BuildConfig.publish;
        SysConfig.BuildConfig.publish = SysConfig.Publish.BUS_PAD;
        Application app = RuntimeEnvironment.getApplication();
        // Gives the device a fixed Android id before any screen reads it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    @After
    public void tearDown() {
        SysConfig.BuildConfig.publish = realPublish;
        URLConstant.BASE_URL = realBaseUrl;
        server.stop();
    }

    /**
     * Reads the QR code back the way a scanner would: it takes the ImageView's bitmap, copies its
     * ARGB pixels, decodes them with ZXing's QRCodeReader and parses the text as a JSON object. It
     * fails with a ClassCastException if the view holds no BitmapDrawable, and with ZXing's
     * exception if no code is found, hence the throws clause.
     */
    private static JsonObject scan(ImageView code) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The stride equals the width, so rows are packed back to back; for example a 300 x 300
        // image fills all 90000 ints.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /**
     * Polls for up to 10 s of wall-clock time. Each round moves the looper clock on 100 ms so that
     * delayed posts fire, and sleeps 5 ms so that background HTTP threads can answer.
     * getNextStartedActivity consumes the intent it returns, so a second call will not see the
     * same hand-off.
     */
    private static Intent awaitHandOff(Activity screen) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        Intent next;
        while ((next = shadowOf(screen).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) fail("no hand-off");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        return next;
    }

    @Test
    public void unregisteredBusIsToldLoginFailedThenScannedBusLogsInWithTheButton() throws Exception {
        // the splash's login with the device ids is refused: it hands on to the login screen
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so that the splash does not stop to ask for them and goes straight on
        // to its login call.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Intent toLogin = awaitHandOff(Robolectric.buildActivity(BusSplashActivity.class).setup().get());
        assertEquals(BusLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // Built with the splash's own intent, so whatever the splash put in it reaches the login
        // screen.
        BusLoginActivity login = Robolectric.buildActivity(BusLoginActivity.class, toLogin).setup().get();
        login.findViewById(R.id.loginBtn).performClick();
        long end = System.currentTimeMillis() + 10000;
        // idle() only runs tasks that are already due; the loop waits in real time for the refused
        // login's reply to post its toast.
        while (ShadowToast.getTextOfLatestToast() == null) {
            if (System.currentTimeMillis() > end) fail("no message");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals("登录失败:用户不存在", ShadowToast.getTextOfLatestToast());
        // A refused login must start no screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        JsonObject ids = scan(login.findViewById(R.id.codeImageView));
        // Only the ids that the screen itself encodes are registered, so the second click can
        // succeed only if the QR code carries the ids the login sends.
        server.registerBus(ids.get("deviceId").getAsString(), ids.get("androidId").getAsString());
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals(BusAimlessDrivingActivity.class.getName(), awaitHandOff(login).getComponent().getClassName());
    }

    @Test
    public void networkComingUpLogsInByItself() throws Exception {
        // Built without an intent, as when the login screen is opened directly.
        ActivityController<BusLoginActivity> controller = Robolectric.buildActivity(BusLoginActivity.class).setup();
        BusLoginActivity login = controller.get();
        JsonObject ids = scan(login.findViewById(R.id.codeImageView));
        server.registerBus(ids.get("deviceId").getAsString(), ids.get("androidId").getAsString());
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Calls every callback the screen registered, as Android would when a network comes up,
        // without any click.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
        assertEquals(BusAimlessDrivingActivity.class.getName(), awaitHandOff(login).getComponent().getClassName());
        // After destroy the shadow's callback list must be empty, so the screen has to unregister
        // its callback when it is torn down.
        controller.pause().stop().destroy();
        assertTrue("a closed login screen waits for no network", shadowOf(cm).getNetworkCallbacks().isEmpty());
    }
}
