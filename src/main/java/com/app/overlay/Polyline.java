package com.app.overlay;

/**
 * 覆盖物的中间类，用来管理线条标记
 */
public class Polyline extends Overlay {
}
