// Stand-in for the AMap navigation SDK's AMapNaviLocation, a position during guidance. No guidance
// runs here, so none is ever made.
package com.amap.api.navi.model;

public class AMapNaviLocation {
    private NaviLatLng coord;
    private float speed, bearing, accuracy;
    private long time;

    public NaviLatLng getCoord() {
        return coord;
    }

    public float getSpeed() {
        return speed;
    }

    public float getBearing() {
        return bearing;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getTime() {
        return time;
    }
}
