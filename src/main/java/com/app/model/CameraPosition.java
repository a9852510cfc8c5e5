/*
 * Plain holder for a map camera. Its fields are public, so the setters are only one way to change
 * them, and nothing checks the zoom or bearing ranges.
 */
package com.app.model;

/**
 * Camera of the app's map layer: where it looks, its zoom level and its rotation (degrees).
 */
public class CameraPosition {
    public LatLng target;
    public float zoom;
    public float bearing;

    public void setTarget(LatLng target) {
        this.target = target;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }
}
