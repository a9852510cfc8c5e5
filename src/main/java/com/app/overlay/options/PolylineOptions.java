/*
 * Builder of line settings for TMap.addPolyline and addTexturePolyline. It collects points in
 * order, with width 10 by default and color, zIndex and resourceId at 0 until set.
 */
package com.app.overlay.options;

import com.app.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加线条时所需要的参数设置
 */
public class PolylineOptions {
    private float width=10;
    private int color;
    /**
     * points() and add() both append to this list, so calling points() twice joins the two lists
     * together. getPoints() returns this same list, not a copy.
     */
    private List<LatLng> points=new ArrayList<>();
    private float zIndex;
    private int resourceId;

    /**
     * Returns void, so it cannot be chained the way points() can.
     */
    public void add(LatLng latLng){
        points.add(latLng);
    }

    public PolylineOptions points(List<LatLng> latLngs){
        // addAll throws NullPointerException when latLngs is null.
        points.addAll(latLngs);
        return this;
    }

    public PolylineOptions width(float width){
        this.width=width;
        return this;
    }

    public PolylineOptions color(int color){
        this.color=color;
        return this;
    }

    public PolylineOptions zIndex(float zIndex){
        this.zIndex=zIndex;
        return this;
    }

    public float getzIndex() {
        return zIndex;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getResourceId() {
        return resourceId;
    }

    /**
     * resourceId has no chainable builder method; this setter is the only way to change it from 0.
     */
    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
