/*
 * Stateless static helpers; the only one turns two LatLng points into a ground distance.
 */
package com.app.utils;

import com.app.model.LatLng;

/**
 * Geometry helpers of the app's map layer.
 */
public class MapUtil {
    /** Mean earth radius in metres. */
    private static final double EARTH_RADIUS = 6371008.8;

    /**
     * Great-circle (haversine) distance between two points, in metres.
     */
    public static double calculateLineDistance(LatLng start, LatLng end) {
        double lat1 = Math.toRadians(start.getLatitude());
        double lat2 = Math.toRadians(end.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(end.getLongitude() - start.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Math.min caps sqrt(h) at 1 so rounding can never push asin out of its domain. For
        // example, points one degree of latitude apart give about 111195 m.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
