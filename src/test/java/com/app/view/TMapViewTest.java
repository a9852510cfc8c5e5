package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.app.R;
import com.app.map.TMap;
import com.app.model.CameraPosition;
import com.app.model.LatLng;
import com.app.model.MapProductType;
import com.app.overlay.Marker;
import com.app.overlay.Polyline;
import com.app.overlay.options.MarkerOptions;
import com.app.overlay.options.PolylineOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TMapViewTest {
    private Activity activity;
    private TMapView tMapView;
    private TMap map;
    private AMap aMap;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        tMapView = new TMapView(activity);
        tMapView.initMapViewType(MapProductType.GAODE);
        activity.setContentView(tMapView);
        tMapView.onCreate(activity, null);
        tMapView.onResume();
        map = tMapView.getMap();
        View inner = tMapView.findViewById(R.id.mapView);
        aMap = ((MapView) inner).getMap();
    }

    @Test
    public void inflatedMapStartsAtNightType() {
        assertEquals(TMap.MAP_TYPE_NIGHT, aMap.getMapType());
        assertEquals(AMap.MAP_TYPE_NIGHT, TMap.MAP_TYPE_NIGHT);
    }

    @Test
    public void markersReadBackAsSetAndMove() {
        LatLng a = new LatLng(36.8131, 118.0549);
        LatLng b = new LatLng(36.8142, 118.0561);
        Marker marker = map.addMarker(new MarkerOptions().position(a).anchor(0.5f, 0.5f).zIndex(999));
        assertEquals(1, aMap.getMapScreenMarkers().size());
        com.amap.api.maps.model.Marker added = aMap.getMapScreenMarkers().get(0);
        assertEquals(a.getLatitude(), added.getPosition().latitude, 0);
        assertEquals(a.getLongitude(), added.getPosition().longitude, 0);

        // The current-position marker moves with an animation that ends at the new point.
        map.smoothChangeMarkerLatlon(marker, new View(activity), a, b, true);
        assertEquals(b.getLatitude(), added.getPosition().latitude, 0);
        map.changeMarkerRotateAngle(marker, 90f);
        assertEquals(90f, added.getRotateAngle(), 0);

        map.removeMarker(marker);
        assertTrue(aMap.getMapScreenMarkers().isEmpty());
    }

    @Test
    public void polylinesReadBackAsSetAndRemove() {
        List<LatLng> points = Arrays.asList(new LatLng(36.81, 118.05), new LatLng(36.82, 118.06), new LatLng(36.83, 118.06));
        Polyline line = map.addPolyline(new PolylineOptions().points(points).width(12).color(Color.GREEN));
        assertEquals(1, aMap.getPolylines().size());
        com.amap.api.maps.model.Polyline drawn = aMap.getPolylines().get(0);
        assertEquals(3, drawn.getPoints().size());
        assertEquals(points.get(2).getLatitude(), drawn.getPoints().get(2).latitude, 0);
        assertEquals(Color.GREEN, drawn.getColor());
        assertEquals(12f, drawn.getWidth(), 0);

        map.removePolyline(line);
        assertTrue(aMap.getPolylines().isEmpty());
        // A marker handed to removePolyline is only logged, and stays on the map.
        Marker marker = map.addMarker(new MarkerOptions().position(points.get(0)));
        map.removePolyline(marker);
        assertFalse(aMap.getMapScreenMarkers().isEmpty());
    }

    @Test
    public void cameraFollowsMovesAndFitsPoints() {
        CameraPosition position = map.getCameraPosition();
        position.target = new LatLng(36.8131, 118.0549);
        position.zoom = 15;
        position.bearing = 30;
        map.moveCamera(position);
        CameraPosition back = map.getCameraPosition();
        assertEquals(36.8131, back.target.getLatitude(), 0);
        assertEquals(15f, back.zoom, 0);
        assertEquals(30f, back.bearing, 0);

        map.animateCamera(Arrays.asList(new LatLng(36.80, 118.00), new LatLng(36.90, 118.20)), 10, 10, 10, 10);
        back = map.getCameraPosition();
        assertEquals(36.85, back.target.getLatitude(), 1e-9);
        assertEquals(118.10, back.target.getLongitude(), 1e-9);
    }
}
