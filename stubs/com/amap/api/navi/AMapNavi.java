// Stand-in for the AMap navigation SDK's AMapNavi. Route planning and guidance need the SDK's route
// service, which is not here: a route request fails (error 2, network failure) through the
// listeners' failure callbacks, there are no paths, guidance does not start, and voice prompts are
// only logged.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AMapNavi {
    private static final int ERROR_NETWORK = 2;
    private static AMapNavi instance;

    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean useExtraGPSData;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * Ignored here; the SDK speaks with its built-in voice.
     */
    public void setUseInnerVoice(boolean useInnerVoice, boolean callbackText) {
    }

    /** Packs the five preferences into the strategy value handed back to calculateDriveRoute. */
    public int strategyConvert(boolean congestion, boolean avoidSpeed, boolean cost, boolean highSpeed, boolean multipleRoute) {
        // Congestion becomes the highest of five bits and multipleRoute the lowest, so those two
        // alone give 0b10001 = 17; the SDK instead returns one of its own strategy codes.
        boolean[] flags = {congestion, avoidSpeed, cost, highSpeed, multipleRoute};
        int strategy = 0;
        for (boolean flag : flags) {
            strategy = strategy << 1 | (flag ? 1 : 0);
        }
        return strategy;
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> ways, int strategy) {
        // The failure comes after true has already been returned, later on the main thread, and
        // each listener gets both failure callbacks.
        handler.post(() -> {
            for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                listener.onCalculateRouteFailure(ERROR_NETWORK);
                listener.onCalculateRouteFailure(new AMapCalcRouteResult(ERROR_NETWORK));
            }
        });
        return true;
    }

    public HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return new HashMap<>();
    }

    public AMapNaviPath getNaviPath() {
        return null;
    }

    public boolean startNavi(int type) {
        return false;
    }

    public void setIsUseExtraGPSData(boolean use) {
        useExtraGPSData = use;
    }

    public void setExtraGPSData(int type, Location location) {
    }

    public boolean playTTS(String text, boolean forcePlay) {
        Log.i("AMapNavi", "playTTS: " + text);
        return false;
    }
}
