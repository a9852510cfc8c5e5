/*
 * Holds the parts of a vehicle topic: a type, a send flag, a city code or area id, and a crossing
 * number, where null means every crossing. The static factories set the type and send flag for
 * each combination they offer and fill the matching place field. VehicleMqttCustomChannel writes
 * and parses topics from these fields.
 */
package com.dalbevik.togt.comm.channel;

import org.fenbetor.rock.core.util.StringUtil;

public class VehicleSendFlag {
    public enum FlagType {
        LIGHT, MAP, CAR;
    }

    private FlagType type;
    private SendFlag sendFlag;

    /**
     * MAP topics and CAR topics without PUBLISH use the city code, while LIGHT topics and CAR
     * publish topics use the area id, so only one of the two is read for a given flag.
     */
    private String cityCode;
    private String areaId;
    // *长度为3时表示为全部路口
    private String crossingNo;

    public VehicleSendFlag() {
        super();
    }

    public VehicleSendFlag(FlagType type, SendFlag sendFlag) {
        super();
        this.type = type;
        this.sendFlag = sendFlag;
    }

    public FlagType getType() {
        return type;
    }

    public void setType(FlagType type) {
        this.type = type;
    }

    public SendFlag getSendFlag() {
        return sendFlag;
    }

    public void setSendFlag(SendFlag sendFlag) {
        this.sendFlag = sendFlag;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getCrossingNo() {
        return crossingNo;
    }

    /**
     * crossingNo must not be null, since its length is read first. Any three-character value, such
     * as "all" from a parsed topic, becomes null, and isAllCrossing then reports every crossing.
     */
    public void setCrossingNo(String crossingNo) {
        // *长度为3时表示为全部路口
        if (crossingNo.length() == 3) {
            crossingNo = null;
        }

        this.crossingNo = crossingNo;
    }

    /**
     * True for null and, through StringUtil.isBlank, for blank numbers; toTopic then writes "all"
     * in the crossing segment.
     */
    public boolean isAllCrossing() {
        return StringUtil.isBlank(crossingNo);
    }

    /**
     * For CAR topics this decides whether the area id or the city code fills the place segment.
     */
    public boolean isPublish() {
        return sendFlag == SendFlag.PUBLISH;
    }

    /**
     * The crossing stays null here, so the topic covers every crossing of the area, for example
     * "/dalbevik/togt/light/A1/all/publish".
     */
    public static VehicleSendFlag ofLightPublish(String areaId) {
        VehicleSendFlag vsf = new VehicleSendFlag(FlagType.LIGHT, SendFlag.PUBLISH);
        vsf.setAreaId(areaId);
        return vsf;
    }

    public static VehicleSendFlag ofLightPublish(String areaId, String crossingNo) {
        VehicleSendFlag vsf = new VehicleSendFlag(FlagType.LIGHT, SendFlag.PUBLISH);
        vsf.setAreaId(areaId);
        vsf.setCrossingNo(crossingNo);
        return vsf;
    }

    public static VehicleSendFlag ofMapPublish(String cityCode) {
        VehicleSendFlag vsf = new VehicleSendFlag(FlagType.MAP, SendFlag.PUBLISH);
        vsf.setCityCode(cityCode);
        return vsf;
    }

    /**
     * "+" is the MQTT single-level wildcard, so a subscription to "/dalbevik/togt/map/+/publish"
     * matches every city code.
     */
    public static VehicleSendFlag ofMapPublish() {
        VehicleSendFlag vsf = new VehicleSendFlag(FlagType.MAP, SendFlag.PUBLISH);
        vsf.setCityCode("+");
        return vsf;
    }

    public static VehicleSendFlag ofCarPublish(String areaId, String crossingNo) {
        VehicleSendFlag vsf = new VehicleSendFlag(FlagType.CAR, SendFlag.PUBLISH);
        vsf.setAreaId(areaId);
        vsf.setCrossingNo(crossingNo);
        return vsf;
    }

    public static VehicleSendFlag ofCarPublish(String areaId) {
        VehicleSendFlag vsf = new VehicleSendFlag(FlagType.CAR, SendFlag.PUBLISH);
        vsf.setAreaId(areaId);
        return vsf;
    }

    /**
     * With area "+" and no crossing the topic is "/dalbevik/togt/car/+/all/publish". It matches
     * any area, but only the literal "all" crossing segment.
     */
    public static VehicleSendFlag ofCarPublish() {
        VehicleSendFlag vsf = new VehicleSendFlag(FlagType.CAR, SendFlag.PUBLISH);
        vsf.setAreaId("+");
        return vsf;
    }

    public static VehicleSendFlag ofCarReport(String cityCode, String crossingNo) {
        VehicleSendFlag vsf = new VehicleSendFlag(FlagType.CAR, SendFlag.REPORT);
        vsf.setCityCode(cityCode);
        vsf.setCrossingNo(crossingNo);
        return vsf;
    }

    public static VehicleSendFlag ofCarReport(String cityCode) {
        VehicleSendFlag vsf = new VehicleSendFlag(FlagType.CAR, SendFlag.REPORT);
        vsf.setCityCode(cityCode);
        return vsf;
    }

    /**
     * This puts the same wildcard in the city place, giving "/dalbevik/togt/car/+/all/report".
     */
    public static VehicleSendFlag ofCarReport() {
        VehicleSendFlag vsf = new VehicleSendFlag(FlagType.CAR, SendFlag.REPORT);
        vsf.setCityCode("+");
        return vsf;
    }
}
