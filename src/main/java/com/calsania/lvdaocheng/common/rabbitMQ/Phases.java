/*
 * Plain data holder for one signal phase: a direction string plus integer timings for green start,
 * green, yellow and red. Values are stored exactly as given, with no unit or consistency check.
 */
package com.calsania.lvdaocheng.common.rabbitMQ;

public class Phases {
    private int begin;//绿灯开始时间
    private int green;//绿灯持续时间
    private String phase;// 方位
    private int red;//红灯时间
    private int yellow;//黄灯时间

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public int getBegin() {
        return begin;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getGreen() {
        return green;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public String getPhase() {
        return phase;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getRed() {
        return red;
    }

    public void setYellow(int yellow) {
        this.yellow = yellow;
    }

    public int getYellow() {
        return yellow;
    }
}
