/*
 * Checks the app's own request classes against a StubServer that is started once for the class.
 * The base URL is saved and swapped before each test and restored after it, so the test that
 * points at an unreachable address cannot affect the others. Each request reports into a two-slot
 * array, success model in slot 0 and fault text in slot 1, and await() returns as soon as either
 * slot is set. The tests cover a server error envelope, the body of a light log upload and a
 * failed connection.
 */
package com.calsania.lvdaocheng.common.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan_;
import com.calsania.lvdaocheng.common.http.api.URLConstant;
import com.calsania.lvdaocheng.common.http.core.LightResponseModel;
import com.calsania.lvdaocheng.common.http.core.LxyResponseModel;
import com.calsania.lvdaocheng.common.http.core.OnLightObserverListener;
import com.calsania.lvdaocheng.common.http.core.OnLxyObserverListener;
import com.calsania.lvdaocheng.common.http.core.refactor.IecResponse;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

/**
 * Rules of the app's own HTTP layer, against the stand-in server: how an error envelope and an
 * unreachable server reach the listener, and what a light log carries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(StubServer.loadCity());
        server.start(0);
    }

    /**
     * Saved per test, because anUnreachableServerReachesTheFailurePath overwrites BASE_URL.
     */
    private String realBaseUrl;

    @Before
    public void pointAtServer() {
        realBaseUrl = URLConstant.BASE_URL;
        URLConstant.BASE_URL = server.baseUrl();
    }

    @After
    public void restore() {
        URLConstant.BASE_URL = realBaseUrl;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the listener answered: got[0] success model, got[1] fault text. */
    private static void await(Object[] got) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Unlike StandIn.await, this stops on either outcome, so a fault is read as a result
        // rather than failing the test.
        while (got[0] == null && got[1] == null) {
            if (System.currentTimeMillis() > end) fail("no answer");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void anErrorEnvelopeReachesTheFailurePathWithTheServersMessage() throws Exception {
        Object[] sent = new Object[2];
        UserRequest.getIdentifyNew("13900000001", new OnLxyObserverListener<LxyResponseModel>() {
            public void onSuccess(LxyResponseModel m) { sent[0] = m; }
            public void onFault(String msg) { sent[1] = msg; }
        });
        // Asking for a captcha first makes the server issue one for this number, which the wrong
        // login below is then checked against.
        await(sent);
        Object[] wrong = new Object[2];
        // The "x" prefix makes the code always differ from the issued captcha, so the server
        // answers with an error envelope.
        UserRequest.mobileLoginNew("13900000001", "x" + server.captchaOf("13900000001"), new OnLxyObserverListener<LxyResponseModel>() {
            public void onSuccess(LxyResponseModel m) { wrong[0] = m; }
            public void onFault(String msg) { wrong[1] = msg; }
        });
        await(wrong);
        // The server's own message reaches onFault unchanged, and the success slot stays empty.
        assertEquals("验证码错误", wrong[1]);
    }

    @Test
    public void logRequestReportsTheUserAndAnEmptyPlanAsNoLight() throws Exception {
        DataUtil.init(RuntimeEnvironment.getApplication());
        // The stored user id 7 must appear in the uploaded body, which shows the request reads it
        // from preferences.
        DataUtil.putPreferences("userId", 7);
        Object[] got = new Object[2];
        LogRequest.uploadLightLog(1234L, "C3", Collections.emptyList(), new com.calsania.lvdaocheng.common.http.core.refactor.OnObserverListener<IecResponse>() {
            public void onSuccess(IecResponse m) { got[0] = m; }
            public void onFault(String msg) { got[1] = msg; }
        });
        await(got);
        // The server keeps each body posted to log/light, and the first one is read back here.
        JsonObject kept = server.uploads("log/light").get(0).getAsJsonObject();
        // An empty light plan list is reported with the text "无灯时".
        assertEquals("无灯时", kept.get("appLight").getAsString());
        assertEquals(7, kept.get("userId").getAsInt());
    }

    @Test
    public void anUnreachableServerReachesTheFailurePath() throws Exception {
        // A loopback address on port 1; the request fails to connect and the restore in @After
        // undoes this change.
        URLConstant.BASE_URL = "http://127.0.0.1:1/";
        Object[] got = new Object[2];
        LightRequest.getPhaseListV2("C1_1", new OnLightObserverListener<LightResponseModel<Map<String, FuturePublishLightPlan_>>>() {
            public void onSuccess(LightResponseModel<Map<String, FuturePublishLightPlan_>> m) { got[0] = m; }
            public void onFault(String msg) { got[1] = msg; }
        });
        await(got);
        // The failed connection reaches onFault with the text "网络连接超时".
        assertEquals("网络连接超时", got[1]);
    }
}
