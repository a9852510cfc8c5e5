/*
 * Receives platform location fixes from the network and GPS providers and passes them to
 * registered NavStatusListener objects, after converting the coordinates from GPS to the map
 * library's system with CoordinateConverter. One lazily created instance holds the listener list
 * and the LocationManager. Callers register listeners with addNavListener, start updates with
 * initLocation or initOnceLocation, and end them with stopLocation. Only listeners whose
 * checkState returns true get a fix.
 */
package com.calsania.lvdaocheng.business.reserve.presenter;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.calsania.lvdaocheng.ApplicationLDC;
import com.calsania.lvdaocheng.business.reserve.iview.NavStatusListener;

import java.util.ArrayList;
import java.util.List;

public class NavManager implements LocationListener {

    /**
     * 自由导航视图列表
     */
    private List<NavStatusListener> listenerList = new ArrayList<>();


    LocationManager lm;//创建位置管理器

    private static NavManager navManager;

    /**
     * The instance is created on the first call and returned on every later call, so the listener
     * list is shared across callers.
     */
    public static NavManager getInstance() {
        if (navManager == null) {
            navManager = new NavManager();
        }
        return navManager;
    }


    /**
     * 模拟导航
     */
    public void startSimulation() {
    }

    /**
     * 定位初始化
     */
    public void initLocation() {
        lm = (LocationManager) ApplicationLDC.getInstance().getSystemService(Context.LOCATION_SERVICE);

        // Both providers use a 1000 ms minimum interval and a 0 m minimum distance, so fixes keep
        // arriving while the device is still, and both deliver to onLocationChanged.
        lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, this);//监听位置更新，参数：（网络定位提供者，更新最小间隔时间，最小位移变化，监听位置更新）
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this); // 第一个参数为制定Location的方式 NETWORK_PROVIDER为网络方式
        // Asks GPS for one extra fix on top of the continuous requests. A null looper means it is
        // delivered on the calling thread's looper.
        lm.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, null);

    }

    /**
     * Asks for one network fix only and replaces lm, so a later stopLocation works on this
     * manager.
     */
    public void initOnceLocation() {
        lm = (LocationManager) ApplicationLDC.getInstance().getSystemService(Context.LOCATION_SERVICE);

        lm.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // The raw coordinates are read once, before the loop. Each active listener's
            // conversion therefore starts from the original GPS values even after the loop
            // overwrites them in location.
            double mLat1 = location.getLatitude();
            double mLon1 = location.getLongitude();
            for (NavStatusListener l : listenerList) {
                if (l.checkState()) {
                    // All active listeners receive the same Location object, with its coordinates
                    // replaced by the converted values.
                    CoordinateConverter converter = new CoordinateConverter(ApplicationLDC.getInstance());
                    converter.from(CoordinateConverter.CoordType.GPS);
                    converter.coord(new LatLng(mLat1, mLon1));
                    //设置需要转换的坐标

                    LatLng desLatLng = converter.convert();
                    location.setLatitude(desLatLng.latitude);
                    location.setLongitude(desLatLng.longitude);
                    l.onMyLocationChange(location);//更新位置
                }
            }
        }
    }

    Location curLocation;

    Location simulation() {
        return null;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Duplicates are not checked, so a listener added twice is notified twice for each fix.
     */
    public void addNavListener(NavStatusListener navStatusListener) {
        this.listenerList.add(navStatusListener);
    }

    public void clearNavListener() {
        this.listenerList.clear();
    }

    /**
     * Stops both the continuous and the pending single requests made with this listener.
     * Registered listeners stay in the list until clearNavListener is called.
     */
    public void stopLocation() {
        if (lm != null) {
            lm.removeUpdates(this);
        }
    }
}
