// Stand-in for the AMap navigation SDK's NaviInfo, a guidance update. No guidance runs here, so
// none is ever made.
package com.amap.api.navi.model;

public class NaviInfo {
    private int pathRetainDistance, pathRetainTime, routeRemainLightCount, curStepRetainDistance, iconType;
    private String nextRoadName;

    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    public int getPathRetainTime() {
        return pathRetainTime;
    }

    public int getRouteRemainLightCount() {
        return routeRemainLightCount;
    }

    public int getCurStepRetainDistance() {
        return curStepRetainDistance;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public int getIconType() {
        return iconType;
    }
}
