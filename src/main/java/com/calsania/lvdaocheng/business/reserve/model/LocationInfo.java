/*
 * Pairs a region code with a time. The code is fixed at construction while createTime can be
 * refreshed, so one instance can track the latest stay in a region.
 */
package com.calsania.lvdaocheng.business.reserve.model;

/**
 * A region the car has been in, and when.
 */
public class LocationInfo {
    private String regionCode;
    private long createTime;

    public LocationInfo(String regionCode, long createTime) {
        this.regionCode = regionCode;
        this.createTime = createTime;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
