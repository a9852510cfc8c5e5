/*
 * Data holder for a signal light timing plan of one device: device number and type, coordinates,
 * road, work mode, two publish timestamps and a list of PhaseSchemes with their count. It has only
 * getters and setters with no validation, so phaseSchemeCount and the list size can disagree, and
 * the list stays null until set.
 */
package com.calsania.lvdaocheng.common.rabbitMQ;

import java.util.List;

/*
接受 信号灯时间方案
 */
public class PublishLightPlanIoT {
    private String deviceNo;//信号灯设备编号
    private int deviceType;//设备类型
    private double lat;//纬度
    private double lon;//经度
    private int phaseSchemeCount;//方案个数
    /**
     * The setter stores the caller's list reference, so later changes to that list show through
     * getPhaseSchemes.
     */
    private List<PhaseSchemes> phaseSchemes;//方案
    private long publishTime;// 发布时间的时间戳
    private String road;//所在道路信息
    private String workmode;//工作模式
    /**
     * A second long timestamp, set and read independently of publishTime; no relation between the
     * two is enforced.
     */
    private long flinkPublishTime;


    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getDeviceNo() {
        return deviceNo;
    }


    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceType() {
        return deviceType;
    }


    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLat() {
        return lat;
    }


    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLon() {
        return lon;
    }


    public void setPhaseSchemeCount(int phaseSchemeCount) {
        this.phaseSchemeCount = phaseSchemeCount;
    }

    public int getPhaseSchemeCount() {
        return phaseSchemeCount;
    }


    public void setPhaseSchemes(List<PhaseSchemes> phaseSchemes) {
        this.phaseSchemes = phaseSchemes;
    }

    public List<PhaseSchemes> getPhaseSchemes() {
        return phaseSchemes;
    }


    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public long getPublishTime() {
        return publishTime;
    }


    public void setRoad(String road) {
        this.road = road;
    }

    public String getRoad() {
        return road;
    }


    public void setWorkmode(String workmode) {
        this.workmode = workmode;
    }

    public String getWorkmode() {
        return workmode;
    }

    public long getFlinkPublishTime() {
        return flinkPublishTime;
    }

    public void setFlinkPublishTime(long flinkPublishTime) {
        this.flinkPublishTime = flinkPublishTime;
    }
}
