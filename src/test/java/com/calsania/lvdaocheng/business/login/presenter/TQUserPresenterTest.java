package com.calsania.lvdaocheng.business.login.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calsania.lvdaocheng.business.login.iview.TQIUserView;
import com.calsania.lvdaocheng.business.login.model.UserInfo;
import com.calsania.lvdaocheng.common.http.api.URLConstant;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The special-duty user/password login against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TQUserPresenterTest {

    private StubServer server;
    private String realBaseUrl;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(StubServer.loadCity());
        server.start(0);
        realBaseUrl = URLConstant.BASE_URL;
        URLConstant.BASE_URL = server.baseUrl();
        DataUtil.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        URLConstant.BASE_URL = realBaseUrl;
        server.stop();
    }

    private Object[] login(String user, String pwd) throws InterruptedException {
        Object[] got = new Object[2];
        TQUserPresenter<TQIUserView> presenter = new TQUserPresenter<>();
        presenter.attachView(new TQIUserView() {
            public void loginSuccess(UserInfo userInfo, String msg) { got[0] = userInfo; }
            public void loginFailure(String msg) { got[1] = msg; }
        });
        presenter.userLogin(user, pwd, "pad-1");
        long end = System.currentTimeMillis() + 10000;
        while (got[0] == null && got[1] == null) {
            if (System.currentTimeMillis() > end) fail("no answer");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return got;
    }

    @Test
    public void aWrongPasswordIsRefusedAndNothingIsKept() throws Exception {
        assertEquals("密码错误", login("driver", "nope")[1]);
        assertEquals("", DataUtil.getPreferences("tqPassword", ""));
        assertEquals("用户不存在", login("nobody", "tq-drive")[1]);
        assertEquals("", DataUtil.getPreferences("tqUsername", ""));
    }
}
