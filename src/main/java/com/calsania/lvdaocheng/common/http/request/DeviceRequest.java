/*
 * Sends device calls to an IoT device HTTP API. Each static method builds a request Observable
 * from the shared HttpMethods instance and passes it, with the caller's listener, to toSubscribe,
 * which delivers the result. getDevice sends a query map and addDevice sends a body map.
 */
package com.calsania.lvdaocheng.common.http.request;

import com.calsania.lvdaocheng.common.http.core.AliyunIotResponse;
import com.calsania.lvdaocheng.common.http.core.HttpMethods;
import com.calsania.lvdaocheng.common.http.core.OnAliyunObserverListener;

import io.reactivex.Observable;

import java.util.Map;

public class DeviceRequest {

    public static void getDevice(Map<String, String> map, OnAliyunObserverListener<AliyunIotResponse<Map<String, Object>>> listener){
        Observable observable = HttpMethods.getInstance().getIotDeviceHttpApi().getDeviceInfo(map);
        HttpMethods.getInstance().toSubscribe(observable, listener);
    }

    public static void addDevice(Map<String, String> body, OnAliyunObserverListener<AliyunIotResponse<Map<String, Object>>> listener){
        Observable observable = HttpMethods.getInstance().getIotDeviceHttpApi().addDevice(body);
        HttpMethods.getInstance().toSubscribe(observable, listener);
    }
}
