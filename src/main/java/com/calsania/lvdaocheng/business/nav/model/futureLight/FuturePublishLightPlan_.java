/*
 * Carries the same plan fields as FuturePublishLightPlan plus a free-form phase string, for
 * display on the front end. The two classes share no parent and no copy method, so a caller
 * filling this one must set each field itself. Every accessor is a plain get or set with no
 * checks, so lists and strings may be null until assigned.
 */
package com.calsania.lvdaocheng.business.nav.model.futureLight;

import java.util.List;

/**
 * 绿道路口的信控,用于前端显示
 */
public class FuturePublishLightPlan_ {
   private String deviceNo;//设备编号
    private int deviceType;//0-交通控制设备、1-交警交通控制设备、2-单点交通指示设备、3-交通事件诱导设备、4-前端交通状态检测器、5-交通管制设备、6-弹性车道设备、7-智能网联化设备、8-融合感知设备、9-汽车安全驾驶、10-指挥中心
    private long publishTime;//发布时间（时间戳）
    private List<FuturePhaseScheme> phaseSchemes;//配时方案列表
    private String road;// 道路编码
    private String workmode;//7位数字表示，0=自主模式，1为车联模式，0101000
    private long flinkPublishTime; //Flink认为的发布时间（时间戳）
    /**
     * Stored as given; the class imposes no format or link to the entries in phaseSchemes.
     */
    private String phase;//相位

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

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }
}
