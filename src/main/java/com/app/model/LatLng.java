/*
 * Immutable point whose equality and hash both come from the exact bits of the two doubles. That
 * lets it key hash maps, and its serialization version is fixed at 1.
 */
package com.app.model;

import java.io.Serializable;

/**
 * A geographic point (degrees) of the app's own map layer; equal when both coordinates are equal.
 */
public class LatLng implements Serializable {
    private static final long serialVersionUID = 1L;

    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LatLng)) return false;
        LatLng other = (LatLng) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. Two points
        // that differ only in the sign of a zero are therefore not equal.
        return Double.compare(latitude, other.latitude) == 0
                && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        // Hashes the same raw bits that equals compares, so equal points get equal hashes. The
        // long product may overflow, which only mixes the bits.
        long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "LatLng{" + latitude + "," + longitude + "}";
    }
}
