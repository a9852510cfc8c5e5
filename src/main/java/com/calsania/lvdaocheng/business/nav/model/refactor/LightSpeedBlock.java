/*
 * Plain mutable holder that pairs a speed range with a colour, a type marked as direction, and a
 * colorTime. Nothing enforces minSpeed ≤ maxSpeed, so whoever fills it must keep the band in
 * order.
 */
package com.calsania.lvdaocheng.business.nav.model.refactor;

/**
 * A speed band (km/h) with the light colour it meets.
 */
public class LightSpeedBlock {
    private float minSpeed;
    private float maxSpeed;
    private int color;
    private int type;  // direction
    /**
     * Stored and returned as given; this class does not fix its unit.
     */
    private int colorTime;

    public float getMinSpeed() {
        return minSpeed;
    }

    public void setMinSpeed(float minSpeed) {
        this.minSpeed = minSpeed;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getColorTime() {
        return colorTime;
    }

    public void setColorTime(int colorTime) {
        this.colorTime = colorTime;
    }
}
