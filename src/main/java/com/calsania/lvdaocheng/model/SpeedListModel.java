/*
 * Pairs a colour value with a speed range. The constructor sets all three and the setters may
 * change them later. No check keeps speedMin at or below speedMax.
 */
package com.calsania.lvdaocheng.model;

public class SpeedListModel {
    private int color;
    private float speedMin;
    private float speedMax;

    public SpeedListModel(int color, float speedMin, float speedMax){
        this.color = color;
        this.speedMin = speedMin;
        this.speedMax = speedMax;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getSpeedMin() {
        return speedMin;
    }

    public void setSpeedMin(float speedMin) {
        this.speedMin = speedMin;
    }

    public float getSpeedMax() {
        return speedMax;
    }

    public void setSpeedMax(float speedMax) {
        this.speedMax = speedMax;
    }

    /**
     * Prints the fields in a fixed format, e.g. SpeedListModel{color=1, speedMin=0.0,
     * speedMax=20.0}.
     */
    @Override
    public String toString() {
        return "SpeedListModel{" +
                "color=" + color +
                ", speedMin=" + speedMin +
                ", speedMax=" + speedMax +
                '}';
    }
}
