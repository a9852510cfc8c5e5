/*
 * Describes one trajectory toward a crossing: its database id and per-crossing code, two crossing
 * ids, start and end points both by id and as MapPointModel details, lengths, and device binding.
 * The fields are independent, and nothing here keeps the ids, point details and distances
 * consistent with each other.
 */
package com.calsania.lvdaocheng.business.nav.model.refactor;

import com.calsania.lvdaocheng.business.nav.model.MapPointModel;

/**
 * 轨迹信息
 */

public class TrajectoryV2 {
    /**
     * Unique across the table, whereas code only distinguishes trajectories within one crossing,
     * so two crossings may each have a trajectory with code 1.
     */
    private int id;//轨迹数据库唯一id
    private int code;//该路口下轨迹编号
    /**
     * Distinct from crossingId; both are int ids, unlike the String crossing codes used in the
     * report models.
     */
    private int startCrossingId;//起始路口ID
    private int crossingId;//本方向所在路口ID
    private int startPointId;//起始车到路口距离的点ID 这里为1000米
    private int endPointId;//结束点车到路口距离的点ID 这里为20米
    /**
     * Held as one String of point ids; this class does not fix its separator.
     */
    private String pointGroup;//点id组
    private double trajectoryLength; //轨迹长度
    /**
     * No check ties these distances to each other or to trajectoryLength; callers must keep them
     * consistent.
     */
    private double startPointCrossingLength; //起始点车到路口距离
    private double endPointCrossingLength; //结束点车到路口距离
    /**
     * The setter stores the given reference, so later changes to that MapPointModel show through
     * this trajectory.
     */
    private MapPointModel startPointInfo;//起始点详情信息
    private MapPointModel endPointInfo;//结束点详情信息
    /**
     * A count kept apart from onlineDevice: with 3 bound devices and onlineDevice "A,B", the count
     * stays 3 while the list names two, and neither is derived from the other.
     */
    private int bindDeviceNum;//绑定sensor设备数量
    private String onlineDevice;//在线设备编码，逗号隔开

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getStartCrossingId() {
        return startCrossingId;
    }

    public void setStartCrossingId(int startCrossingId) {
        this.startCrossingId = startCrossingId;
    }

    public int getCrossingId() {
        return crossingId;
    }

    public void setCrossingId(int crossingId) {
        this.crossingId = crossingId;
    }

    public int getStartPointId() {
        return startPointId;
    }

    public void setStartPointId(int startPointId) {
        this.startPointId = startPointId;
    }

    public int getEndPointId() {
        return endPointId;
    }

    public void setEndPointId(int endPointId) {
        this.endPointId = endPointId;
    }

    public String getPointGroup() {
        return pointGroup;
    }

    public void setPointGroup(String pointGroup) {
        this.pointGroup = pointGroup;
    }

    public double getTrajectoryLength() {
        return trajectoryLength;
    }

    public void setTrajectoryLength(double trajectoryLength) {
        this.trajectoryLength = trajectoryLength;
    }

    public double getEndPointCrossingLength() {
        return endPointCrossingLength;
    }

    public void setEndPointCrossingLength(double endPointCrossingLength) {
        this.endPointCrossingLength = endPointCrossingLength;
    }

    public double getStartPointCrossingLength() {
        return startPointCrossingLength;
    }

    public void setStartPointCrossingLength(double startPointCrossingLength) {
        this.startPointCrossingLength = startPointCrossingLength;
    }

    public MapPointModel getStartPointInfo() {
        return startPointInfo;
    }

    public void setStartPointInfo(MapPointModel startPointInfo) {
        this.startPointInfo = startPointInfo;
    }

    public MapPointModel getEndPointInfo() {
        return endPointInfo;
    }

    public void setEndPointInfo(MapPointModel endPointInfo) {
        this.endPointInfo = endPointInfo;
    }

    public int getBindDeviceNum() {
        return bindDeviceNum;
    }

    public void setBindDeviceNum(int bindDeviceNum) {
        this.bindDeviceNum = bindDeviceNum;
    }

    public String getOnlineDevice() {
        return onlineDevice;
    }

    public void setOnlineDevice(String onlineDevice) {
        this.onlineDevice = onlineDevice;
    }
}
