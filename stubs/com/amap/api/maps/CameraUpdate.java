// Stand-in for the AMap map SDK's CameraUpdate: a change to apply to the map's current camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition current, MapView view);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
