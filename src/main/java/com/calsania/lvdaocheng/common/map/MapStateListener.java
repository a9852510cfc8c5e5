/*
 * Base class for map event receivers whose callbacks are all empty.
 */
package com.calsania.lvdaocheng.common.map;

import android.view.MotionEvent;

import com.app.location.Location;
import com.app.model.LatLng;
import com.app.overlay.Marker;

public class MapStateListener {
    public void onTouch(MotionEvent event) {
    }

    public void onMapClick(LatLng latLng) {
    }

    public void onMapLongClick(LatLng latLng) {
    }

    public void onMyLocationChange(Location location) {
    }

    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Returns false, so the manager skips any subclass that does not override it.
     */
    public boolean checkState() {
        return false;
    }
}
