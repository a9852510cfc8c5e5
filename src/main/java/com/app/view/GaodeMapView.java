/*
 * Adapts the app's BaseMapView lifecycle to one AMap MapView by passing each call straight
 * through. This keeps the map creating, pausing and freeing its resources in step with the host
 * screen.
 */
package com.app.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.MapView;
import com.app.base.BaseMapView;

/**
 * Lifecycle delegate of an AMap MapView: TMapView forwards the screen's lifecycle calls here, and
 * this hands them on to the wrapped MapView.
 */
public class GaodeMapView extends BaseMapView {

    private final MapView mapView;

    public GaodeMapView(Context context, View mapView) {
        super(context);
        // The cast throws ClassCastException at construction if the view passed in is not an AMap
        // MapView.
        this.mapView = (MapView) mapView;
    }

    @Override
    public void onCreate(Context context, Bundle bundle) {
        // The context argument is not passed on; MapView takes only the saved state.
        mapView.onCreate(bundle);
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
