// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): something the map holds.
package com.baidu.mapapi.map;

public class Overlay {
    private final BaiduMap map;
    int zIndex;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.overlays.remove(this);
    }
}
