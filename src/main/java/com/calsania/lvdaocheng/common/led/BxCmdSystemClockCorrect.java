/*
 * Turns a Date into a clock-setting frame. The constructor breaks the date into calendar fields in
 * the default time zone, and build writes the command header followed by year, month, day, hour,
 * minute, second and weekday.
 */
package com.calsania.lvdaocheng.common.led;

import java.util.Calendar;
import java.util.Date;

/**
 * Sets the controller's system clock to the given time.
 */
public class BxCmdSystemClockCorrect extends BxCmd {

    /**
     * Filled once by the constructor and only read by build, so changing the Date afterwards does
     * not change the frame.
     */
    protected int year = 0;
    protected int month = 0;
    protected int day = 0;
    protected int hour = 0;
    protected int minute = 0;
    protected int second = 0;
    protected byte week = 0;

    private Date systemTime = null;

    public BxCmdSystemClockCorrect(Date date) {
        super(BxCmdCode.CMD_SYSTEM_CLOCK_CORRECT.group,
                BxCmdCode.CMD_SYSTEM_CLOCK_CORRECT.code);
        systemTime = date;

        // Calendar.getInstance uses the default time zone and locale, so the fields are local
        // wall-clock values.
        Calendar cal = Calendar.getInstance();
        cal.setTime(systemTime);
        year = cal.get(Calendar.YEAR);
        // Calendar months run from 0 to 11; adding one gives 1 for January through 12 for
        // December.
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
        second = cal.get(Calendar.SECOND);
        int w = cal.get(Calendar.DAY_OF_WEEK);
        // Converts Calendar's Sunday-first numbering (Sunday 1 to Saturday 7) to Monday 1 through
        // Sunday 7; for example, Calendar.MONDAY, which is 2, becomes 1.
        switch (w) {
            case Calendar.SUNDAY:
                week = 7;
                break;
            case Calendar.MONDAY:
                week = 1;
                break;
            case Calendar.TUESDAY:
                week = 2;
                break;
            case Calendar.WEDNESDAY:
                week = 3;
                break;
            case Calendar.THURSDAY:
                week = 4;
                break;
            case Calendar.FRIDAY:
                week = 5;
                break;
            case Calendar.SATURDAY:
                week = 6;
                break;
        }
    }

    @Override
    public byte[] build() {
        BxByteArray array = new BxByteArray();
        array.add(getGroup());
        array.add(getCmd());
        array.add(getReqResp());
        // Two zero bytes after the header fields, as in the other frame builders here.
        array.add((byte) 0x00);
        array.add((byte) 0x00);

        //payload
        {
            byte bytes[] = new byte[4];

            // year
            bytes[0] = (byte) year;
            bytes[1] = (byte) (year >>> 8);
            bytes[2] = (byte) (year >>> 16);
            bytes[3] = (byte) (year >>> 24);
            // The year takes two bytes, low byte first: 2024 is 0x07E8, so E8 07 is written. Only
            // when both low bytes are zero are bytes 2 and 3 sent instead.
            if (bytes[0] == 0x00 && bytes[1] == 0x00) {
                array.add(bytes[2]);
                array.add(bytes[3]);
            } else {
                array.add(bytes[0]);
                array.add(bytes[1]);
            }

            // month
            bytes[0] = (byte) month;
            bytes[1] = (byte) (month >>> 8);
            bytes[2] = (byte) (month >>> 16);
            bytes[3] = (byte) (month >>> 24);
            // Month and every field after it send only their low byte; for example, a minute of 59
            // is sent as 0x3B.
            array.add(bytes[0]);

            // day
            bytes[0] = (byte) day;
            bytes[1] = (byte) (day >>> 8);
            bytes[2] = (byte) (day >>> 16);
            bytes[3] = (byte) (day >>> 24);
            array.add(bytes[0]);

            // hour
            bytes[0] = (byte) hour;
            bytes[1] = (byte) (hour >>> 8);
            bytes[2] = (byte) (hour >>> 16);
            bytes[3] = (byte) (hour >>> 24);
            array.add(bytes[0]);

            // min
            bytes[0] = (byte) minute;
            bytes[1] = (byte) (minute >>> 8);
            bytes[2] = (byte) (minute >>> 16);
            bytes[3] = (byte) (minute >>> 24);
            array.add(bytes[0]);

            // second
            bytes[0] = (byte) second;
            bytes[1] = (byte) (second >>> 8);
            bytes[2] = (byte) (second >>> 16);
            bytes[3] = (byte) (second >>> 24);
            array.add(bytes[0]);

            // week
            bytes[0] = (byte) week;
            bytes[1] = (byte) (week >>> 8);
            bytes[2] = (byte) (week >>> 16);
            bytes[3] = (byte) (week >>> 24);
            // The weekday is the 1-to-7 value set in the constructor, with Monday as 1.
            array.add(bytes[0]);
        }
        return array.build();
    }

}
