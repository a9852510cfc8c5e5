// Stand-in for the AMap navigation SDK's AmapNaviPage, which opens the SDK's own route and guidance
// screens. Those screens and their route service are not here: showing them does nothing and calls
// nothing back; the markers meant for them are kept.
package com.amap.api.navi;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();
    private final List<AMapNaviMarkerOptions> markers = new ArrayList<>();

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        Log.i("AmapNaviPage", "the SDK's route page is not available");
    }

    public void addMarker(AMapNaviMarkerOptions options) {
        markers.add(options);
    }

    public void removeMarker(AMapNaviMarkerOptions options) {
        markers.remove(options);
    }
}
