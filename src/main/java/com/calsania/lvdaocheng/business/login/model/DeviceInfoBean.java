/*
 * Holds the two ids set in the constructor. It has no getters or setters, so Java code can read
 * them back only by reflection.
 */
package com.calsania.lvdaocheng.business.login.model;

/**
 * The bus device ids shown as a QR code at login.
 */
public class DeviceInfoBean {
    private String deviceId;
    private String androidId;

    public DeviceInfoBean(String deviceId, String androidId) {
        this.deviceId = deviceId;
        this.androidId = androidId;
    }
}
