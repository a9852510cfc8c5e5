/*
 * Non-generic area record holding an identifier, a boundary polygon and a list of
 * MapCrossingRefactor crossings.
 */
package com.calsania.lvdaocheng.business.nav.model;

import java.util.ArrayList;
import java.util.List;

public class MapAreaModelRefactor {
    private String areaId;
    /**
     * Both lists start empty rather than null, so callers can add to them directly; the setters
     * replace them with the caller's own list.
     */
    private List<MapPointModel> areaPolygon = new ArrayList<>();

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    List<MapCrossingRefactor> crossings = new ArrayList<>();

    public List<MapPointModel> getAreaPolygon() {
        return areaPolygon;
    }

    public void setAreaPolygon(List<MapPointModel> areaPolygon) {
        this.areaPolygon = areaPolygon;
    }

    public List<MapCrossingRefactor> getCrossings() {
        return crossings;
    }

    public void setCrossings(List<MapCrossingRefactor> crossings) {
        this.crossings = crossings;
    }
}
