/*
 * Mutable holder for one signal-timing plan published for an intersection device: the device
 * identity, a publish timestamp, a road code, a work-mode string and a list of FuturePhaseScheme
 * timing schemes. PublisLightPlanModel.transPublishLightPlan_ reads it field by field. It uses
 * publishTime as the base time for every converted scheme and makes the first scheme the current
 * phase. No setter validates its input, and phaseSchemes stays null until it is set.
 */
package com.calsania.lvdaocheng.business.nav.model.futureLight;

import java.util.List;

/**
 * 绿道路口的信控
 */
public class FuturePublishLightPlan {
   private String deviceNo;//设备编号
    /**
     * transPublishLightPlan_ narrows this to short, so only values within the short range survive
     * unchanged.
     */
    private int deviceType;//0-交通控制设备、1-交警交通控制设备、2-单点交通指示设备、3-交通事件诱导设备、4-前端交通状态检测器、5-交通管制设备、6-弹性车道设备、7-智能网联化设备、8-融合感知设备、9-汽车安全驾驶、10-指挥中心
    private long publishTime;//发布时间（时间戳）
    /**
     * Must be non-null and non-empty before conversion, because the converter calls size() and
     * then get(0).
     */
    private List<FuturePhaseScheme> phaseSchemes;//配时方案列表
    private String road;// 道路编码
    private String workmode;//7位数字表示，0=自主模式，1为车联模式，0101000
    /**
     * Held apart from publishTime; transPublishLightPlan_ does not copy this value.
     */
    private long flinkPublishTime; //Flink认为的发布时间（时间戳）

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public List<FuturePhaseScheme> getPhaseSchemes() {
        return phaseSchemes;
    }

    public void setPhaseSchemes(List<FuturePhaseScheme> phaseSchemes) {
        this.phaseSchemes = phaseSchemes;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public long getFlinkPublishTime() {
        return flinkPublishTime;
    }

    public void setFlinkPublishTime(long flinkPublishTime) {
        this.flinkPublishTime = flinkPublishTime;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getWorkmode() {
        return workmode;
    }

    public void setWorkmode(String workmode) {
        this.workmode = workmode;
    }
}
