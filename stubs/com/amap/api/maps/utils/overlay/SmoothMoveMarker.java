// Stand-in for the AMap map SDK's SmoothMoveMarker: a marker on the map that a smooth move takes
// at once to the last of its points.
package com.amap.api.maps.utils.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {
    private final AMap map;
    private BitmapDescriptor descriptor;
    private Marker marker;
    private List<LatLng> points = new ArrayList<>();
    private int totalDuration;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
        if (marker != null) {
            marker.setIcon(descriptor);
        }
    }

    public void setPosition(LatLng position) {
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(position).icon(descriptor));
        } else {
            marker.setPosition(position);
        }
    }

    public Marker getMarker() {
        return marker;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        if (!points.isEmpty()) {
            setPosition(points.get(0));
        }
    }

    /**
     * Stored only; the move takes no time, while the SDK spreads it over this many seconds.
     */
    public void setTotalDuration(int seconds) {
        totalDuration = seconds;
    }

    public void startSmoothMove() {
        if (!points.isEmpty()) {
            setPosition(points.get(points.size() - 1));
        }
    }

    public void setRotate(float rotate) {
        if (marker != null) {
            marker.setRotateAngle(rotate);
        }
    }
}
