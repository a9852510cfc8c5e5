// Stand-in for the Baidu map SDK (com.baidu.mapapi.animation): moves a marker through the given points.
package com.baidu.mapapi.animation;

import com.baidu.mapapi.model.LatLng;

public class Transformation {
    private final LatLng[] points;
    private long duration;
    private int repeatCount;

    public Transformation(LatLng... points) {
        this.points = points;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    /** The last point, where the marker ends. */
    public LatLng getEnd() {
        return points.length == 0 ? null : points[points.length - 1];
    }
}
