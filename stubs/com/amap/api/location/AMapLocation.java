// Stand-in for the AMap location SDK's AMapLocation: an android.location.Location with the SDK's
// extra fields. Without the SDK's address service the address fields stay empty, as the SDK leaves
// them when it has no address.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int LOCATION_TYPE_GPS = 1;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private int locationType;
    private int satellites;

    /** A fix of Android's location service. */
    public AMapLocation(Location fix) {
        super(fix);
        if (LocationManager.GPS_PROVIDER.equals(fix.getProvider())) {
            locationType = LOCATION_TYPE_GPS;
        }
        if (fix.getExtras() != null) {
            satellites = fix.getExtras().getInt("satellites");
        }
    }

    /** A failed location, with the SDK's error code. */
    public AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    public String getAddress() {
        return "";
    }

    public int getLocationType() {
        return locationType;
    }

    public int getConScenario() {
        return 0;
    }

    /** GPS_ACCURACY_UNKNOWN: the SDK's own rating is not made here. */
    public int getGpsAccuracyStatus() {
        return -1;
    }

    public int getSatellites() {
        return satellites;
    }

    /** TRUSTED_LEVEL_HIGH for a fix of the device itself. */
    public int getTrustedLevel() {
        return 1;
    }
}
