// Stand-in for the AMap map SDK's Marker: keeps its state on the map that holds it. An animation
// ends at once when started (a translation leaves the marker at its target).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

public class Marker {
    private final AMap map;
    private final MarkerOptions options = new MarkerOptions();
    private float rotateAngle;
    private String title;
    private Object object;
    private Animation animation;

    public Marker(AMap map, MarkerOptions from) {
        this.map = map;
        options.position(from.position).icon(from.icon).anchor(from.anchorU, from.anchorV).zIndex(from.zIndex);
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng position) {
        options.position = position;
    }

    public void setPositionByPixels(int x, int y) {
        options.position = map.fromScreen(x, y);
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon = icon;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float angle) {
        rotateAngle = angle;
    }

    /**
     * Kept but never shown, whereas the SDK shows the title in the marker's info window.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setZIndex(float zIndex) {
        options.zIndex = zIndex;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /** A copy of this marker's options as they are now. */
    public MarkerOptions getOptions() {
        return new MarkerOptions().position(options.position).icon(options.icon)
                .anchor(options.anchorU, options.anchorV).zIndex(options.zIndex);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Duration and repeat settings are ignored, and any animation other than a translation leaves
     * the marker unchanged, while the SDK plays animations over time.
     */
    public void startAnimation() {
        if (animation instanceof TranslateAnimation) {
            options.position = ((TranslateAnimation) animation).getTarget();
        }
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
