/*
 * Describes one crossing: an id, an integer type, a centre held both as latitude/longitude doubles
 * and as a MapPointModel, topic strings, area bound coordinates, a city code, a trajectory string,
 * and lists of trajectories and crossing points. It carries the same fields as
 * MapCrossingIoTModel, but only trajectoryList has a SerializedName, so Gson matches each other
 * field to a JSON key spelled like the field, such as crossingId or centerPointLat. Equality and
 * hashing depend on crossingId alone, which lets it serve as a key in hash maps and sets and lets
 * NextCrossingSet hold it as okCrossing or in its error list.
 */
package com.calsania.lvdaocheng.business.nav.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MapCrossingModel {
    private String crossingId;
    private int type;
    /**
     * Not set by the long constructor; centerPointLat and centerPointLng hold the centre
     * independently of it.
     */
    private MapPointModel centerPoint;
    private double centerPointLat;
    private double centerPointLng;
    private String crossingTopic;
    private String areaId;
    private String areaTopic;
    /**
     * Begin and end latitude/longitude pairs, stored as four separate doubles rather than as a
     * point list.
     */
    private double areaPolygonBeginLat;
    private double areaPolygonBeginLng;
    private double areaPolygonEndLat;
    private double areaPolygonEndLng;
    private String cityCode;
    private String trajectory;
    /**
     * Gson fills this from the JSON array trajectories, not from a key named trajectoryList.
     */
    @SerializedName("trajectories")
    private List<MapTrajectoryModel> trajectoryList;

    public List<MapTrajectoryModel> getTrajectoryList() {
        return trajectoryList;
    }

    public void setTrajectoryList(List<MapTrajectoryModel> trajectoryList) {
        this.trajectoryList = trajectoryList;
    }

    public String getTrajectory() {
        return trajectory;
    }

    public void setTrajectory(String trajectory) {
        this.trajectory = trajectory;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public double getAreaPolygonEndLng() {
        return areaPolygonEndLng;
    }

    public void setAreaPolygonEndLng(double areaPolygonEndLng) {
        this.areaPolygonEndLng = areaPolygonEndLng;
    }

    public double getAreaPolygonEndLat() {
        return areaPolygonEndLat;
    }

    public void setAreaPolygonEndLat(double areaPolygonEndLat) {
        this.areaPolygonEndLat = areaPolygonEndLat;
    }

    public double getAreaPolygonBeginLng() {
        return areaPolygonBeginLng;
    }

    public void setAreaPolygonBeginLng(double areaPolygonBeginLng) {
        this.areaPolygonBeginLng = areaPolygonBeginLng;
    }

    public double getAreaPolygonBeginLat() {
        return areaPolygonBeginLat;
    }

    public void setAreaPolygonBeginLat(double areaPolygonBeginLat) {
        this.areaPolygonBeginLat = areaPolygonBeginLat;
    }

    public String getAreaTopic() {
        return areaTopic;
    }

    public void setAreaTopic(String areaTopic) {
        this.areaTopic = areaTopic;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getCrossingTopic() {
        return crossingTopic;
    }

    public void setCrossingTopic(String crossingTopic) {
        this.crossingTopic = crossingTopic;
    }

    public double getCenterPointLng() {
        return centerPointLng;
    }

    public void setCenterPointLng(double centerPointLng) {
        this.centerPointLng = centerPointLng;
    }

    public double getCenterPointLat() {
        return centerPointLat;
    }

    public void setCenterPointLat(double centerPointLat) {
        this.centerPointLat = centerPointLat;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCrossingId() {
        return crossingId;
    }

    public void setCrossingId(String crossingId) {
        this.crossingId = crossingId;
    }

    public MapPointModel getCenterPoint() {
        return centerPoint;
    }

    public void setCenterPoint(MapPointModel centerPoint) {
        this.centerPoint = centerPoint;
    }

    /**
     * Copies the thirteen scalar arguments; centerPoint, trajectoryList and points remain null.
     */
    public MapCrossingModel(String crossingId, int type, double centerPointLat, double centerPointLng, String crossingTopic, String areaId, String areaTopic, double areaPolygonBeginLat, double areaPolygonBeginLng, double areaPolygonEndLat, double areaPolygonEndLng, String cityCode, String trajectory) {
        this.crossingId = crossingId;
        this.type = type;
        this.centerPointLat = centerPointLat;
        this.centerPointLng = centerPointLng;
        this.crossingTopic = crossingTopic;
        this.areaId = areaId;
        this.areaTopic = areaTopic;
        this.areaPolygonBeginLat = areaPolygonBeginLat;
        this.areaPolygonBeginLng = areaPolygonBeginLng;
        this.areaPolygonEndLat = areaPolygonEndLat;
        this.areaPolygonEndLng = areaPolygonEndLng;
        this.cityCode = cityCode;
        this.trajectory = trajectory;
    }

    /**
     * Declared after the constructors, and included in neither equals nor hashCode.
     */
    private List<MapCrossingPointModel> points;

    public List<MapCrossingPointModel> getPoints() {
        return points;
    }

    public void setPoints(List<MapCrossingPointModel> points) {
        this.points = points;
    }

    /**
     * Leaves all fields at their defaults; Gson uses this constructor when deserialising.
     */
    public MapCrossingModel() {
    }

    /**
     * Compares crossingId only and requires the exact same runtime class; two null ids count as
     * equal, so two distinct crossings without ids are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        MapCrossingModel other = (MapCrossingModel) obj;

        if (crossingId == null) {
            return other.getCrossingId() == null;
        } else return crossingId.equals(other.getCrossingId());
    }

    /**
     * Computes the String hash formula by hand, result*31+char for each character, giving 0 for a
     * null id so it stays consistent with equals. For id "12": 0*31+49=49, then 49*31+50=1569.
     */
    @Override
    public int hashCode() {
        int result = 0;
        if (getCrossingId() == null)
            return result;
        char[] id = getCrossingId().toCharArray();
        for (int i = 0; i < id.length; i++) {
            result = result * 31 + id[i];
        }

        return result;
    }

}
