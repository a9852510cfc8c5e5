/*
 * Mutable upload body for one crossing, stamped with appTime and the user. It carries either the
 * plan list or the fixed text noted beside appLight.
 */
package com.calsania.lvdaocheng.business.nav.model;

/**
 * Body of the app light-log upload.
 */
public class LightReport {
    /**
     * Stored as given; no clock or unit is applied here.
     */
    private long appTime;
    /**
     * A primitive int, so it reads as 0 until set.
     */
    private int userId;
    private String userName;
    private String crossingCode;
    private String appLight;  // plan list as JSON, or "无灯时"

    public long getAppTime() {
        return appTime;
    }

    public void setAppTime(long appTime) {
        this.appTime = appTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCrossingCode() {
        return crossingCode;
    }

    public void setCrossingCode(String crossingCode) {
        this.crossingCode = crossingCode;
    }

    public String getAppLight() {
        return appLight;
    }

    public void setAppLight(String appLight) {
        this.appLight = appLight;
    }
}
