// Stand-in for the Baidu map SDK (com.baidu.mapapi.map), which is not rebuilt: a plain view that
// holds a BaiduMap and draws no map. Only com.app.map.BaiduMap uses it, and nothing creates that.
package com.baidu.mapapi.map;

import android.content.Context;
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
}
