/*
 * Enumerates the movement choices: left, right, straight, left-or-straight, right-or-straight, or
 * no direction chosen.
 */
package com.calsania.lvdaocheng.business.nav.view;

public enum Direction {
    /**
     * 左转
     */
    LEFT,

    /**
     * 右转
     */
    RIGHT,

    /**
     * 直行
     */
    STRAIGHT,

    /**
     * 左转或者直行（左选直）
     */
    LEFT_STRAIGHT,

    /**
     * 右转或者直行（右选直）
     */
    RIGHT_STRAIGHT,

    /**
     * 不选择方向
     */
    NONE,

}
