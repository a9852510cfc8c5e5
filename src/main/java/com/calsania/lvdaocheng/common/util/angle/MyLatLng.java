/*
 * Holds a point in degrees and radians, with local earth radii computed once in the constructor.
 */
package com.calsania.lvdaocheng.common.util.angle;

/**
 * A point in degrees and radians, with the local earth radii that AngleUtil's flat-earth maths uses:
 * Ec the meridian radius interpolated between the polar and equatorial radii by latitude,
 * Ed the radius of the latitude circle (Ec * cos(lat)).
 */
public class MyLatLng {
    private static final double EQUATOR_RADIUS = 6378137;
    private static final double POLAR_RADIUS = 6356725;

    /**
     * m_Latitude and mLat always hold the same value, as do m_Longitude and mLng.
     */
    public double m_Latitude;
    public double m_Longitude;
    public double mLat;
    public double mLng;
    public double m_RadLa;
    public double m_RadLo;
    public double Ec;
    public double Ed;

    public MyLatLng(double latitude, double longitude) {
        m_Latitude = mLat = latitude;
        m_Longitude = mLng = longitude;
        m_RadLa = Math.toRadians(latitude);
        m_RadLo = Math.toRadians(longitude);
        // This is linear in latitude: 6378137 at the equator and 6356725 at a pole. At 30° it
        // gives about 6370999.7.
        Ec = POLAR_RADIUS + (EQUATOR_RADIUS - POLAR_RADIUS) * (90.0 - latitude) / 90.0;
        // At 30° this gives about 6370999.7 × 0.866, or roughly 5517448 m.
        Ed = Ec * Math.cos(m_RadLa);
    }
}
