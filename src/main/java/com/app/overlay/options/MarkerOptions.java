/*
 * Builder of marker settings that is handed to TMap.addMarker or addMarkerByPixels. Each setter
 * returns this, so calls can be chained. The fields keep their defaults until they are set: no
 * icon, zIndex 0, anchor 0.5/1, pixel position 0/0.
 */
package com.app.overlay.options;

import android.view.View;

import com.app.model.LatLng;

/**
 * 添加Marker时所需要的参数设置
 */
public class MarkerOptions {
    private LatLng latLng;
    /**
     * -1 means no icon was given. The no-argument constructor and the LatLng/View constructor both
     * leave it at -1.
     */
    private int iconId = -1;
    private View view;
    private float zIndex;
    /**
     * 图标横向、纵向的锚点
     */
    private float anchorX=0.5f,anchorY=1f;


    //直接设置具体坐标的marker
    private int xPixels;
    /**
     * xPixels and yPixels start at 0 and are set only through their builder methods.
     */
    private int yPixels;

    public MarkerOptions() {
    }

    public MarkerOptions(int drawbleId) {
        this.iconId = drawbleId;
    }

    public MarkerOptions(LatLng latLng, int iconId) {
        this.latLng = latLng;
        this.iconId = iconId;
    }

    public MarkerOptions(LatLng latLng, View view) {
        this.latLng = latLng;
        this.view = view;
    }

    /**
     * 设置一个经纬度的位置
     */
    public MarkerOptions position(LatLng latLng) {
        this.latLng = latLng;
        return this;
    }

    public MarkerOptions icon(int iconId) {
        this.iconId = iconId;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions xPixels(int xPixels) {
        this.xPixels = xPixels;
        return this;
    }

    public MarkerOptions yPixels(int yPixels) {
        this.yPixels = yPixels;
        return this;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public int getIconId() {
        return iconId;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    /**
     * 设置图标的锚点，取值范围0~1，超出范围时不生效
     */
    public MarkerOptions anchor(float anchorX, float anchorY) {
        // The change is all or nothing. For example, anchor(0.5f, 1.2f) fails the Y check, so both
        // values stay as they were, X included. NaN fails every comparison and is ignored the same
        // way.
        if (anchorX >= 0 && anchorX <= 1 && anchorY >= 0 && anchorY <= 1) {
            this.anchorX = anchorX;
            this.anchorY = anchorY;
        }
        return this;
    }

    public View getView() {
        return view;
    }

    /**
     * Unlike the other setters, this returns void, so it cannot sit in a chain.
     */
    public void setView(View view) {
        this.view = view;
    }

    public float getzIndex() {
        return zIndex;
    }

    public int getxPixels() {
        return xPixels;
    }

    public int getyPixels() {
        return yPixels;
    }
}
