// Stand-in for the AMap map SDK's CameraUpdateFactory: the updates are computed on the current
// camera (bounds are fitted into the view by Web Mercator scale).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((current, view) -> position);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((c, view) -> new CameraPosition(latLng, c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((c, view) -> new CameraPosition(c.target, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int right, int top, int bottom) {
        return new CameraUpdate((c, view) -> {
            LatLng sw = bounds.southwest, ne = bounds.northeast;
            LatLng center = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            float zoom = c.zoom;
            int w = view.getWidth() - left - right, h = view.getHeight() - top - bottom;
            double dx = AMap.worldX(ne.longitude) - AMap.worldX(sw.longitude);
            double dy = AMap.worldY(sw.latitude) - AMap.worldY(ne.latitude);
            if (w > 0 && h > 0 && (dx > 0 || dy > 0)) {
                double scale = Math.min(dx > 0 ? w / dx : Double.MAX_VALUE, dy > 0 ? h / dy : Double.MAX_VALUE);
                zoom = (float) Math.max(3, Math.min(20, Math.log(scale) / Math.log(2)));
            }
            return new CameraPosition(center, zoom, 0, 0);
        });
    }
}
