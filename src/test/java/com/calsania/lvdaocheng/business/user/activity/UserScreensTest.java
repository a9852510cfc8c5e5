/*
 * Checks the settings and information screens with no server: personalised settings stored through
 * DataUtil, the display-mode restart, the speech rate handed to TextToSpeech, the About screen and
 * its log files, the back behaviour of the help centre's WebView, and the article that
 * WebViewActivity injects. choose() confirms a selection in the latest AlertDialog and idles the
 * main looper so the stored preference can be read at once. Each test runs on a freshly
 * initialised DataUtil.
 */
package com.calsania.lvdaocheng.business.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.apkfuns.logutils.LogUtils;
import com.calsania.lvdaocheng.ApplicationLDC;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.launch.RouteActivity;
import com.calsania.lvdaocheng.business.nav.presenter.SpeakerPresenter;
import com.calsania.lvdaocheng.business.web.activity.WebViewActivity;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.IecLogUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Personalised settings, About, the help centre and the web page screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserScreensTest {

    @Before
    public void prefs() {
        // Every test reads or writes preferences, so DataUtil must be set up before any screen is
        // built.
        DataUtil.init(RuntimeEnvironment.getApplication());
    }

    private static AlertDialog choose(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position and id are both the item index; the neutral button then confirms the selection,
        // and idling the main looper lets posted work finish before the caller reads preferences.
        dialog.getListView().performItemClick(null, item, item);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void personalSettingsAreStoredAndDisplayModeRestarts() {
        PersonalizedSettingActivity screen =
                Robolectric.buildActivity(PersonalizedSettingActivity.class).setup().get();
        screen.findViewById(R.id.speak_speed_setting).performClick();
        choose(3);
        // Choice 3 is stored as 3; the default of 1 would only be returned if nothing had been
        // stored.
        assertEquals(3, (int) DataUtil.getPreferences("greenSpeakSpeed", 1));
        screen.findViewById(R.id.day_night_model_setting).performClick();
        choose(2);
        assertEquals(2, (int) DataUtil.getPreferences("dayNightModel", 0));

        screen.findViewById(R.id.speak_switch_setting).performClick();
        View switches = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Switch cruise = switches.findViewById(R.id.cruise_switch);
        // The cruise switch opens checked, and one click stores 1 for cruise while the navigation
        // state stays 0.
        assertTrue(cruise.isChecked());
        cruise.performClick();
        assertEquals(1, (int) DataUtil.getPreferences("cruiseGreenSpeedState", 0));
        assertEquals(0, (int) DataUtil.getPreferences("navGreenSpeedState", 0));

        screen.findViewById(R.id.display_model_setting).performClick();
        SecurityManager before = System.getSecurityManager();
        // The restart calls System.exit; this manager allows every permission check but turns the
        // exit into a SecurityException, which the catch below absorbs.
        System.setSecurityManager(new SecurityManager() {          // the restart ends the process
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(com.ts.kit.R.id.negativeButton).performClick();
            // Reached only if no exit was attempted.
            fail("no restart");
        } catch (SecurityException expected) {
        } finally {
            // The earlier manager is put back even on failure, so later tests can exit normally.
            System.setSecurityManager(before);
        }
        // The preference and the restart intent are both checked after the exit, which shows they
        // were written before it.
        assertTrue(DataUtil.getPreferences("dashModel", false));
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }

    @Test
    public void promptsAreSpokenAtTheChosenSpeed() {
        List<Float> rates = new ArrayList<>();
        // Replaces the shared speech engine with one that records every rate it is given and then
        // applies it as usual, so the rates set by SpeakerPresenter end up in the list.
        ApplicationLDC.mSpeech = new TextToSpeech(RuntimeEnvironment.getApplication(), null) {
            @Override
            public int setSpeechRate(float speechRate) {
                rates.add(speechRate);
                return super.setSpeechRate(speechRate);
            }
        };
        PersonalizedSettingActivity screen =
                Robolectric.buildActivity(PersonalizedSettingActivity.class).setup().get();
        screen.findViewById(R.id.speak_speed_setting).performClick();
        choose(0);
        new SpeakerPresenter<>(screen).speakAccident();
        screen.findViewById(R.id.speak_speed_setting).performClick();
        choose(3);
        new SpeakerPresenter<>(screen).speakAccident();
        // One rate per spoken prompt: choice 0 gives 0.5 and choice 3 gives 2.0.
        assertEquals(Arrays.asList(0.5f, 2.0f), rates);
    }

    @Test
    public void aboutShowsTheVersionOpensLegalPagesAndDoubleTapTurnsOnLogFiles() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = about.findViewById(R.id.aboutVersionTextView);
        assertEquals(about.getString(R.string.app_name) + "v3.0.48", version.getText().toString());
        about.findViewById(R.id.about_contact_rl).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/html/contact.html", page.getStringExtra("url"));

        shadowOf(about.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View logo = about.findViewById(R.id.aboutLogoImageView);
        // Two ACTION_DOWN events are sent back to back with no ACTION_UP; together they are the
        // double tap.
        for (int i = 0; i < 2; i++) {
            long now = SystemClock.uptimeMillis();
            logo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
        // Moves the main looper's clock on by 500 ms so that work delayed after the tap runs
        // before the preference is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, (int) DataUtil.getPreferences("hasCheckStorageAuth", 0));
        LogUtils.e("about");
        IecLogUtil.writeLogFileConfig(about, false);
        // The log file is named after today's date in yyyyMMdd form with .txt, inside iecLog/log
        // under the app's external files directory.
        File day = new File(about.getExternalFilesDir("iecLog/log"), new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
        assertTrue(new String(Files.readAllBytes(day.toPath())).endsWith("about\n"));
    }

    @Test
    public void helpBackReturnsToTheHomeLevelBeforeLeaving() throws Exception {
        UserHelpActivity help = Robolectric.buildActivity(UserHelpActivity.class).setup().get();
        WebView web = help.findViewById(R.id.content_wv);
        ShadowWebView shadow = shadowOf(web);
        // The URL loaded during setup counts as the home level that the first back press must
        // return to.
        String home = shadow.getLastLoadedUrl();
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // The bridge object registered under "javaObject" is reached by reflection, and
        // setAccessible allows the call even when the bridge class is not public.
        Object bridge = shadow.getJavascriptInterface("javaObject");
        Method javaDoIt = bridge.getClass().getMethod("javaDoIt", String.class);
        javaDoIt.setAccessible(true);
        javaDoIt.invoke(bridge, "detail");                        // the page went one level down
        shadowOf(Looper.getMainLooper()).idle();
        web.loadUrl("about:blank");                             // a page of the lower level
        help.findViewById(R.id.layout_header_back).performClick();
        // The first back press reloads the home URL instead of finishing; only the second back
        // press closes the screen.
        assertFalse(help.isFinishing());
        assertEquals(home, shadow.getLastLoadedUrl());
        help.findViewById(R.id.layout_header_back).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void webViewShowsTitleUrlAndArticle() {
        Bundle article = new Bundle();
        article.putString("article-title", "通知");
        article.putString("article-time", "2026-01-01");
        // The apostrophe is there so the test can check how the content is escaped in the injected
        // script.
        article.putString("article-content", "it's open");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "消息").putExtra("url", "file:///android_asset/html/article.html")
                .putExtra("article", article);
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("消息", ((TextView) screen.findViewById(R.id.layout_header_title)).getText().toString());
        WebView web = screen.findViewById(R.id.webview);
        assertEquals("file:///android_asset/html/article.html", shadowOf(web).getLastLoadedUrl());
        // The callback is invoked by hand because the test WebView never loads a page and so never
        // calls it itself.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/html/article.html");
        // The content is passed as a quoted script argument with its apostrophe backslash-escaped:
        // it's open becomes 'it\'s open'.
        assertEquals("javascript:innerContent('it\\'s open')", shadowOf(web).getLastLoadedUrl());
    }
}
