/*
 * Describes an area by identifier, city code, topic string, a boundary polygon of MapPointModel
 * vertices and a list of crossings whose element type T the caller picks.
 */
package com.calsania.lvdaocheng.business.nav.model;

import java.util.List;

/**
 * T is unconstrained, so the same shape can carry MapCrossingModel, MapCrossingIoTModel or another
 * crossing type; the setters store the given lists without copying them.
 */
public class MapAreaModel<T> {

    private String areaId;
    private String cityCode;
    private String areaTopic;
    private List<MapPointModel> areaPolygon;
    private List<T> crossings;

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

    public String getAreaTopic() {
        return areaTopic;
    }

    public void setAreaTopic(String areaTopic) {
        this.areaTopic = areaTopic;
    }

    public List<MapPointModel> getAreaPolygon() {
        return areaPolygon;
    }

    public void setAreaPolygon(List<MapPointModel> areaPolygon) {
        this.areaPolygon = areaPolygon;
    }

    public List<T> getCrossings() {
        return crossings;
    }

    public void setCrossings(List<T> crossings) {
        this.crossings = crossings;
    }
}
