// Stand-in for the AMap navigation SDK's AmapNaviParams: the request for its route page.
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {
    private final Poi start, end;
    private final List<Poi> ways;
    private final AmapNaviType type;
    private boolean useInnerVoice;
    private int dayAndNightMode;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType type) {
        this.start = start;
        this.ways = ways;
        this.end = end;
        this.type = type;
    }

    public void setUseInnerVoice(boolean useInnerVoice) {
        this.useInnerVoice = useInnerVoice;
    }

    public void setDayAndNightMode(Context context, int mode) {
        dayAndNightMode = mode;
    }
}
