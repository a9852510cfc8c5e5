/*
 * Mutable data holder that pairs a user's openid and unionid with one bus's IoT card code, region
 * code, bus code, plate number and line. Every field is a String with a plain getter and setter
 * that does no checks or conversion, so any value, including null, is stored as given.
 */
package com.calsania.lvdaocheng.business.user.model;

/**
 * No constructor is declared, so every field starts as null until its setter is called.
 */
public class BusInfo {
    private String openid;
    private String unionid;
    private String iotCardCode;
    private String regionCode;
    private String busCode;
    private String busPlateNumber;
    private String busLine;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getIotCardCode() {
        return iotCardCode;
    }

    public void setIotCardCode(String iotCardCode) {
        this.iotCardCode = iotCardCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getBusCode() {
        return busCode;
    }

    public void setBusCode(String busCode) {
        this.busCode = busCode;
    }

    public String getBusPlateNumber() {
        return busPlateNumber;
    }

    public void setBusPlateNumber(String busPlateNumber) {
        this.busPlateNumber = busPlateNumber;
    }

    public String getBusLine() {
        return busLine;
    }

    public void setBusLine(String busLine) {
        this.busLine = busLine;
    }
}
