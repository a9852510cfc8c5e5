/*
 * Ordered point list for a road with an integer trajectory code, plus index accessors that return
 * -1 or null instead of throwing when the list is null or too short.
 */
package com.calsania.lvdaocheng.business.nav.model;

import java.util.LinkedList;
import java.util.List;

public class RoadPositionModel {
    /**
     * Stays -1 until a code is set.
     */
    private int trajectoryCode = -1;
    private List<MapPointModel> mapPointModelList;

    public RoadPositionModel() {
        // Backed by a LinkedList, so each get(index) walks the list and indexed loops over it cost
        // quadratic time.
        this.mapPointModelList = new LinkedList<>();
    }

    public int getTrajectoryCode() {
        return trajectoryCode;
    }

    public void setTrajectoryCode(int trajectoryCode) {
        this.trajectoryCode = trajectoryCode;
    }

    public List<MapPointModel> getMapPointModelList() {
        return mapPointModelList;
    }

    public void setMapPointModelList(List<MapPointModel> mapPointModelList) {
        this.mapPointModelList = mapPointModelList;
    }


    /**
     * Returns the first point's latitude, not an average; -1 when the list is null or empty, and
     * getCenterLon works the same way.
     */
    public double getCenterLat() {
        if (mapPointModelList == null || mapPointModelList.size() <= 0) {
            return -1;
        }
        return mapPointModelList.get(0).getLat();
    }

    public double getCenterLon() {
        if (mapPointModelList == null || mapPointModelList.size() <= 0) {
            return -1;
        }
        return mapPointModelList.get(0).getLon();
    }

    public int getMapPointSize() {
        if (mapPointModelList == null) {
            return 0;
        }
        return mapPointModelList.size();
    }

    /**
     * Only the upper bound is checked: index 5 on a 3-point list gives null, while a negative
     * index reaches LinkedList.get and throws IndexOutOfBoundsException.
     */
    public MapPointModel getMapPointModel(int index) {
        if (mapPointModelList == null || mapPointModelList.size() <= index) {
            return null;
        }
        return mapPointModelList.get(index);
    }

    public double getMapPointLat(int index) {
        if (mapPointModelList == null || mapPointModelList.size() <= index) {
            return -1;
        }
        return mapPointModelList.get(index).getLat();
    }

    public double getMapPointLon(int index) {
        if (mapPointModelList == null || mapPointModelList.size() <= index) {
            return -1;
        }
        return mapPointModelList.get(index).getLon();
    }

    /**
     * Copies into a new LinkedList that shares the same MapPointModel objects, so adding points to
     * the copy leaves the original intact but editing a point shows in both; the point list must
     * be non-null.
     */
    @Override
    public RoadPositionModel clone() {
        RoadPositionModel roadPositionModel = new RoadPositionModel();
        roadPositionModel.setTrajectoryCode(this.getTrajectoryCode());
        List<MapPointModel> mapPointModels = this.getMapPointModelList();
        List<MapPointModel> pointModels = new LinkedList<>();
        pointModels.addAll(mapPointModels);
        roadPositionModel.setMapPointModelList(pointModels);
        return roadPositionModel;
    }
}
