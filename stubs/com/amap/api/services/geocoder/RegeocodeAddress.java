// Stand-in for the AMap search SDK's RegeocodeAddress. The geocoding service is not here (see
// GeocodeSearch), so none is ever made.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private String formatAddress, adCode;

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getAdCode() {
        return adCode;
    }
}
