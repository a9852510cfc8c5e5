/*
 * Keeps the latest GPS fix and the count of satellites used in it, in static fields that one
 * lazily created instance fills. The instance registers for location updates and GNSS status when
 * it is built. The static getters read the last values, and an optional callback is told of each
 * new fix.
 */
package com.calsania.lvdaocheng.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Listens to the system's GPS provider: the last fix and the number of satellites used in it.
 */
public class LocationUtil {

    public interface AddressCallback {
        void onGetLocation(double lat, double lng);
    }

    private static LocationUtil instance;
    /**
     * These fields are static and shared by all callers, and are written from the system
     * callbacks.
     */
    private static Location sysLocation;
    private static int starCount;

    private AddressCallback addressCallback;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The fix is stored before the callback runs, so the callback sees getSysLocation
            // return this fix.
            sysLocation = location;
            if (addressCallback != null) {
                addressCallback.onGetLocation(location.getLatitude(), location.getLongitude());
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final GnssStatus.Callback gnssCallback = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            int used = 0;
            for (int i = 0; i < status.getSatelliteCount(); i++) {
                // Only satellites used in the fix are counted, not all satellites in view. For
                // example, 12 in view with 7 used gives 7.
                if (status.usedInFix(i)) {
                    used++;
                }
            }
            starCount = used;
        }
    };

    @SuppressLint("MissingPermission")
    private LocationUtil(Context context) {
        // The application context is held, so the singleton does not keep an activity alive.
        LocationManager lm = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            sysLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // Updates come at most every 1000 ms with no minimum distance, and run on the main
            // looper, so the address callback runs on the main thread.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener, Looper.getMainLooper());
            lm.registerGnssStatusCallback(gnssCallback, null);
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no GPS: no fixes
            e.printStackTrace();
        }
    }

    public static synchronized LocationUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtil(context);
        }
        return instance;
    }

    /**
     * Only one callback is kept; a new one replaces the old, and null stops the notices.
     */
    public void setAddressCallback(AddressCallback callback) {
        this.addressCallback = callback;
    }

    /** Satellites used in the last fix. */
    public static int getStarCount() {
        return starCount;
    }

    /** The last GPS fix; null until there is one. */
    public static Location getSysLocation() {
        return sysLocation;
    }
}
