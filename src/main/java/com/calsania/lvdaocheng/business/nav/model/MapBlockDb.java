/*
 * One cache row: the area block's id, its city, an update stamp, a two-corner bounding box, and
 * the block's JSON kept as text for later parsing.
 */
package com.calsania.lvdaocheng.business.nav.model;

/**
 * A row of the SQLite area cache: one area block, its box and its JSON.
 */
public class MapBlockDb {
    private String areaId;
    private String cityCode;
    /**
     * Kept as text, so comparing two rows' times needs parsing first. As strings, 999999999999
     * sorts after 1000000000000.
     */
    private String updateTime;  // epoch ms as decimal text
    /**
     * The box is given by two corners, (lat1, lon1) and (lat2, lon2). Nothing here says which
     * corner holds the smaller values, so a range check should not assume an order.
     */
    private double lat1;
    private double lon1;
    private double lat2;
    private double lon2;
    private String json;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public double getLat1() {
        return lat1;
    }

    public void setLat1(double lat1) {
        this.lat1 = lat1;
    }

    public double getLon1() {
        return lon1;
    }

    public void setLon1(double lon1) {
        this.lon1 = lon1;
    }

    public double getLat2() {
        return lat2;
    }

    public void setLat2(double lat2) {
        this.lat2 = lat2;
    }

    public double getLon2() {
        return lon2;
    }

    public void setLon2(double lon2) {
        this.lon2 = lon2;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
