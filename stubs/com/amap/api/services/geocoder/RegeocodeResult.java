// Stand-in for the AMap search SDK's RegeocodeResult. The geocoding service is not here (see
// GeocodeSearch), so none is ever made.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private RegeocodeQuery query;
    private RegeocodeAddress address;

    public RegeocodeQuery getRegeocodeQuery() {
        return query;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
