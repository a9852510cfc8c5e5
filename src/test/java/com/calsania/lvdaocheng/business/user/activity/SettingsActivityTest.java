/*
 * Exercises SettingsActivity and the screens it opens, against a server that StandIn starts once
 * for the whole class. Before each test the user signs in with a fixed phone number, the publish
 * variant is set to LDC_ZIBO, and a fresh SettingsActivity is built. After each test the variant
 * is reset, because it is static. Confirmation dialogs are TsAlertView instances pressed through
 * confirm(), and in every flow here negativeButton is the button that carries the action out.
 * Waits for server round trips go through StandIn.await, and uploads and captchas are read back
 * from StandIn.server.
 */
package com.calsania.lvdaocheng.business.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.login.activity.LoginActivity;
import com.calsania.lvdaocheng.business.nav.activity.AimlessDrivingActivityRefactor;
import com.calsania.lvdaocheng.business.nav.manager.DatabaseHelper;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.google.gson.JsonObject;
import com.ts.kit.ui.dialog.TsAlertView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The settings hub against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private SettingsActivity settings;

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Before
    public void signIn() throws Exception {
        // Initialised before signing in, so the stored ids land in the preferences that the
        // activity reads.
        DataUtil.init(RuntimeEnvironment.getApplication());
        StandIn.signIn("13800000001");
        // Set before the activity is built, so this variant is in force during setup.
        SysConfig.BuildConfig.publish = SysConfig.Publish.LDC_ZIBO;
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @After
    public void defaultVariant() {
        SysConfig.BuildConfig.publish = SysConfig.Publish.LDC_ZIBO;
    }

    private void click(int id) {
        settings.findViewById(id).performClick();
    }

    /** Presses the button of the TsAlertView on top. */
    private static void confirm(int button) {
        // Only the newest dialog is pressed, so a dialog left open by an earlier step must be
        // dismissed first, as the cancel-account test does.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TsAlertView);
        dialog.findViewById(button).performClick();
    }

    @Test
    public void showsTheServersUserAndEachRowOpensItsScreen() throws Exception {
        TextView name = settings.findViewById(R.id.user_name_txt);
        // The name comes from the server's user data, so the test waits for it to appear rather
        // than reading it at once.
        StandIn.await(() -> "13800000001".equals(name.getText().toString()));

        // rows and screens are parallel arrays: the row at index i must start the screen at the
        // same index.
        int[] rows = {R.id.user_info_cl, R.id.about_us_cl, R.id.help_center_cl, R.id.feed_back_cl,
                R.id.personal_switch_cl};
        Class<?>[] screens = {UserInfoActivity.class, AboutActivity.class, UserHelpActivity.class,
                FeedbackActivity.class, PersonalizedSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            // getNextStartedActivity removes the intent it returns, so each click is checked only
            // against the activity it started.
            assertEquals(screens[i].getName(),
                    shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        // Sharing to the timeline goes to the WeChat stand-in and stays on this screen.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.share_info_cl).getVisibility());
        click(R.id.share_info_cl);
        assertFalse(settings.isFinishing());
    }

    @Test
    public void feedbackIsSentWithTheUsersIdsAndRefusedWhenEmpty() throws Exception {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.feedback_submit_btn).performClick();
        // An empty submission is refused with a toast before anything is sent.
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_et)).setText("绿波提示太晚");
        ((EditText) feedback.findViewById(R.id.feedback_contact_et)).setText("13800000001");
        feedback.findViewById(R.id.feedback_submit_btn).performClick();
        // The screen closes only after the upload, so its finishing shows that the feedback
        // reached the server.
        StandIn.await(feedback::isFinishing);
        JsonObject sent = StandIn.server.uploads("user/feedback").get(0).getAsJsonObject();
        assertEquals("绿波提示太晚", sent.get("content").getAsString());
        assertEquals("13800000001", sent.get("contact").getAsString());
        // The openid sent must match the signed-in user's stored openid.
        assertEquals(DataUtil.getPreferences("openid", ""), sent.get("openid").getAsString());
    }

    @Test
    public void cleanDataEmptiesTheMapCacheAndTheLogFolder() throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance(settings);
        // Seeds one cached area and one file in the log folder, so that both deletions can be
        // observed.
        db.insertAreaJson("a1", "370300", "1", 37, 118, 36, 119, "{}");
        File log = new File(settings.getExternalFilesDir("iecLog"), "log/x.log");
        log.getParentFile().mkdirs();
        assertTrue(log.createNewFile());

        // queryArea returns the id while the area is cached, and an empty string once it is gone.
        assertEquals("a1", db.queryArea("a1"));
        click(R.id.clean_data_cl);
        confirm(com.ts.kit.R.id.negativeButton);
        assertEquals("", db.queryArea("a1"));
        assertFalse(log.exists());
    }

    @Test
    public void cancelAccountNeedsTheStandInsCaptcha() throws Exception {
        click(R.id.cancel_user_cl);
        confirm(com.ts.kit.R.id.negativeButton);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.cancel_user_operation_cl).getVisibility());

        EditText phone = settings.findViewById(R.id.et_input_phone_num);
        EditText code = settings.findViewById(R.id.et_input_identify);
        click(R.id.cancel_user_confirm_btn);                      // empty: refused
        assertEquals("请输入正确的手机号码、验证码", StandIn.alert());
        // Dismissed so that the next confirm or alert reads a fresh dialog.
        ShadowDialog.getLatestDialog().dismiss();

        phone.setText("13800000001");
        click(R.id.id_tv_btn);
        // The server records the captcha it issued for this phone, so the test waits for it and
        // reads it back.
        StandIn.await(() -> StandIn.server.captchaOf("13800000001") != null);
        String captcha = StandIn.server.captchaOf("13800000001");
        // Picks a code that can never equal the issued captcha.
        code.setText(captcha.equals("000000") ? "111111" : "000000");
        click(R.id.cancel_user_confirm_btn);                      // wrong: the server refuses
        // cancelUserLoading is null once no cancel request is loading, so the refusal has come in
        // before the test checks that the screen stayed open.
        StandIn.await(() -> settings.cancelUserLoading == null);
        assertFalse(settings.isFinishing());

        code.setText(captcha);
        click(R.id.cancel_user_confirm_btn);
        StandIn.await(settings::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // A successful cancellation clears the stored openid.
        assertEquals("", DataUtil.getPreferences("openid", ""));
    }

    @Test
    public void logoutFromTheDrivingScreenClearsTheUserAndLandsOnLogin() {
        AimlessDrivingActivityRefactor main =
                Robolectric.buildActivity(AimlessDrivingActivityRefactor.class).setup().get();
        main.findViewById(R.id.user_info_btn).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        // Built from the intent that the driving screen started, so its result can be handed back
        // to that screen.
        settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();

        click(R.id.logout_cl);
        confirm(com.ts.kit.R.id.negativeButton);
        assertTrue(settings.isFinishing());
        assertEquals("", DataUtil.getPreferences("openid", ""));
        assertEquals("", DataUtil.getPreferences("unionid", ""));
        // The result is handed to the driving screen by hand; on receiving it, the screen finishes
        // and opens LoginActivity.
        shadowOf(main).receiveResult(open, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
