/*
 * Shows a test screen with one button. Each click builds a dark, centered list popup of 40 entries
 * and writes a log line when an entry is picked. The activity also implements the AMap navigation
 * info callback, where only onStartNavi writes a log line, the three view getters return null and
 * the other callbacks have empty bodies.
 */
package com.calsania.lvdaocheng.business.nav.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.activity.BaseActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class TestActivity extends BaseActivity implements INaviInfoCallback {
    /**
     * These are fixed latitude/longitude pairs, with the start point first and the end point
     * second.
     */
    LatLng startPoint=new LatLng(39.917337, 116.397056);
    LatLng endPoint=new LatLng(39.904556, 116.427231);
    @Override
    protected int bindLayoutId() {
        return R.layout.activity_test;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button btn=findViewById(R.id.test_btn);
        // A new popup is built on every click, and isDestroyOnDismiss(true) lets XPopup tear it
        // down when it closes instead of keeping it for the next click.
        btn.setOnClickListener(v -> {
            // maxHeight(800) caps the popup, so the ten repeated rows of four entries scroll
            // inside it rather than growing it.
            new XPopup.Builder(context)
                    .maxHeight(800)
                    .isDarkTheme(true)
                    .isDestroyOnDismiss(true)
                    .asCenterList("请选择一项", new String[]{"条目1", "条目2", "条目3", "条目4",
                            "条目1", "条目2", "条目3", "条目4",
                            "条目1", "条目2", "条目3", "条目4",
                            "条目1", "条目2", "条目3", "条目4",
                            "条目1", "条目2", "条目3", "条目4",
                            "条目1", "条目2", "条目3", "条目4",
                            "条目1", "条目2", "条目3", "条目4",
                            "条目1", "条目2", "条目3", "条目4",
                            "条目1", "条目2", "条目3", "条目4",
                            "条目1", "条目2", "条目3", "条目4"},
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    // The position and text are ignored, so each pick writes the
                                    // same line under the tag echo.
                                    Log.i("echo", "选择了多少行");
                                }
                            }).show();
        });
    }

    private void privacyCompliance() {
    }
    /**
     * 启动GPS导航之后回调此函数
     */
    @Override
    public void onStartNavi(int type) {
        // This is the only navigation callback here with a body. It writes a fixed line under the
        // tag echo and ignores type.
        Log.i("echo","123");
    }

    @Override
    public View getCustomMiddleView() {
        // Returning null from this and the two getters below supplies no custom view to the
        // navigation page.
        return null;
    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public void onArriveDestination(boolean isEmulator) {
    }

    @Override
    public void onArrivedWayPoint(int index) {
    }

    @Override
    public void onBroadcastModeChanged(int mode) {
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
    }

    @Override
    public void onDayAndNightModeChanged(int mode) {
    }

    @Override
    public void onExitPage(int pageType) {
    }

    @Override
    public void onGetNavigationText(String text) {
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onMapTypeChanged(int mapType) {
    }

    @Override
    public void onNaviDirectionChanged(int direction) {
    }

    @Override
    public void onReCalculateRoute(int type) {
    }

    @Override
    public void onScaleAutoChanged(boolean isScaleAuto) {
    }

    @Override
    public void onStopSpeaking() {
    }

    @Override
    public void onStrategyChanged(int strategy) {
    }

}
