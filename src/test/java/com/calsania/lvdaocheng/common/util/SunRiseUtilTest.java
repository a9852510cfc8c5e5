/*
 * Checks SunRiseUtil sunrise and sunset for one fixed position on the summer and winter solstices,
 * each within three minutes of the expected clock time. It also checks that an early-morning
 * instant gives the same sunrise as noon of that local day.
 */
package com.calsania.lvdaocheng.common.util;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

/** The day / night switch rests on these times (Zibo, UTC+8). */
public class SunRiseUtilTest {
    private static final BigDecimal LNG = new BigDecimal("118.05");
    private static final BigDecimal LAT = new BigDecimal("36.80");

    /**
     * Parses "yyyy-MM-dd HH:mm" in GMT+8, so the expected instants do not depend on the JVM's
     * default zone.
     */
    private static long at(String text) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.parse(text).getTime();
    }

    @Test
    public void summerAndWinterDays() throws Exception {
        Date june = new Date(at("2026-06-21 12:00"));
        // The delta is in milliseconds: 3 * 60000 allows three minutes either way.
        assertEquals(at("2026-06-21 04:49"), SunRiseUtil.getSunrise(LNG, LAT, june), 3 * 60000);
        assertEquals(at("2026-06-21 19:30"), SunRiseUtil.getSunset(LNG, LAT, june), 3 * 60000);

        Date december = new Date(at("2026-12-21 12:00"));
        assertEquals(at("2026-12-21 07:16"), SunRiseUtil.getSunrise(LNG, LAT, december), 3 * 60000);
        assertEquals(at("2026-12-21 16:55"), SunRiseUtil.getSunset(LNG, LAT, december), 3 * 60000);
    }

    @Test
    public void earlyMorningLocalTimeStillGivesThatLocalDay() throws Exception {
        // 01:00 local is the previous UTC day; the times must be of the local day
        Date night = new Date(at("2026-06-21 01:00"));
        // Noon of the same local day serves as the reference; a result for the previous UTC day
        // would differ from it.
        assertEquals(SunRiseUtil.getSunrise(LNG, LAT, new Date(at("2026-06-21 12:00"))),
                SunRiseUtil.getSunrise(LNG, LAT, night), 60000);
    }
}
