/*
 * A FrameLayout that inflates either the AMap or the Baidu layout into itself, wraps the inner
 * MapView in a matching lifecycle delegate, and builds a TMap over it. The host must forward its
 * own onCreate, onResume, onPause, onSaveInstanceState and onDestroy calls here. Each of them
 * needs initMapViewType to have run first, through the XML type attribute or a direct call; until
 * then baseMapView and tMap are null.
 */
package com.app.view;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.MapView;
import com.app.R;
import com.app.base.BaseMapView;
import com.app.map.TMap;
import com.app.model.MapProductType;

public class TMapView extends FrameLayout {

    /**
     * 初始化一个MapView对象
     */
    public TMapView(Context context) {
        // Sets up no map; initMapViewType must be called before any lifecycle method or getMap.
        super(context);
        this.context=context;
    }

    BaseMapView baseMapView;
    TMap tMap;
    Context context;

    public TMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TMapView);
        // A missing attribute reads as -1. Then 0 means GAODE and 1 means BAIDU; any other value
        // creates no map here and leaves setup to a later initMapViewType call.
        int type = typedArray.getInt(R.styleable.TMapView_type, -1);
        if (type == 0) {
            initMapViewType(MapProductType.GAODE);
        } else if (type == 1) {
            initMapViewType(MapProductType.BAIDU);
        }
    }

    /**
     * 初始化底层地图view类型
     */
    public void initMapViewType(MapProductType mapProductType) {
        View mapView = null;
        if (mapProductType == MapProductType.GAODE) {
            // With attachToRoot true, inflate returns this layout itself, so findViewById searches
            // the newly added child.
            View view = LayoutInflater.from(context).inflate(R.layout.gaode, this, true);
            mapView= view.findViewById(R.id.mapView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.baidu, this, true);
            mapView= view.findViewById(R.id.mapView);
        }
        // Each SDK's MapView gets its lifecycle delegate.
        if (mapView instanceof MapView) {
            baseMapView = new GaodeMapView(context, mapView);
        } else if (mapView instanceof com.baidu.mapapi.map.MapView) {
            baseMapView = new BaiduMapView(context, mapView);
        }
        //初始化TMap
        tMap=new TMap(mapView);
        // Each new map starts in night mode (3). A different look needs a setMapType call after
        // this one.
        tMap.setMapType(TMap.MAP_TYPE_NIGHT);
    }

    /**
     * Ignores attrs for map setup, so the type attribute has no effect here.
     */
    public TMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    public static void initMap(Application context){
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
        baseMapView.onCreate(context,savedInstanceState);
    }

    public void onResume() {
        baseMapView.onResume();
    }

    public void onPause() {
        baseMapView.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        baseMapView.onSaveInstanceState(outState);
    }

    public void onDestroy() {
        baseMapView.onDestroy();
    }

    public TMap getMap() {
        // null until initMapViewType has run.
        return tMap;
    }
}
