/*
 * Carries an untyped Object handle that callers set and read back; Marker and Polyline inherit it.
 */
package com.app.overlay;

/**
 * 覆盖物的中间类，用来管理一切需要添加到View之上的覆盖物
 */
public class Overlay {

    private Object mapOverlay;

    public Object getMapOverlay() {
        return mapOverlay;
    }

    public void setMapOverlay(Object mapOverlay) {
        this.mapOverlay = mapOverlay;
    }

}
