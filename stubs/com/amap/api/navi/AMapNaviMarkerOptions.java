// Stand-in for the AMap navigation SDK's AMapNaviMarkerOptions (a marker for its guidance page).
package com.amap.api.navi;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.navi.model.NaviLatLng;

public class AMapNaviMarkerOptions {
    private NaviLatLng position;
    private BitmapDescriptor bitmapDescriptor;

    public void setPosition(NaviLatLng position) {
        this.position = position;
    }

    public void setBitmapDescriptor(BitmapDescriptor bitmapDescriptor) {
        this.bitmapDescriptor = bitmapDescriptor;
    }
}
