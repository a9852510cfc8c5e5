/*
 * Read-only plan record. With only getters, its fields come from reflective parsing, and phases
 * stays a raw JSON string that callers must parse themselves.
 */
package com.calsania.lvdaocheng.business.nav.model;

/**
 * Light plan of the special-duty module; phases is a JSON array of phases.
 */
public class TQPublishLightPlan {
    private String crossingCode;
    private long publishTime;
    private String workMode;
    private int deviceType;
    /**
     * A primitive int, so a plan without a cycle reads as 0.
     */
    private int cycle;
    private String phases;

    public String getCrossingCode() {
        return crossingCode;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getWorkMode() {
        return workMode;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getCycle() {
        return cycle;
    }

    public String getPhases() {
        return phases;
    }
}
