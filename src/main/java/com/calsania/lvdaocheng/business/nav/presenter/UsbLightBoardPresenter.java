/*
 * Turns the state of a left-turn and a straight traffic light into a packed byte frame for an LED
 * board. getUsbByte limits output to one frame per 500 ms and builds a tag string from the two
 * colour images plus an optional seconds countdown. It wraps that string in a dynamic area and a
 * send command, then packs the command. getCleanByte builds a frame of blank tags instead. The
 * throttle time and last colours are static fields, so every instance shares them.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import android.content.Context;
import android.util.Log;

import com.calsania.lvdaocheng.business.nav.iview.IUsbView;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.common.led.BxArea;
import com.calsania.lvdaocheng.common.led.BxAreaDynamic;
import com.calsania.lvdaocheng.common.led.BxCmdSendDynamicArea;
import com.calsania.lvdaocheng.common.led.BxDataPack;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class UsbLightBoardPresenter<V extends IUsbView> extends BasePresenter<V> {
    private Context context;
    private AimlessDrivingCommonModel commonModel;
    private final String LEFT_RED_IMAGE = "\\T001lred|";
    private final String LEFT_YELLOW_IMAGE = "\\T001lyellow|";
    private final String LEFT_GREEN_IMAGE = "\\T001lgreen|";
    /**
     * The STRAIGHT colour tags are nine characters each, which getSecondsImage relies on.
     */
    private final String STRAIGHT_RED_IMAGE = "\\T002red|";
    private final String STRAIGHT_YELLOW_IMAGE = "\\T002yel|";
    private final String STRAIGHT_GREEN_IMAGE = "\\T002gre|";
    private final String NULL_NUMBER_IMAGE = "\\T002null|";
    private final String NULL_IMAGE = "\\T002nullo|";
    /**
     * These are static, so the throttle and the last colours are shared by all instances and
     * outlive any single presenter.
     */
    private static int lastLeftColor = -1;
    private static int lastStraightColor = -1;
    private static long lastTime = -1;

    public UsbLightBoardPresenter(Context context, AimlessDrivingCommonModel commonModel) {
        super(context);
        this.context = context;
        this.commonModel = commonModel;
    }

    /**
     * 将红绿灯灯色状态切换为LED显示到灯板上的byte数组
     *
     * @param leftColor     左转红绿灯状态
     * @param straightColor 直行红绿灯状态
     * @param leftTime      左转红绿灯剩余毫秒数
     * @param straightTime  直行红绿灯剩余毫秒数
     * @return byte数组
     */
    public byte[] getUsbByte(int leftColor, int straightColor, int leftTime, int straightTime) {
        // A frame requested within 500 ms of the previous one returns null, so callers must handle
        // null and skip sending. The all-off case (-1, -1) still updates lastTime and returns the
        // clearing frame.
        if ((lastTime != -1) && (System.currentTimeMillis() - lastTime < 500)) {
            return null;
        } else if (leftColor == -1 && straightColor == -1) {
            lastTime = System.currentTimeMillis();
            return getCleanByte();
        } else {
            lastTime = System.currentTimeMillis();
        }
        // Times arrive in milliseconds and become whole seconds in the range 1..99; see
        // getLightTime.
        leftTime = getLightTime(leftTime);
        straightTime = getLightTime(straightTime);
        List<BxArea> list = new ArrayList<BxArea>();
        String way = "";
        // Either branch stores the new colour, so afterwards lastLeftColor equals leftColor.
        // Values 0, 1 and 2 pick the constants named red, yellow and green, and anything else
        // picks the blank tag.
        if (lastLeftColor == -1) {
            lastLeftColor = leftColor;
        } else if (lastLeftColor != leftColor) {
            lastLeftColor = leftColor;
        }
        switch (lastLeftColor) {
            case 0:
                way += LEFT_RED_IMAGE;
                break;
            case 1:
                way += LEFT_YELLOW_IMAGE;
                break;
            case 2:
                way += LEFT_GREEN_IMAGE;
                break;
            default:
                way += NULL_IMAGE;
                break;
        }
        if (lastStraightColor == -1) {
            lastStraightColor = straightColor;
        } else if (lastStraightColor != straightColor) {
            lastStraightColor = straightColor;
        }
        switch (lastStraightColor) {
            case 0:
                way += STRAIGHT_RED_IMAGE;
                break;
            case 1:
                way += STRAIGHT_YELLOW_IMAGE;
                break;
            case 2:
                way += STRAIGHT_GREEN_IMAGE;
                break;
            default:
                way += NULL_IMAGE;
                break;
        }
        way += NULL_NUMBER_IMAGE;

        // At most one countdown is shown, chosen in this order: red with 8 s or less (left before
        // straight), then any yellow, then green with 8 s or less; otherwise a blank number tag.
        // For example, left red at 20 s with straight yellow at 3 s shows the straight 3.
        if (lastLeftColor == 0 && leftTime <= 8) {
            way = way + getSecondsImage(lastLeftColor, leftTime);
        } else if (lastStraightColor == 0 && straightTime <= 8) {
            way = way + getSecondsImage(lastStraightColor, straightTime);
        } else if (lastLeftColor == 1) {
            way = way + getSecondsImage(lastLeftColor, leftTime);
        } else if (lastStraightColor == 1) {
            way = way + getSecondsImage(lastStraightColor, straightTime);
        } else if (lastLeftColor == 2 && leftTime <= 8) {
            way = way + getSecondsImage(lastLeftColor, leftTime);
        } else if (lastStraightColor == 2 && straightTime <= 8) {
            way = way + getSecondsImage(lastStraightColor, straightTime);
        } else {
            way = way + NULL_NUMBER_IMAGE;
        }
        list.add(getAreaDynamic(way));
        if (list.size() != 0) {
            BxCmdSendDynamicArea cmd = new BxCmdSendDynamicArea(list);
            // The request/response byte 0x00 is handed to the command unchanged; the byte frame
            // itself comes from BxDataPack.pack.
            cmd.setReqResp((byte) 0x00);
            BxDataPack pack = new BxDataPack(cmd);
            byte[] bytes = pack.pack();
            Log.i("echo", "发送LED信号完成");
            return bytes;
        }
        return null;
    }

    /**
     * 清空指定区域内容
     */
    public byte[] getCleanByte() {
        List<BxArea> list = new ArrayList<BxArea>();
        // Three blank tags overwrite earlier colours and numbers, and the area parameters match
        // getAreaDynamic, so the same region is written.
        String way = NULL_IMAGE + NULL_IMAGE + NULL_IMAGE;
        byte[] wayBytes = way.getBytes();
        BxArea dyna = new BxAreaDynamic((byte) 0, (short) 0, (short) 0, (short) 96, (short) 32, wayBytes);
        list.add(dyna);
        BxCmdSendDynamicArea cmd = new BxCmdSendDynamicArea(list);
        cmd.setReqResp((byte) 0x00);
        BxDataPack pack = new BxDataPack(cmd);
        byte[] bytes = pack.pack();
        return bytes;
    }

    private BxAreaDynamic getAreaDynamic(String way) {
        byte[] wayBytes = way.getBytes();
        return new BxAreaDynamic((byte) 0, (short) 0, (short) 0, (short) 96, (short) 32, wayBytes);
    }

    private String getSecondsImage(int color, int lightTime) {
        switch (color) {
            case 0:
                // substring(0, 8) drops only the closing '|' of the nine-character tag; the
                // seconds take its place and '|' is added back. Colour 0 with 5 therefore gives
                // the red tag with 5 before the bar. Left-light countdowns also use these STRAIGHT
                // tags.
                return STRAIGHT_RED_IMAGE.substring(0, 8) + lightTime + "|";
            case 1:
                return STRAIGHT_YELLOW_IMAGE.substring(0, 8) + lightTime + "|";
            case 2:
                return STRAIGHT_GREEN_IMAGE.substring(0, 8) + lightTime + "|";
            default:
                return NULL_NUMBER_IMAGE;
        }
    }

    /**
     * Keeps the last two digits of the whole seconds: 12500 ms gives 12 and 125000 ms gives 25.
     * Anything under 2000 ms, including zero or negative, becomes 1.
     */
    private int getLightTime(int time) {
        int one = 1;
        int ten = 0;
        if (time >= 2000) {
            int num = time / 1000;
            ten = num % 100 / 10;
            one = num % 10;
        }
        return one + ten * 10;
    }
}
