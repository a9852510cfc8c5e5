/*
 * Describes one road stretch as two LatLng end points, an int colour and an int type that the
 * inline note calls a direction. It is a plain mutable holder filled through setters, with no
 * check that the points are set or ordered.
 */
package com.calsania.lvdaocheng.business.nav.model.refactor;

import com.app.model.LatLng;

/**
 * A coloured stretch of road drawn ahead of the car.
 */
public class GreenWaveBlock {
    private LatLng startLatLng;
    private LatLng endLatLng;
    /**
     * The colour is stored exactly as given; this class does not limit which values are valid.
     */
    private int color;
    private int type;  // direction

    public LatLng getStartLatLng() {
        return startLatLng;
    }

    public void setStartLatLng(LatLng startLatLng) {
        this.startLatLng = startLatLng;
    }

    public LatLng getEndLatLng() {
        return endLatLng;
    }

    public void setEndLatLng(LatLng endLatLng) {
        this.endLatLng = endLatLng;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
