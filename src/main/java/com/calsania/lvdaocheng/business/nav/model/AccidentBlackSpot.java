/*
 * Read-only point with no setters, so its coordinates come only from reflective filling such as
 * JSON parsing.
 */
package com.calsania.lvdaocheng.business.nav.model;

/**
 * An accident black spot (asset data/markerData.json); 0 means unset.
 */
public class AccidentBlackSpot {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
