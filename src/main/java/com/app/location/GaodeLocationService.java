/*
 * Wraps the AMap location client behind ILocationService. The constructor accepts the SDK privacy
 * terms and builds the client with mLocationListener registered. setLocationOptions turns app
 * options into an AMapLocationClientOption, and start and stop drive the client. Each fix the SDK
 * reports is copied into an app Location and handed to the listener given to setLocationListener,
 * so that listener should be set before start.
 */
package com.app.location;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.app.model.LatLng;
import com.app.utils.CityCodeUtil;

/**
 * 高德定位实现类
 */

public class GaodeLocationService implements ILocationService {

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    public LocationListener locationListener;

    Context context;

    public GaodeLocationService(Context context) {
        this.context = context;

        // The privacy calls come before the constructor because the SDK requires them before a
        // client is created. If construction throws, the error is only logged and mLocationClient
        // stays null, so start, stop and setLocationOptions then do nothing.
        try {
            AMapLocationClient.updatePrivacyShow(context, true, true);
            AMapLocationClient.updatePrivacyAgree(context, true);


            mLocationClient = new AMapLocationClient(context);
            mLocationClient.setLocationListener(mLocationListener);
        } catch (Exception e) {
            Log.e("map-error", "定位实例初始化失败");
        }
    }

    @Override
    public void start() {
        // Stopping first means that calling start on a client that is already locating restarts it
        // from a stopped state.
        if (mLocationClient != null) {
            //先停止定位，再开始定位
            mLocationClient.stopLocation();

            mLocationClient.startLocation();
        }
    }

    @Override
    public void stop() {
        if (mLocationClient != null) {
            // stop ends the session rather than pausing it: after halting updates it also destroys
            // the client.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void setLocationOptions(LocationClientOption locationOptions) {
        if (mLocationClient != null) {
            // A fresh option object is built on each call, so settings from earlier calls do not
            // carry over. If the mode matches none of the three branches, no mode is set and the
            // SDK default applies.
            mLocationOption = new AMapLocationClientOption();

            if (locationOptions.getLocationMode() == LocationClientOption.LocationMode.Hight_Accuracy) { //高精度
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            } else if (locationOptions.getLocationMode() == LocationClientOption.LocationMode.Battery_Saving) { //低功耗
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            } else if (locationOptions.getLocationMode() == LocationClientOption.LocationMode.Device_Sensors) { //仅用设备
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
            }

            // Only the interval comes from the caller. Address lookup, the 20000 ms network
            // timeout and the disabled cache are fixed here.
            mLocationOption.setInterval(locationOptions.getInterval());
            mLocationOption.setNeedAddress(true);//设置返回地址信息
            mLocationOption.setHttpTimeOut(20000);//设置网络请求超时时间
            mLocationOption.setLocationCacheEnable(false); //不使用缓存定位
            mLocationClient.setLocationOption(mLocationOption);
        }
    }

    //声明AMapLocationListener接口
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Fixes with a non-zero error code are still forwarded, with errorCode and errorInfo
            // filled in, so listeners must check them before trusting the coordinates.
            if (amapLocation != null) {
                Location location = new Location();
                location.setErrorCode(amapLocation.getErrorCode());
                location.setErrorInfo(amapLocation.getErrorInfo());
                location.setCityCode(CityCodeUtil.format(amapLocation.getCity(),amapLocation.getAdCode())); //城市编码
                location.setLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())); //经纬度
                location.setAccuracy(amapLocation.getAccuracy());
                location.setAddress(amapLocation.getAddress()); //地址

                location.setSpeed(amapLocation.getSpeed());
                location.setBearing(amapLocation.getBearing());
                location.setTime(amapLocation.getTime());
                location.setCity(amapLocation.getCity());

                location.setAdCode(amapLocation.getAdCode());
                location.setLocationType(amapLocation.getLocationType());
                location.setProvider(amapLocation.getProvider());
                location.setConScenario(amapLocation.getConScenario());
                location.setGpsAccuracyStatus(amapLocation.getGpsAccuracyStatus());
                location.setSatellites(amapLocation.getSatellites());
                location.setTrustedLevel(amapLocation.getTrustedLevel());
                // The SDK altitude is a double and is narrowed to float here.
                location.setAltitude((float) amapLocation.getAltitude());

                // This calls whatever listener was last passed to setLocationListener.
                locationListener.onLocationChanged(location);
            }
        }
    };

    @Override
    public void setLocationListener(LocationListener listener) {
        this.locationListener = listener;
    }
}
