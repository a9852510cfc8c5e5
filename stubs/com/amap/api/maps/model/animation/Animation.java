// Stand-in for the AMap map SDK's marker Animation: keeps its settings; markers end it at once.
package com.amap.api.maps.model.animation;

public abstract class Animation {
    public static final int INFINITE = -1;
    public static final int RESTART = 1;

    private long duration;
    private int repeatCount;
    private int repeatMode = RESTART;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }
}
