package com.app.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocationManagerTest {
    private Application app;
    private android.location.LocationManager system;
    private final List<Location> received = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        system = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
    }

    private LocationManager start() {
        LocationManager manager = new LocationManager(app, LocationManager.LocationServiceType.GAODE);
        LocationClientOption option = new LocationClientOption();
        option.setInterval(1000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        manager.setLocationOptions(option);
        manager.setLocationListener(received::add);
        manager.start();
        return manager;
    }

    private static android.location.Location fix(double lat, double lng, float speed, float bearing, long time) {
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setSpeed(speed);
        fix.setBearing(bearing);
        fix.setAccuracy(5);
        fix.setTime(time);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    @Test
    public void deliversFedGpsFixesToTheListener() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = start();

        shadowOf(system).simulateLocation(fix(36.8131, 118.0549, 10f, 45f, 1_700_000_000_000L));
        // The option asks for a fix a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(system).simulateLocation(fix(36.8140, 118.0560, 12f, 50f, 1_700_000_002_000L));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, received.size());
        Location second = received.get(1);
        assertEquals(0, second.getErrorCode());
        assertEquals(36.8140, second.getLatLng().getLatitude(), 0);
        assertEquals(118.0560, second.getLatLng().getLongitude(), 0);
        assertEquals(12f, second.getSpeed(), 0);
        assertEquals(50f, second.getBearing(), 0);
        assertEquals(1_700_000_002_000L, second.getTime());
        assertEquals("gps", second.getProvider());
        assertEquals(1, second.getLocationType());
        // No address service: no city code, and the fix still gets through.
        assertEquals("", second.getCityCode());

        manager.stop();
        shadowOf(system).simulateLocation(fix(36.8150, 118.0570, 12f, 50f, 1_700_000_004_000L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, received.size());
    }
}
