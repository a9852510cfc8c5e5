/*
 * Mutable data holder for a signal device at a crossing, with its codes, device type, position as
 * float coordinates, direction, trajectory number and two state values. Nothing is validated, and
 * the only derived value is getPhase, which combines trajectory and direction into a short text
 * code.
 */
package com.calsania.lvdaocheng.business.reserve.model;

/**
 * 信号机数据模型
 */
public class CrossingModel {
    private String crossingCode;
    private String deviceNo;
    /**
     * Stored as a short, so any int source value has to be narrowed before it is set.
     */
    private short deviceType;
    private String crossingName;
    /**
     * The coordinates are floats, so they keep about seven significant digits, which is less
     * precision than double-based map types.
     */
    private float lat;
    private float lon;
    //方向
    private int direction;
    //轨迹号
    private int trajectory;
    /**
     * Starts at 0 and is only changed through setState; its values are not interpreted anywhere in
     * this class.
     */
    private int state = 0;

    /**
     * Defaults to true, so a crossing counts as device-ok until something sets it false.
     */
    private boolean deviceState = true;

    public boolean isDeviceState() {
        return deviceState;
    }

    public void setDeviceState(boolean deviceState) {
        this.deviceState = deviceState;
    }

    public String getCrossingCode() {
        return crossingCode;
    }

    public void setCrossingCode(String crossingCode) {
        this.crossingCode = crossingCode;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public short getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(short deviceType) {
        this.deviceType = deviceType;
    }

    public String getCrossingName() {
        return crossingName;
    }

    public void setCrossingName(String crossingName) {
        this.crossingName = crossingName;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLon() {
        return lon;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getTrajectory() {
        return trajectory;
    }

    public void setTrajectory(int trajectory) {
        this.trajectory = trajectory;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Appends a letter to the trajectory number based on direction: 0 or 2 give "S", 1 gives "L",
     * and any other value gives an empty string with no number. For example, trajectory 3 with
     * direction 1 yields "3L", and trajectory 3 with direction 2 yields "3S".
     */
    public String getPhase() {
        if (direction == 0) {
            return trajectory + "S";
        } else if (direction == 1) {
            return trajectory + "L";
        } else if (direction == 2) {
            return trajectory + "S";
        } else {
            return "";
        }
    }
}
