package com.calsania.lvdaocheng.common.base;

import android.graphics.Color;

/**
 * 公用常量接口
 */
public interface ExtrasContacts {

    /**
     * Skin 的不同状态
     */
    enum Skin {
        WHITE,
        BLACK
    }

    /**
     * 仪表盘 方向
     */
    enum DashBoardDirection {
        LEFT,//左边
        RIGHT//右边
    }

    //颜色常量
    int RED = Color.parseColor("#F03A2A");
    int YELLOW = Color.parseColor("#FFCC00");
    int GREEN = Color.parseColor("#1FFF00");
    int GRAY = Color.parseColor("#adadad");

    //交通信息种类
    /**
     * 无交通信息
     */
    int INFO_TYPE_NONE = 0;
    /**
     * 直行
     */
    int INFO_TYPE_STRAIGHT = 1;
    /**
     * 左转
     */
    int INFO_TYPE_LEFT = 2;
    /**
     * 左转 直行
     */
    int INFO_TYPE_STRAIGHT_LEFT = 3;
    /**
     * 右转
     */
    int INFO_TYPE_RIGHT = 4;
    /**
     * 右转 直行
     */
    int INFO_TYPE_STRAIGHT_RIGHT = 5;
    /**
     * 掉头
     */
    int INFO_TYPE_TURN_AROUND= 6;
    /**
     * 左转 直行 右转  三种信息都有
     */
    int INFO_TYPE_STRAIGHT_LEFT_RIGHT = 7;
    /**
     * 所有方向
     */
    int INFO_TYPE_ALL = 5;


    /**
     * 信号灯种类
     */
    int LIGHT_COLOR_RED = 0;
    /**
     * Light codes are not contiguous (-1 and 4 to 6 are special states), so compare against these
     * constants, never a range.
     */
    int LIGHT_COLOR_YELLOW = 1;
    int LIGHT_COLOR_GREEN = 2;
    int LIGHT_COLOR_NULL = -1;
    int LIGHT_COLOR_RED_ALL = 5;//全红
    int LIGHT_COLOR_YELLOW_BLINK = 4;//黄灯闪烁
    int LIGHT_COLOR_CLOSE = 6;//停止服务

    /**
     * 退出等待时间
     */
    int exitWaitTime = 2000;

    /**
     * 预约状态提示
     */
    int RESERVE_STATE_DEFAULT = 0;
    int RESERVE_STATE_SUCCESS = 1;
    int RESERVE_STATE_FAILURE = 2;
    int RESERVE_STATE_FAILURE_NETWORK = 3;

    /**
     * 黄灯闪烁时，提示音种类
     */
    int YELLOW_BLINK_GRAY = 0;  //黄灯熄灭
    int YELLOW_BLINK_YELLOW = 1;  //黄灯点亮

    /**
     * tts 语音提醒
     */
    int TTS_LIGHT_RED_TO_GREEN_CODE = 10001;
    int TTS_LIGHT_GREEN_TO_YELLOW_CODE = 10002;

    /**
     * 事故类别定义
     */
    int MEDIA_ACCIDENT = 0;
}
