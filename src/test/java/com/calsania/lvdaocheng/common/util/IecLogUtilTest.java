package com.calsania.lvdaocheng.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.apkfuns.logutils.LogUtils;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IecLogUtilTest {

    /** ApplicationLDC.onCreate turns writing to the day's file on. */
    @Test
    public void logLinesGoToTheFileOfTheDayWhileWritingIsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogUtils.e("light data of crossing 12 unreadable");
        LogUtils.e("echo", "light api failed");

        File file = new File(app.getExternalFilesDir("iecLog/log"),
                new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
        String text = new String(Files.readAllBytes(file.toPath()));
        assertTrue(text, text.matches("(?s)\n\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n"
                + "[^\n]*light data of crossing 12 unreadable\n"
                + "\n\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n[^\n]*echo light api failed\n"));

        IecLogUtil.writeLogFileConfig(app, false);
        LogUtils.e("not written");
        assertFalse(new String(Files.readAllBytes(file.toPath())).contains("not written"));
    }
}
