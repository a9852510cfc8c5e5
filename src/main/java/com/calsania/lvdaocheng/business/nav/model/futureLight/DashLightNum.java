/*
 * Mutable holder for one direction's dashboard countdown: its phase, direction code, colour and
 * remaining time.
 */
package com.calsania.lvdaocheng.business.nav.model.futureLight;

/**
 * Countdown of one direction for the dashboard.
 */
public class DashLightNum {
    private String phase;
    private int type;  // direction code
    /**
     * The colour code is kept as given; no constants are checked.
     */
    private int color;
    /**
     * An int of milliseconds reaches its limit only after about 24.8 days, far beyond any light
     * countdown.
     */
    private int time;  // remaining ms

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
