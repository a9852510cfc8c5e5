/*
 * Implements the app's IMap interface on top of a Baidu MapView. App LatLng values are copied into
 * Baidu LatLng on the way in, and Baidu results are copied back on the way out. Overlays the SDK
 * creates are wrapped in app Marker or Polyline objects that hold the native overlay; the remove
 * and change methods later cast that held object back to the Baidu type. Camera reads and writes
 * go through the map's MapStatus. One lazily created marker, smoothMarker, is shared by every call
 * to the four-argument smoothChangeMarkerLatlon. Background position updates in moveLooper are
 * handed to the main thread through mHandler.
 */
package com.app.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CustomMapStyleOptions;
import com.app.base.IMap;
import com.app.model.CameraPosition;
import com.app.overlay.Polyline;
import com.app.overlay.options.MarkerOptions;
import com.app.overlay.options.PolylineOptions;
import com.baidu.mapapi.animation.Transformation;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap implements IMap {
    MapView mapView;
    com.baidu.mapapi.map.Marker smoothMarker;
    long lastSmoothMoveTime;
    Handler mHandler;

    public BaiduMap(MapView mapView) {
        // The handler is bound to the main looper so that moveLooper's worker thread can apply
        // marker positions on the main thread.
        mHandler = new Handler(Looper.getMainLooper());
        this.mapView = mapView;
    }

    @Override
    public void setMapType(int type) {

    }

    @Override
    public void setCustomMapStyle(CustomMapStyleOptions options) {

    }

    @Override
    public com.app.overlay.Marker addMarker(MarkerOptions markerOptions) {
        LatLng latLng = new LatLng(markerOptions.getLatLng().getLatitude(), markerOptions.getLatLng().getLongitude());
        com.baidu.mapapi.map.MarkerOptions bdOptions = new com.baidu.mapapi.map.MarkerOptions().position(latLng).anchor(markerOptions.getAnchorX(), markerOptions.getAnchorY());
        // A resource icon takes precedence over a view icon; -1 means no resource, and if neither
        // is given no icon is set here.
        if (markerOptions.getIconId() != -1) {
            bdOptions.icon(BitmapDescriptorFactory.fromResource(markerOptions.getIconId()));
        } else if (markerOptions.getView() != null) {
            bdOptions.icon(BitmapDescriptorFactory.fromView(markerOptions.getView()));
        }
        // The float z-index is truncated to int, e.g. 2.7 becomes 2.
        bdOptions.zIndex((int) markerOptions.getzIndex());
        com.baidu.mapapi.map.Marker bdMarker = (com.baidu.mapapi.map.Marker) mapView.getMap().
                addOverlay(bdOptions);
        com.app.overlay.Marker marker = new com.app.overlay.Marker();
        // The wrapper keeps the native marker; removeMarker and the change methods cast it back,
        // so they only work on markers created by this class.
        marker.setMapOverlay(bdMarker);
        return marker;
    }

    @Override
    public Polyline addTexturePolyline(PolylineOptions mOverlayOptions) {
        return null;
    }

    @Override
    public void addMarkerByPixels(MarkerOptions markerOptions) {

    }

    @Override
    public Polyline addPolyline(final PolylineOptions polylineOptions) {
        float width = polylineOptions.getWidth();
        int color = polylineOptions.getColor();
        float zIndex = polylineOptions.getzIndex();
        List<LatLng> points = new ArrayList<>();
        for (com.app.model.LatLng latLng : polylineOptions.getPoints()) {
            points.add(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
        }
        // Width and z-index are truncated to int, e.g. a width of 8.9 becomes 8.
        com.baidu.mapapi.map.PolylineOptions options = new com.baidu.mapapi.map.PolylineOptions()
                .points(points)
                .width((int) width)
                .color(color)
                .zIndex((int) zIndex);
        Overlay overlay = mapView.getMap().addOverlay(options);
        Polyline polyline = new Polyline();
        polyline.setMapOverlay(overlay);
        return polyline;
    }

    @Override
    public void removeMarker(com.app.overlay.Overlay marker) {
        ((com.baidu.mapapi.map.Overlay) marker.getMapOverlay()).remove();
    }

    @Override
    public void removePolyline(com.app.overlay.Overlay polyline) {
        ((com.baidu.mapapi.map.Overlay) polyline.getMapOverlay()).remove();
    }

    @Override
    public void changeMarkerLatlon(com.app.overlay.Marker marker, com.app.model.LatLng latLng) {
        ((com.baidu.mapapi.map.Marker) marker.getMapOverlay()).setPosition(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
    }

    @Override
    public void changeMarkerIcon(com.app.overlay.Marker marker, int drawId) {
        ((com.baidu.mapapi.map.Marker) marker.getMapOverlay()).setIcon(BitmapDescriptorFactory.fromResource(drawId));
    }

    @Override
    public void changeMarkerRotateAngle(com.app.overlay.Marker marker, float rotateAngle) {
        ((com.baidu.mapapi.map.Marker) marker.getMapOverlay()).setRotate(rotateAngle);
    }

    @Override
    public CameraPosition getCameraPosition() {
        CameraPosition position = new CameraPosition();
        // The map's rotate value is reported as the bearing.
        float rotate = mapView.getMap().getMapStatus().rotate;
        LatLng target = mapView.getMap().getMapStatus().target;
        float zoom = mapView.getMap().getMapStatus().zoom;
        position.bearing = rotate;
        position.target = new com.app.model.LatLng(target.latitude, target.longitude);
        position.zoom = zoom;
        return position;
    }

    @Override
    public void animateCamera(CameraPosition cameraPosition) {
        float bearing = cameraPosition.bearing;
        com.app.model.LatLng target = cameraPosition.target;
        float zoom = cameraPosition.zoom;

        LatLng center = new LatLng(target.getLatitude(), target.getLongitude());
        // The builder starts from the current status, so any status fields not set here keep their
        // current values.
        MapStatus mapStatus = new MapStatus.Builder(mapView.getMap().getMapStatus()).rotate(bearing)
                .zoom(zoom)
                .target(center)
                .build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        // The animation runs for 1000 ms.
        mapView.getMap().animateMapStatus(mapStatusUpdate, 1000);
    }

    @Override
    public void moveCamera(CameraPosition cameraPosition) {
        float bearing = cameraPosition.bearing;
        com.app.model.LatLng target = cameraPosition.target;
        float zoom = cameraPosition.zoom;

        LatLng center = new LatLng(target.getLatitude(), target.getLongitude());
        MapStatus mapStatus = new MapStatus.Builder(mapView.getMap().getMapStatus()).rotate(bearing)
                .zoom(zoom)
                .target(center)
                .build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        // Same status as animateCamera, but applied at once with no animation.
        mapView.getMap().setMapStatus(mapStatusUpdate);
    }

    @Override
    public void animateCamera(List<com.app.model.LatLng> latLngs, int padding) {
    }

    @Override
    public void animateCamera(List<com.app.model.LatLng> latLngs, int width, int height, int padding, int duration) {
    }

    /**
     * 获取审图号
     */
    @Override
    public String getApprovalNumber() {
        return "";
    }

    /**
     * 监听
     *
     * @param cameraChangeListener
     */
    @Override
    public void setOnCameraChangeListener(final TMap.OnCameraChangeListener cameraChangeListener) {
        mapView.getMap().setOnMapStatusChangeListener(new com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // Only the finish event is forwarded; start and in-progress changes are ignored.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                CameraPosition cameraPosition = new CameraPosition();
                cameraPosition.zoom = mapStatus.zoom;
                cameraPosition.target = new com.app.model.LatLng(mapStatus.target.latitude, mapStatus.target.longitude);
                cameraPosition.bearing = mapStatus.rotate;
                cameraChangeListener.onCameraChangeFinish(cameraPosition);
            }
        });
    }

    @Override
    public void setOnMapClickListener(final TMap.OnMapClickListener mapClickListener) {
        mapView.getMap().setOnMapClickListener(new com.baidu.mapapi.map.BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Only taps on the plain map are forwarded; POI taps reach onMapPoiClick and go no
                // further.
                mapClickListener.OnMapClickListener(new com.app.model.LatLng(latLng.latitude, latLng.longitude));
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });
    }

    @Override
    public void setOnMapTouchListener(final TMap.OnMapTouchListener mapTouchListener) {
        mapView.getMap().setOnMapTouchListener(new com.baidu.mapapi.map.BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                mapTouchListener.onTouch(event);

            }
        });
    }

    @Override
    public void smoothChangeMarkerLatlon(View view, final com.app.model.LatLng lastLatlon, com.app.model.LatLng latLng, boolean isSmooth) {
        //获取最新位置
        LatLng nextLatlng = new LatLng(latLng.getLatitude(), latLng.getLongitude());
        // The first call creates the shared marker at the new position with no animation; later
        // calls animate it from lastLatlon to latLng.
        if (smoothMarker == null) {
            com.baidu.mapapi.map.MarkerOptions bdOptions = new com.baidu.mapapi.map.MarkerOptions()
                    .position(nextLatlng)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromView(view));
            smoothMarker = (com.baidu.mapapi.map.Marker) mapView.getMap().addOverlay(bdOptions);
            // A z-index of 1000 keeps this marker above markers with a lower z-index.
            smoothMarker.setZIndex(1000);
            smoothMarker.setPosition(nextLatlng);
        } else {

            LatLng start = new LatLng(lastLatlon.getLatitude(), lastLatlon.getLongitude());
            LatLng end = new LatLng(latLng.getLatitude(), latLng.getLongitude());
            // A single 1000 ms move that does not repeat; the icon is refreshed from the current
            // view after the animation starts.
            Transformation transformation = new Transformation(start, end);
            transformation.setDuration(1000);
            transformation.setRepeatCount(0);
            smoothMarker.setAnimation(transformation);
            smoothMarker.startAnimation();
            smoothMarker.setIcon(BitmapDescriptorFactory.fromView(view));
        }
    }

    @Override
    public void smoothChangeMarkerLatlon(com.app.overlay.Marker marker, View view, com.app.model.LatLng lastLatlon, com.app.model.LatLng latLng, boolean isSmooth) {

    }

    @Override
    public void setTrafficStatus(boolean trafficEnabled) {
        mapView.getMap().setTrafficEnabled(trafficEnabled);
    }

    @Override
    public boolean getTrafficStatus() {
        return mapView.getMap().isTrafficEnabled();
    }

    /**
     * This backend has no scale animation for markers, so the marker stays as it is.
     */
    @Override
    public void addEyeCatchingAnimation(com.app.overlay.Marker marker) {
    }

    /**
     * Steps the marker through consecutive points from a background thread, moving it to each next
     * point every 100 ms. With n points there are n-1 steps, e.g. 5 points give 4 moves over about
     * 400 ms; an empty or one-point list does nothing.
     */
    public void moveLooper(final Marker marker, final List<LatLng> latlngs) {
        new Thread(new Runnable() {
            public void run() {
                // Each posted step applies only while lastSmoothMoveTime still equals the value
                // captured when the thread started, so a changed value makes pending steps do
                // nothing.
                final long curSmoothMoveTime = lastSmoothMoveTime;
                for (int i = 0; i < latlngs.size() - 1; i++) {
                    final LatLng startPoint = latlngs.get(i);
                    final LatLng endPoint = latlngs.get(i + 1);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (curSmoothMoveTime == lastSmoothMoveTime) {
                                // setPosition runs inside the handler's Runnable, so the marker is
                                // moved on the main thread rather than on the worker.
                                marker.setPosition(endPoint);
                            }
                        }
                    });
                    try {

                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 计算x,y轴的线性偏移角度值
     *
     * @param positionA
     * @param positionB
     * @return
     */
    private double calcAngle(LatLng positionA, LatLng positionB) {
        // atan2 of the longitude and latitude differences, times 360/(2π) to get degrees, plus 90.
        // For example, with A due north of B the longitude difference is 0 and the latitude
        // difference is positive, so atan2 gives 0 and the result is 90.
        float r = 90;
        double d = positionA.latitude - positionB.latitude;
        return Math.atan2(
                positionA.longitude - positionB.longitude, d)
                * r * 4 / (2 * Math.PI) + r;
    }

    private double courseAngle(LatLng positionA, LatLng positionB) {

        // 计算位置B相对位置A的方向角，经纬度值直接参与三角运算
        double phiA = positionA.latitude;
        double lambdaA = positionA.longitude;
        double phiB = positionB.latitude;
        double lambdaB = positionB.longitude;
        double delta = lambdaB - lambdaA;
        // This is the initial-bearing formula; atan2 returns radians in (-π, π].
        double theta = Math.atan2(
                Math.sin(delta) * Math.cos(phiB),
                Math.cos(phiA) * Math.sin(phiB) - Math.sin(phiA) * Math.cos(phiB) * Math.cos(delta));
        double courseAngle = theta * 180.0 / Math.PI;
        // This folds the result into [0, 360), e.g. -30 becomes 330.
        if (courseAngle < 0) {
            courseAngle += 360;
        }
        return courseAngle;
    }

    /**
     * 获取某点两个点的相对角度
     *
     * @param a
     * @param b
     * @return
     */
    private double getAngle(LatLng a, LatLng b) {
        // The case is chosen from the slope. For a vertical line, the result is 0 if b is north of
        // a and 180 otherwise. For a horizontal line, it is -90 if b is east and 90 if b is west.
        // Two identical points count as vertical and give 180.
        double k = getSlope(a, b);
        double angle;
        if (k == Double.MAX_VALUE) {
            //与y轴重合的斜线
            if (b.latitude > a.latitude) {
                angle = 0;
            } else {
                angle = 180;
            }
            return angle;
        } else if (k == 0) {
            //平行于x轴的斜线
            if (b.longitude > a.longitude) {
                angle = -90;
            } else {
                angle = 90;
            }
            return angle;
        } else {
            float temp = 0;
            // A latitude change whose sign differs from the slope's means b is to the west, so 180
            // is added.
            if ((b.latitude - a.latitude) * k < 0) {
                temp = 180f;
            }

            // Example: for k = 1 with b north-east of a, the temp is 0 and the result is 45 - 90 =
            // -45.
            angle = Math.atan(k) / Math.PI * 180 + temp - 90f;

            return angle;
        }
    }

    private float CalulateXYAnagle(double x1, double y1, double x2, double y2) {
        //deltaY 与 deltaX 比值的反正切运算结果   反正切值
        float fSinTheta = (float) (Math.atan(Math.abs((y2 - y1) / (x2 - x1))) * 180 / Math.PI);
        // Example: a base angle of 45 with x and y both increasing gives -45; with x decreasing
        // and y increasing it gives -135. Points that share an x or a y fall through to the final
        // branch, e.g. y constant with x increasing gives 180.
        if ((x2 > x1) && (y2 > y1)) {
            fSinTheta = -fSinTheta;
        } else if ((x2 > x1) && (y2 < y1)) {
            fSinTheta = fSinTheta;
        } else if ((x2 < x1) && (y2 > y1)) {
            fSinTheta = fSinTheta - 180;
        } else {
            fSinTheta = 180 - fSinTheta;
        }
        return fSinTheta;
    }

    /**
     * 计算两点连线的斜率
     */
    private double getSlope(LatLng a, LatLng b) {

        // Double.MAX_VALUE marks a vertical line; getAngle tests for it with ==.
        if (b.longitude == a.longitude) {
            return Double.MAX_VALUE;
        }
        // The slope is the latitude change over the longitude change, e.g. 2 over 1 gives 2.
        return (b.latitude - a.latitude) / (b.longitude - a.longitude);
    }
}
