/*
 * Pairs a crossing code with two timestamps, one of them the publish time used when reporting
 * data; it is a plain holder.
 */
package com.calsania.lvdaocheng.business.nav.model;

public class CrossingLightInfo {

    private String crossingCode;

    /**
     * Nothing here sets a default, so both times start at 0 until assigned.
     */
    private long time;
    /**
     * 上报数据时使用的cpberthalet接口中的flink_publish_time字段
     */
    private long flinkPublishTime;

    public String getCrossingCode() {
        return crossingCode;
    }

    public void setCrossingCode(String crossingCode) {
        this.crossingCode = crossingCode;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getFlinkPublishTime() {
        return flinkPublishTime;
    }

    public void setFlinkPublishTime(long flinkPublishTime) {
        this.flinkPublishTime = flinkPublishTime;
    }
}
