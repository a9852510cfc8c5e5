// Stand-in for the Baidu map SDK (com.baidu.mapapi.map), which is not rebuilt: a plain view that
// holds a BaiduMap and draws no map. com.app.map.BaiduMap works on it when TMapView is given the
// Baidu type.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The screen's lifecycle, handed on by com.app.view.BaiduMapView; no SDK map runs here. */
    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
