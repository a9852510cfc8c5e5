/*
 * Mutable data holder for one crossing as returned with a path, combining ids, area, trajectory
 * and direction with float coordinates for the crossing center and its stop line, a heading angle
 * and the trajectory's MapPoint list. It also carries two distances and an arrival time. No value
 * is derived or validated here; every getter returns exactly what was last set.
 */
package com.calsania.lvdaocheng.business.reserve.model;

import com.dalbevik.togt.comm.vo.MapPoint;

import java.util.List;

public class TqCrossing {
    /**
     * Both an int id and a String code are kept; nothing here ties one to the other.
     */
    private int crossingId;
    private String crossingCode;
    private String crossingName;
    /**
     * Held as a String, while the system view reports the area id as an int, so comparing them
     * needs a conversion.
     */
    private String areaId;
    private int trajectory;
    private int direction;
    /**
     * The float distance and the double carToCrossingDistance are independent fields, and neither
     * is computed from the other in this class.
     */
    private float distance;
    private float centerLat;
    private float centerLon;
    /**
     * The stop-line position is stored apart from the center position and can differ from it.
     */
    private float stopLineLat;
    private float stopLineLon;
    private float angle;
    /**
     * Stored and returned by reference and null until set, so callers should check for null before
     * iterating and should be aware that changing the returned list changes this object's list
     * too.
     */
    private List<MapPoint> trajectoryPoints;
    /**
     * Kept as raw text with no parsing or format checking.
     */
    private String arriveTime;
    private double carToCrossingDistance;

    public double getCarToCrossingDistance() {
        return carToCrossingDistance;
    }

    public void setCarToCrossingDistance(double carToCrossingDistance) {
        this.carToCrossingDistance = carToCrossingDistance;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public int getCrossingId() {
        return crossingId;
    }

    public void setCrossingId(int crossingId) {
        this.crossingId = crossingId;
    }

    public String getCrossingCode() {
        return crossingCode;
    }

    public void setCrossingCode(String crossingCode) {
        this.crossingCode = crossingCode;
    }

    public String getCrossingName() {
        return crossingName;
    }

    public void setCrossingName(String crossingName) {
        this.crossingName = crossingName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public int getTrajectory() {
        return trajectory;
    }

    public void setTrajectory(int trajectory) {
        this.trajectory = trajectory;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getCenterLat() {
        return centerLat;
    }

    public void setCenterLat(float centerLat) {
        this.centerLat = centerLat;
    }

    public float getCenterLon() {
        return centerLon;
    }

    public void setCenterLon(float centerLon) {
        this.centerLon = centerLon;
    }

    public float getStopLineLat() {
        return stopLineLat;
    }

    public void setStopLineLat(float stopLineLat) {
        this.stopLineLat = stopLineLat;
    }

    public float getStopLineLon() {
        return stopLineLon;
    }

    public void setStopLineLon(float stopLineLon) {
        this.stopLineLon = stopLineLon;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public List<MapPoint> getTrajectoryPoints() {
        return trajectoryPoints;
    }

    public void setTrajectoryPoints(List<MapPoint> trajectoryPoints) {
        this.trajectoryPoints = trajectoryPoints;
    }
}
