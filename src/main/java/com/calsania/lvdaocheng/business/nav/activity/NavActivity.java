/*
 * Lets the user choose a start and a destination by typing into two text fields. Each edit starts
 * an asynchronous POI search, and the hits are shown in a list. Picking a hit sets the start or
 * end point of whichever field has focus and places a marker. Once both points are set, a driving
 * route request goes to the shared AMap navigator. Its success callback shows each returned path
 * as a card in driveWaysLL and as a texture polyline on the map, with one path highlighted;
 * tapping a card changes the highlight, and the start button returns the chosen path key in the
 * "sIndex" extra.
 */
package com.calsania.lvdaocheng.business.nav.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.app.map.TMap;
import com.app.model.CameraPosition;
import com.app.model.LatLng;
import com.app.overlay.Marker;
import com.app.overlay.Polyline;
import com.app.overlay.options.MarkerOptions;
import com.app.overlay.options.PolylineOptions;
import com.app.view.TMapView;
import com.calsania.lvdaocheng.ApplicationLDC;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.nav.adapter.NavSearchAdapter;
import com.calsania.lvdaocheng.business.nav.model.navigation.NavSearchItem;
import com.calsania.lvdaocheng.business.nav.presenter.NavPresenter;
import com.calsania.lvdaocheng.business.nav.view.IECDrivingWayView;
import com.calsania.lvdaocheng.common.activity.BaseActivity;
import com.calsania.lvdaocheng.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives both navigation callbacks and POI search results, but only
 * onCalculateRouteSuccess(int[]) and onPoiSearched act on them; every other listener method here
 * is empty.
 */
public class NavActivity extends BaseActivity implements AMapNaviListener, PoiSearch.OnPoiSearchListener {

    @BindView(R.id.tMapView)
    TMapView mapView;

    @BindView(R.id.myPositionET)
    EditText myPositionET;

    @BindView(R.id.destinationET)
    EditText destinationET;

    @BindView(R.id.searchRV)
    RecyclerView searchRV;

    @BindView(R.id.goBackBtn)
    Button goBackBtn;

    @BindView(R.id.startNavBtn)
    Button startNavBtn;

    @BindView(R.id.driveWaysLL)
    LinearLayout driveWaysLL;

    @BindView(R.id.searchResCL)
    ConstraintLayout searchResCL;

    /**
     * Created lazily by getNavPresenter, which also attaches this activity as the presenter's
     * view.
     */
    private NavPresenter navPresenter;

    NavSearchAdapter searchAdapter;
    /**
     * Own position passed in through the "myLocation" intent extra; it may be null, in which case
     * no start point is preset.
     */
    LatLng myLocation;
    /**
     * Route endpoints; planWays is reached only from the click handler, and only once both are
     * non-null.
     */
    LatLng startLatLng;
    LatLng endLatLng;
    /**
     * Markers for the current endpoints, removed and replaced each time the user picks a new
     * search result for that field.
     */
    Marker startMarker;
    Marker endMarker;
    Marker myMarker;

    AMapNavi mAMapNavi;

    /**
     * Set to false only while a field's text is replaced by a chosen result's title, so the text
     * watchers do not start a new search for that title.
     */
    boolean isEdit = true;
    /**
     * Track which field has focus, so a chosen result knows whether it becomes the start or the
     * end; if neither has focus, a click only moves the camera.
     */
    boolean isDestinationEdit;
    boolean isMyPositionEdit;

    PoiSearch poiSearch;
    /**
     * Backs searchAdapter; it is cleared and refilled in place, so the adapter keeps seeing the
     * same list instance.
     */
    List<NavSearchItem> searchDataList = new ArrayList<>();

