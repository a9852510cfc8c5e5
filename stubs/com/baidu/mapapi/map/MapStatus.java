// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): where the map looks.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    /**
     * The SDK's status also carries overlook and the visible bounds, but this one holds only these
     * three values.
     */
    public final float rotate;
    public final LatLng target;
    public final float zoom;

    MapStatus(float rotate, LatLng target, float zoom) {
        this.rotate = rotate;
        this.target = target;
        this.zoom = zoom;
    }

    public static class Builder {
        private float rotate;
        private LatLng target;
        private float zoom;

        public Builder(MapStatus status) {
            rotate = status.rotate;
            target = status.target;
            zoom = status.zoom;
        }

        public Builder rotate(float rotate) {
            this.rotate = rotate;
            return this;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(rotate, target, zoom);
        }
    }
}
