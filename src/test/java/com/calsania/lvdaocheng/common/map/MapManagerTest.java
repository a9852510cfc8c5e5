/*
 * Checks that MapManager hands GPS fixes to one screen listener and to the added listeners whose
 * checkState() returns true. feed() pushes a fix through Robolectric's location manager and then
 * advances the main looper by one second, so the fix reaches the listeners before the assertions
 * run. MapManager is a singleton, so tearDown() destroys it after each test. A second test drives
 * a Baidu-type TMapView through a lifecycle and a camera move.
 */
package com.calsania.lvdaocheng.common.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.app.location.Location;
import com.app.model.CameraPosition;
import com.app.model.MapProductType;
import com.app.view.TMapView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapManagerTest {

    /**
     * Records every fix it receives, so the test can count fixes that passed the latitude filter.
     */
    private static class Recorder extends SysMapStateListener {
        final List<Location> fixes = new ArrayList<>();

        @Override
        public void onMyLocationChange(Location location) {
            fixes.add(location);
        }
    }

    /**
     * The listener's checkState() returns its open flag, which decides whether MapManager hands it
     * fixes.
     */
    private static class Gated extends MapStateListener {
        final boolean open;
        final List<Location> fixes = new ArrayList<>();

        Gated(boolean open) {
            this.open = open;
        }

        @Override
        public void onMyLocationChange(Location location) {
            fixes.add(location);
        }

        @Override
        public boolean checkState() {
            return open;
        }
    }

    /**
     * Each fix carries the current wall-clock and elapsed-realtime times, with speed 10 and
     * accuracy 5; the one-second idle lets the location callback run before feed() returns.
     */
    private static void feed(android.location.LocationManager system, double lat, double lng) {
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setSpeed(10);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(system).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void tearDown() {
        // Without this, the singleton would keep this test's listeners and location source for the
        // next test.
        MapManager.getInstance().onDestory();
    }

    @Test
    public void fedPositionsReachTheMapListenersAndHome() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fine location permission is granted before manager.onCreate, which starts the location
        // source.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager system =
                (android.location.LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        TMapView mapView = new TMapView(activity);
        mapView.initMapViewType(MapProductType.GAODE);
        activity.setContentView(mapView);

        MapManager manager = MapManager.getInstance();
        Recorder screen = new Recorder();
        Gated open = new Gated(true);
        Gated closed = new Gated(false);
        manager.setSysMapStateListener(screen);
        manager.addMapStateListener(open);
        manager.addMapStateListener(closed);
        // The listeners are registered before onCreate, so the first fed fix reaches all of them.
        manager.onCreate(activity, mapView);

        feed(system, 36.8131, 118.0549);
        // Latitudes outside 10..60 are rejected before any listener hears of them.
        feed(system, 5.0, 118.0549);
        feed(system, 36.8140, 118.0560);

        // Three fixes were fed and the one at latitude 5.0 was dropped, which leaves 2.
        assertEquals(2, screen.fixes.size());
        assertEquals(36.8140, screen.fixes.get(1).getLatLng().getLatitude(), 0);
        assertEquals(2, open.fixes.size());
        // checkState() returns false for this listener, so it receives none of the fixes.
        assertTrue(closed.fixes.isEmpty());
        // The home location follows the last accepted fix, at longitude 118.0560.
        assertEquals(118.0560, manager.getHomeMapLocation().getLongitude(), 0);

        // Back to the car: the camera looks at the last fix at zoom 15.
        assertTrue(manager.moveHomeLocation());
        CameraPosition camera = manager.getMap().getCameraPosition();
        assertEquals(36.8140, camera.target.getLatitude(), 0);
        assertEquals(15f, camera.zoom, 0);

        // Stopped, the location source hands on no more fixes.
        manager.stopLocation();
        feed(system, 36.8150, 118.0570);
        // The count stays at 2 because the fix fed after stopLocation() is not passed on.
        assertEquals(2, screen.fixes.size());
    }

    @Test
    public void aBaiduMapViewTakesTheScreensLifecycleAndItsCamera() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TMapView mapView = new TMapView(activity);
        // The Baidu type makes TMapView wrap a Baidu MapView, and the lifecycle calls below go
        // through BaiduMapView.
        mapView.initMapViewType(MapProductType.BAIDU);
        mapView.onCreate(activity, null);
        mapView.onResume();
        CameraPosition to = new CameraPosition();
        to.target = new com.app.model.LatLng(36.8140, 118.0560);
        to.zoom = 15f;
        mapView.getMap().moveCamera(to);
        // The camera position read back must have the target latitude that was just set.
        assertEquals(36.8140, mapView.getMap().getCameraPosition().target.getLatitude(), 0);
        mapView.onPause();
        mapView.onDestroy();
    }
}
