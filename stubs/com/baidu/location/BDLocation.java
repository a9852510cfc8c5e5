// Stand-in for the Baidu location SDK (com.baidu.location): a fix. Speed is in km/h, time is
// "yyyy-MM-dd HH:mm:ss".
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    /**
     * Nothing sets these fields, so each getter gives 0, 0.0 or null, though the SDK's BDLocation
     * has setters for them.
     */
    private int locType;
    private String locTypeDescription;
    private String adCode;
    private String city;
    private double latitude;
    private double longitude;
    private float radius;
    private String addrStr;
    private float speed;
    private float direction;
    private String time;

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        return locTypeDescription;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDirection() {
        return direction;
    }

    public String getTime() {
        return time;
    }
}
