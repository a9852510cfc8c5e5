// Stand-in for the AMap map SDK's MultiPointOverlayOptions.
package com.amap.api.maps.model;

public class MultiPointOverlayOptions {
    BitmapDescriptor icon;

    public MultiPointOverlayOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
