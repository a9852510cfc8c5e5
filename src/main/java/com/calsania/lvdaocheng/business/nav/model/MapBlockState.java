/*
 * Pairs an area identifier with a modification time stored as a long; both fields are
 * package-private, so code in the same package may set them directly.
 */
package com.calsania.lvdaocheng.business.nav.model;

public class MapBlockState {
    String areaId;
    long modifiedTime;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }
}
