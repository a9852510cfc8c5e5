// Stand-in for the AMap navigation SDK's AMapNaviRouteNotifyData, a guidance payload the app only passes on; no guidance
// runs here, so none is ever made.
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
}
