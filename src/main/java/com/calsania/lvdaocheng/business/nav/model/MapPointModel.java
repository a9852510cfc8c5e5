/*
 * Latitude/longitude point with an ext string, convertible to the map library's LatLng.
 */
package com.calsania.lvdaocheng.business.nav.model;

import com.app.model.LatLng;

public class MapPointModel {
    private double lat;
    private double lon;
    private String ext;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Sets ext to an empty string; the no-argument constructor leaves it null.
     */
    public MapPointModel(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
        ext = "";
    }

    /**
     * Builds a new LatLng from the point's lat and lon; ext is dropped, and a null argument throws
     * NullPointerException.
     */
    public static LatLng parseLatLng(MapPointModel mapPointModel) {
        return new LatLng(mapPointModel.getLat(), mapPointModel.getLon());
    }

    public MapPointModel() {
    }

    /**
     * ext is left out of the text.
     */
    @Override
    public String toString() {
        return "MapPointModel{" +
                "lat=" + lat +
                ", lon=" + lon +
                '}';
    }
}
