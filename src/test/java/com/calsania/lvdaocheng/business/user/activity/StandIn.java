/*
 * Starts a StubServer for the user-screen tests and signs a user in on it the way the login screen
 * does. start() points URLConstant.BASE_URL at the server and must run before signIn(), which
 * sends its requests to that URL, and stop() puts the saved URL back. await() turns the main
 * looper by hand so that responses posted to the main thread reach their listeners, and alert()
 * reads the message of the dialog that is showing.
 */
package com.calsania.lvdaocheng.business.user.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calsania.lvdaocheng.common.http.api.URLConstant;
import com.calsania.lvdaocheng.common.http.core.LxyResponseModel;
import com.calsania.lvdaocheng.common.http.core.OnLxyObserverListener;
import com.calsania.lvdaocheng.common.http.request.UserRequest;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.stubserver.StubServer;

import java.util.Map;
import java.util.function.BooleanSupplier;

/** The stand-in server on a free loopback port, and a user signed in on it as the login does. */
final class StandIn {
    /**
     * Shared by every test in the class and set in start(), so stop() and signIn() need start() to
     * have run first.
     */
    static StubServer server;
    private static String realBaseUrl;

    /**
     * Port 0 gives the server a free port, and the URL is read back through baseUrl() so requests
     * reach whatever port was bound.
     */
    static void start() throws Exception {
        server = new StubServer(StubServer.loadCity());
        server.start(0);
        realBaseUrl = URLConstant.BASE_URL;
        URLConstant.BASE_URL = server.baseUrl();
    }

    /**
     * Restores the URL that start() saved, so later test classes are not left pointing at a
     * stopped server.
     */
    static void stop() {
        URLConstant.BASE_URL = realBaseUrl;
        server.stop();
    }

    /** Runs the main looper until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Allows 10 seconds before failing; each pass idles the main looper so queued callbacks
        // run, then sleeps 5 ms so the network thread can make progress.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("no answer");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** The message of the TsAlertView on top (ToastUtil's two-argument toast shows one), or null. */
    static String alert() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog is not a TsAlertView or is already dismissed, so a
        // closed alert never counts as the answer.
        if (!(d instanceof com.ts.kit.ui.dialog.TsAlertView) || !d.isShowing()) return null;
        return ((android.widget.TextView) d.findViewById(com.ts.kit.R.id.messageTextView)).getText().toString();
    }

    /** Signs in by phone and captcha, storing openid and unionid. */
    static void signIn(String phone) throws InterruptedException {
        // One-element array used as a mutable slot that both the listener and the await lambda can
        // reach.
        Object[] got = new Object[1];
        UserRequest.getIdentifyNew(phone, listener(got));
        await(() -> got[0] != null);
        // Cleared between the two calls; otherwise the second await would see the captcha response
        // and return before the login answered.
        got[0] = null;
        UserRequest.mobileLoginNew(phone, server.captchaOf(phone), listener(got));
        await(() -> got[0] != null);
        // The login result is read as a map that holds the openid and unionid stored below.
        Map<?, ?> ids = (Map<?, ?>) ((LxyResponseModel) got[0]).getResult();
        DataUtil.putPreferences("openid", ids.get("openid"));
        DataUtil.putPreferences("unionid", ids.get("unionid"));
    }

    private static OnLxyObserverListener<LxyResponseModel> listener(Object[] got) {
        return new OnLxyObserverListener<LxyResponseModel>() {
            @Override
            public void onSuccess(LxyResponseModel response) {
                got[0] = response;
            }

            @Override
            public void onFault(String message) {
                // Any fault fails the test at once, so await only ever waits for a success.
                fail(message);
            }
        };
    }
}
