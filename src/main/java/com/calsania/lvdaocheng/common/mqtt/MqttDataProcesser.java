/*
 * Keeps one shared list of MqttCallBackListener objects and passes incoming MQTT payloads to them.
 * Callers register and unregister listeners. doProcessData then delivers each message in two
 * passes: first to every listener whose exact-topic check accepts it, and only if none did, to the
 * listeners whose index-name check matches.
 */
package com.calsania.lvdaocheng.common.mqtt;

import java.util.LinkedList;
import java.util.List;

public class MqttDataProcesser {
    private static MqttDataProcesser processer;

    private List<MqttCallBackListener> mqttRegisterList = new LinkedList<>();

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static MqttDataProcesser getInstance() {
        if (processer == null)
            processer = new MqttDataProcesser();
        return processer;
    }

    public void addMqttCallBackData(MqttCallBackListener listener) {
        mqttRegisterList.add(listener);
    }

    public void removeMqttCallBackData(MqttCallBackListener listener) {
        mqttRegisterList.remove(listener);
    }

    public void doProcessData(String topic, byte[] bytes) {
        boolean isOK = false;
        for (int i = 0; i < mqttRegisterList.size(); i++) {
            if (mqttRegisterList.get(i).checkTopicNameIsRegister(topic)) {
                mqttRegisterList.get(i).processData(topic, bytes);
                isOK = true;
            }
        }
        // Returns early once any exact-topic listener has handled the message. Example: with
        // listener A matching exactly and listener B matching only by index name, only A receives
        // the payload.
        if (isOK) {
            return;
        }
        // 没有精确匹配的订阅者时，按索引名匹配分发
        for (int i = 0; i < mqttRegisterList.size(); i++) {
            if (mqttRegisterList.get(i).checkIndexNameTopic(topic)) {
                mqttRegisterList.get(i).processData(topic, bytes);
            }
        }

    }

}
