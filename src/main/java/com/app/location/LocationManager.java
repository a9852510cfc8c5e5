/*
 * Front for location services: the constructor picks an ILocationService by LocationServiceType,
 * and each other method forwards to it.
 */
package com.app.location;

import android.content.Context;

//定位管理者
public class LocationManager {

    //定位服务
    ILocationService locationService;
    //监听对象
    LocationListener locationListener;

    Context context;

    /**
     * Only GAODE creates a service. For BAIDU, locationService stays null, so the forwarding
     * methods need a manager built with GAODE.
     */
    public LocationManager(Context context, LocationServiceType locationType) {
        //高德服务
        if (locationType == LocationServiceType.GAODE) {
            locationService = new GaodeLocationService(context);
        }
    }

    //设置监听
    public void setLocationListener(LocationListener listener) {
        locationService.setLocationListener(listener);
    }

    //设置定位选项
    public void setLocationOptions(LocationClientOption locationOption) {
        locationService.setLocationOptions(locationOption);
    }

    //定位开始
    public void start() {
        locationService.start();
    }

    //定位结束
    public void stop() {
        locationService.stop();
    }

    public enum LocationServiceType {
        GAODE,
        BAIDU
    }
}
