/*
 * Records a queried crossing for reporting: its code, the selected phase, the query time and the
 * publish time. It is a plain holder with no checks.
 */
package com.calsania.lvdaocheng.business.nav.model;

public class CrossingLightInfo_ {//上报数据--查询过的的路口信息和时间

    private String crossingCode;
    /**
     * 当前选中的相位编号
     */
    private String phase;

    /**
     * Both long fields start at 0 and phase starts null until the setters run.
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

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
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
