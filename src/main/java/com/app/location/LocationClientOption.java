/*
 * Holds the two request settings a location service is started with. With no setter called, it
 * defaults to a 1000 ms interval and the Hight_Accuracy mode.
 */
package com.app.location;

/**
 * Options of a location service: fix interval (ms) and mode.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private int interval = 1000;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;

    public int getInterval() {
        return interval;
    }

    /**
     * No range check is made, so 0 or a negative value is stored as is.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }
}
