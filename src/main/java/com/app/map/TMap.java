/*
 * Wraps a host map view and drives whichever of two SDK backends matches it: the constructor picks
 * GaodeMap for an AMap MapView or BaiduMap for a Baidu MapView, once, and nothing can swap it
 * afterwards. Every IMap call after that (markers, polylines, camera moves, listeners, style and
 * map type) is passed to that backend with its arguments unchanged, and any result is returned as
 * is. The class also defines the map-type constants and the listener interfaces that callers
 * implement.
 */
package com.app.map;

import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.app.base.IMap;
import com.app.model.CameraPosition;
import com.app.model.LatLng;
import com.app.overlay.Marker;
import com.app.overlay.Overlay;
import com.app.overlay.Polyline;
import com.app.overlay.options.MarkerOptions;
import com.app.overlay.options.PolylineOptions;

import java.util.List;

/**
 * 本类是获取TMap对象的入口，添加Marker、线条等操作都是通过此类转发给底层地图实现
 */
public class TMap implements IMap {

    /**
     * The host view. An AMap or Baidu MapView gets its backend; any other view leaves map null.
     */
    private View mapview;
    /**
     * Every method below forwards here without a null check. The view must be an AMap or Baidu
     * MapView, or each call throws NullPointerException.
     */
    private IMap map;

    public TMap(View mapview) {
        this.mapview = mapview;
        initMap();
    }

    private void initMap() {
        // The Baidu class is written with its full package name because the import already binds
        // MapView to the AMap class. The two checks never overlap, so their order does not matter.
        if (mapview instanceof MapView) {
            map = new GaodeMap((MapView) mapview);
        } else if (mapview instanceof com.baidu.mapapi.map.MapView) {
            map = new BaiduMap((com.baidu.mapapi.map.MapView) mapview);
        }
    }


    @Override
    public String getApprovalNumber() {
        return map.getApprovalNumber();
    }

    @Override
    public void setTrafficStatus(boolean status) {
        map.setTrafficStatus(status);
    }

    /**
     * 获取路况状态
     */
    @Override
    public boolean getTrafficStatus() {
        return map.getTrafficStatus();
    }


    /**
     * Values for setMapType, numbered from 1, so 0 is not among them. They are forwarded
     * unchanged, and each backend decides what each number shows. TMapView applies MAP_TYPE_NIGHT
     * to every new map.
     */
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;
    public static final int MAP_TYPE_NAVI = 4;
    public static final int MAP_TYPE_BUS = 5;


    /**
     * 在地图上添加一个Marker(覆盖物)
     */
    @Override
    public Marker addMarker(MarkerOptions markerOptions) {
        return map.addMarker(markerOptions);
    }

    /**
     * 在地图上添加一个线
     */
    @Override
    public Polyline addPolyline(PolylineOptions polylineOptions) {
        return map.addPolyline(polylineOptions);
    }

    /**
     * 在地图上添加一个带纹理的线
     */
    @Override
    public Polyline addTexturePolyline(PolylineOptions polylineOptions) {
        return map.addTexturePolyline(polylineOptions);
    }

    /**
     * 删除在地图上的某个标志
     */
    @Override
    public void removeMarker(Overlay marker) {
        // Takes any Overlay, not only a Marker, and hands the argument to the backend as given.
        map.removeMarker(marker);
    }

    @Override
    public void removePolyline(Overlay polyline) {
        map.removePolyline(polyline);
    }

    /**
     * 改变自定义Marker最新的位置
     */
    @Override
    public void changeMarkerLatlon(Marker marker, LatLng latLng) {
        map.changeMarkerLatlon(marker, latLng);
    }

    /**
     * 自定义marker view接口
     *
     * @param customView  图标视图
     * @param oldLatLng   初始点
     * @param newLatLng   终点
     * @param canRotation 是否可以自动旋转
     */
    @Override
    public void smoothChangeMarkerLatlon(View customView, LatLng oldLatLng, LatLng newLatLng, boolean canRotation) {
        map.smoothChangeMarkerLatlon(customView, oldLatLng, newLatLng, canRotation);
    }

    /**
     * 改变自定义Marker的中心点的位置，需要使用自定义的视图
     */
    @Override
    public void smoothChangeMarkerLatlon(Marker marker, View customView, LatLng oldLatLng, LatLng newLatLng, boolean canRotation) {
        map.smoothChangeMarkerLatlon(marker, customView, oldLatLng, newLatLng, canRotation);
    }

    /**
     * 改变Marker的图标
     */
    @Override
    public void changeMarkerIcon(Marker marker, int drawbleRes) {
        map.changeMarkerIcon(marker, drawbleRes);
    }

    /**
     * 改变自定义Marker的朝向
     */
    @Override
    public void changeMarkerRotateAngle(Marker marker, float angle) {
        map.changeMarkerRotateAngle(marker, angle);
    }

    /**
     * 获取当前视角的位置
     */
    @Override
    public CameraPosition getCameraPosition() {
        return map.getCameraPosition();
    }

    /**
     * 改变地图的位置
     */
    @Override
    public void animateCamera(CameraPosition newCameraPoistion) {
        map.animateCamera(newCameraPoistion);
    }

    /**
     * 改变地图的位置，以显示所有点的位置
     *
     * @param padding cross screen padding
     */
    @Override
    public void animateCamera(List<LatLng> latLngs, int padding) {
        // Frames the whole list of points in one camera move, with the same padding on every side.
        map.animateCamera(latLngs,padding);
    }

    @Override
    public void animateCamera(List<LatLng> latLngs, int xPadding, int yPadding, int orentation, int bearing) {
        // Like the two-argument form, but the padding is split into x and y values and orentation
        // and bearing are added; all four ints reach the backend as given.
        map.animateCamera(latLngs,xPadding,yPadding,orentation,bearing);
    }

    /**
     * 移动到某个位置
     */
    @Override
    public void moveCamera(CameraPosition cameraPosition) {
        map.moveCamera(cameraPosition);
    }

    @Override
    public void setOnCameraChangeListener(OnCameraChangeListener onCameraChangeListener) {
        // The backend holds the listener. This class keeps no copy, so a later call simply passes
        // the new listener down.
        map.setOnCameraChangeListener(onCameraChangeListener);
    }

    @Override
    public void setOnMapClickListener(OnMapClickListener onMapClickListener) {
        map.setOnMapClickListener(onMapClickListener);
    }

    @Override
    public void setOnMapTouchListener(OnMapTouchListener onMapClickListener) {
        map.setOnMapTouchListener(onMapClickListener);
    }

    @Override
    public void setCustomMapStyle(CustomMapStyleOptions customMapStyleOptions) {
        // CustomMapStyleOptions is an AMap SDK type, so a Baidu-backed map also receives the AMap
        // style object.
        map.setCustomMapStyle(customMapStyleOptions);
    }

    @Override
    public void addMarkerByPixels(MarkerOptions markerOptions) {
        // Unlike addMarker, this returns nothing, so the caller gets no Marker to remove or move
        // later.
        map.addMarkerByPixels(markerOptions);
    }

    @Override
    public void setMapType(int mapType) {
        map.setMapType(mapType);
    }

    @Override
    public void addEyeCatchingAnimation(Marker marker) {
        map.addEyeCatchingAnimation(marker);
    }

    /**
     * Receives the camera position that the backend reports when a camera change finishes.
     */
    public interface OnCameraChangeListener {
        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        /**
         * The method has the same name as its interface and is called with the clicked coordinate.
         */
        void OnMapClickListener(LatLng latLng);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent motionEvent);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

}
