/*
 * Drives the whole app start by hand under Robolectric, using StartFlow for screens and a
 * StubServer as the back end. It grants permissions, prepares bus builds (device ids, light board,
 * IoT binder), launches, then walks whichever of splash, consent, phone login and special-duty
 * login comes up. After that it feeds GPS fixes, clicks away overlays, can drive a straight line,
 * and prints the screen it reached. Screens are saved as PNGs along the way, and system properties
 * choose the port, position, phone, logging and drive.
 */
package com.calsania.lvdaocheng.business.launch;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.provider.Settings;
import android.widget.EditText;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.nav.activity.BusAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.presenter.LightBoardPresenter;
import com.calsania.lvdaocheng.business.service.device.IotService;
import com.calsania.lvdaocheng.common.util.DeviceUtils;
import com.calsania.lvdaocheng.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.EnumSet;

/**
 * The start example (not a test): runs the app from its launcher to the driving screen and writes
 * a PNG of each screen reached to target/screens/.
 *   mvn -B test -Dtest=StartExample -Dpublish=LDC_ZIBO -Dserver.port=8082 -Dposition=36.806,118.045 -Dphone=13800000000
 * It starts the server's stand-in on server.port (0: a free port). On the consent screen it taps
 * agree, allows the permissions, logs in with the phone number and the captcha the stand-in sent,
 * then feeds the position (lat,lon) as GPS fixes heading north. -Ddrive=lat,lon,bearing,seconds
 * then drives from that point along the bearing at 11 m/s, one fix a (real) second, with a picture every 10 s
 * (e.g. -Ddrive=36.81,118.0375,90,50 runs east along the test city's trajectory into crossing C1).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        StubServer server = StartFlow.startServer(Integer.getInteger("server.port", 0));
        System.out.println("stand-in server: " + server.baseUrl());
        // Expected as "lat,lon"; a value without a comma leaves position[1] missing, so the
        // parsing below throws.
        String[] position = System.getProperty("position", "36.806,118.045").split(",");
        String phone = System.getProperty("phone", "13800000000");
        // Robolectric's log goes to stdout only with -Dlog=true; null silences it.
        org.robolectric.shadows.ShadowLog.stream = Boolean.getBoolean("log") ? System.out : null;
        StartFlow flow = new StartFlow();
        // With shotDir set, StartFlow saves every screen it starts, on top of the explicit shots
        // below.
        flow.shotDir = new File("target/screens");
        IotService iot = null;
        StringBuilder console = new StringBuilder();
        try {
            flow.grantPermissions();
            // Only the bus publish variants take this branch; other builds start without device
            // registration or an IoT binder.
            if (EnumSet.of(SysConfig.Publish.BUS, SysConfig.Publish.BUS_PAD, SysConfig.Publish.BUS_PAD_ZI_BO, SysConfig.Publish.BUS_PAD_ZI_BO_TQ).contains(SysConfig.BuildConfig.publish)) {
                // The bus's ids come from the device; the operator has registered it by them.
                Settings.Secure.putString(flow.app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
                // Registered before launch so the splash's automatic login finds the bus.
                server.registerBus(DeviceUtils.getDeviceId(flow.app), DeviceUtils.getAndroidId(flow.app));
                // Its light board is bound with request type "0": the splash then keeps message mode
                // (light plans pushed through RabbitMQ, -Dlvdaocheng.rabbitmq.host).
                Settings.Global.putString(flow.app.getContentResolver(), "serial_no", "SN-BUS-2");
                new LightBoardPresenter(flow.app, null).updateLightBoardInfo("SN-BUS-2", "鲁C12345", "LB-7", "0");
                flow.waitFor(() -> false, 500);
                // Android creates the IoT service the bus screen binds; Robolectric hands over its binder.
                iot = Robolectric.buildService(IotService.class).create().get();
                // The same instance stays in iot so its console listener can be set further down.
                shadowOf(flow.app).setComponentNameAndServiceForBindService(new ComponentName(flow.app, IotService.class), iot.onBind(null));
            }
            // launch follows hand-offs at once, so current is already past the router when the
            // checks below run.
            flow.launch();
            if (flow.current instanceof BusSplashActivity) {
                // Advances the looper clock past the splash's delay, then waits in real time,
                // because the login answer comes from another thread.
                flow.run(Duration.ofMillis(600));           // the splash logs in after 500 ms
                flow.waitFor(() -> shadowOf(flow.app).peekNextStartedActivity() != null, 10000);
                flow.follow();
            }
            // Each block runs only if the flow landed on that screen, so one path serves every
            // build.
            if (flow.current instanceof ConsentActivity) {
                flow.current.findViewById(R.id.agree_btn).performClick();
                flow.follow();
            }
            if (flow.current instanceof com.calsania.lvdaocheng.business.login.activity.LoginActivity) {
                ((EditText) flow.current.findViewById(R.id.et_input_phone_num)).setText(phone);
                flow.current.findViewById(R.id.id_tv_btn).performClick();
                flow.waitFor(() -> server.captchaOf(phone) != null, 10000);
                System.out.println("captcha sent to " + phone + ": " + server.captchaOf(phone));
                ((EditText) flow.current.findViewById(R.id.et_input_identify)).setText(server.captchaOf(phone));
                // Ticks the agreement box, which login requires before it proceeds.
                flow.current.findViewById(R.id.agreement_rb).performClick();
                flow.run(Duration.ofMillis(500));
                flow.shot(flow.current);
                flow.current.findViewById(R.id.ll_mobile_login).performClick();
                // The login screen finishing marks success; follow then starts whatever it handed
                // on to.
                flow.waitFor(() -> flow.current.isFinishing(), 10000);
                flow.follow();
            }
            if (flow.current instanceof com.calsania.lvdaocheng.business.login.activity.TQLoginActivity) {
                // special-duty builds: a user of the stand-in's test city (-Dtq.user, -Dtq.password)
                ((EditText) flow.current.findViewById(R.id.userNameET)).setText(System.getProperty("tq.user", "driver"));
                ((EditText) flow.current.findViewById(R.id.pwdET)).setText(System.getProperty("tq.password", "tq-drive"));
                flow.current.findViewById(R.id.loginBtn).performClick();
                flow.waitFor(() -> flow.current.isFinishing(), 10000);
                flow.follow();
            }
            double lat = Double.parseDouble(position[0]);
            double lon = Double.parseDouble(position[1]);
            // Five fixes one looper-second apart, each 0.0001 degrees of latitude (about 11 m)
            // further north, matching the 11 m/s speed and bearing 0.
            for (int i = 0; i < 5; i++) {
                flow.feed(lat + i * 0.0001, lon, 11f, 0f);
                flow.run(Duration.ofSeconds(1));
            }
            flow.shot(flow.current);
            // First start: the newbie guide covers the screen; the user taps through its pages.
            android.view.ViewGroup content = flow.current.findViewById(android.R.id.content);
            // While an overlay sits above the screen's own view, clicking the topmost child turns
            // its pages; at most 20 clicks, so a guide that never closes can't loop forever.
            for (int i = 0; i < 20 && content.getChildCount() > 1; i++) {
                content.getChildAt(content.getChildCount() - 1).performClick();
                flow.idle();
            }
            flow.run(Duration.ofSeconds(1));
            flow.shot(flow.current);
            if (iot != null) {
                // The IoT service's console, after the screen's own: its timer (from 10 s on) looks
                // the device up at the stand-in, registers it and logs in.
                iot.setmOnConsoleListener(line -> { System.out.print("IoT service: " + line); console.append(line); });
            }
            // Without -Ddrive, split gives one empty item, so the length check skips the loop.
            String[] drive = System.getProperty("drive", "").split(",");
            for (int i = 0; drive.length == 4 && i < Integer.parseInt(drive[3]); i++) {
                // m is the distance covered after i seconds at 11 m/s. One degree of latitude is
                // taken as 111320 m and one of longitude as that times cos(lat). With
                // -Ddrive=36.81,118.0375,90,50 and i=10, m is 110, latitude stays put, and
                // longitude grows by 110/(111320*cos 36.81°), about 0.00123.
                double b = Math.toRadians(Double.parseDouble(drive[2])), m = 11.0 * i;
                flow.feed(Double.parseDouble(drive[0]) + m * Math.cos(b) / 111320,
                        Double.parseDouble(drive[1]) + m * Math.sin(b) / (111320 * Math.cos(Math.toRadians(Double.parseDouble(drive[0])))),
                        11f, (float) Double.parseDouble(drive[2]));
                flow.run(Duration.ofSeconds(1));
                flow.waitFor(() -> false, 1000); // the app's timers run in real time
                // Shots are taken at i = 9, 19, 29 and so on, so a 50-second drive gives five
                // pictures.
                if (i % 10 == 9) flow.shot(flow.current);
            }
            // Waits up to 20 s for the IoT console to print that status text; the listener appends
            // every line to console.
            if (iot != null) flow.waitFor(() -> console.indexOf("连接状态") >= 0, 20000);
            System.out.println("reached: " + flow.current.getClass().getName());
        } finally {
            // The bus screen ends the process when it is destroyed, as on the device: it stays open.
            if (!(flow.current instanceof BusAimlessDrivingActivity)) flow.close();
            server.stop();
        }
    }
}
