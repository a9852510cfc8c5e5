/*
 * Mutable bean for one position fix. Every field is set and read on its own through its setter and
 * getter, with no validation, no copying and no check across fields. A new instance starts with
 * latLng and all text fields null, every number at 0 and fakeGps false, so a reader must tell an
 * unset value from a real 0 itself. The same class holds fixes filled from a service and fixes the
 * app builds itself, which is why both type and fakeGps are present.
 */
package com.app.location;

import com.app.model.LatLng;

/**
 * A position fix of the app's map layer (filled by the location services or made by the app).
 * speed in m/s, bearing in degrees; locationType 1 = GNSS; type 1 = simulated fix.
 */
public class Location {
    /**
     * Null until setLatLng is called. getLatLng returns the stored reference itself, but LatLng's
     * coordinates are final, so a holder cannot move the point through it.
     */
    private LatLng latLng;
    private float accuracy;
    private float speed;
    private float bearing;
    /**
     * Kept exactly as given. The class applies no unit or clock, so any conversion is up to
     * whoever sets it.
     */
    private long time;
    private String provider;
    private String cityCode;
    private String adCode;
    private float altitude;
    private int locationType;
    private int gpsAccuracyStatus;
    private int satellites;
    private int trustedLevel;
    /**
     * Stays 0 unless its setter is called. Nothing is changed alongside it, so errorInfo can
     * disagree with it.
     */
    private int errorCode;
    private String errorInfo;
    private String city;
    private String address;
    private int conScenario;
    /**
     * Independent of type: setting one never updates the other, so code that checks for a non-real
     * fix may need to read both.
     */
    private boolean fakeGps;
    private int type;

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    public void setGpsAccuracyStatus(int gpsAccuracyStatus) {
        this.gpsAccuracyStatus = gpsAccuracyStatus;
    }

    public int getSatellites() {
        return satellites;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public int getTrustedLevel() {
        return trustedLevel;
    }

    public void setTrustedLevel(int trustedLevel) {
        this.trustedLevel = trustedLevel;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getConScenario() {
        return conScenario;
    }

    public void setConScenario(int conScenario) {
        this.conScenario = conScenario;
    }

    public boolean isFakeGps() {
        return fakeGps;
    }

    public void setFakeGps(boolean fakeGps) {
        this.fakeGps = fakeGps;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
