/*
 * Adapts the Baidu location SDK to the app's ILocationService. The constructor creates a
 * LocationClient and registers one callback, which turns each BDLocation into the app's Location
 * and hands it to the current listener. setLocationOptions translates the app's option object into
 * a Baidu option and applies it to the client, and start and stop forward to the client. The
 * callback reads the listener field each time it runs, so the listener may be set before or after
 * start; until one is set, fixes are dropped.
 */
package com.app.location;

import android.content.Context;

import com.app.model.LatLng;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaiduLocationService implements ILocationService {


    Context context;
    LocationListener locationListener;
    public com.baidu.location.LocationClient mLocationClient = null;
    public com.baidu.location.LocationClientOption mLocationOption = null;

    public BaiduLocationService(Context context) {
        this.context = context;
        //声明LocationClient类
        mLocationClient = new com.baidu.location.LocationClient(context);
        //注册监听函数
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {


            @Override
            public void onReceiveLocation(BDLocation location) {
                if (locationListener != null) {
                    Location myLocation = new Location();
                    // Only GPS and network fixes count as success and get error code 0; any other
                    // location type is passed on as the error code itself, so callers can treat
                    // any nonzero code as a failed fix.
                    if (location.getLocType() == BDLocation.TypeGpsLocation
                            || location.getLocType() == BDLocation.TypeNetWorkLocation) {

                        myLocation.setErrorCode(0);
                    } else {
                        myLocation.setErrorCode(location.getLocType());
                    }
                    myLocation.setErrorInfo(location.getLocTypeDescription());
                    myLocation.setCityCode(location.getAdCode());
                    myLocation.setCity(location.getCity());
                    myLocation.setLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                    myLocation.setAccuracy(location.getRadius());
                    myLocation.setAddress(location.getAddrStr());
                    // Dividing by 3.6 turns km/h into m/s, e.g. 36 becomes 10.
                    myLocation.setSpeed(location.getSpeed() / 3.6f);
                    myLocation.setBearing(location.getDirection());
                    // The SDK time string is parsed with this fixed pattern; a null or unparsable
                    // time yields 0 rather than an exception.
                    myLocation.setTime(string2Millis(location.getTime(), "yyyy-MM-dd HH:mm:ss"));

                    locationListener.onLocationChanged(myLocation);

                }
            }
        });
    }

    @Override
    public void start() {

        mLocationClient.start();
    }

    @Override
    public void stop() {
        mLocationClient.stop();
    }


    @Override
    public void setLocationOptions(LocationClientOption option) {
        com.baidu.location.LocationClientOption clientOption = new com.baidu.location.LocationClientOption();
        // A mode other than these three leaves the Baidu option at its own default mode.
        if (option.getLocationMode() == LocationClientOption.LocationMode.Hight_Accuracy) {
            clientOption.setLocationMode(
                    com.baidu.location.LocationClientOption.LocationMode.Hight_Accuracy);
        } else if (option.getLocationMode() == LocationClientOption.LocationMode.Device_Sensors) {
            clientOption.setLocationMode(
                    com.baidu.location.LocationClientOption.LocationMode.Device_Sensors);
        } else if (option.getLocationMode() == LocationClientOption.LocationMode.Battery_Saving) {
            clientOption.setLocationMode(
                    com.baidu.location.LocationClientOption.LocationMode.Battery_Saving);
        }
        // Results come back in the gcj02 coordinate system, and the app's interval becomes the
        // scan span between fixes.
        clientOption.setCoorType("gcj02");
        clientOption.setScanSpan(option.getInterval());
        clientOption.setIsNeedAddress(true);//设置是否需要地址信息
        clientOption.setIsNeedLocationDescribe(true); //设置是否需要地址描述
        mLocationClient.setLocOption(clientOption);
    }

    @Override
    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }


    /**
     * 时间转换,把指定格式的时间转化为毫秒，解析失败时返回0
     *
     * @param time    时间字符串
     * @param formart 时间格式
     * @return 毫秒值
     */
    public static Long string2Millis(String time, String formart) {
        try {
            // A new formatter is built on each call and parses in the default time zone; any
            // exception, including one from a null time or a bad pattern, is caught and turned
            // into 0.
            SimpleDateFormat format = new SimpleDateFormat(formart);
            Date date = format.parse(time);
            return date.getTime();
        } catch (Exception e) {
            return 0L;
        }
    }
}
