/*
 * Drives the profile screen against a StubServer that is started once for the class, with a fresh
 * sign-in before each test. The first test edits the name, sex, birthday and vehicle number
 * through dialogs, waits for each save to be confirmed, then opens a new screen to check that the
 * values come back from the server. The second test follows the avatar path: the head image starts
 * SelectPicPopupWindow, the camera result is faked with a file the test writes, and the picker's
 * result goes back to the profile screen to be uploaded and shown.
 */
package com.calsania.lvdaocheng.business.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.view.SelectPicPopupWindow;
import com.ts.kit.ui.dialog.TsAlertView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The profile screen: edits saved on the stand-in server, and the avatar upload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserInfoActivityTest {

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
        // Must come before signIn, which stores openid and unionid through
        // DataUtil.putPreferences.
        DataUtil.init(RuntimeEnvironment.getApplication());
        StandIn.signIn("13800000002");
    }

    private static UserInfoActivity open() throws Exception {
        // setup() brings the screen to resumed; the wait then holds until mUserInfoNew is
        // non-null, so the checks read loaded values rather than an empty layout.
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        StandIn.await(() -> screen.mUserInfoNew != null);
        return screen;
    }

    /** Clicks the 确定 of the latest dialog and waits for the save's answer. */
    private static void submit() throws Exception {
        // The button is found by its label, searched depth-first through the dialog's decor view.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, "确定").performClick();
        StandIn.await(() -> "更新成功".equals(StandIn.alert()));
        // Without this dismiss, the next await would find the old "更新成功" alert still showing and
        // return before the next save finished.
        ShadowDialog.getLatestDialog().dismiss();
    }

    private static <T extends View> T find(View v, Class<T> type, String text) {
        // A null text matches the first view of the type; a non-null text casts to TextView, so
        // the type must then be a TextView kind.
        if (type.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Pre-order search that returns the first match among the children, or null when
                // no view in the subtree matches.
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void editsComeBackFromTheServer() throws Exception {
        UserInfoActivity screen = open();
        screen.findViewById(R.id.edit_userName_btn).performClick();
        TsAlertView input = (TsAlertView) ShadowDialog.getLatestDialog();
        input.getInputView().setText("张三");
        input.findViewById(com.ts.kit.R.id.positiveButton).performClick();
        StandIn.await(() -> "更新成功".equals(StandIn.alert()));
        ShadowDialog.getLatestDialog().dismiss();
        // an empty name is refused and the saved one comes back
        screen.findViewById(R.id.edit_userName_btn).performClick();
        input = (TsAlertView) ShadowDialog.getLatestDialog();
        input.getInputView().setText("");
        input.findViewById(com.ts.kit.R.id.positiveButton).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("张三", input.getInputView().getText().toString());
        // The refused input dialog stays open, so it is closed by hand before the next edit.
        input.dismiss();

        screen.findViewById(R.id.user_sex_btn).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), NumberPicker.class, null).setValue(1);   // 女
        submit();
        screen.findViewById(R.id.user_birth_btn).performClick();
        // The birthday is submitted without changes, so the date picker's preset value is saved,
        // and the check below expects today's date.
        submit();
        screen.findViewById(R.id.user_vehNo_btn).performClick();
        ((TsAlertView) ShadowDialog.getLatestDialog()).getInputView().setText("鲁C12345");
        submit();

        // A second, fresh screen loads the profile again, so what it shows comes from the server
        // and not from the first screen's views.
        UserInfoActivity again = open();
        assertEquals("张三", ((TextView) again.findViewById(R.id.user_name_text)).getText().toString());
        assertEquals("女", ((TextView) again.findViewById(R.id.user_sex_tv)).getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                ((TextView) again.findViewById(R.id.user_birthday_tv)).getText().toString());
        assertEquals("鲁C12345", ((TextView) again.findViewById(R.id.vehNo_tv)).getText().toString());
    }

    @Test
    public void photoFromTheCameraIsUploadedAndShown() throws Exception {
        UserInfoActivity screen = open();
        // Permissions are granted on the application before the click that starts the picture
        // flow.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.userHeadImg).performClick();
        // The intent is only recorded and not launched, so the picker is built by hand from it
        // below.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectPicPopupWindow.class.getName(), pick.getComponent().getClassName());

        SelectPicPopupWindow picker = Robolectric.buildActivity(SelectPicPopupWindow.class, pick).setup().get();
        picker.findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The file sits where the picker is expected to find the camera's picture, and its 7-pixel
        // width is checked at the end to prove the shown image came from it.
        File photo = new File(picker.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {   // what the camera app writes
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("file://" + photo.getAbsolutePath(), result.getStringExtra("url"));

        // Hands the picker's result to the profile screen as the answer to its own pick intent,
        // which starts the upload confirmed by "上传头像成功".
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, result);
        StandIn.await(() -> "上传头像成功".equals(StandIn.alert()));
        Drawable shown = ((ImageView) screen.findViewById(R.id.userHeadImg)).getDrawable();
        assertTrue(shown instanceof BitmapDrawable);
        assertEquals(7, ((BitmapDrawable) shown).getBitmap().getWidth());
    }
}
