// Stand-in for the AMap map SDK's BitmapDescriptor: keeps what the icon was made from (a resource
// id or a view); nothing is rendered.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    private final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }
}
