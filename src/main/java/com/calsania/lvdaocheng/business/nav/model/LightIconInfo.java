/*
 * Public mutable record of an icon's coordinates, integer state, map marker and passed flag.
 */
package com.calsania.lvdaocheng.business.nav.model;

import com.app.overlay.Marker;

public class LightIconInfo {

    public double mLat;
    public double mLng;
    public int mState;
    public Marker mMarker;
    public boolean mPassed;

    /**
     * mMarker stays null until assigned.
     */
    public LightIconInfo(double lat, double lng, int state) {
        this.mLat = lat;
        this.mLng = lng;
        this.mState = state;
        this.mPassed = false;
    }
}
