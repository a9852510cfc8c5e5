/*
 * Drives DriveRecorderPresenter against a local StubServer and a recorder service simulated in the
 * test. The server is started on a free port and the static base URL is pointed at it for the
 * test, then restored. The presenter loads its drive-recorder config over HTTP and binds to a
 * Messenger service that Robolectric resolves to the test's Handler. Both must finish before any
 * speed checks run. A sharp drop in speed across successive fixes sends two commands once within a
 * cooldown. A status request is then answered by the handler, and the answer is shown on the
 * attached view.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;

import com.app.location.Location;
import com.calsania.lvdaocheng.business.nav.iview.IDriveRecorderView;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.common.http.api.URLConstant;
import com.calsania.lvdaocheng.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The drive recorder: its config from the stand-in server, a hard brake sends photo and video
 * commands to the recorder app's Messenger service, and its status reply reaches the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DriveRecorderPresenterTest {

    private StubServer server;
    private String realBaseUrl;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(StubServer.loadCity());
        // Port 0 lets the system pick a free port; baseUrl() reports the one actually used.
        server.start(0);
        realBaseUrl = URLConstant.BASE_URL;
        URLConstant.BASE_URL = server.baseUrl();
    }

    @After
    public void stopServer() {
        // The static URL is restored before the server stops, so nothing later in the process is
        // left pointing at a dead port.
        URLConstant.BASE_URL = realBaseUrl;
        server.stop();
    }

    /**
     * Builds a location fix with only the fields the speed check uses: a type, an accuracy, a time
     * in milliseconds and a speed.
     */
    private static Location fix(long time, float speed) {
        Location l = new Location();
        l.setLocationType(1);
        l.setAccuracy(5);
        l.setTime(time);
        l.setSpeed(speed);
        return l;
    }

    @Test
    public void hardBrakeAsksTheRecorderForPhotoAndVideoAndItsStatusIsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putString(app.getContentResolver(), "serial_no", "SN-BUS-1");   // recording on
        // The recorder app (another app) as a plain Messenger service: keeps commands, answers status.
        List<Bundle> commands = new ArrayList<>();
        // Runs on the main looper, so the handler acts only when the test idles that looper. Code
        // 3 is a command, which is kept; code 7 is a status request, answered with code 8 through
        // the sender's replyTo.
        Messenger recorder = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 3) commands.add(msg.getData());
            if (msg.what == 7) {
                Message reply = Message.obtain(null, 8);
                reply.getData().putString("workStatus", "1");
                reply.getData().putString("workStatusDes", "存储卡未插入");
                try {
                    msg.replyTo.send(reply);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
            return true;
        }));
        // When the presenter binds an intent with this action and package, Robolectric connects it
        // to this component and hands over the handler's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("android.intent.action.DR").setPackage("com.calsania.dr"),
                new ComponentName("com.calsania.dr", "com.calsania.dr.DrService"), recorder.getBinder());

        List<String> warnings = new ArrayList<>();
        AimlessDrivingCommonModel model = new AimlessDrivingCommonModel();
        DriveRecorderPresenter presenter = new DriveRecorderPresenter(app, model);
        // The view interface is satisfied by a method reference, so each text the presenter shows
        // on the view lands in warnings.
        presenter.attachView((IDriveRecorderView) warnings::add);
        boolean[] connected = new boolean[1];
        presenter.bindServiceInvoked(new DriveRecorderPresenter.ServiceConnectionCallBack() {
            public void onServiceDisconnected() { }
            public void onServiceConnected() { connected[0] = true; }
        });
        presenter.getDriveRecordConfig();
        long end = System.currentTimeMillis() + 10000;
        // Config loading and service binding finish asynchronously. The loop idles the main looper
        // until both are done, and fails after 10 seconds if either is missing.
        while (model.drConfig == null || !connected[0]) {
            if (System.currentTimeMillis() > end) fail("no config or no recorder");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }

        // This first fix only gives the next fix a speed and time to compare against: 15 at 10 s,
        // then 9 at 12 s, gives (9 − 15) / 2 = −3.
        presenter.checkDriveingState(fix(10_000, 15));
        presenter.checkDriveingState(fix(12_000, 9));          // -3 m/s² beyond the configured 1
        presenter.checkDriveingState(fix(14_000, 3));          // again, but within the minute
        // The commands are delivered through the main looper, so they reach the handler only after
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, commands.size());
        assertEquals("2", commands.get(0).getString("scenes"));
        assertEquals("1", commands.get(0).getString("type"));
        assertEquals("2", commands.get(1).getString("type"));

        // The call returns true once the request has gone out. The looper is then idled so the
        // handler can answer and the presenter can handle the reply.
        assertTrue(presenter.checkDrStatus());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // The message includes the collected texts, so a failure shows what was actually
        // displayed.
        assertTrue(warnings.toString(), warnings.contains("存储卡未插入"));
    }
}
