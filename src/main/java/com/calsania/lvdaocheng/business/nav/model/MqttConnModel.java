/*
 * Mutable settings bean. Every field is set separately, so host, port and clientId all have to be
 * set before a connection can be built from it.
 */
package com.calsania.lvdaocheng.business.nav.model;

/**
 * Connection settings of an MQTT broker.
 */
public class MqttConnModel {
    private String host;
    /**
     * A primitive int, so an unset port reads as 0 rather than any default broker port.
     */
    private int port;
    private String userName;
    /**
     * Held as plain text and returned as is.
     */
    private String passWord;
    private String clientId;
    private int mqttHeart;  // keep-alive, s

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getMqttHeart() {
        return mqttHeart;
    }

    /**
     * No range check; 0 is stored like any other value.
     */
    public void setMqttHeart(int mqttHeart) {
        this.mqttHeart = mqttHeart;
    }
}
