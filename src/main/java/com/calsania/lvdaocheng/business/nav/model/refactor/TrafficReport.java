/*
 * Bundles one real-time vehicle report: position, motion, lane-group ids near a crossing, vehicle
 * identity and a signature, in a mutable bean that implements Serializable and IoTDrivingRecord.
 * Every setter stores its value as given with no checks, and primitive fields default to 0, so a
 * report that was never filled in carries zeros that look like real readings.
 */
package com.calsania.lvdaocheng.business.nav.model.refactor;

import com.calsania.lvdaocheng.business.nav.model.IoTDrivingRecord;

import java.io.Serializable;

/**
 * 实时车况
 */

public class TrafficReport implements Serializable, IoTDrivingRecord {
    private String crossingCode;//当前路口编码
    /**
     * An int, while the crossingCode beside it is a String; code matching reports to crossings
     * must compare each value with its own type.
     */
    private int trajectoryCode;//当前轨迹编号
    private int distToCrossing;//距离路口米数
    private int deviceType;//设备类型
    private String userCode;//用户编号
    private String vehNo;//车牌号
    private String vehModel;//车辆类型 SMALL、BUS、MOTORCYCLE
    private long recordTime;//记录时间
    private double lon;//经度
    private double lat;//纬度
    private double speed;//速度
    private double angle;//与正北方向夹角
    /**
     * Single precision, unlike the double speed and angle, so values narrowed from double lose
     * digits, e.g. 0.1 is held as about 0.100000001.
     */
    private float accelerated;//加速度
    private double elevation;//海拔高度
    /**
     * Each of the four lane-group ids is an independent long; an id that was never set reads as 0.
     */
    private long straightId;//直行车道组id
    private long leftId;//左转车道组id
    private long rightId;//右转车道组id
    private long aroundId;//掉头车道组id
    private int regionCode;//行政区划
    /**
     * Defaults to 0, which the field comment maps to a real city, so an unset report cannot be
     * told apart from one for that city.
     */
    private int city;//城市，0：达州，1：内江
    private int switchOn;//灯的开关
    /**
     * Stored as a String though its values are digits, so checks must compare text such as "2" for
     * a left turn, not the number 2.
     */
    private String direction;//车辆进入路口来向方向 1代表直行车轨迹，2左转，3右转，4掉头。
    private String extInfo;//扩展属性
    /**
     * Kept only as a value; nothing in this class computes it or checks it against the other
     * fields.
     */
    private String sign;//签名
    private int behaviorDes;


    /**
     * Accessors follow the getX/setX naming pattern, so mappers that work by property name can
     * read and write each field; renaming an accessor breaks that binding.
     */
    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getVehNo() {
        return vehNo;
    }

    public void setVehNo(String vehNo) {
        this.vehNo = vehNo;
    }

    public String getVehModel() {
        return vehModel;
    }

    public void setVehModel(String vehModel) {
        this.vehModel = vehModel;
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

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public float getAccelerated() {
        return accelerated;
    }

    public void setAccelerated(float accelerated) {
        this.accelerated = accelerated;
    }

    public double getElevation() {
        return elevation;
    }

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public String getCrossingCode() {
        return crossingCode;
    }

    public void setCrossingCode(String crossingCode) {
        this.crossingCode = crossingCode;
    }

    public int getTrajectoryCode() {
        return trajectoryCode;
    }

    public void setTrajectoryCode(int trajectoryCode) {
        this.trajectoryCode = trajectoryCode;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public long getStraightId() {
        return straightId;
    }

    public void setStraightId(long straightId) {
        this.straightId = straightId;
    }

    public long getLeftId() {
        return leftId;
    }

    public void setLeftId(long leftId) {
        this.leftId = leftId;
    }

    public long getRightId() {
        return rightId;
    }

    public void setRightId(long rightId) {
        this.rightId = rightId;
    }

    public long getAroundId() {
        return aroundId;
    }

    public void setAroundId(long aroundId) {
        this.aroundId = aroundId;
    }

    public int getDistToCrossing() {
        return distToCrossing;
    }

    public void setDistToCrossing(int distToCrossing) {
        this.distToCrossing = distToCrossing;
    }

    public int getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(int regionCode) {
        this.regionCode = regionCode;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(int switchOn) {
        this.switchOn = switchOn;
    }

    public int getBehaviorDes() {
        return behaviorDes;
    }

    public void setBehaviorDes(int behaviorDes) {
        this.behaviorDes = behaviorDes;
    }
}
