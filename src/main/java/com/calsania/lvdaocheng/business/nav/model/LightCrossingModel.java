/*
 * Ties a map Marker and a crossing id to the position and state kept in LightIconInfo; the getters
 * read those inherited fields directly.
 */
package com.calsania.lvdaocheng.business.nav.model;

import com.app.overlay.Marker;

/**
 * The light icon of a crossing on the map.
 */
public class LightCrossingModel extends LightIconInfo {
    private final String crossingId;

    public LightCrossingModel(Marker marker, String crossingId, double lat, double lng, int state) {
        super(lat, lng, state);
        // The inherited mMarker is set only after super returns, so it is still null while
        // LightIconInfo's constructor runs.
        this.mMarker = marker;
        this.crossingId = crossingId;
    }

    public Marker getMarker() {
        return mMarker;
    }

    public int getState() {
        return mState;
    }

    public double getLat() {
        return mLat;
    }

    public double getLng() {
        return mLng;
    }
}
