/*
 * Sends a boot-completed broadcast under each publish variant and reads which activity the app
 * started. boot() switches the static SysConfig publish setting, delivers the broadcast on the
 * main looper, and takes the next started activity intent. realPublish is captured when JUnit
 * builds each test instance, which lets restore() put the static setting back after every test.
 */
package com.calsania.lvdaocheng.business.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.launch.RouteActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * After boot a bus build starts itself through the launcher; a phone build does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoStartBroadcastReceiverTest {

    private final SysConfig.Publish realPublish = SysConfig.BuildConfig.publish;

    @After
    public void restore() {
        SysConfig.BuildConfig.publish = realPublish;
    }

    private Intent boot(SysConfig.Publish publish) {
        SysConfig.BuildConfig.publish = publish;
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The intent is removed from the queue when read, so the second boot() sees only what its
        // own broadcast started, or null.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void busBuildStartsTheLauncherAfterBootPhoneBuildDoesNot() {
        Intent started = boot(SysConfig.Publish.BUS_PAD);
        assertEquals(RouteActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from a receiver's context, outside any activity, requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        assertNull(boot(SysConfig.Publish.LDC_ZIBO));
    }
}
