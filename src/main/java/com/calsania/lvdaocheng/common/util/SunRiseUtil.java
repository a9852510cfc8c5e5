/*
 * Computes sunrise and sunset from longitude, latitude and a date. compute picks the place's solar
 * day, finds its midnight in UTC, and derives the equation of time and the solar declination from
 * the fractional year. It then gets the hour angle at which the sun's centre is 0.833° below the
 * horizon, and turns that into minutes after UTC midnight.
 */
package com.calsania.lvdaocheng.common.util;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Sunrise and sunset times (NOAA solar position approximation, sun's centre 0.833° below the horizon).
 */
public class SunRiseUtil {

    /** Sunrise on the UTC calendar day of {@code day} at that place, epoch ms. */
    public static long getSunrise(BigDecimal longitude, BigDecimal latitude, Date day) {
        return compute(longitude.doubleValue(), latitude.doubleValue(), day, true);
    }

    /** Sunset on the UTC calendar day of {@code day} at that place, epoch ms. */
    public static long getSunset(BigDecimal longitude, BigDecimal latitude, Date day) {
        return compute(longitude.doubleValue(), latitude.doubleValue(), day, false);
    }

    private static long compute(double lng, double lat, Date day, boolean rise) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTime(day);
        // the local solar day: shift by the longitude so that the day is the one the place lives in
        cal.add(Calendar.MINUTE, (int) Math.round(lng * 4));
        int year = cal.get(Calendar.YEAR);
        int doy = cal.get(Calendar.DAY_OF_YEAR);
        cal.clear();
        // After clear, Calendar keeps the UTC zone, so this is midnight UTC of that year and day.
        cal.set(year, Calendar.JANUARY, 1);
        cal.add(Calendar.DAY_OF_YEAR, doy - 1);
        long midnightUtc = cal.getTimeInMillis();

        // The result is 365 or 366, so gamma is the fractional year in radians.
        double daysInYear = cal.getActualMaximum(Calendar.DAY_OF_YEAR);
        double gamma = 2 * Math.PI / daysInYear * (doy - 1);
        double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(gamma) - 0.032077 * Math.sin(gamma)
                - 0.014615 * Math.cos(2 * gamma) - 0.040849 * Math.sin(2 * gamma));
        double decl = 0.006918 - 0.399912 * Math.cos(gamma) + 0.070257 * Math.sin(gamma)
                - 0.006758 * Math.cos(2 * gamma) + 0.000907 * Math.sin(2 * gamma)
                - 0.002697 * Math.cos(3 * gamma) + 0.00148 * Math.sin(3 * gamma);
        double latRad = Math.toRadians(lat);
        double cosHa = Math.cos(Math.toRadians(90.833)) / (Math.cos(latRad) * Math.cos(decl))
                - Math.tan(latRad) * Math.tan(decl);
        // polar day / night: clamp to noon-long day or none
        double ha = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHa))));
        // For example, at 120°E with ha 90 and eqTime near 0, sunrise is 720 - 4*210 = -120
        // minutes, which is 22:00 UTC of the day before, or 06:00 at UTC+8. Sunset is 720 - 4*30 =
        // 600 minutes, which is 10:00 UTC.
        double minutes = 720 - 4 * (lng + (rise ? ha : -ha)) - eqTime;
        return midnightUtc + Math.round(minutes * 60000);
    }
}
