/*
 * Formats and parses dates with SimpleDateFormat, building a new formatter on every call so no
 * formatter is shared. The two converters take the day of an epoch-millisecond value, append a
 * HHmmssSSS time to it and parse the result back to milliseconds. The plain converter may also
 * push that result forward by whole days. Parse failures yield null or 0 instead of throwing.
 */
package com.calsania.lvdaocheng.common.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static String getDate(String sdf) {
        Date d=new Date(System.currentTimeMillis());
        SimpleDateFormat sdf1=new SimpleDateFormat(sdf);
        return sdf1.format(d);
    }

    /**
     * Returns null when the text does not match the pattern, after printing the stack trace.
     */
    public static Date getDate(String date, String formatParam){
        try {
            SimpleDateFormat format = new SimpleDateFormat(formatParam);
            return format.parse(date);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static String getDateTime(Long dateLong, String sdf) {
        Date d=new Date(dateLong);
        SimpleDateFormat sdf1=new SimpleDateFormat(sdf);
        return sdf1.format(d);
    }

    @SuppressLint("NewApi")
    public static long timeConverter(long time, String hourMinuteSecondMilli){
        long timeLong = 0;
        try {
            // hourMinuteSecondMilli must be nine digits, such as 083000001, so the joined string
            // fits yyyyMMddHHmmssSSS; otherwise parsing may fail and 0 is returned.
            String dateStr = new SimpleDateFormat("yyyyMMdd").format(new Date(time)) + hourMinuteSecondMilli;
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(dateStr));
            // The last digit of the parsed milliseconds picks the shift. For 083000001 it is 1, so
            // one day (86,400,000 ms) is added; 0 adds nothing, and 2 to 9 add two days.
            if(calendar.getTimeInMillis() % 10 == 0){
                timeLong = calendar.getTimeInMillis();
            }else if(calendar.getTimeInMillis() % 10 == 1){
                timeLong = calendar.getTimeInMillis() + 86400 * 1000;
            }else {
                timeLong = calendar.getTimeInMillis() + 2 * 86400 * 1000;
            }
        }catch (Exception e){
            return 0;
        }
        return timeLong;
    }

    @SuppressLint("NewApi")
    public static long timeConverterForCollect(long time, String hourMinuteSecondMilli){
        long timeLong = 0;
        try {
            String dateStr = new SimpleDateFormat("yyyyMMdd").format(new Date(time)) + hourMinuteSecondMilli;
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(dateStr));
            timeLong = calendar.getTimeInMillis();
        }catch (Exception e){
            return 0;
        }
        return timeLong;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getNowTime(){
        String res = "";
        try{
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            res = format.format(calendar.getTime());
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }
}
