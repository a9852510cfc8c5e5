// Stand-in for the IoT link SDK (com.aliyun.alink.linksdk.cmp.core): a device's link to the IoT
// cloud. There is no cloud here: a login with the device's name and a secret connects, the device
// publishes on its own topics while connected (each message goes to the log, tag IoTLink), and the
// listener given at the login is handed what arrives: the link's state (no cloud sends messages).
package com.aliyun.alink.linksdk.cmp.core;

import android.util.Log;

import com.aliyun.alink.linksdk.cmp.core.base.ConnectState;
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectNotifyListener;

public class CloudLink {
    private String deviceName;

    /** Connects the device; the listener hears CONNECTED, or CONNECTFAIL without a name and secret. */
    public void login(String deviceName, String deviceSecret, IConnectNotifyListener listener) {
        boolean connected = deviceName != null && deviceSecret != null && !deviceSecret.isEmpty();
        this.deviceName = connected ? deviceName : null;
        Log.i("IoTLink", "login " + deviceName + ": " + (connected ? "connected" : "refused"));
        listener.onConnectStateChange(deviceName, connected ? ConnectState.CONNECTED : ConnectState.CONNECTFAIL);
    }

    /** Publishes on one of the connected device's topics ("/name/..."); false otherwise. */
    public boolean publish(String topic, String payload) {
        if (deviceName == null || !topic.startsWith("/" + deviceName + "/")) {
            return false;
        }
        Log.i("IoTLink", "publish " + topic + " " + payload);
        return true;
    }
}
