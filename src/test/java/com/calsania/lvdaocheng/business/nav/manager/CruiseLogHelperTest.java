package com.calsania.lvdaocheng.business.nav.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calsania.lvdaocheng.business.nav.model.LogItem;
import com.calsania.lvdaocheng.business.nav.model.MsgItem;
import com.calsania.lvdaocheng.business.nav.model.PosItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** A drive recorded to the cruise log reads back as the same positions, for the replay. */
@RunWith(RobolectricTestRunner.class)
public class CruiseLogHelperTest {

    @Test
    public void recordedPositionsReadBackInOrder() {
        Context context = RuntimeEnvironment.getApplication();
        CruiseLogHelper recorder = new CruiseLogHelper();
        double[][] fixes = {{36.812345, 118.054321, 90.5f, 12.25f}, {36.812400, 118.054500, 91f, 13.5f}, {36.812470, 118.054700, 92f, 14f}};
        long t0 = 1700000000000L;
        for (int i = 0; i < fixes.length; i++) {
            recorder.writeCruiseLog(context, fixes[i][0], fixes[i][1], (float) fixes[i][2], (float) fixes[i][3], t0 + i * 1000, 5f, "");
            if (i == 0) {
                recorder.writeCruiseLog(context, 0, 0, 0, 0, 0, 0, "进入路口 C_3");
            }
        }
        recorder.writeCruiseLog(context, 0, 0, 0, 0, 0, 0, "");   // nothing to log

        File[] logs = context.getExternalFilesDir("iecLog").listFiles(File::isFile);
        assertEquals(java.util.Arrays.toString(logs), 1, logs.length);
        List<LogItem> items = new CruiseLogHelper().readCruiseLogFileV2(context, "iecLog/" + logs[0].getName());

        assertEquals(4, items.size());
        MsgItem msg = (MsgItem) items.get(1);
        assertEquals("MSG", msg.type);
        assertEquals(1, msg.ID);
        assertEquals("进入路口 C_3", msg.msg);
        int[] at = {0, 2, 3};
        for (int i = 0; i < fixes.length; i++) {
            PosItem pos = (PosItem) items.get(at[i]);
            assertEquals(at[i], pos.ID);
            assertEquals(fixes[i][0], pos.lat, 0);
            assertEquals(fixes[i][1], pos.lng, 0);
            assertEquals((float) fixes[i][2], pos.bearing, 0);
            assertEquals((float) fixes[i][3], pos.speed, 0);
            assertEquals(t0 + i * 1000, pos.time);
            assertEquals(5f, pos.acc, 0);
        }
    }
}
