/*
 * Plans a fixed two-point drive route with the AMap navigation engine, draws it on the app's own
 * map view, and replays a recorded cruise log as external GPS fixes so navigation can be watched
 * without moving. The planning button calls calculateDriveRoute, and the engine answers through
 * onCalculateRouteSuccess, which draws the path and centres the camera on its first point. The
 * start button switches the engine to external position input, starts navigation and then feeds
 * the next logged position once a second. Fixes coming back through onLocationChange move a
 * position marker and the camera at most once per second. Lane and voice callbacks are logged and
 * lane images shown, while the remaining callbacks either log their name or do nothing.
 */
package com.calsania.lvdaocheng.business.nav.activity;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.DriveWayView;
import com.app.map.TMap;
import com.app.model.LatLng;
import com.app.overlay.Marker;
import com.app.overlay.Polyline;
import com.app.overlay.options.MarkerOptions;
import com.app.overlay.options.PolylineOptions;
import com.app.view.TMapView;
import com.google.gson.Gson;
import com.calsania.lvdaocheng.ApplicationLDC;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.nav.manager.CruiseLogHelper;
import com.calsania.lvdaocheng.business.nav.model.LogItem;
import com.calsania.lvdaocheng.business.nav.model.PosItem;
import com.calsania.lvdaocheng.business.nav.view.PosMarkerView;
import com.calsania.lvdaocheng.common.activity.BaseActivity;
import com.calsania.lvdaocheng.common.map.MapManager;
import com.calsania.lvdaocheng.common.util.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Test2Activity extends BaseActivity implements AMapNaviListener {

    @BindView(R.id.tMapView)
    TMapView mapView;
    @BindView(R.id.planning_btn)
    Button planningBtn;
    @BindView(R.id.start_nav_btn)
    Button startNav;
    @BindView(R.id.image_info)
    ConstraintLayout imageInfo;
    /**
     * Handle of the running replay timer; it is replaced on each start press and disposed in
     * onDestroy and when the log runs out.
     */
    Disposable mDisposable;
    /**
     * Entries read from the cruise log in initTestLocation; only the position entries among them
     * are replayed as fixes.
     */
    List<LogItem> emulateLogs;
    /**
     * Index of the next log entry to replay. Starting at 50 skips the first fifty entries. The
     * value is never reset, so a second start press continues where the last replay stopped, and
     * with a log of 50 entries or fewer the first tick ends the replay.
     */
    int currentIndex = 50;
    /**
     * Last fix accepted by onLocationChange; it stays null until the first fix arrives, and that
     * first fix places the marker instead of animating it.
     */
    AMapNaviLocation currentLocation;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_test1;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view is given the app-wide map type before its own onCreate runs and before
        // getMap is used.
        mapView.initMapViewType(ApplicationLDC.mapType);
        mapView.onCreate(this, savedInstanceState);
        mapView.getMap().setMapType(TMap.MAP_TYPE_NORMAL);
        //加入地图主单例
        MapManager.getInstance().onCreate(context, mapView);
        // initView creates mAMapNavi and registers this activity as its listener; onDestroy relies
        // on that field being set here.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // Unregisters this activity from the shared AMapNavi instance so that callbacks stop
        // reaching a destroyed activity.
        mAMapNavi.removeAMapNaviListener(this);
        super.onDestroy();
    }


    private void initView() {
        mAMapNavi = AMapNavi.getInstance(this);
        // The start and end lists hold one point each and are captured by the planning button's
        // listener, so every press plans the same route.
        List<NaviLatLng> sList = new ArrayList<>();
        NaviLatLng naviLatLng = new NaviLatLng();
        naviLatLng.setLatitude(39.084178);
        naviLatLng.setLongitude(117.122741);
        sList.add(naviLatLng);
        List<NaviLatLng> eList = new ArrayList<>();
        NaviLatLng naviLatLng1 = new NaviLatLng();
        naviLatLng1.setLatitude(39.092684);
        naviLatLng1.setLongitude(117.147547);
        eList.add(naviLatLng1);
        // Registering before any button press lets onCalculateRouteSuccess and the location
        // callbacks reach this activity.
        mAMapNavi.addAMapNaviListener(this);
        planningBtn.setOnClickListener(view -> {
            // The engine builds the strategy code from five flags, and calculateDriveRoute
            // receives it unchanged with no waypoints.
            int type = mAMapNavi.strategyConvert(true, true, true, false, true);
            mAMapNavi.calculateDriveRoute(sList, eList, null, type);

        });

        startNav.setOnClickListener(view -> {
            // Enables external position input, which the replay below supplies through
            // setExtraGPSData.
            mAMapNavi.setIsUseExtraGPSData(true);
            mAMapNavi.startNavi(1);
            //模拟位置
            Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The handle is stored in mDisposable. Each press of the start button
                            // subscribes again, disposes the previous handle and replaces it.
                            if (mDisposable != null) {
                                mDisposable.dispose();
                            }
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // The replay ends after the last logged entry.
                            if (currentIndex >= emulateLogs.size()) {
                                // Disposes through the stored handle, which onSubscribe set before
                                // the first tick.
                                mDisposable.dispose();
                                return;
                            }
                            //更新当前点
                            if (emulateLogs.get(currentIndex) instanceof PosItem) {
                                // Each logged position is turned into a fresh Location by
                                // getNewLocation and handed to the engine.
                                mAMapNavi.setExtraGPSData(2, getNewLocation((PosItem) emulateLogs.get(currentIndex)));
                            }
                            // Only position entries are fed; a message entry takes its second
                            // without a fix. One entry a second, on the main thread.
                            currentIndex++;
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        });
    }

    private void initData() {
        //初始化当前位置
        initTestLocation();

    }


    private void initTestLocation() {
        // Reads a fixed log file through the lazily created helper; the result is what the start
        // button replays.
        emulateLogs = getCruiseLogHelper().readCruiseLogFile("log20210803104137");
    }

    /**
     * Created on first use by getCruiseLogHelper.
     */
    CruiseLogHelper logHelper = null;

    /**
     * Copies position, accuracy, speed and bearing from a log entry into a Location whose provider
     * name is GPS.
     */
    final Location getNewLocation(PosItem posItem) {
        Location location = new Location("GPS");
        location.setLongitude(posItem.lng);

        location.setLatitude(posItem.lat);

        location.setAccuracy(posItem.acc);

        location.setSpeed(posItem.speed);

        location.setBearing(posItem.bearing);

        // The fix is stamped with the current clock time, not a time from the log, so replayed
        // fixes carry live times one second apart.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * 导航日志管理类
     */
    public CruiseLogHelper getCruiseLogHelper() {
        // Creates the helper on the first call and returns the same one afterwards.
        if (logHelper == null) {
            logHelper = new CruiseLogHelper();
        }
        return logHelper;
    }

    /**
     * Route line currently on the map, kept so that the next drawStopLine call can remove it
     * before drawing.
     */
    private Polyline mLineToLight = null;

    /**
     * 画导航线
     */
    public void drawStopLine(List<LatLng> latLngs) {
        Log.i("echo", new Gson().toJson(latLngs));
        // The old line is removed even when the new list is too short to draw, so a null or
        // one-point list just clears the route from the map.
        if (mLineToLight != null) {
            mapView.getMap().removePolyline(mLineToLight);
        }
        if (latLngs != null && latLngs.size() > 1) {
            PolylineOptions options = new PolylineOptions();
            options.points(latLngs);
            options.width(DensityUtil.dp2px(13));
            options.color(Color.parseColor("#a8c0c4"));
            // The width is 13 dp converted to pixels, and the returned polyline is stored for
            // removal on the next call.
            mLineToLight = MapManager.getInstance().getMap().addPolyline(options);

        }
    }

    /**
     * Copies each NaviLatLng into the map library's LatLng in the same order; an empty input gives
     * an empty list.
     */
    private List<LatLng> convertLatLng(List<NaviLatLng> naviLatLng) {
        List<LatLng> list = new ArrayList<>();
        for (NaviLatLng naviLatLng1 : naviLatLng) {
            LatLng latLng = new LatLng(naviLatLng1.getLatitude(), naviLatLng1.getLongitude());
            list.add(latLng);
        }
        return list;
    }

    private void drawPath(HashMap<Integer, AMapNaviPath> naviPaths) {
        List<NaviLatLng> gList = new ArrayList<>();
        // Each entry overwrites gList, so only the coordinates of the path visited last in the
        // HashMap's iteration order are drawn; with a single path that is simply the route.
        for (Map.Entry<Integer, AMapNaviPath> entrys : naviPaths.entrySet()) {
            gList = entrys.getValue().getCoordList();
        }
        // With an empty map, gList stays empty, drawStopLine draws nothing, and list.get(0) below
        // throws.
        List<LatLng> list = convertLatLng(gList);
        drawStopLine(list);
        // The camera is centred on the route's first point at zoom 16 with its bearing set to -1.
        com.app.model.CameraPosition cameraPosition = new com.app.model.CameraPosition();
        cameraPosition.target = list.get(0);
        cameraPosition.zoom = 16.0F;
        cameraPosition.bearing = -1.0F;
        mapView.getMap().moveCamera(cameraPosition);
    }

    /**
     * 当前点标记
     */
    private Marker mCurrPosMarker;

    /**
     * Places a PosMarkerView centred on the point and above other overlays through its z-index of
     * 999; onLocationChange keeps the returned marker and animates it.
     */
    public Marker addCurrentPosMarker(LatLng latLng) {
        PosMarkerView posMarkerView = new PosMarkerView(context);
        MarkerOptions overlayoptions = new MarkerOptions();
        overlayoptions.setView(posMarkerView);
        overlayoptions.anchor(0.5f, 0.5f);
        overlayoptions.position(latLng);
        overlayoptions.zIndex(999);
        return mapView.getMap().addMarker(overlayoptions);
    }


    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfos) {
        Log.i("echo1", "onServiceAreaUpdate");
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
        Log.i("echo1", "showCross");
    }

    @Override
    public void hideCross() {
        Log.i("echo1", "hideCross");
    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {
        Log.i("echo1", "showModeCross");
    }

    @Override
    public void hideModeCross() {
        Log.i("echo1", "hideModeCross");
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {
        // For each lane, the first character of its type id picks a Chinese label for the log; a
        // character not listed leaves the label empty.
        for (int i = 0; i < aMapLaneInfos.length; i++) {
            char laneType = aMapLaneInfos[i].getLaneTypeIdArray()[0];
            String laneTypeInfo = "";
            switch (laneType) {
                case 'F':
                    laneTypeInfo = "不可以选择该车道";
                    break;
                case '2':
                    laneTypeInfo = "左转或直行车道";
                    break;
                case '0':
                    laneTypeInfo = "直行车道";
                    break;
                case '7':
                    laneTypeInfo = "左转或右转或直行车道";
                    break;
                case '1':
                    laneTypeInfo = "左转车道";
                    break;
                case '4':
                    laneTypeInfo = "右转或直行车道";
                    break;
                case '3':
                    laneTypeInfo = "右转车道";
                    break;
                case '6':
                    laneTypeInfo = "左转或者右转车道";
                    break;
                case '5':
                    laneTypeInfo = "左掉头车道";
                    break;
                case '8':
                    laneTypeInfo = "右转掉头车道";
                    break;
                case '9':
                    laneTypeInfo = "直行或左转掉头车道";
                    break;
                case 'A':
                    laneTypeInfo = "直行或右转掉头车道";
                    break;
                case 'B':
                    laneTypeInfo = "左转或左掉头车道";
                    break;
                case 'C':
                    laneTypeInfo = "右转或右掉头车道";
                    break;
            }
            Log.i("echo", "第" + (i + 1) + "车道为" + laneTypeInfo);
            // Clearing before each add keeps at most one lane image in imageInfo, so after the
            // loop it shows the view for the last lane in the array.
            imageInfo.removeAllViews();
            //把车道信息转为图片
            DriveWayView wayView = new DriveWayView(this);
            wayView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            // DriveWayView renders the lane info into a bitmap itself; this code only sizes it and
            // hosts it.
            wayView.loadDriveWayBitmap(aMapLaneInfos[i]);
            imageInfo.addView(wayView);
        }
    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
    }

    @Override
    public void hideLaneInfo() {
        Log.i("echo1", "hideLaneInfo");
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        Log.i("echo1", "onCalculateRouteSuccess");
    }

    @Override
    public void notifyParallelRoad(int i) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
        Log.i("echo1", "OnUpdateTrafficFacility");
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
        Log.i("echo1", "OnUpdateTrafficFacility");
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
        Log.i("echo1", "updateAimlessModeStatistics");
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
        Log.i("echo1", "updateAimlessModeCongestionInfo");
    }

    @Override
    public void onPlayRing(int i) {
        Log.i("echo1", "onPlayRing");
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        // Fetches the calculated paths from the shared engine instance and draws them; of the two
        // success callbacks, only this overload draws.
        drawPath(AMapNavi.getInstance(this).getNaviPaths());
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
        // The failure result is logged as JSON.
        Log.i("echo1", "失败" + new Gson().toJson(aMapCalcRouteResult));
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
        Log.i("echo1", "onNaviRouteNotify");
    }

    @Override
    public void onGpsSignalWeak(boolean b) {
        Log.i("echo1", "onGpsSignalWeak");
    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onGetNavigationText(int type, String s) {
        String playType = "";
        // The broadcast type number selects a Chinese label, and an unknown type logs an empty
        // label followed by the text.
        switch (type) {
            case 1:
                playType = "导航中引导信息播报";
                break;
            case 2:
                playType = "导航开始信息播报";
                break;
            case 3:
                playType = "导航结束信息播报";
                break;
            case 4:
                playType = "自定义语音播报";
                break;
            case 5:
                playType = "打断当前播报";
                break;
            case 6:
                playType = "导航偏航提示播报";
                break;

        }
        Log.i("onGetNavigationText", "播报类型" + playType + " " + s);
    }

    @Override
    public void onEndEmulatorNavi() {
        Log.i("echo1", "onEndEmulatorNavi");
    }

    @Override
    public void onArriveDestination() {
        Log.i("echo1", "onArriveDestination");
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        Log.i("echo1", "onCalculateRouteFailure");
    }

    @Override
    public void onReCalculateRouteForYaw() {
        Log.i("echo1", "onReCalculateRouteForYaw");
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
        Log.i("echo1", "onReCalculateRouteForTrafficJam");
    }

    @Override
    public void onArrivedWayPoint(int i) {
        Log.i("echo1", "onArrivedWayPoint");
    }

    @Override
    public void onGpsOpenStatus(boolean b) {
        Log.i("echo1", "onGpsOpenStatus");
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {
        Log.i("echo1", "updateIntervalCameraInfo");
    }

    /**
     * Engine instance obtained in initView; both buttons use it, and onDestroy unregisters this
     * activity from it.
     */
    AMapNavi mAMapNavi;

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {
        Log.i("echo1", "onTrafficStatusUpdate");
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        // The first fix only creates the marker; nothing is animated until a later fix arrives.
        if (currentLocation == null) {
            currentLocation = aMapNaviLocation;
            LatLng latLng = new LatLng(currentLocation.getCoord().getLatitude(), currentLocation.getCoord().getLongitude());
            if (mCurrPosMarker == null) {
                mCurrPosMarker = addCurrentPosMarker(latLng);
            }
        } else {
            //1秒才执行一次动画
            if ((aMapNaviLocation.getTime() - currentLocation.getTime()) < 1000) {
                // A fix less than 1000 ms after the last accepted one is dropped without updating
                // currentLocation, so the gap is measured from the last accepted fix. With fixes
                // at 0, 600 and 1100 ms, the 600 ms one is skipped and the 1100 ms one animates
                // from the 0 ms position.
                return;
            }

            LatLng lastLatLng = new LatLng(currentLocation.getCoord().getLatitude(), currentLocation.getCoord().getLongitude());
            LatLng cureentLat = new LatLng(aMapNaviLocation.getCoord().getLatitude(), aMapNaviLocation.getCoord().getLongitude());
            // The current camera position is reused so its zoom stays, while the bearing and
            // target follow the new fix.
            com.app.model.CameraPosition cameraPosition = MapManager.getInstance().getMap().getCameraPosition();
            cameraPosition.bearing = aMapNaviLocation.getBearing();
            cameraPosition.target = cureentLat;
            MapManager.getInstance().animateCamera(cameraPosition);
            // A new PosMarkerView with speed 12 and distance 0 is handed to the marker animation.
            PosMarkerView posMarkerView = new PosMarkerView(context);
            posMarkerView.setSpeed(12);
            posMarkerView.setDistance(0);
            // The last argument is true only when the fix reports a speed above 1; otherwise the
            // same move is made with false.
            if (aMapNaviLocation.getSpeed() > 1) {
                mapView.getMap().smoothChangeMarkerLatlon(mCurrPosMarker, posMarkerView, lastLatLng, cureentLat, true);
            } else {
                mapView.getMap().smoothChangeMarkerLatlon(mCurrPosMarker, posMarkerView, lastLatLng, cureentLat, false);
            }
            // The accepted fix becomes the start point for the next animation.
            currentLocation = aMapNaviLocation;
        }

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }
}
