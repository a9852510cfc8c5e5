/*
 * Extends BasicResultModel with account data: open and union identifiers, a token, a device
 * number, MQTT connection settings and a nested UserInfoModel. Every field is a plain value with a
 * getter and setter and no validation, so null or empty values pass through unchanged.
 */
package com.calsania.lvdaocheng.model;

import com.calsania.lvdaocheng.business.user.model.UserInfoModel;
import com.calsania.lvdaocheng.common.http.core.BasicResultModel;

public class UserModel extends BasicResultModel {

    private String openid;
    private String unionid;
    private String token;
    private String deviceNo;
    /**
     * The port is held as a String, unlike mqttHeart, so any conversion to a number is left to the
     * code that reads this model.
     */
    private String mqttAddr;
    private String mqttPort;
    private int mqttHeart;
    private String mqttSecret;
    private String mqttTamper;

    /**
     * A reference to the nested model, stored and returned as given; setUserInfo(null) clears it.
     */
    private UserInfoModel userInfo;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getMqttAddr() {
        return mqttAddr;
    }

    public void setMqttAddr(String mqttAddr) {
        this.mqttAddr = mqttAddr;
    }

    public String getMqttPort() {
        return mqttPort;
    }

    public void setMqttPort(String mqttPort) {
        this.mqttPort = mqttPort;
    }

    public int getMqttHeart() {
        return mqttHeart;
    }

    public void setMqttHeart(int mqttHeart) {
        this.mqttHeart = mqttHeart;
    }

    public String getMqttSecret() {
        return mqttSecret;
    }

    public void setMqttSecret(String mqttSecret) {
        this.mqttSecret = mqttSecret;
    }

    public String getMqttTamper() {
        return mqttTamper;
    }

    public void setMqttTamper(String mqttTamper) {
        this.mqttTamper = mqttTamper;
    }

    public UserInfoModel getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoModel userInfo) {
        this.userInfo = userInfo;
    }
}
