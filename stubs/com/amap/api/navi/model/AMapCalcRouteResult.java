// Stand-in for the AMap navigation SDK's AMapCalcRouteResult: the outcome of a route request.
package com.amap.api.navi.model;

/**
 * Only keeps the error code, with no getter, while the SDK class offers getErrorCode.
 */
public class AMapCalcRouteResult {
    private final int errorCode;

    public AMapCalcRouteResult(int errorCode) {
        this.errorCode = errorCode;
    }
}
