/*
 * Checks DateUtil.timeConverter, which places an HHmmssSSS time string on the day of a given
 * timestamp. The test also expects the last millisecond digit to add whole days (1 adds one day, 5
 * adds two), and an unparsable string to give 0.
 */
package com.calsania.lvdaocheng.common.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void timeConverterShiftsTheDayByTheLastMillisecondDigit() throws Exception {
        // Both instants are parsed in the default zone, so the day and the expected time agree
        // wherever the test runs.
        long day = new SimpleDateFormat("yyyyMMddHHmmssSSS").parse("20260301080000000").getTime();
        long at = new SimpleDateFormat("yyyyMMddHHmmssSSS").parse("20260301123000120").getTime();
        assertEquals(at, DateUtil.timeConverter(day, "123000120"));
        assertEquals(at + 1 + 86400000L, DateUtil.timeConverter(day, "123000121"));
        assertEquals(at + 5 + 2 * 86400000L, DateUtil.timeConverter(day, "123000125"));
        assertEquals(0, DateUtil.timeConverter(day, "bad"));
    }
}
