/*
 * Carries a sentry device's reply: crossing code, status code and an int result whose states the
 * field comment lists.
 */
package com.calsania.lvdaocheng.business.nav.model.refactor;

/**
 * 哨兵设备返回信息
 */

public class SentryInfo{
    private String crossingCode;
    private int curTrajectory;//状态码
    /**
     * Defaults to 0, so an instance whose result was never set reads as the closed state.
     */
    private int result;//0关闭 1进入哨兵启动 2哨兵进行中 3退出哨兵启动 4退出哨兵完成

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

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
