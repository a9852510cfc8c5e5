/*
 * Describes one coloured stretch of a line between two coordinates, optionally with the speeds at
 * its ends; it has plain accessors and no logic.
 */
package com.calsania.lvdaocheng.business.nav.model;

import com.app.model.LatLng;

public class ColorSegment {
    
    
    /**默认颜色 */
    private int color;
    
    /** 颜色线段的开始经度*/
    private LatLng startLoncation;
    
    /** 颜色线段的结束经度*/
    private LatLng endLoncation;

    /** 开始车速 */
    private float startSpeed;

    /** 结束车速 */
    private float endSpeed;
    

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public LatLng getStartLoncation() {
        return startLoncation;
    }

    public void setStartLoncation(LatLng startLoncation) {
        this.startLoncation = startLoncation;
    }

    public LatLng getEndLoncation() {
        return endLoncation;
    }

    public void setEndLoncation(LatLng endLoncation) {
        this.endLoncation = endLoncation;
    }

    public float getStartSpeed() {
        return startSpeed;
    }

    public void setStartSpeed(float startSpeed) {
        this.startSpeed = startSpeed;
    }

    public float getEndSpeed() {
        return endSpeed;
    }

    public void setEndSpeed(float endSpeed) {
        this.endSpeed = endSpeed;
    }

    //距离相关的颜色返回
    public ColorSegment(int color, LatLng startLoncation, LatLng endLoncation) {
        this.color = color;
        this.startLoncation = startLoncation;
        this.endLoncation = endLoncation;
    }

    
    /**
     * Prints colour and speeds only; the start and end coordinates are left out of the text.
     */
    @Override
    public String toString() {
        return "ColorSegment{" +
                "color=" + color +
                ", startSpeed=" + startSpeed +
                ", endSpeed=" + endSpeed +
                '}';
    }

    /**
     * Leaves colour at 0 and every coordinate null until the setters are called.
     */
    public ColorSegment() {
        
    }
}
