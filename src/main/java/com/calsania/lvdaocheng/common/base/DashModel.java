/*
 * Holds two int mode constants for the dashboard: 0 for the normal mode and 1 for the large
 * light-board mode.
 */
package com.calsania.lvdaocheng.common.base;

public class DashModel {

    /**
     * 普通模式
     */
    public static final int NORMAL_DASH = 0;

    /**
     * 大灯牌模式
     */
    public static final int BIG_DASH = 1;
}
