/*
 * Drives the device's cloud connection as a chain. getDeviceInfo queries the registry, and its
 * answer sends the view to toLogin or to toSignUp. signUpDevice, after a successful registration,
 * also ends in toLogin. login opens the CloudLink with the name and secret those callbacks
 * provide. Publishing goes over that same link, so it works only after a login. Connection
 * outcomes reach the service's notify listener, both from the link and from a failed registration.
 */
package com.calsania.lvdaocheng.business.service.device.presenter;

import com.aliyun.alink.linksdk.cmp.core.CloudLink;
import com.aliyun.alink.linksdk.cmp.core.base.ConnectState;
import com.brarinex.can.CanManager;
import com.calsania.lvdaocheng.business.service.device.IotService;
import com.calsania.lvdaocheng.business.service.device.iView.IoTView;
import com.calsania.lvdaocheng.common.http.IotConfig;
import com.calsania.lvdaocheng.common.http.core.AliyunIotResponse;
import com.calsania.lvdaocheng.common.http.core.OnAliyunObserverListener;
import com.calsania.lvdaocheng.common.http.request.DeviceRequest;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's cloud IoT link: looks the device up in the registry (registering it when unknown),
 * logs in with its secret and publishes replies and logs on the device's topics.
 */
public class IoTPresenter extends BasePresenter<IoTView> {
    private final IotService service;
    /**
     * There is one link per presenter. login and every publish share it, so its login state
     * decides whether publishing succeeds.
     */
    private final CloudLink link = new CloudLink();

    public IoTPresenter(IotService service) {
        super(service);
        this.service = service;
    }

    public void getDeviceInfo(String deviceSN) {
        Map<String, String> map = new HashMap<>();
        map.put("DeviceName", deviceSN);
        DeviceRequest.getDevice(map, new OnAliyunObserverListener<AliyunIotResponse<Map<String, Object>>>() {
            @Override
            public void onSuccess(AliyunIotResponse<Map<String, Object>> response) {
                Map<String, Object> data = response.getData();
                // The name and secret are read from the registry's data map and cast to String
                // before they go to the view.
                getView().toLogin((String) data.get("DeviceName"), (String) data.get("DeviceSecret"));
            }

            @Override
            public void onFault(String strMsg) {
                getView().printMsg("设备未注册:" + strMsg);
                // Any lookup failure is treated as an unregistered device, so the same serial
                // number is passed on for registration.
                getView().toSignUp(deviceSN);
            }
        });
    }

    public void signUpDevice(String deviceName) {
        Map<String, String> body = new HashMap<>();
        body.put("DeviceName", deviceName);
        DeviceRequest.addDevice(body, new OnAliyunObserverListener<AliyunIotResponse<Map<String, Object>>>() {
            @Override
            public void onSuccess(AliyunIotResponse<Map<String, Object>> response) {
                Map<String, Object> data = response.getData();
                getView().toLogin((String) data.get("DeviceName"), (String) data.get("DeviceSecret"));
            }

            @Override
            public void onFault(String strMsg) {
                getView().printMsg("设备注册失败:" + strMsg);
                // A registration failure ends the chain: no login follows, and the service's
                // listener gets CONNECTFAIL for this device name, just as if the connection itself
                // had failed.
                service.getNotifyListener().onConnectStateChange(deviceName, ConnectState.CONNECTFAIL);
            }
        });
    }

    public void login(String deviceName, String deviceSecret) {
        // Connection state changes go to the service's notify listener, the same one a failed
        // registration reports to.
        link.login(deviceName, deviceSecret, service.getNotifyListener());
    }

    public void publishLog(String deviceName, String content) {
        publish(deviceName, "log", content);
    }

    /**
     * Publishes on the device's topic; after a REBOOT command's reply the device restarts.
     */
    public void publishMsg(String deviceName, String topicSuffix, String msg, IotConfig.OPERATION operation) {
        // The reboot runs only when publish returned true, so a reply that was not sent never
        // restarts the device. NORMAL or a null operation never reboots.
        if (publish(deviceName, topicSuffix, msg) && operation == IotConfig.OPERATION.REBOOT) {
            CanManager.getInstance().rebootDevice();
        }
    }

    private boolean publish(String deviceName, String topicSuffix, String msg) {
        // The topic is built as /deviceName/user/suffix; for example, device "A1" with suffix
        // "log" publishes on "/A1/user/log". A false result is reported on the console and
        // returned to the caller.
        if (!link.publish("/" + deviceName + "/user/" + topicSuffix, msg)) {
            getView().printMsg("未登录,无法发布:" + topicSuffix);
            return false;
        }
        return true;
    }
}
