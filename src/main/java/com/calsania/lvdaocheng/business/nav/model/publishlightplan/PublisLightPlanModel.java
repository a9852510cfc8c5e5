/*
 * Turns an incoming signal plan, either the library's PublishLightPlan or a
 * FuturePublishLightPlan, into this model. Each converter copies the header fields and sets
 * exceptionCode to 0. It then converts every phase scheme through a TimePhaseSchemeModel static
 * method, passing the plan's publishTime as the base time, and appends the results to phaseSchemes
 * in order. The first converted scheme becomes the current phase, and the next phase stays an
 * empty instance. clearAllLight resets the scheme list and both phase slots but leaves
 * realPhaseSchemes alone.
 */
package com.calsania.lvdaocheng.business.nav.model.publishlightplan;

import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan;
import com.dalbevik.togt.comm.vo.PublishLightPlan;

import java.util.ArrayList;
import java.util.List;

public class PublisLightPlanModel {
    private long publishTime;
    private short deviceType;
    private String deviceNo;
    private String road;
    private double lon;
    private double lat;
    private String workmode;
    /**
     * Has no accessor in this class, and clearAllLight does not reset it.
     */
    private List<TimePhaseSchemeModel> realPhaseSchemes = new ArrayList<>();
    private List<TimePhaseSchemeModel> phaseSchemes = new ArrayList<>();
    /**
     * Starts as an empty instance, so getCurrentTimePhase returns null only if null was passed to
     * the setter.
     */
    private TimePhaseSchemeModel currentTimePhase = new TimePhaseSchemeModel();
    /**
     * Neither converter sets this, so after conversion it is still the empty default.
     */
    private TimePhaseSchemeModel NextTimePhase = new TimePhaseSchemeModel();
    private int exceptionCode;

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public short getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(short deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getWorkmode() {
        return workmode;
    }

    public void setWorkmode(String workmode) {
        this.workmode = workmode;
    }

    public List<TimePhaseSchemeModel> getPhaseSchemes() {
        return phaseSchemes;
    }

    public void setPhaseSchemes(List<TimePhaseSchemeModel> phaseSchemes) {
        this.phaseSchemes = phaseSchemes;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }

    public void setExceptionCode(int exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    public TimePhaseSchemeModel getCurrentTimePhase() {
        return currentTimePhase;
    }

    public void setCurrentTimePhase(TimePhaseSchemeModel currentTimePhase) {
        this.currentTimePhase = currentTimePhase;
    }

    public TimePhaseSchemeModel getNextTimePhase() {
        return NextTimePhase;
    }

    public void setNextTimePhase(TimePhaseSchemeModel nextTimePhase) {
        NextTimePhase = nextTimePhase;
    }

    /**
     * 清除所有灯色记录
     */
    public void clearAllLight() {
        // Assigns fresh objects rather than calling clear(), so any caller still holding the old
        // list or phase keeps their contents.
        this.phaseSchemes = new ArrayList<>();
        this.currentTimePhase = new TimePhaseSchemeModel();
        this.NextTimePhase = new TimePhaseSchemeModel();
    }

    /**
     * 将配时方案INT型信息转换为model类型信息
     */
    public static PublisLightPlanModel transPublishLightPlan(PublishLightPlan intPublisLightPlan) {
        PublisLightPlanModel publisLightPlanModel = new PublisLightPlanModel();
        // publishTime has to be set before the loop, because each scheme conversion reads it back
        // as its base time.
        publisLightPlanModel.setPublishTime(intPublisLightPlan.getPublishTime());
        publisLightPlanModel.setDeviceNo(intPublisLightPlan.getDeviceNo());
        publisLightPlanModel.setDeviceType(intPublisLightPlan.getDeviceType());
        publisLightPlanModel.setExceptionCode(0);
        publisLightPlanModel.setLat(intPublisLightPlan.getLat());
        publisLightPlanModel.setLon(intPublisLightPlan.getLon());
        publisLightPlanModel.setRoad(intPublisLightPlan.getRoad());
        publisLightPlanModel.setWorkmode(intPublisLightPlan.getWorkmode());

        // A null scheme list throws NullPointerException at size().
        for (int i = 0; i < intPublisLightPlan.getPhaseSchemes().size(); i++) {
            TimePhaseSchemeModel intModel = TimePhaseSchemeModel.transPhaseSchemeModel_(intPublisLightPlan.getPhaseSchemes().get(i), publisLightPlanModel.getPublishTime());
            // Appends to the list created with this new object, which keeps the source order.
            publisLightPlanModel.getPhaseSchemes().add(intModel);
        }
        // The current phase is the same object as element 0, not a copy; an empty scheme list
        // throws IndexOutOfBoundsException here.
        publisLightPlanModel.setCurrentTimePhase(publisLightPlanModel.getPhaseSchemes().get(0));
        return publisLightPlanModel;
    }

    /**
     * 将配时方案INT型信息转换为model类型信息
     */
    public static PublisLightPlanModel transPublishLightPlan_(FuturePublishLightPlan intPublisLightPlan) {
        PublisLightPlanModel publisLightPlanModel = new PublisLightPlanModel();
        publisLightPlanModel.setPublishTime(intPublisLightPlan.getPublishTime());
        publisLightPlanModel.setDeviceNo(intPublisLightPlan.getDeviceNo());
        // Narrowing cast: an int outside the short range wraps, for example 40000 becomes -25536.
        publisLightPlanModel.setDeviceType((short) intPublisLightPlan.getDeviceType());
        publisLightPlanModel.setExceptionCode(0);
        // The source type has no coordinates, so lat and lon stay 0.0, and flinkPublishTime is not
        // copied.
        publisLightPlanModel.setRoad(intPublisLightPlan.getRoad());
        publisLightPlanModel.setWorkmode(intPublisLightPlan.getWorkmode());

        for (int i = 0; i < intPublisLightPlan.getPhaseSchemes().size(); i++) {
            TimePhaseSchemeModel intModel = TimePhaseSchemeModel.transFuturePhaseSchemeModel_(intPublisLightPlan.getPhaseSchemes().get(i), publisLightPlanModel.getPublishTime());
            publisLightPlanModel.getPhaseSchemes().add(intModel);
        }
        // Same rule as the other converter: element 0 becomes current, and an empty list throws.
        publisLightPlanModel.setCurrentTimePhase(publisLightPlanModel.getPhaseSchemes().get(0));
        return publisLightPlanModel;
    }
}
