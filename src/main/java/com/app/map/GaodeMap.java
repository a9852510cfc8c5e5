/*
 * Implements IMap on an AMap MapView. Each call converts app LatLng, option and camera types into
 * AMap ones and runs them on mapView.getMap(). Markers and polylines that AMap returns are wrapped
 * in app overlays through setMapOverlay. Later removal, move, icon and animation calls cast
 * getMapOverlay back to the AMap type, so the overlays passed in must have been created here. One
 * SmoothMoveMarker is kept across calls of the view-based smooth move, and the listener setters
 * turn AMap callbacks into TMap ones.
 */
package com.app.map;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.app.base.IMap;
import com.app.model.CameraPosition;
import com.app.overlay.Marker;
import com.app.overlay.Overlay;
import com.app.overlay.Polyline;
import com.app.overlay.options.MarkerOptions;
import com.app.overlay.options.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GaodeMap implements IMap {

    MapView mapView;

    //平滑移动的Marker
    SmoothMoveMarker smoothMarker;

    /**
     * Turns off the zoom buttons and places the AMap logo. The two logo values are passed to
     * UiSettings unchanged.
     */
    public GaodeMap(MapView mapView) {
        this.mapView = mapView;
        mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        mapView.getMap().getUiSettings().setLogoPosition(2);
        mapView.getMap().getUiSettings().setLogoBottomMargin(-100);
    }

    @Override
    public String getApprovalNumber() {
        return mapView.getMap().getMapContentApprovalNumber();
    }

    @Override
    public Marker addMarker(MarkerOptions markerOptions) {
        // Only latitude and longitude are copied from the app LatLng into AMap's type.
        LatLng latLng = new LatLng(markerOptions.getLatLng().getLatitude(), markerOptions.getLatLng().getLongitude());

        com.amap.api.maps.model.MarkerOptions mapMarkerOptions = new com.amap.api.maps.model.MarkerOptions();
        mapMarkerOptions.position(latLng);

        // Icon priority: a resource id other than -1 wins, then a view, then AMap's default pin.
        // Example: with iconId 5 and a view also set, the resource icon is used and the view is
        // ignored.
        if (markerOptions.getIconId() != -1) {
            mapMarkerOptions.icon(BitmapDescriptorFactory.fromResource(markerOptions.getIconId()));
        } else if (markerOptions.getView() != null) {
            mapMarkerOptions.icon(BitmapDescriptorFactory.fromView(markerOptions.getView()));
        } else {
            mapMarkerOptions.icon(BitmapDescriptorFactory.defaultMarker());

        }
        mapMarkerOptions.zIndex(markerOptions.getzIndex());
        mapMarkerOptions.anchor(markerOptions.getAnchorX(), markerOptions.getAnchorY());
        // The AMap marker is added to the map first and then stored in a new app Marker, which
        // later calls unwrap by casting.
        com.amap.api.maps.model.Marker marker = mapView.getMap().addMarker(mapMarkerOptions);
        Marker dmMarker = new Marker();
        dmMarker.setMapOverlay(marker);
        return dmMarker;
    }

    @Override
    public Polyline addPolyline(PolylineOptions options) {
        List<LatLng> list = new ArrayList<>();
        List<com.app.model.LatLng> points = options.getPoints();

        // Points are converted in list order, so the drawn line follows the caller's order.
        for (com.app.model.LatLng point : points) {
            list.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }

        // Only width, colour and points are set; other polyline settings keep AMap defaults.
        com.amap.api.maps.model.PolylineOptions mOptions = new com.amap.api.maps.model.PolylineOptions();
        mOptions.width(options.getWidth());
        mOptions.color(options.getColor());
        mOptions.addAll(list);

        com.amap.api.maps.model.Polyline mLine = mapView.getMap().addPolyline(mOptions);
        Polyline line = new com.app.overlay.Polyline();
        line.setMapOverlay(mLine);
        return line;
    }

    @Override
    public Polyline addTexturePolyline(PolylineOptions options) {
        List<LatLng> list = new ArrayList<>();
        List<com.app.model.LatLng> points = options.getPoints();

        for (com.app.model.LatLng point : points) {
            list.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }

        com.amap.api.maps.model.PolylineOptions mOptions = new com.amap.api.maps.model.PolylineOptions();
        // A texture line takes its image from a resource id and no colour is set. Width and points
        // are handled as in addPolyline.
        mOptions.setCustomTexture(BitmapDescriptorFactory.fromResource(options.getResourceId()));
        mOptions.setUseTexture(true);
        mOptions.width(options.getWidth());
        mOptions.addAll(list);
        com.amap.api.maps.model.Polyline mLine = mapView.getMap().addPolyline(mOptions);
        Polyline line = new Polyline();
        line.setMapOverlay(mLine);
        return line;
    }

    @Override
    public void removeMarker(Overlay marker) {
        ((com.amap.api.maps.model.Marker) marker.getMapOverlay()).remove();
    }

    @Override
    public void removePolyline(Overlay polyline) {
        // A null inner polyline is skipped, and a failed cast or removal is logged rather than
        // thrown.
        try {
            com.amap.api.maps.model.Polyline mPolyline = (com.amap.api.maps.model.Polyline) polyline.getMapOverlay();
            if (mPolyline != null) {
                mPolyline.remove();
            }
        } catch (Exception e) {
            Log.e("echo", "移除路线报错");
        }
    }

    @Override
    public void changeMarkerLatlon(Marker marker, com.app.model.LatLng toLatLng) {
        com.amap.api.maps.model.Marker mapMarker = (com.amap.api.maps.model.Marker) marker.getMapOverlay();
        LatLng endLatLng = new LatLng(toLatLng.getLatitude(), toLatLng.getLongitude());
        // This moves the marker at once, with no animation.
        mapMarker.setPosition(endLatLng);
    }

    @Override
    public void smoothChangeMarkerLatlon(View markerView, com.app.model.LatLng latLng1, com.app.model.LatLng latLng2, boolean animation) {
        LatLng mLatlng = new LatLng(latLng2.getLatitude(), latLng2.getLongitude());

        // The first call only creates the shared smooth marker at latLng2, drawn above other
        // overlays at z-index 100. latLng1 and the animation flag are not used until a later call.
        if (smoothMarker == null) {
            smoothMarker = new SmoothMoveMarker(mapView.getMap());
            smoothMarker.setDescriptor(BitmapDescriptorFactory.fromView(markerView));
            smoothMarker.setPosition(mLatlng);
            smoothMarker.getMarker().setTitle(null);
            smoothMarker.getMarker().setZIndex(100f);
        } else {
            // Later calls set a two-point path from latLng1 to latLng2, which the smooth move
            // follows.
            List<LatLng> list = new ArrayList<>();
            LatLng oldLatLng = new LatLng(latLng1.getLatitude(), latLng1.getLongitude());
            list.add(oldLatLng);
            list.add(mLatlng);
            smoothMarker.setPoints(list);

            // With animation, the marker runs along the path with a total duration of 1. The
            // rotation is set to the camera bearing, and the icon is redrawn from markerView so
            // changes to the view show.
            if (animation) {
                smoothMarker.setTotalDuration(1);
                smoothMarker.startSmoothMove();
                smoothMarker.setRotate(mapView.getMap().getCameraPosition().bearing);
                smoothMarker.setDescriptor(BitmapDescriptorFactory.fromView(markerView));
            } else {
                // Without animation, the rotation and icon are updated the same way and the marker
                // jumps straight to latLng2.
                smoothMarker.setRotate(mapView.getMap().getCameraPosition().bearing);
                smoothMarker.setDescriptor(BitmapDescriptorFactory.fromView(markerView));
                smoothMarker.setPosition(mLatlng);
            }
        }
    }

    @Override
    public void smoothChangeMarkerLatlon(Marker marker, View markerView, com.app.model.LatLng latLng1, com.app.model.LatLng latLng2, boolean animation) {
        LatLng mLatlng = new LatLng(latLng2.getLatitude(), latLng2.getLongitude());
        com.amap.api.maps.model.Marker mapMarker = (com.amap.api.maps.model.Marker) marker.getMapOverlay();
        // The icon is redrawn from markerView before any move, so the new look shows during the
        // animation too.
        mapMarker.setIcon(BitmapDescriptorFactory.fromView(markerView));

        if (animation) {
            // The translate animation runs for 1300 ms from the marker's current position to
            // latLng2. When animation is false, the position is set directly.
            TranslateAnimation transAnimation = new TranslateAnimation(mLatlng);
            transAnimation.setDuration(1300);
            mapMarker.setAnimation(transAnimation);
            mapMarker.startAnimation();
        } else {
            mapMarker.setPosition(mLatlng);
        }
    }

    @Override
    public void changeMarkerIcon(Marker marker, int resourceId) {
        ((com.amap.api.maps.model.Marker) marker.getMapOverlay()).setIcon(BitmapDescriptorFactory.fromResource(resourceId));
    }

    @Override
    public void changeMarkerRotateAngle(Marker marker, float rotateAngle) {
        ((com.amap.api.maps.model.Marker) marker.getMapOverlay()).setRotateAngle(rotateAngle);
    }

    @Override
    public CameraPosition getCameraPosition() {
        // Only target, zoom and bearing are copied into the app CameraPosition.
        LatLng latLng = mapView.getMap().getCameraPosition().target;
        float zoom = mapView.getMap().getCameraPosition().zoom;
        float bearing = mapView.getMap().getCameraPosition().bearing;

        CameraPosition cameraPosition = new CameraPosition();
        cameraPosition.zoom = zoom;
        cameraPosition.bearing = bearing;
        cameraPosition.target = new com.app.model.LatLng(latLng.latitude, latLng.longitude);
        return cameraPosition;
    }

    @Override
    public void animateCamera(CameraPosition cameraPosition) {
        float zoom = cameraPosition.zoom;
        com.app.model.LatLng latLng = cameraPosition.target;
        float bearing = cameraPosition.bearing;
        LatLng mLatLng = new LatLng(latLng.getLatitude(), latLng.getLongitude());

        // Builds an AMap camera position from bearing, zoom and target. It is animated over 1000
        // ms with no completion callback.
        com.amap.api.maps.model.CameraPosition aMapPosition = com.amap.api.maps.model.CameraPosition.builder().bearing(bearing).zoom(zoom).target(mLatLng).build();
        CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(aMapPosition);

        mapView.getMap().animateCamera(mCameraUpdate, 1000, null);
    }

    @Override
    public void animateCamera(List<com.app.model.LatLng> points, int padding) {
        // The bounds grow to enclose every point. For example, points at (30,120) and (31,121)
        // give a box from the first to the second, which is then fitted on screen.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (com.app.model.LatLng latLng : points) {
            builder.include(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
        }
        LatLngBounds bounds = builder.build();
        // padding is applied in pixels on all four sides of the fitted bounds.
        mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
    }

    @Override
    public void animateCamera(List<com.app.model.LatLng> points, int left, int right, int top, int bottom) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (com.app.model.LatLng latLng : points) {
            builder.include(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
        }
        LatLngBounds bounds = builder.build();

        // The four margins go to newLatLngBoundsRect in the order left, right, top, bottom, the
        // same order as the parameters.
        mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, left, right, top, bottom));
    }

    @Override
    public void moveCamera(CameraPosition cameraPosition) {
        float zoom = cameraPosition.zoom;
        com.app.model.LatLng latLng = cameraPosition.target;
        float bearing = cameraPosition.bearing;

        LatLng mLatLng = new LatLng(latLng.getLatitude(), latLng.getLongitude());
        com.amap.api.maps.model.CameraPosition aMapPosition = com.amap.api.maps.model.CameraPosition.builder().bearing(bearing).zoom(zoom).target(mLatLng).build();
        CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(aMapPosition);

        // Same conversion as animateCamera, but the camera jumps at once with no animation.
        mapView.getMap().moveCamera(mCameraUpdate);
    }

    @Override
    public void setOnCameraChangeListener(TMap.OnCameraChangeListener cameraChangeListener) {
        mapView.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(com.amap.api.maps.model.CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(com.amap.api.maps.model.CameraPosition cameraPosition) {
                // The final AMap position is copied field by field (zoom, target, bearing) into an
                // app CameraPosition.
                CameraPosition position = new CameraPosition();
                position.zoom = cameraPosition.zoom;
                position.target = new com.app.model.LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
                position.bearing = cameraPosition.bearing;
                cameraChangeListener.onCameraChangeFinish(position);
            }
        });
    }

    @Override
    public void setOnMapClickListener(TMap.OnMapClickListener mapClickListener) {
        mapView.getMap().setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Each tap is converted to an app LatLng and passed to the listener's
                // OnMapClickListener method.
                mapClickListener.OnMapClickListener(new com.app.model.LatLng(latLng.latitude, latLng.longitude));
            }
        });
    }

    @Override
    public void setOnMapTouchListener(TMap.OnMapTouchListener mapTouchListener) {
        mapView.getMap().setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // The raw MotionEvent is passed through unchanged.
                mapTouchListener.onTouch(motionEvent);
            }
        });
    }

    @Override
    public void addMarkerByPixels(MarkerOptions markerOptions) {
        com.amap.api.maps.model.MarkerOptions mapMarkerOptions = new com.amap.api.maps.model.MarkerOptions();
        // Uses the same icon priority as addMarker: resource id, then view, then AMap's default
        // pin.
        if (markerOptions.getIconId() != -1) {
            mapMarkerOptions.icon(BitmapDescriptorFactory.fromResource(markerOptions.getIconId()));
        } else if (markerOptions.getView() != null) {
            mapMarkerOptions.icon(BitmapDescriptorFactory.fromView(markerOptions.getView()));
        } else {
            mapMarkerOptions.icon(BitmapDescriptorFactory.defaultMarker());
        }
        mapMarkerOptions.zIndex(markerOptions.getzIndex());
        mapMarkerOptions.anchor(markerOptions.getAnchorX(), markerOptions.getAnchorY());

        com.amap.api.maps.model.Marker marker = mapView.getMap().addMarker(mapMarkerOptions);
        // No LatLng is given; the marker is placed by screen pixel coordinates once it is on the
        // map.
        marker.setPositionByPixels(markerOptions.getxPixels(), markerOptions.getyPixels());

        Marker dmMarker = new Marker();
        dmMarker.setMapOverlay(marker);
    }

    @Override
    public void setMapType(int mapType) {
        // mapType is passed to AMap unchanged, so callers must use AMap's map type values.
        mapView.getMap().setMapType(mapType);
    }

    @Override
    public void setCustomMapStyle(CustomMapStyleOptions customMapStyleOptions) {
        // The style options are AMap's own type and are applied as given.
        mapView.getMap().setCustomMapStyle(customMapStyleOptions);
    }

    @Override
    public void setTrafficStatus(boolean trafficStatus) {
        // Turns AMap's live traffic layer on or off.
        mapView.getMap().setTrafficEnabled(trafficStatus);
    }

    @Override
    public boolean getTrafficStatus() {
        // Reads the traffic layer state back from AMap rather than from a stored flag.
        return mapView.getMap().isTrafficEnabled();
    }

    @Override
    public void addEyeCatchingAnimation(Marker marker) {
        com.amap.api.maps.model.Marker aMarker = (com.amap.api.maps.model.Marker) marker.getMapOverlay();

        // Despite the variable name, this is a scale animation: it grows from 0.8 to 1.5 on both
        // axes over 1400 ms. It repeats without end, each cycle restarting at 0.8, which gives a
        // pulsing marker.
        Animation alphaAnimation = new ScaleAnimation(0.8f, 1.5f, 0.8f, 1.5f); //缩放
        alphaAnimation.setDuration(1400); //持续时间
        alphaAnimation.setRepeatCount(Animation.INFINITE);//循环播放
        alphaAnimation.setRepeatMode(Animation.RESTART);
        aMarker.setAnimation(alphaAnimation);
        aMarker.startAnimation();
    }
}
