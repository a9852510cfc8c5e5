// Stand-in for the AMap navigation SDK's AMapNaviPath, a planned route. No route is planned here
// (see AMapNavi), so none is ever made.
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {
    private int allLength, allTime, trafficLightCount;
    private List<NaviLatLng> coordList;
    private NaviLatLng startPoint, endPoint;
    private List<Object> lightList;

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }

    public int getTrafficLightCount() {
        return trafficLightCount;
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public NaviLatLng getStartPoint() {
        return startPoint;
    }

    public NaviLatLng getEndPoint() {
        return endPoint;
    }

    public List<Object> getLightList() {
        return lightList;
    }
}
