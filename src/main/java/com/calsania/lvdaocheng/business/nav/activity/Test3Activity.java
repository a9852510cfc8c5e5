/*
 * Opens the library's ready-made AMap navigation route page and listens to it through
 * INaviInfoCallback. If the launching intent carries a myLocation extra, the route page opens at
 * once with no points set, and the button opens it with one fixed named point. The page asks this
 * activity for a custom bottom view built by getCustomView. Once that view exists, a timer started
 * in onCreate writes the current time into its first text every two seconds. Leaving the page
 * finishes this activity, and the other callbacks either log the location or do nothing.
 */
package com.calsania.lvdaocheng.business.nav.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.google.gson.Gson;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.activity.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 导航页面
 */
public class Test3Activity extends BaseActivity implements INaviInfoCallback {
    @BindView(R.id.startNavBtn)
    Button startNavBtn;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_test3;
    }

    LatLng p1 = new LatLng(39.993266, 116.473193);
    LatLng p2 = new LatLng(39.917337, 116.397056);
    LatLng p3 = new LatLng(39.904556, 116.427231);
    LatLng p4 = new LatLng(39.773801, 116.368984);
    LatLng p5 = new LatLng(40.041986, 116.414496);

    View bottomView;

    LatLng p6 = new LatLng(39.087672, 117.127043);// 鑫茂科技园


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is read as the app's own serializable LatLng; when it is absent the automatic
        // opening is skipped, and a value of another type fails the cast.
        com.app.model.LatLng myLatLng = (com.app.model.LatLng) getIntent().getSerializableExtra("myLocation");
        if (myLatLng != null) {
            LatLng myLocation = new LatLng(myLatLng.getLatitude(), myLatLng.getLongitude());
            // Passing null for every point opens the route page without any preset point.
            AmapNaviParams params = new AmapNaviParams(null, null, null, AmapNaviType.DRIVER);
            params.setUseInnerVoice(true);
            // The application context is used to launch the page, and this activity is passed as
            // the callback so the page reports back here.
            AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), params, this);
        }
        startNavBtn.setOnClickListener(v -> {
            AmapNaviParams params = new AmapNaviParams(new Poi("鑫茂科技园", p6, ""), null, null, AmapNaviType.DRIVER);
            params.setUseInnerVoice(true);
            AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), params, this);
        });
        // The subscription is handed to addDisposable. Each two-second tick runs on the main
        // thread and does nothing until getCustomView has created text1, then writes the raw epoch
        // milliseconds.
        addDisposable(Observable.interval(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (text1 != null) {
                            text1.setText("" + System.currentTimeMillis());
                            text1.setBackgroundColor(getResources().getColor(R.color.white));
                        }

                    }

                }));
    }

    /**
     * Created by getCustomView and replaced on each call, so the timer updates the text of the
     * most recent bottom view.
     */
    TextView text1, text2;

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        Log.i("echo",new Gson().toJson(aMapNaviLocation));
    }

    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onExitPage(int i) {
        Log.i("echo","退出");
        // Leaving the navigation page also closes this activity.
        finish();
    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public View getCustomMiddleView() {
        return null;
    }

    @Override
    public View getCustomNaviBottomView() {
        // Both texts of the bottom view start with the title 123.
        return getCustomView("123");
    }

    /**
     * Builds a horizontal row of two centred text views, each 200 px high and at least 300 px
     * wide, inside a layout 200 px high that fills the parent's width. An exception while building
     * is printed, and the layout is returned as far as it got.
     */
    private View getCustomView(String title) {
        LinearLayout layout = new LinearLayout(this);
        try {
            layout.setOrientation(LinearLayout.HORIZONTAL);
            text1 = new TextView(this);
            text1.setGravity(Gravity.CENTER);

            text1.setHeight(200);
            text1.setMinWidth(300);

            text1.setText(title);
            text2 = new TextView(this);
            text2.setGravity(Gravity.CENTER);

            text2.setHeight(200);
            text2.setMinWidth(300);
            text2.setText(title);

            layout.setGravity(Gravity.CENTER);

            layout.addView(text1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.addView(text2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = 200;
            layout.setLayoutParams(params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return layout;
    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onDayAndNightModeChanged(int i) {

    }

    @Override
    public void onBroadcastModeChanged(int i) {

    }

    @Override
    public void onScaleAutoChanged(boolean b) {

    }

    @Override
    public void onNaviDirectionChanged(int i) {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }
}
