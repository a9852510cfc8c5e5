// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): what a line is made from. The line is not
// drawn, so only its place among the overlays is kept.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
    private int zIndex;

    public PolylineOptions points(List<LatLng> points) {
        return this;
    }

    public PolylineOptions width(int width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay create(BaiduMap map) {
        Overlay line = new Overlay(map);
        line.zIndex = zIndex;
        return line;
    }
}
