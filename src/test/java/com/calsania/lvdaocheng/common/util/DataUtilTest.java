package com.calsania.lvdaocheng.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.calsania.lvdaocheng.business.nav.model.IoTDrivingRecord;
import com.calsania.lvdaocheng.business.nav.model.refactor.TrafficReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The preferences the app keeps its state in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataUtilTest {

    @Before
    public void setUp() {
        DataUtil.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storedReportIsReadBackAsTheDrivingRecord() {
        assertNull(DataUtil.getPreferencesObj("TrafficReport"));
        TrafficReport report = new TrafficReport();
        report.setCrossingCode("370303A");
        report.setLat(36.8);
        report.setLon(118.05);
        report.setSpeed(12.5);
        report.setTrajectoryCode(3);
        DataUtil.putPreferences("TrafficReport", report);

        IoTDrivingRecord read = (IoTDrivingRecord) DataUtil.getPreferencesObj("TrafficReport");
        assertEquals("370303A", read.getCrossingCode());
        assertEquals(36.8, read.getLat(), 0);
        assertEquals(118.05, read.getLon(), 0);
        assertEquals(12.5, read.getSpeed(), 0);
        assertEquals(3, read.getTrajectoryCode());
    }

    @Test
    public void valuesComeBackInTheDefaultsType() {
        assertEquals(Integer.valueOf(7), DataUtil.getPreferences("mqttHeart", 7));
        DataUtil.putPreferences("dayNightModel", 2);
        DataUtil.putPreferences("isAPIEmulate", true);
        DataUtil.putPreferences("brightness", 0.4f);
        DataUtil.putPreferences("unionid", "u-1");
        int dayNight = DataUtil.getPreferences("dayNightModel", 0);
        boolean emulate = DataUtil.getPreferences("isAPIEmulate", false);
        float brightness = DataUtil.getPreferences("brightness", 0.7f);
        String unionId = DataUtil.getPreferences("unionid", "");
        assertEquals(2, dayNight);
        assertEquals(true, emulate);
        assertEquals(0.4f, brightness, 0);
        assertEquals("u-1", unionId);
        assertEquals("118.050000", DataUtil.getDoubleStr6(118.05));
    }
}
