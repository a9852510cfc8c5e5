/*
 * A plain settings holder with an app-updated flag, a map version string and two parallel groups
 * of MQTT connection values: address, port, heartbeat, secret and tamper. It has only getters and
 * setters, so it checks nothing and converts nothing.
 */
package com.calsania.lvdaocheng.business.nav.model;

public class ConfigModel {
    /**
     * Until set, the int fields are 0, the strings are null and the flag is false.
     */
    private boolean appUpdated;//是否app升级
    private String mapVer;
    private String mqttAddr1;
    private int mqttPort1;
    private int mqttHeart1;
    private String mqttSecret1;
    private String mqttTamper1;

    /**
     * A second connection group that mirrors the first field for field; nothing here picks one
     * group over the other.
     */
    private String mqttAddr2;
    private int mqttPort2;
    private int mqttHeart2;
    private String mqttSecret2;
    private String mqttTamper2;

    public boolean isAppUpdated() {
        return appUpdated;
    }

    public void setAppUpdated(boolean appUpdated) {
        this.appUpdated = appUpdated;
    }

    public String getMapVer() {
        return mapVer;
    }

    public void setMapVer(String mapVer) {
        this.mapVer = mapVer;
    }

    public String getMqttAddr1() {
        return mqttAddr1;
    }

    public void setMqttAddr1(String mqttAddr1) {
        this.mqttAddr1 = mqttAddr1;
    }

    public int getMqttPort1() {
        return mqttPort1;
    }

    public void setMqttPort1(int mqttPort1) {
        this.mqttPort1 = mqttPort1;
    }

    public int getMqttHeart1() {
        return mqttHeart1;
    }

    public void setMqttHeart1(int mqttHeart1) {
        this.mqttHeart1 = mqttHeart1;
    }

    public String getMqttSecret1() {
        return mqttSecret1;
    }

    public void setMqttSecret1(String mqttSecret1) {
        this.mqttSecret1 = mqttSecret1;
    }

    public String getMqttTamper1() {
        return mqttTamper1;
    }

    public void setMqttTamper1(String mqttTamper1) {
        this.mqttTamper1 = mqttTamper1;
    }

    public String getMqttAddr2() {
        return mqttAddr2;
    }

    public void setMqttAddr2(String mqttAddr2) {
        this.mqttAddr2 = mqttAddr2;
    }

    public int getMqttPort2() {
        return mqttPort2;
    }

    public void setMqttPort2(int mqttPort2) {
        this.mqttPort2 = mqttPort2;
    }

    public int getMqttHeart2() {
        return mqttHeart2;
    }

    public void setMqttHeart2(int mqttHeart2) {
        this.mqttHeart2 = mqttHeart2;
    }

    public String getMqttSecret2() {
        return mqttSecret2;
    }

    public void setMqttSecret2(String mqttSecret2) {
        this.mqttSecret2 = mqttSecret2;
    }

    public String getMqttTamper2() {
        return mqttTamper2;
    }

    public void setMqttTamper2(String mqttTamper2) {
        this.mqttTamper2 = mqttTamper2;
    }
}
