package com.calsania.lvdaocheng.common.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calsania.lvdaocheng.business.login.iview.TQIUserView;
import com.calsania.lvdaocheng.business.login.presenter.TQUserPresenter;
import com.calsania.lvdaocheng.business.nav.model.DrConfig;
import com.calsania.lvdaocheng.business.nav.model.MapAreaModel;
import com.calsania.lvdaocheng.business.nav.model.MapBlockDb;
import com.calsania.lvdaocheng.business.nav.model.MapBlockState;
import com.calsania.lvdaocheng.business.nav.model.MapCrossingIoTModel;
import com.calsania.lvdaocheng.business.nav.model.CrossingLightInfo;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan_;
import com.calsania.lvdaocheng.business.nav.model.refactor.SentryInfo;
import com.calsania.lvdaocheng.business.nav.model.refactor.TrafficReport;
import com.calsania.lvdaocheng.business.user.model.UserInfo;
import com.calsania.lvdaocheng.common.http.core.AliyunIotResponse;
import com.calsania.lvdaocheng.common.http.api.URLConstant;
import com.calsania.lvdaocheng.common.http.core.LightResponseModel;
import com.calsania.lvdaocheng.common.http.core.LxyResponseModel;
import com.calsania.lvdaocheng.common.http.core.NewMapResponseModel;
import com.calsania.lvdaocheng.common.http.core.OnAliyunObserverListener;
import com.calsania.lvdaocheng.common.http.core.OnLightObserverListener;
import com.calsania.lvdaocheng.common.http.core.OnLxyObserverListener;
import com.calsania.lvdaocheng.common.http.core.OnNewMapObserverListener;
import com.calsania.lvdaocheng.common.http.core.OnObserverListener;
import com.calsania.lvdaocheng.common.http.core.OnQyObserverListener;
import com.calsania.lvdaocheng.common.http.core.QyResponseModel;
import com.calsania.lvdaocheng.common.http.core.refactor.IecResponse;
import com.calsania.lvdaocheng.common.rabbitMQ.PublishLightPlanIoT;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.model.ResponseModel;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each request group through the app's request classes against the stand-in server.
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
        while (got[0] == null && got[1] == null) {
            if (System.currentTimeMillis() > end) fail("no answer");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private static MapBlockDb block(String areaId) {
        MapBlockDb db = new MapBlockDb();
        db.setAreaId(areaId);
        return db;
    }

    @Test
    public void mapRequestFindsTheAreaBlockAroundThePositionAndItsTime() throws Exception {
        Object[] got = new Object[2];
        MapRequest.getCitymapAreaBlockNew(36.8098, 118.0452, 5, new OnNewMapObserverListener<NewMapResponseModel<List<MapAreaModel<MapCrossingIoTModel>>>>() {
            public void onSuccess(NewMapResponseModel<List<MapAreaModel<MapCrossingIoTModel>>> m) { got[0] = m.getData(); }
            public void onFault(String msg) { got[1] = msg; }
        });
        await(got);
        List<MapAreaModel<MapCrossingIoTModel>> blocks = (List) got[0];
        assertEquals("ZB0001", blocks.get(0).getAreaId());           // the block holding the car comes first
        assertEquals(2, blocks.size());
        MapCrossingIoTModel c1 = blocks.get(0).getCrossings().get(0);
        assertEquals("C1", c1.getCrossingId());
        assertEquals(4, c1.getTrajectoryList().size());
        assertEquals("C1", c1.getPoints().get(0).getOwner());

        Object[] far = new Object[2];
        MapRequest.getCitymapAreaBlockNew(30.0, 110.0, 5, new OnNewMapObserverListener<NewMapResponseModel<List<MapAreaModel<MapCrossingIoTModel>>>>() {
            public void onSuccess(NewMapResponseModel<List<MapAreaModel<MapCrossingIoTModel>>> m) { far[0] = m.getData(); }
            public void onFault(String msg) { far[1] = msg; }
        });
        await(far);
        assertTrue(((List) far[0]).isEmpty());

        Object[] times = new Object[2];
        MapRequest.getBlockLatestTime(Arrays.asList(block("ZB0002"), block("XX")), new OnNewMapObserverListener<NewMapResponseModel<List<MapBlockState>>>() {
            public void onSuccess(NewMapResponseModel<List<MapBlockState>> m) { times[0] = m.getData(); }
            public void onFault(String msg) { times[1] = msg; }
        });
        await(times);
        List<MapBlockState> states = (List) times[0];
        assertEquals(1, states.size());
        assertEquals(1765000100000L, states.get(0).getModifiedTime());
    }

    @Test
    public void lightRequestGetsThePlansOfTheRequestedCrossingsAndPhases() throws Exception {
        Object[] got = new Object[2];
        LightRequest.getPhaseLight("C1_1S,C1_2L,C9_1S", new OnLightObserverListener<LightResponseModel<List<FuturePublishLightPlan_>>>() {
            public void onSuccess(LightResponseModel<List<FuturePublishLightPlan_>> m) { got[0] = m.getData(); }
            public void onFault(String msg) { got[1] = msg; }
        });
        await(got);
        List<FuturePublishLightPlan_> plans = (List) got[0];
        assertEquals(2, plans.size());
        assertEquals("C1", plans.get(0).getRoad());
        assertEquals("1S", plans.get(0).getPhase());
        assertEquals("1S", plans.get(0).getPhaseSchemes().get(0).getPhases().get(0).getPhase());
        assertEquals(1, plans.get(0).getPhaseSchemes().get(0).getPhases().size());
        assertEquals("2L", plans.get(1).getPhase());

        // the latest plans: only those newer than the time the app already holds
        CrossingLightInfo c2 = new CrossingLightInfo();
        c2.setCrossingCode("C2");
        CrossingLightInfo c3 = new CrossingLightInfo();
        c3.setCrossingCode("C3");
        c3.setTime(Long.MAX_VALUE);
        Object[] latest = new Object[2];
        LightRequest.getLight(Arrays.asList(c2, c3), new OnLightObserverListener<LightResponseModel<List<PublishLightPlanIoT>>>() {
            public void onSuccess(LightResponseModel<List<PublishLightPlanIoT>> m) { latest[0] = m.getData(); }
            public void onFault(String msg) { latest[1] = msg; }
        });
        await(latest);
        List<PublishLightPlanIoT> iot = (List) latest[0];
        assertEquals(1, iot.size());
        assertEquals("C2", iot.get(0).getRoad());
        assertEquals(3, iot.get(0).getPhaseSchemes().size());
    }

    @Test
    public void userRequestLogsInWithTheIssuedCaptchaAndUpdatesTheProfile() throws Exception {
        Object[] sent = new Object[2];
        UserRequest.getIdentifyNew("13900000001", new OnLxyObserverListener<LxyResponseModel>() {
            public void onSuccess(LxyResponseModel m) { sent[0] = m; }
            public void onFault(String msg) { sent[1] = msg; }
        });
        await(sent);
        String captcha = server.captchaOf("13900000001");

        Object[] wrong = new Object[2];
        UserRequest.mobileLoginNew("13900000001", "x" + captcha, new OnLxyObserverListener<LxyResponseModel>() {
            public void onSuccess(LxyResponseModel m) { wrong[0] = m; }
            public void onFault(String msg) { wrong[1] = msg; }
        });
        await(wrong);
        assertEquals("验证码错误", wrong[1]);                        // the error envelope takes the failure path

        Object[] login = new Object[2];
        UserRequest.mobileLoginNew("13900000001", captcha, new OnLxyObserverListener<LxyResponseModel>() {
            public void onSuccess(LxyResponseModel m) { login[0] = m.getResult(); }
            public void onFault(String msg) { login[1] = msg; }
        });
        await(login);
        Map<String, Object> result = (Map<String, Object>) login[0];
        assertEquals(Boolean.TRUE, result.get("newUser"));
        String openid = (String) result.get("openid"), unionid = (String) result.get("unionid");

        UserInfo info = new UserInfo();
        info.setOpenid(openid);
        info.setUnionid(unionid);
        info.setName("张三");
        info.setVehNo("鲁C12345");
        Object[] saved = new Object[2];
        UserRequest.setUserInfoNew(info, new OnObserverListener<ResponseModel>() {
            public void onSuccess(ResponseModel m) { saved[0] = m; }
            public void onFault(String msg) { saved[1] = msg; }
        });
        await(saved);
        assertNull(saved[1]);

        Object[] read = new Object[2];
        UserRequest.getUserInfoNew(openid, unionid, new OnLxyObserverListener<LxyResponseModel<UserInfo>>() {
            public void onSuccess(LxyResponseModel<UserInfo> m) { read[0] = m.getResult(); }
            public void onFault(String msg) { read[1] = msg; }
        });
        await(read);
        assertEquals("张三", ((UserInfo) read[0]).getName());
        assertEquals("13900000001", ((UserInfo) read[0]).getMobile());
    }

    @Test
    public void carRequestUploadsTheReportAndReadsTheSentinel() throws Exception {
        TrafficReport report = new TrafficReport();
        report.setCrossingCode("C2");
        report.setSpeed(12.5);
        Object[] up = new Object[2];
        CarRequest.uploadLocation(report, new com.calsania.lvdaocheng.common.http.core.refactor.OnObserverListener<IecResponse>() {
            public void onSuccess(IecResponse m) { up[0] = m; }
            public void onFault(String msg) { up[1] = msg; }
        });
        await(up);
        JsonObject kept = server.uploads("vehicle/report").get(0).getAsJsonObject();
        assertEquals("C2", kept.get("crossingCode").getAsString());
        assertEquals(12.5, kept.get("speed").getAsDouble(), 0);

        JsonObject body = new JsonObject();
        body.addProperty("crossingCode", "C2");
        body.addProperty("curTrajectory", 1);
        Object[] got = new Object[2];
        CarRequest.getCrossingSentryInfo(body, new com.calsania.lvdaocheng.common.http.core.refactor.OnObserverListener<IecResponse<SentryInfo>>() {
            public void onSuccess(IecResponse<SentryInfo> m) { got[0] = m.getData(); }
            public void onFault(String msg) { got[1] = msg; }
        });
        await(got);
        assertEquals(1, ((SentryInfo) got[0]).getResult());
    }

    @Test
    public void logRequestReportsTheUserAndAnEmptyPlanAsNoLight() throws Exception {
        DataUtil.init(RuntimeEnvironment.getApplication());
        DataUtil.putPreferences("userId", 7);
        Object[] got = new Object[2];
        LogRequest.uploadLightLog(1234L, "C3", Collections.emptyList(), new com.calsania.lvdaocheng.common.http.core.refactor.OnObserverListener<IecResponse>() {
            public void onSuccess(IecResponse m) { got[0] = m; }
            public void onFault(String msg) { got[1] = msg; }
        });
        await(got);
        JsonObject kept = server.uploads("log/light").get(0).getAsJsonObject();
        assertEquals("无灯时", kept.get("appLight").getAsString());
        assertEquals(7, kept.get("userId").getAsInt());
    }

    @Test
    public void sysRequestGetsTheLatestVersionOfTheDeviceType() throws Exception {
        Object[] got = new Object[2];
        SysRequest.getAppVersion("41", "1", "1", new OnQyObserverListener<QyResponseModel<Map<String, Object>>>() {
            public void onSuccess(QyResponseModel<Map<String, Object>> m) { got[0] = m.getResult().get("list"); }
            public void onFault(String msg) { got[1] = msg; }
        });
        await(got);
        List<Map<String, Object>> list = (List) got[0];
        assertEquals(1, list.size());
        assertEquals("3.0.49", list.get(0).get("version"));
        assertTrue(((String) list.get(0).get("url")).startsWith(server.baseUrl()));
    }

    @Test
    public void drAndDeviceRequestsReadConfigAndRegisterTheDevice() throws Exception {
        Object[] dr = new Object[2];
        DrRequest.getDrConfig("SN1", "0", new OnObserverListener<ResponseModel<DrConfig>>() {
            public void onSuccess(ResponseModel<DrConfig> m) { dr[0] = m.result; }
            public void onFault(String msg) { dr[1] = msg; }
        });
        await(dr);
        assertEquals("1", ((DrConfig) dr[0]).image.imageStatus);

        Map<String, String> query = new HashMap<>();
        query.put("DeviceName", "BUS-SN1");
        Object[] missing = new Object[2];
        DeviceRequest.getDevice(query, new OnAliyunObserverListener<AliyunIotResponse<Map<String, Object>>>() {
            public void onSuccess(AliyunIotResponse<Map<String, Object>> m) { missing[0] = m; }
            public void onFault(String msg) { missing[1] = msg; }
        });
        await(missing);
        assertNotNull(missing[1]);
        Object[] added = new Object[2];
        DeviceRequest.addDevice(query, new OnAliyunObserverListener<AliyunIotResponse<Map<String, Object>>>() {
            public void onSuccess(AliyunIotResponse<Map<String, Object>> m) { added[0] = m.getData(); }
            public void onFault(String msg) { added[1] = msg; }
        });
        await(added);
        assertFalse(((String) ((Map) added[0]).get("DeviceSecret")).isEmpty());
    }

    @Test
    public void specialDutyLoginTakesTheCaptchaTheServerSent() throws Exception {
        DataUtil.init(RuntimeEnvironment.getApplication());
        Object[] got = new Object[2];
        TQUserPresenter<TQIUserView> presenter = new TQUserPresenter<>();
        presenter.attachView(new TQIUserView() {
            public void loginSuccess(com.calsania.lvdaocheng.business.login.model.UserInfo userInfo, String msg) { got[0] = userInfo; }
            public void loginFailure(String msg) { got[1] = msg; }
        });
        presenter.getTQIdentify("13800000009");
        await(got);
        assertEquals("用户不存在", got[1]);

        got[1] = null;
        presenter.getTQIdentify("13800000002");
        for (int i = 0; i < 1000 && server.captchaOf("13800000002") == null; i++) Thread.sleep(5);
        presenter.userLoginWithPhone("13800000002", server.captchaOf("13800000002"), "pad-1");
        await(got);
        com.calsania.lvdaocheng.business.login.model.UserInfo user = (com.calsania.lvdaocheng.business.login.model.UserInfo) got[0];
        assertEquals(2, user.getUserId());
        assertEquals("pad-1", user.getIdentifier());
        assertFalse(user.getToken().isEmpty());
    }

    @Test
    public void anUnreachableServerReachesTheFailurePath() throws Exception {
        URLConstant.BASE_URL = "http://127.0.0.1:1/";
        Object[] got = new Object[2];
        LightRequest.getPhaseListV2("C1_1", new OnLightObserverListener<LightResponseModel<Map<String, FuturePublishLightPlan_>>>() {
            public void onSuccess(LightResponseModel<Map<String, FuturePublishLightPlan_>> m) { got[0] = m; }
            public void onFault(String msg) { got[1] = msg; }
        });
        await(got);
        assertEquals("网络连接超时", got[1]);
    }
}
