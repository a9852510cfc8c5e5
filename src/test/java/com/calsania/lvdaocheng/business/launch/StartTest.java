/*
 * Drives the app's start sequence under Robolectric, from the launcher route through consent and
 * splash to login, against one StubServer shared by the whole class. Each test gets a fresh
 * StartFlow from flow(), which grants permissions first; the flow launches or starts screens,
 * follows the activities they start, and records their classes in order in reached. The login
 * tests also keep the shown LoginActivity in current, so that type() can fill its fields by id.
 * Server captchas are read back with captchaOf, and prompts are read from the latest dialog.
 */
package com.calsania.lvdaocheng.business.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.widget.Button;
import android.widget.EditText;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.login.activity.LoginActivity;
import com.calsania.lvdaocheng.business.nav.activity.AimlessDrivingActivityRefactor;
import com.calsania.lvdaocheng.business.nav.service.AimlessDrivingService;
import com.calsania.lvdaocheng.business.web.activity.WebViewActivity;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** The phone build's start: launcher, consent, splash, login against the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started once for all tests in the class, so captchas and logins from one
        // test stay recorded for the next.
        server = StartFlow.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after every test in the class has finished.
        server.stop();
    }

    private StartFlow flow;

    @After
    public void endScreens() {
        // busAndSpecialDutyBuildsHaveTheirOwnEntry never calls flow(), and JUnit makes a new
        // instance for each test, so the field stays null there.
        if (flow != null) flow.close();
    }

    /**
     * Each call overwrites the field, so endScreens() closes only the flow created most recently.
     */
    private StartFlow flow() {
        flow = new StartFlow();
        flow.grantPermissions();
        return flow;
    }

    /**
     * Uses this class's current field, not flow.current, so startLogin() must have set it first;
     * otherwise this throws a NullPointerException.
     */
    private void type(int id, String text) {
        ((EditText) current.findViewById(id)).setText(text);
    }

    /**
     * Only the login tests assign this, through startLogin().
     */
    private android.app.Activity current;

    @Test
    public void launcherOpensConsentUntilAgreed() {
        StartFlow flow = flow();
        // launch() returns the activity that the launch chain ends on; without consent, that chain
        // stops at the consent screen.
        assertTrue(flow.launch() instanceof ConsentActivity);
        assertEquals(Arrays.asList(RouteActivity.class, ConsentActivity.class), flow.reached);

        // each link of the consent text opens the agreement page
        android.widget.TextView text = flow.current.findViewById(R.id.agreement_txt);
        // Collects every ClickableSpan over the whole text; exactly two are expected, and each
        // must open the same agreement page.
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) text.getText())
                .getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        assertEquals(2, links.length);
        for (android.text.style.ClickableSpan link : links) {
            link.onClick(text);
            // getNextStartedActivity() removes the intent it returns, so each loop pass sees only
            // the intent started by its own click.
            Intent page = shadowOf(flow.app).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("用户协议及隐私政策", page.getStringExtra("title"));
            assertTrue(page.getStringExtra("url").endsWith("/service.html"));
        }
    }

    @Test
    public void agreeReachesSplashThenLoginAndIsRemembered() {
        StartFlow flow = flow();
        flow.launch().findViewById(R.id.agree_btn).performClick();
        // follow() carries on through the activities started after the agree click, adding splash
        // and then login to reached.
        flow.follow();
        assertEquals(Arrays.asList(RouteActivity.class, ConsentActivity.class, SplashActivity.class, LoginActivity.class), flow.reached);
        assertTrue(DataUtil.getPreferences("isAgree", false));

        // the next start skips the consent
        flow.reached.clear();
        flow.launch();
        assertEquals(Arrays.asList(RouteActivity.class, SplashActivity.class, LoginActivity.class), flow.reached);
    }

    @Test
    public void aStoredUserGoesStraightToTheDrivingScreen() {
        // These values are written before launching, so the route finds both a stored consent and
        // a user, and skips login.
        DataUtil.putPreferences("isAgree", true);
        DataUtil.putPreferences("openid", "m13912345678");
        DataUtil.putPreferences("unionid", "u13912345678");
        StartFlow flow = flow();
        assertTrue(flow.launch() instanceof AimlessDrivingActivityRefactor);
        assertEquals(Arrays.asList(RouteActivity.class, SplashActivity.class, AimlessDrivingActivityRefactor.class), flow.reached);
    }

    @Test
    public void busAndSpecialDutyBuildsHaveTheirOwnEntry() {
        // publish is a static field that other tests also read, so its value is saved here and
        // restored in finally.
        SysConfig.Publish publish = SysConfig.BuildConfig.publish;
        try {
            for (SysConfig.Publish p : SysConfig.Publish.values()) {
                SysConfig.BuildConfig.publish = p;
                // RouteActivity is built directly, without a flow; the short class name of the
                // activity it starts shows which entry it picked.
                org.robolectric.Robolectric.buildActivity(RouteActivity.class).setup();
                String next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName();
                // The TQ value is tested first because its name also starts with BUS; every other
                // BUS value expects BusSplashActivity, and the rest expect ConsentActivity.
                String expected = p == SysConfig.Publish.BUS_PAD_ZI_BO_TQ ? ".business.launch.TQWelcomeActivity"
                        : p.name().startsWith("BUS") ? ".business.launch.BusSplashActivity"
                        : ".business.launch.ConsentActivity";
                // The enum name is the assertion message, so a failure shows which publish value
                // took the wrong entry.
                assertEquals(p.name(), expected, next);
            }
        } finally {
            SysConfig.BuildConfig.publish = publish;
        }
    }

    @Test
    public void captchaLoginOpensTheDrivingScreen() throws Exception {
        StartFlow flow = flow();
        String phone = "13912345678";
        current = startLogin(flow);
        type(R.id.et_input_phone_num, phone);
        Button captchaBtn = current.findViewById(R.id.id_tv_btn);
        captchaBtn.performClick();
        // waitFor polls for up to 10000 ms until the server holds a captcha for this number.
        assertTrue(flow.waitFor(() -> server.captchaOf(phone) != null, 10000));
        // the captcha button counts down and can't be pressed meanwhile
        flow.run(Duration.ofSeconds(2));
        // After two seconds the label must be two digits beginning with 2 followed by s, for
        // example 28s, which shows the countdown has started.
        assertTrue(captchaBtn.getText().toString(), captchaBtn.getText().toString().matches("2\\ds"));
        assertFalse(captchaBtn.isEnabled());

        type(R.id.et_input_identify, server.captchaOf(phone));
        current.findViewById(R.id.agreement_rb).performClick();
        current.findViewById(R.id.ll_mobile_login).performClick();
        // The second tap arrives before the login answer; the loop below checks that no login
        // progress dialog is left showing.
        current.findViewById(R.id.ll_mobile_login).performClick();   // tapped again before the answer
        assertTrue(flow.waitFor(current::isFinishing, 10000));
        // Every dialog shown during the test is searched for the login text, and a failure is
        // raised only if one is still showing.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            java.util.ArrayList<android.view.View> hud = new java.util.ArrayList<>();
            shown.getWindow().getDecorView().findViewsWithText(hud, "正在登录...", android.view.View.FIND_VIEWS_WITH_TEXT);
            assertFalse("no login HUD stays on screen", shown.isShowing() && !hud.isEmpty());
        }
        assertTrue(flow.follow() instanceof AimlessDrivingActivityRefactor);
        assertFalse(DataUtil.getPreferences("openid", "").isEmpty());
        assertFalse(DataUtil.getPreferences("unionid", "").isEmpty());
        // The test expects weixin to be stored as the login type even after a captcha login.
        assertEquals("weixin", DataUtil.getPreferences("login", ""));

        // the user query other apps make answers the logged-in user's id
        Message[] reply = new Message[1];
        Message ask = Message.obtain(null, 1);
        // The handler keeps a copy made with Message.obtain(m), because the delivered message may
        // be recycled once it has been handled; the callback returns true because the copy is
        // non-null.
        ask.replyTo = new Messenger(new Handler(Looper.getMainLooper(), m -> (reply[0] = Message.obtain(m)) != null));
        // The service is created directly, and the binder from onBind(null) is wrapped in a
        // Messenger to send the query with what = 1.
        new Messenger(Robolectric.buildService(AimlessDrivingService.class).create().get().onBind(null)).send(ask);
        // Running the main looper delivers the query to the service and its reply to the handler
        // above.
        flow.idle();
        assertEquals(DataUtil.getPreferences("openid", ""), reply[0].getData().getString("userId"));
    }

    @Test
    public void refusedNumberOrMissingConsentStaysOnLogin() {
        StartFlow flow = flow();
        current = startLogin(flow);
        Button captchaBtn = current.findViewById(R.id.id_tv_btn);
        // The three numbers are empty, ten digits, and eleven digits starting with 2. For each one
        // the test expects the same prompt, no captcha on the server, and an unchanged button
        // label, which means no countdown.
        for (String phone : new String[]{"", "1391234567", "23912345678"}) {
            type(R.id.et_input_phone_num, phone);
            captchaBtn.performClick();
            flow.idle();
            assertEquals("请输入正确的手机号码", latestAlert());
            assertNull(server.captchaOf(phone));
            assertEquals("获取验证码", captchaBtn.getText().toString());
        }
        // A ten-digit number with a captcha is refused at login with a prompt that names both
        // fields.
        type(R.id.et_input_phone_num, "1391234567");
        type(R.id.et_input_identify, "123456");
        current.findViewById(R.id.agreement_rb).performClick();
        current.findViewById(R.id.ll_mobile_login).performClick();
        assertEquals("请输入正确的手机号码、验证码", latestAlert());

        // a good number, but the agreement taken back
        type(R.id.et_input_phone_num, "13912345678");
        // Clicking again clears the agreement that was set above, so both login buttons must now
        // show the consent prompt.
        current.findViewById(R.id.agreement_rb).performClick();
        current.findViewById(R.id.ll_mobile_login).performClick();
        assertEquals("请先阅读并同意用户协议和隐私政策", latestAlert());
        current.findViewById(R.id.iv_login_wx).performClick();
        assertEquals("请先阅读并同意用户协议和隐私政策", latestAlert());

        // WeChat (its stand-in) is not on the device
        current.findViewById(R.id.agreement_rb).performClick();
        current.findViewById(R.id.iv_login_wx).performClick();
        assertEquals("请先安装微信客户端", latestAlert());
        // One more second lets any delayed action run; the screen must still be open, and nothing
        // may have been started.
        flow.run(Duration.ofSeconds(1));
        assertFalse(current.isFinishing());
        assertNull(shadowOf(flow.app).getNextStartedActivity());
    }

    /** The message of the latest prompt (ToastUtil shows it as a dialog). */
    private static String latestAlert() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was dismissed by an earlier call no longer counts, so a repeated call with
        // no new prompt returns null.
        if (dialog == null || !dialog.isShowing()) return null;
        String text = ((android.widget.TextView) dialog.findViewById(com.ts.kit.R.id.messageTextView)).getText().toString();
        // Dismissing the dialog makes the next call report only a prompt that appears after this
        // one.
        dialog.dismiss();
        return text;
    }

    private android.app.Activity startLogin(StartFlow flow) {
        // Starts LoginActivity from an explicit intent; flow.current then holds that screen.
        flow.start(new Intent(flow.app, LoginActivity.class));
        return flow.current;
    }
}
