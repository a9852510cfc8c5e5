/*
 * Holds a crossing code, status code, boolean result and broadcast duration for a sentry device,
 * as a plain mutable bean with no validation.
 */
package com.calsania.lvdaocheng.business.nav.model.refactor;

/**
 * 哨兵设备信息
 */

public class SentryDeviceInfo{
    private String crossingCode;
    private int curTrajectory;//状态码
    /**
     * Unlike SentryInfo, whose int result distinguishes five states, this result is only true or
     * false and defaults to false.
     */
    private boolean result;
    private int broadcastDuration; //气象流广播持续时间 0代表永久 单位分钟

    public String getCrossingCode() {
        return crossingCode;
    }

    public void setCrossingCode(String crossingCode) {
        this.crossingCode = crossingCode;
    }

    public int getCurTrajectory() {
        return curTrajectory;
    }

    public void setCurTrajectory(int curTrajectory) {
        this.curTrajectory = curTrajectory;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getBroadcastDuration() {
        return broadcastDuration;
    }

    public void setBroadcastDuration(int broadcastDuration) {
        this.broadcastDuration = broadcastDuration;
    }
}
