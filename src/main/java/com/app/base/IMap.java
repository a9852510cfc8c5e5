package com.app.base;

import android.view.View;

import com.amap.api.maps.model.CustomMapStyleOptions;
import com.app.map.TMap;
import com.app.model.CameraPosition;
import com.app.model.LatLng;
import com.app.overlay.Marker;
import com.app.overlay.Overlay;
import com.app.overlay.Polyline;
import com.app.overlay.options.MarkerOptions;
import com.app.overlay.options.PolylineOptions;

import java.util.List;

/**
 * 提供了对地图行为控制的基本接口定义
 */
public interface IMap {

    /**
     * Overlays passed back to the remove and change methods must be ones this same map created,
     * because GaodeMap casts the object each one wraps back to the provider's own marker or
     * polyline type. addMarkerByPixels returns nothing, so the marker it places can never be
     * handed to removeMarker later. The smoothChangeMarkerLatlon form without a Marker moves one
     * marker shared by all its callers. getApprovalNumber returns the provider's map content
     * approval text.
     */
    String getApprovalNumber();

    /**
     * 添加Marker
     *
     * @param options
     * @return
     */
    Marker addMarker(MarkerOptions options);

    /**
     * 添加polyline
     *
     * @param options
     * @return
     */
    Polyline addPolyline(PolylineOptions options);

    /**
     * 添加图片polyline
     *
     * @param options
     * @return
     */
    Polyline addTexturePolyline(PolylineOptions options);

    /**
     * 移除Marker
     *
     * @param marker
     */
    void removeMarker(Overlay marker);

    /**
     * 移除polyline
     *
     * @param polyline
     */
    void removePolyline(Overlay polyline);

    /**
     * 修改marker的经纬度
     *
     * @param marker
     */
    void changeMarkerLatlon(Marker marker, LatLng latLng);

    /**
     * 平滑移动Marker
     *
     * @param latLng
     */
    void smoothChangeMarkerLatlon(View markerView, LatLng oldLatLng, LatLng latLng, boolean canRefresh);

    /**
     * 平滑移动Marker
     *
     * @param marker
     * @param markerView
     * @param oldLatLng
     * @param latLng
     * @param canRefresh
     */
    void smoothChangeMarkerLatlon(Marker marker, View markerView, LatLng oldLatLng, LatLng latLng, boolean canRefresh);

    /**
     * 修改marker的图标
     *
     * @param marker
     * @param resourceId
     */
    void changeMarkerIcon(Marker marker, int resourceId);

    /**
     * 修改marker的角度
     *
     * @param marker
     * @param rotateAngle
     */
    void changeMarkerRotateAngle(Marker marker, float rotateAngle);

    /**
     * 获取地图当前的CameraPosition
     *
     * @return
     */
    CameraPosition getCameraPosition();

    /**
     * 设置地图animateCamera动画移动
     *
     * @param cameraPosition
     */
    void animateCamera(CameraPosition cameraPosition);

    /**
     * 自适应地图缩放显示
     *
     * @param latLngList
     * @param padding
     */
    void animateCamera(List<LatLng> latLngList, int padding);

    /**
     * 自适应地图缩放显示
     *
     * @param latLngList
     * @param left
     * @param right
     * @param top
     * @param bottom
     */
    void animateCamera(List<LatLng> latLngList, int left, int right, int top, int bottom);

    /**
     * 设置地图moveCamera移动
     *
     * @param cameraPosition
     */
    void moveCamera(CameraPosition cameraPosition);

    /**
     * 添加地图滑动事件
     *
     * @param cameraChangeListener
     */
    void setOnCameraChangeListener(TMap.OnCameraChangeListener cameraChangeListener);

    /**
     * 设置地图点击事件
     *
     * @param mapClickListener
     */
    void setOnMapClickListener(TMap.OnMapClickListener mapClickListener);

    /**
     * 添加地图触摸事件
     *
     * @param mapTouchListener
     */
    void setOnMapTouchListener(TMap.OnMapTouchListener mapTouchListener);

    /**
     * 根据屏幕坐标点添加Marker
     *
     * @param markerOptions
     */
    void addMarkerByPixels(MarkerOptions markerOptions);

    /**
     * 设置地图类型
     *
     * @param mapType
     */
    void setMapType(int mapType);

    /**
     * 设置地图自定义样式
     *
     * @param customMapStyleOptions
     */
    void setCustomMapStyle(CustomMapStyleOptions customMapStyleOptions);

    /**
     * 设置地图显示交通状况
     *
     * @param trafficEnabled
     */
    void setTrafficStatus(boolean trafficEnabled);

    /**
     * 获取地图交通状况显示状态
     */
    boolean getTrafficStatus();

    /**
     * 添加圆点扩散
     *
     * @param marker
     */
    void addEyeCatchingAnimation(Marker marker);
}
