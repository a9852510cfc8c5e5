package com.calsania.lvdaocheng.business.nav.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calsania.lvdaocheng.business.nav.iview.ILightBoardView;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.LightBoardInfo;
import com.calsania.lvdaocheng.common.http.api.URLConstant;
import com.calsania.lvdaocheng.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The bus's light board on the server: binding a board to the device, looking it up, and the
 * phase requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LightBoardPresenterTest {

    private StubServer server;
    private String realBaseUrl;
    private final List<Object> found = new ArrayList<>();
    private AimlessDrivingCommonModel model;
    private LightBoardPresenter presenter;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(StubServer.loadCity());
        server.start(0);
        realBaseUrl = URLConstant.BASE_URL;
        URLConstant.BASE_URL = server.baseUrl();
        model = new AimlessDrivingCommonModel();
        presenter = new LightBoardPresenter(RuntimeEnvironment.getApplication(), model);
        presenter.attachView(new ILightBoardView() {
            @Override
            public void getLightBoardInfoSuccess(LightBoardInfo info) {
                found.add(info == null ? "none" : info);
            }
        });
    }

    @After
    public void tearDown() {
        URLConstant.BASE_URL = realBaseUrl;
        server.stop();
    }

    private static void run(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private void awaitFound(int n) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (found.size() < n) {
            if (System.currentTimeMillis() > end) fail("no answer");
            run(5);
        }
    }

    @Test
    public void boardBoundToTheDeviceIsFoundAndAnUnboundDeviceHasNone() throws Exception {
        presenter.getLightBoardInfo("SN-BUS-1");
        awaitFound(1);
        assertEquals("none", found.get(0));

        presenter.updateLightBoardInfo("SN-BUS-1", "鲁C12345", "LB-7", "0");
        run(500);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        presenter.getLightBoardInfo("SN-BUS-1");
        awaitFound(2);
        LightBoardInfo info = (LightBoardInfo) found.get(1);
        assertEquals("LB-7", info.getLightBoardCode());
        assertEquals("0", info.getRequestType());
        assertEquals("鲁C12345", info.getCarNumber());

        presenter.updateLightBoardInfo("SN-BUS-1", "鲁C12345", "", "1");
        run(500);
        assertEquals("提交失败:缺少设备号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phaseRequestForAKnownCrossingReachesTheServer() throws Exception {
        presenter.sendLightBoardRequest(1, "C1", "SN-BUS-1");
        presenter.sendLightBoardRequest(-1, "NOPE", "SN-BUS-1");
        run(500);
        assertEquals(1, server.uploads("lightBoard/phase").size());
        assertEquals("C1", server.uploads("lightBoard/phase").get(0).getAsJsonObject().get("crossingCode").getAsString());
    }
}
