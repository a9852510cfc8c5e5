package com.app.overlay;

/**
 * 覆盖物的中间类，用来表示图片标记
 */
public class Marker extends Overlay {
}
