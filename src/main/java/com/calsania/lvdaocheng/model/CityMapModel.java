/*
 * Holds one city's entry for map availability. The constructor fills the code, the name and the
 * two flags, while version, time, size and download address start at null or zero and are filled
 * only through setters. Getters and setters store and return values without checks.
 */
package com.calsania.lvdaocheng.model;

public class CityMapModel {
    private String cityCode;
    private String cityName;
    private boolean hasMap;
    private boolean hasCrossing;
    /**
     * Null until setMapVer is called, since the constructor does not set it.
     */
    private String mapVer;
    /**
     * Kept as a long, with mapSize as an int; no unit is fixed here.
     */
    private long mapTime;
    private int mapSize;
    private String mapUrl;

    public CityMapModel(String code, String name, boolean hasM, boolean hasC) {
        cityCode = code;
        cityName = name;
        hasMap = hasM;
        hasCrossing = hasC;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public boolean isHasMap() {
        return hasMap;
    }

    public void setHasMap(boolean hasMap) {
        this.hasMap = hasMap;
    }

    public boolean isHasCrossing() {
        return hasCrossing;
    }

    public void setHasCrossing(boolean hasCrossing) {
        this.hasCrossing = hasCrossing;
    }

    public String getMapVer() {
        return mapVer;
    }

    public void setMapVer(String mapVer) {
        this.mapVer = mapVer;
    }

    public long getMapTime() {
        return mapTime;
    }

    public void setMapTime(long mapTime) {
        this.mapTime = mapTime;
    }

    public int getMapSize() {
        return mapSize;
    }

    public void setMapSize(int mapSize) {
        this.mapSize = mapSize;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }
}