    /**
     * Key of the highlighted path, sent back as "sIndex"; drawPaths sets it to the first path's
     * key, and a card tap sets it to that card's index.
     */
    int selIndex = 0;
    /**
     * All three maps use the navigator's path id as key: pathMap holds the path, navLineMap its
     * polyline and navViewMap its card view.
     */
    Map<Integer, AMapNaviPath> pathMap = new HashMap<>();
    Map<Integer, Polyline> navLineMap = new HashMap<>();
    Map<Integer, IECDrivingWayView> navViewMap = new HashMap<>();

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_nav_planning;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView.initMapViewType(ApplicationLDC.mapType);
        mapView.onCreate(this, savedInstanceState);
        mapView.getMap().setMapType(TMap.MAP_TYPE_NORMAL);
        initView();
        initNav();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getNavPresenter().detachView();
        // Unregisters from the shared navigator obtained in initNav, so its callbacks stop
        // reaching this finished activity.
        mAMapNavi.removeAMapNaviListener(this);
    }

    private void initView() {
        destinationET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text starts no search, so clearing the field leaves the previous results
                // in the list.
                if (isEdit && !destinationET.getText().toString().equals("")) {
                    // Searches by the typed keyword with an empty category, asking for page 1 with
                    // at most 20 items; each edit replaces poiSearch, and results arrive in
                    // onPoiSearched.
                    PoiSearch.Query query = new PoiSearch.Query(destinationET.getText().toString(), "", "120000");
                    query.setPageSize(20);
                    query.setPageNum(1);
                    poiSearch = new PoiSearch(NavActivity.this, query);
                    poiSearch.setOnPoiSearchListener(NavActivity.this);
                    poiSearch.searchPOIAsyn();
                }
            }
        });
        destinationET.setOnFocusChangeListener((v, hasFocus) -> {
            isDestinationEdit = hasFocus;
        });
        myPositionET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same search as for the destination field; both fields share poiSearch and
                // searchDataList, so the list shows whichever search answered last.
                if (isEdit && !myPositionET.getText().toString().equals("")) {
                    PoiSearch.Query query = new PoiSearch.Query(myPositionET.getText().toString(), "", "120000");
                    query.setPageSize(20);
                    query.setPageNum(1);
                    poiSearch = new PoiSearch(NavActivity.this, query);
                    poiSearch.setOnPoiSearchListener(NavActivity.this);
                    poiSearch.searchPOIAsyn();
                }
            }
        });

        myPositionET.setOnFocusChangeListener((v, hasFocus) -> {
            isMyPositionEdit = hasFocus;
        });
        initSearchRV();
        goBackBtn.setOnClickListener(v -> finish());
        // Hands the highlighted path key back to the caller; if no route was ever calculated,
        // selIndex still holds its initial 0.
        startNavBtn.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("sIndex", selIndex);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    private void initNav() {
        // getInstance returns the navigator shared across the app, so the listener added here must
        // be removed again in onDestroy.
        mAMapNavi = AMapNavi.getInstance(this);
        mAMapNavi.addAMapNaviListener(this);
    }

    private void initSearchRV() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        searchRV.setLayoutManager(layoutManager);
        searchAdapter = new NavSearchAdapter(searchDataList);
        searchRV.setAdapter(searchAdapter);

        // index is the clicked position in searchDataList, the list the adapter was built with.
        searchAdapter.setClickListener(index -> {
            searchRV.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Both text fields belong to this activity's window, so the destination field's token
            // also closes the keyboard when the start field was being edited.
            imm.hideSoftInputFromWindow(destinationET.getWindowToken(), 0);
            if (isMyPositionEdit) {
                startLatLng = searchDataList.get(index).getLatLng();
                // isEdit is false only while setText runs, so the watcher sees the new title and
                // skips the search.
                isEdit = false;
                myPositionET.setText(searchDataList.get(index).getTitle());
                isEdit = true;
                // Only the previous start bubble is removed; the own-position marker from initData
                // is held in myMarker and stays on the map.
                cleanStartMarker();
                addMarker(0, startLatLng);
            } else if (isDestinationEdit) {
                endLatLng = searchDataList.get(index).getLatLng();
                isEdit = false;
                destinationET.setText(searchDataList.get(index).getTitle());
                isEdit = true;
                cleanEndMarker();
                addMarker(1, endLatLng);
            }

            // With an endpoint missing, the camera centres at zoom 18 on the start, else the end,
            // else the own position; for example, with no myLocation and only a destination
            // picked, it goes to endLatLng. With both set, a route is requested instead.
            if (startLatLng == null || endLatLng == null) {
                if (startLatLng != null) {
                    moveMap(startLatLng, 18, -1);
                } else if (endLatLng != null) {
                    moveMap(endLatLng, 18, -1);
                } else if (myLocation != null) {
                    moveMap(myLocation, 18, -1);
                }
            } else {
                planWays();
            }
        });
    }

    private void initData() {
        // When present, the own position becomes the default start point, shown with the
        // own-position icon rather than the start bubble.
        myLocation = (LatLng) getIntent().getSerializableExtra("myLocation");
        if (myLocation != null) {
            moveMap(myLocation, 18, -1);
            startLatLng = myLocation;
            addMarker(3, startLatLng);
        }
    }

    /**
     * Builds and attaches the presenter on first use, so onDestroy and getPathLatLngList reach the
     * same instance.
     */
    public NavPresenter getNavPresenter() {
        if (navPresenter == null) {
            navPresenter = new NavPresenter(this);
            navPresenter.attachView(this);
        }
        return navPresenter;
    }

    /**
     * Requests a driving route from the single start point to the single end point; results come
     * back through onCalculateRouteSuccess(int[]).
     */
    private void planWays() {
        List<NaviLatLng> startLatLngs = new ArrayList<>();
        startLatLngs.add(new NaviLatLng(startLatLng.getLatitude(), startLatLng.getLongitude()));

        List<NaviLatLng> endLatLngs = new ArrayList<>();
        endLatLngs.add(new NaviLatLng(endLatLng.getLatitude(), endLatLng.getLongitude()));

        //导航策略转换//true避免收费，false会收费
        int stragegy = mAMapNavi.strategyConvert(true, true, true, false, true);
        // The strategy from strategyConvert is passed as is, with null for the waypoint list.
        mAMapNavi.calculateDriveRoute(startLatLngs, endLatLngs, null, stragegy);
    }

    /**
     * Removes the start marker if one exists and clears the reference, so a second call does
     * nothing.
     */
    private void cleanStartMarker() {
        if (startMarker != null) {
            mapView.getMap().removeMarker(startMarker);
            startMarker = null;
        }
    }

    private void cleanEndMarker() {
        if (endMarker != null) {
            mapView.getMap().removeMarker(endMarker);
            endMarker = null;
        }
    }

    // type: 0 start, 1 end, 2 way point, 3 own position
    private void addMarker(int type, LatLng latLng) {
        // The 0.5, 0.5 anchor centres the icon on the point; types 0, 1 and 3 keep the added
        // marker in startMarker, endMarker or myMarker so it can be removed later.
        com.app.overlay.options.MarkerOptions mko = new MarkerOptions();
        mko.position(latLng);
        mko.anchor(0.5f, 0.5f);
        if (type == 0) {
            mko.icon(R.mipmap.start_bubble);
            startMarker = mapView.getMap().addMarker(mko);
        } else if (type == 1) {
            mko.icon(R.mipmap.end_bubble);
            endMarker = mapView.getMap().addMarker(mko);
        } else if (type == 2) {
            mko.icon(R.mipmap.way_bubble);
        } else if (type == 3) {
            mko.icon(R.mipmap.map_triangle);
            myMarker = mapView.getMap().addMarker(mko);
        }
    }

    /**
     * Takes every polyline stored in navLineMap off the map and empties navViewMap.
     */
    public void clearLine() {
        for (Map.Entry<Integer, Polyline> p : navLineMap.entrySet()) {
            mapView.getMap().removePolyline(p.getValue());
        }
        navViewMap.clear();
    }

    /**
     * Draws the line for path pIndex, 25 dp wide, with the selected or unselected texture, first
     * removing any earlier line under that key so each path has one line. A list with a single
     * point draws nothing but still moves the camera.
     */
    public void drawNavPolyline(int pIndex, List<LatLng> latLngs, boolean isSel) {
        if (latLngs != null && latLngs.size() > 1) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.points(latLngs);
            polylineOptions.width(DensityUtil.dp2px(25));
            if (isSel) {
                polylineOptions.setResourceId(R.mipmap.path_green);
            } else {
                polylineOptions.setResourceId(R.mipmap.path_green_unselected);
            }
            if (navLineMap.get(pIndex) != null) {
                mapView.getMap().removePolyline(navLineMap.get(pIndex));
            }
            navLineMap.put(pIndex, mapView.getMap().addTexturePolyline(polylineOptions));
        }
        if (latLngs != null && latLngs.size() != 0) {
            // The camera fits the points just passed in, so after drawPaths or reloadPath the view
            // ends on the path drawn last.
            moveMap(latLngs);
        }
    }

    /**
     * Fits the camera to all points with paddings of 20, 20, 150 and 200 dp, converted to pixels.
     */
    private void moveMap(List<LatLng> points) {
        mapView.getMap().animateCamera(points, DensityUtil.dp2px(20),
                DensityUtil.dp2px(20), DensityUtil.dp2px(150), DensityUtil.dp2px(200));
    }

    private void moveMap(LatLng pos, int zoom, int bearingDegree) {
        CameraPosition cameraPosition = new CameraPosition();
        cameraPosition.setTarget(pos);
        cameraPosition.setZoom(zoom);
        cameraPosition.setBearing(bearingDegree);
        mapView.getMap().animateCamera(cameraPosition);
    }


    /**
     * Builds one 110 by 100 dp card per path and stores the path and card under its id. Every path
     * except the first in iteration order is drawn unselected in the loop; the first becomes the
     * selection and is drawn afterwards. HashMap iteration order, not the size of the ids, decides
     * which path comes first.
     */
    private void drawPaths(HashMap<Integer, AMapNaviPath> pMap) {
        if (pMap != null && pMap.keySet().size() != 0) {
            driveWaysLL.setVisibility(View.VISIBLE);
            driveWaysLL.removeAllViews();
            List<LatLng> selLatLngs = null;
            int i = 0;
            for (Map.Entry<Integer, AMapNaviPath> entry : pMap.entrySet()) {
                LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lps.width = DensityUtil.dp2px(110);
                lps.height = DensityUtil.dp2px(100);
                IECDrivingWayView wayView = new IECDrivingWayView(this);
                // Passes the path id, the path and the card's position i in the row.
                wayView.setPathInfo(entry.getKey(), entry.getValue(), i);
                driveWaysLL.addView(wayView, lps);
                pathMap.put(entry.getKey(), entry.getValue());
                navViewMap.put(entry.getKey(), wayView);
                List<LatLng> pathLatLngList = getPathLatLngList(entry.getValue());
                if (i == 0) {
                    selIndex = entry.getKey();
                    wayView.setSel(true);
                    selLatLngs = pathLatLngList;
                } else {
                    drawNavPolyline(entry.getKey(), pathLatLngList, false);
                    wayView.setSel(false);
                }
                i++;

                // On tap, the card whose key equals the tapped card's index is marked selected and
                // all others unselected; reloadPath then redraws every line.
                wayView.setOnClickListener(view -> {
                    selIndex = ((IECDrivingWayView) view).getIndex();
                    for (Map.Entry<Integer, IECDrivingWayView> entry1 : navViewMap.entrySet()) {
                        if (entry1.getKey() == selIndex) {
                            entry1.getValue().setSel(true);
                        } else {
                            entry1.getValue().setSel(false);
                        }
                    }
                    reloadPath(selIndex);
                    searchResCL.setVisibility(View.VISIBLE);
                });
            }
            // For example, with path ids 12 and 13 and 12 first, 13 is drawn unselected in the
            // loop and 12 with the selected texture here, which also shows the result panel.
            if (selIndex != 0) {
                drawNavPolyline(selIndex, selLatLngs, true);
                searchResCL.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Redraws the stored paths: the unselected ones inside the loop, then the one keyed selIndex
     * with the selected texture, so the camera ends on the selected path. The parameter shadows
     * the field of the same name.
     */
    private void reloadPath(int selIndex) {
        List<LatLng> selLatLngs = null;
        for (Map.Entry<Integer, AMapNaviPath> entry : pathMap.entrySet()) {
            List<LatLng> pathLatLngList = getPathLatLngList(entry.getValue());
            if (selIndex == entry.getKey()) {
                selLatLngs = pathLatLngList;
            } else {
                drawNavPolyline(entry.getKey(), pathLatLngList, false);
            }
        }
        if (selLatLngs != null) {
            drawNavPolyline(selIndex, selLatLngs, true);
        }

    }

    /**
     * Converts the path's NaviLatLng coordinates to the map's LatLng type through the presenter.
     */
    private List<LatLng> getPathLatLngList(AMapNaviPath path) {
        List<NaviLatLng> naviLatLngs = path.getCoordList();
        List<LatLng> pathPoints = getNavPresenter().convertLatLng(naviLatLngs);
        return pathPoints;
    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        HashMap<Integer, AMapNaviPath> pathMap = AMapNavi.getInstance(this).getNaviPaths();
        // Old lines come off the map and both path maps are emptied before drawPaths refills them,
        // so cards and lines from an earlier route do not mix with the new ones.
        clearLine();
        this.pathMap.clear();
        navViewMap.clear();
        drawPaths(pathMap);
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Emptied first, so a null result leaves an empty list while the list view's visibility
        // stays as it was.
        searchDataList.clear();
        if (poiResult != null) {
            ArrayList<PoiItem> dataList = poiResult.getPois();
            for (PoiItem item : dataList) {
                NavSearchItem searchItem = new NavSearchItem();
                searchItem.setTitle(item.getTitle());
                searchItem.setSubTitle(item.getSnippet());
                searchItem.setTypeDes(item.getTypeDes());
                // The POI's LatLonPoint becomes the item's LatLng, which the click handler uses as
                // the start or end point.
                searchItem.setLatLng(new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()));
                searchDataList.add(searchItem);
            }
            if (searchDataList.size() != 0) {
                // The list is made visible only here; the click handler hides it again.
                searchRV.setVisibility(View.VISIBLE);
            }
        }
        // Also after a failed search, so the list shows that it was cleared.
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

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

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    /**
     * A failed calculation leaves the previous cards and lines as they are.
     */
    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }


    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    /**
     * This variant does nothing; cards and lines are drawn by onCalculateRouteSuccess(int[] ids).
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }
}
