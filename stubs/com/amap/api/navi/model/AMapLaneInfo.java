// Stand-in for the AMap navigation SDK's AMapLaneInfo, the lanes at a crossing during guidance. No
// guidance runs here, so none is ever made.
package com.amap.api.navi.model;

public class AMapLaneInfo {
    private char[] laneTypeIdArray = new char[0];

    public char[] getLaneTypeIdArray() {
        return laneTypeIdArray;
    }
}
