/*
 * LogItem carrying one position record: lat, lng, bearing, speed, acc and a long time.
 */
package com.calsania.lvdaocheng.business.nav.model;

public class PosItem extends LogItem {
    public double lat;
    public double lng;
    public float bearing;
    public float speed;
    public float acc;
    public long time;
}
