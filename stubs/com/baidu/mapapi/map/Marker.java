// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a marker; an animation puts it at its end.
package com.baidu.mapapi.map;

import com.baidu.mapapi.animation.Transformation;
import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private LatLng position;
    private BitmapDescriptor icon;
    private float rotate;
    private Transformation animation;

    Marker(BaiduMap map, LatLng position, BitmapDescriptor icon, int zIndex) {
        super(map);
        this.position = position;
        this.icon = icon;
        this.zIndex = zIndex;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public void setAnimation(Transformation animation) {
        this.animation = animation;
    }

    /**
     * Jumps straight to the last point and ignores the duration and repeat count, where the SDK
     * moves the marker over the set duration.
     */
    public void startAnimation() {
        if (animation != null && animation.getEnd() != null) {
            position = animation.getEnd();
        }
    }
}
