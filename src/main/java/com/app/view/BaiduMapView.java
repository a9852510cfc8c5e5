package com.app.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.app.base.BaseMapView;
import com.baidu.mapapi.map.MapView;

/**
 * Lifecycle delegate of a Baidu MapView: TMapView forwards the screen's lifecycle calls here, and
 * this hands them on to the wrapped MapView.
 */
public class BaiduMapView extends BaseMapView {

    private final MapView mapView;

    public BaiduMapView(Context context, View mapView) {
        super(context);
        this.mapView = (MapView) mapView;
    }

    @Override
    public void onCreate(Context context, Bundle bundle) {
        mapView.onCreate(context, bundle);
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }
}
