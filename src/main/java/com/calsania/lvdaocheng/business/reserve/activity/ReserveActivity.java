/*
 * Hosts a map screen for showing, building and starting booked route tasks. On creation it wires
 * views, then title-bar actions, then loads booking tasks, favorite routes and crossing markers
 * through four lazily created presenters, which report back through the view-interface callbacks
 * further down. A new task is built in steps tracked by stepInfo: the center button drops a start
 * marker and then an end marker at the camera target, the user taps crossing markers to pick an
 * ordered set, and the toolbar button first asks the crossing presenter to plan a route and then
 * hands the result to TaskInfoActivity. A booked task can be started only after its route has been
 * shown; once the start request succeeds, the task is returned as the activity result. Each
 * location fix moves a position marker, and moves the camera too unless the user touched the map
 * recently.
 */
package com.calsania.lvdaocheng.business.reserve.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.reserve.adapter.BookingTaskAdapter;
import com.calsania.lvdaocheng.business.reserve.adapter.FavoriteAdapter;
import com.calsania.lvdaocheng.business.reserve.iview.TQICrossingView;
import com.calsania.lvdaocheng.business.reserve.iview.TQIDrivingView;
import com.calsania.lvdaocheng.business.reserve.iview.TQIMapView;
import com.calsania.lvdaocheng.business.reserve.iview.TQITaskView;
import com.calsania.lvdaocheng.business.reserve.model.BookingTask;
import com.calsania.lvdaocheng.business.reserve.model.CrossingModel;
import com.calsania.lvdaocheng.business.reserve.model.HandCrossingModel;
import com.calsania.lvdaocheng.business.reserve.model.LocationInfo;
import com.calsania.lvdaocheng.business.reserve.model.MarkerFlag;
import com.calsania.lvdaocheng.business.reserve.model.TqCrossing;
import com.calsania.lvdaocheng.business.reserve.presenter.NavManager;
import com.calsania.lvdaocheng.business.reserve.presenter.TQCrossingPresenter;
import com.calsania.lvdaocheng.business.reserve.presenter.TQDrivingPresenter;
import com.calsania.lvdaocheng.business.reserve.presenter.TQMapPresenter;
import com.calsania.lvdaocheng.business.reserve.presenter.TQTaskPresenter;
import com.calsania.lvdaocheng.business.reserve.view.LoadDialog;
import com.calsania.lvdaocheng.business.reserve.view.TaskDialog;
import com.calsania.lvdaocheng.common.activity.BaseActivity;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.DensityUtil;
import com.calsania.lvdaocheng.common.util.TopWindowUtils;
import com.calsania.lvdaocheng.common.view.CustomTitleBlock;
import com.dalbevik.togt.comm.vo.MapPoint;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the view for all four presenters and as the map's marker-click, camera-change and
 * geocode listener. Presenters call back into the public methods below, and the results they
 * deliver decide which panel and toolbar are visible.
 */
public class ReserveActivity extends BaseActivity implements TQIDrivingView<TQDrivingPresenter>, TQIMapView<TQMapPresenter>,
        TQITaskView<TQTaskPresenter>,
        TQICrossingView<TQCrossingPresenter>, AMap.OnMarkerClickListener,
        GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener {

    /**
     * Bound by annotation rather than by findViewById here, so it must already be bound when
     * initData builds its adapter.
     */
    @BindView(R.id.bookingTaskList)
    RecyclerView bookingTaskRV;//任务列表
    MapView mMapView;
    Button showFavoriteBtn;
    Button createTaskBtn;
    ImageButton centerBtn;//中心标记
    CustomTitleBlock titleCL;
    ConstraintLayout bookingTaskCL;
    ConstraintLayout taskExecuteCL;
    @BindView(R.id.favoriteList)
    RecyclerView favoriteRV;
    ImageButton taskSwitchBtn;
    ConstraintLayout favoriteListCL;
    ConstraintLayout createTaskCL;
    ListView listview;
    AimlessDrivingCommonModel commonModel;

    private TQDrivingPresenter mDrivingPresenter;
    private TQTaskPresenter mTaskPresenter;
    private TQMapPresenter mMapPresenter;
    private TQCrossingPresenter mCrossingPresenter;
    /**
     * Start and end of the route being built or shown. Both being non-null is what leads to guide
     * step 2 and to the task toolbar. cleanPath and clearMapInfo remove them and set them back to
     * null, so the center button creates fresh ones.
     */
    private Marker mStartMarker, mEndMarker;
    /**
     * Created on the first location fix and moved on later fixes. It is re-added whenever the
     * crossing markers are redrawn.
     */
    private Marker curPosMarker;
    /**
     * Only one route line is kept; every path that draws a new line removes this one first.
     */
    private Polyline mPolyline;
    /**
     * Only showGuideInfo(2) sets step 7, and marker taps are ignored in every other step.
     */
    private int stepInfo = -1;//步骤，1:初始，5:创建任务，7:途径路口选择
    //列表
    BookingTaskAdapter bookingTaskAdapter;
    FavoriteAdapter favoriteAdapter;
    /**
     * Sequence number that the next tapped crossing receives. It keeps counting up after
     * deselections and is reset to 1 only by clearMapInfo, while updateAllMarkerBadgeNew renumbers
     * the visible badges without gaps.
     */
    private int mIndex = 1;
    /**
     * Task whose start was confirmed. startTask and goBack return it in the result intent, and it
     * may still be null when goBack does so.
     */
    private BookingTask currentBt;
    /**
     * Backing list of the booking-task adapter. getTaskListSuccess swaps in a new list, and the
     * click listeners read this field at click time, so their positions match the adapter's
     * current data.
     */
    List<BookingTask> dateList = new ArrayList<>();
    /**
     * Backing list of the favorite adapter, replaced by getFavoriteSuccess the same way, so
     * favorite clicks index the current list.
     */
    List<BookingTask> fDateList = new ArrayList<>();
    /**
     * Last execute state seen: first taken from the chosen task before starting, then from the
     * start response. For state 2 the code shows the completed toast and does not start the task.
     */
    private int executingstate = -1;

    private int taskId = -1;//当前执行任务的Id
    private int pathShowId = -1;//当前显示路线的Id


    /**
     * True while the camera follows the location fixes; the map touch listener clears it and its
     * timer sets it back.
     */
    boolean isAutoMoveMap = true;
    /**
     * Timer that turns following back on; a new touch-down or move disposes it.
     */
    Disposable moveMapDisposable;

    // 所有交叉口信息
    private List<Marker> crossingMarkerList = new ArrayList<>();
    private List<MultiPointItem> crossingItemList = new ArrayList<>();
    private List<CrossingModel> crossingList = new ArrayList<>();
    /**
     * Holds the crossings from the last crossing load. After any tap in step 7 it holds only the
     * selected crossings, in badge order, and planningPath sends their codes.
     */
    private List<HandCrossingModel> handCrossingList = new ArrayList<>();
    /**
     * Crossings of the current route, taken from path planning or from a favorite's stored path.
     * It is sent to TaskInfoActivity as JSON, and its size sets the count shown for a favorite.
     */
    private List<TqCrossing> taskCrossing = new ArrayList<>();
    List<CrossingModel> crossingModels = new ArrayList<>();//经过交叉口信息
    LoadDialog pathLoadDialog;
    LoadDialog crossingLoadDialog;
    List<HandCrossingModel> allCrossingList = new ArrayList<>();//存放所有交叉口对象
    /**
     * param and path stay empty until a route exists, and showTaskToolbar's button plans a route
     * while both are empty. param holds the JSON map of start, end and crossing codes; path holds
     * the JSON list of crossing centers.
     */
    private String latlons = "", param = "", path = "";
    private boolean isFirstLoad = false;
    /**
     * Region codes with last-seen times, passed whole to every crossing load; updateAdCode adds or
     * refreshes entries.
     */
    public ArrayList<LocationInfo> locationArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters. initView assigns the title block, the buttons and the load
        // dialogs that initNav and initData use, and initData's crossing load shows
        // crossingLoadDialog, which must already exist.
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
        initNav();
        initData();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_reserve;
    }

    @Override
    protected void onDestroy() {
        // Tears down the map view, detaches the crossing and map presenters, and stops location
        // and the nav listeners that initData registered. Then it closes the crossing loading
        // dialog.
        super.onDestroy();
        mMapView.onDestroy();
        getCrossingPresenter().detachView();
        getMapPresenter().detachView();
        NavManager.getInstance().stopLocation();
        NavManager.getInstance().clearNavListener();
        if (crossingLoadDialog != null)
            crossingLoadDialog.closeLoading();
        crossingLoadDialog = null;
    }

    @Override
    protected void onResume() {
        // MapView must receive its host's lifecycle calls; onResume, onPause, onSaveInstanceState
        // and onDestroy each forward the matching one.
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    private void initNav() {
        // Sets the title, shows the create-task button and routes the title bar's create,
        // favorites and back actions. The favorites action fetches the list again each time the
        // panel opens.
        setTitle("一键特勤");

        showCreateTaskBtn();


        titleCL.setCreateTaskListener(() -> {
            createTask();
        });

        titleCL.setShowFavoriteListener(() -> {
            getTaskPresenter().getFavoriteLineNew();
            showFavoriteCL();
        });

        titleCL.setOnGoBackBtnListener(v -> {
            goBack();
        });
    }
    private void initData() {
        // Starts in step 1 and builds both lists, then requests favorites. It registers the
        // driving and map presenters for location updates before location starts, then begins the
        // first crossing load.
        stepInfo = 1;
        initBookingTaskList();
        getTaskPresenter().getFavoriteLineNew();

        initFavoriteList();

        NavManager.getInstance().addNavListener(getDrivingPresenter());
        NavManager.getInstance().addNavListener(getMapPresenter());
        // onDestroy stops it again.
        NavManager.getInstance().initLocation();

        // Seeds locationArray with one region code, so the first crossing load has a region before
        // any reverse-geocode result arrives.
        LocationInfo l = new LocationInfo("120000",System.currentTimeMillis());
        locationArray.add(l);

        // getCrossingInfoSuccess or getCrossingInfoError closes this loading dialog.
        crossingLoadDialog.showLoading("路口数据加载中,请稍等");
        getCrossingPresenter().getAllCrossingNew(locationArray);
    }
    private void initView(Bundle savedInstanceState) {
        // Finds views, wires the panel buttons and the center button, and creates both load
        // dialogs. It then keeps the screen on and sets up the map.
        mMapView = findViewById(R.id.map);
        centerBtn = findViewById(R.id.centerBtn);

        titleCL = findViewById(R.id.titleCTB);
        bookingTaskCL = findViewById(R.id.bookingTaskCL);
        taskExecuteCL = findViewById(R.id.taskExecuteCL);
        favoriteListCL = findViewById(R.id.favoriteListCL);
        createTaskCL = findViewById(R.id.taskToolBarCL);

        taskSwitchBtn = findViewById(R.id.taskSwitchBtn);
        taskSwitchBtn.setOnClickListener(v -> {
            if (bookingTaskCL != null){
                bookingTaskCL.setVisibility(View.VISIBLE);
                // Opening the task panel also reloads its list, every time.
                refreshBookingList();
            }

        });
        // Both buttons live inside the title block, so they are looked up on it.
        createTaskBtn = titleCL.findViewById(R.id.createTaskBtn);

        showFavoriteBtn = titleCL.findViewById(R.id.showLineBtn);
        bookingTaskCL.findViewById(R.id.btnOfCL).setOnClickListener(v -> {
            if (bookingTaskCL != null) {
                bookingTaskCL.setVisibility(View.GONE);

            }

        });
        favoriteListCL.findViewById(R.id.favoriteBtnOfCL).setOnClickListener(v -> {
            if (favoriteListCL != null) {
                favoriteListCL.setVisibility(View.GONE);

            }

        });


        // The first tap drops the start marker at the camera target and shows guide 1. The next
        // tap, with a start marker present, drops the end marker there and hides this button.
        centerBtn.setOnClickListener(v -> {
            int type = 0;
            if (mStartMarker != null) {
                type = 1;
            }
            if (type == 0) {
                LatLng latLng = mMapView.getMap().getCameraPosition().target;
                if (mStartMarker == null) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    View markerView = LayoutInflater.from(this).inflate(R.layout.map_start_cl, mMapView, false);
                    markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
                    // With a y anchor of 1.5, the icon sits above the picked point, separated from
                    // it by half the icon's height.
                    markerOptions.anchor(0.5F, 1.5F);
                    mStartMarker = mMapView.getMap().addMarker(markerOptions);
                } else {
                    mStartMarker.setPosition(latLng);
                }
                showGuideInfo(1);
            } else {
                LatLng latLng = mMapView.getMap().getCameraPosition().target;
                if (mEndMarker == null) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    View markerView = LayoutInflater.from(this).inflate(R.layout.map_end_cl, mMapView, false);
                    markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
                    markerOptions.anchor(0.5F, 1.5F);
                    mEndMarker = mMapView.getMap().addMarker(markerOptions);
                    centerBtn.setVisibility(View.GONE);

                } else {
                    mEndMarker.setPosition(latLng);
                }
            }

            // Checked after both branches, so it fires on the tap that completes the pair and
            // switches to crossing selection through guide 2.
            if (mStartMarker != null && mEndMarker != null) {
                showGuideInfo(2);
            }
        });

        // Both dialogs must exist before initData runs, because initData shows crossingLoadDialog.
        pathLoadDialog = new LoadDialog(this);
        crossingLoadDialog = new LoadDialog(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // MapView needs onCreate with the saved state before its map is configured below.
        mMapView.onCreate(savedInstanceState);

        mMapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        mMapView.getMap().setOnCameraChangeListener(this);
        // Zoom is set first, then the map is centered on a fixed starting point until the first
        // location fix moves the camera.
        mMapView.getMap().moveCamera(CameraUpdateFactory.zoomTo(15));
        mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(39.087925, 117.125647)));
        // Any touch stops camera following. Lifting the finger starts a 10-second timer that turns
        // it back on, and a new touch before then cancels that timer. isAutoMoveMap starts true,
        // so the map follows the car from the first fix.
        mMapView.getMap().setOnMapTouchListener(motionEvent -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                isAutoMoveMap = false;
                moveMapDisposable = Observable.timer(10, TimeUnit.SECONDS).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        isAutoMoveMap = true;
                    }
                });
            } else if ((motionEvent.getAction() == MotionEvent.ACTION_DOWN) || (motionEvent.getAction() == MotionEvent.ACTION_MOVE)) {
                isAutoMoveMap = false;
                if(moveMapDisposable != null && !moveMapDisposable.isDisposed()){
                    moveMapDisposable.dispose();
                }
            }
        });

        mMapView.getMap().setOnMarkerClickListener(this);
    }

    /**
     * 初始化 LeftTaskList
     */
    private void initBookingTaskList() {
        // The show listener draws the task's route and records it as the only task allowed to
        // start. The start listener checks that record before asking for confirmation.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bookingTaskRV.setLayoutManager(layoutManager);
        bookingTaskAdapter = new BookingTaskAdapter(dateList);
        bookingTaskRV.setAdapter(bookingTaskAdapter);

        bookingTaskAdapter.setOnShowTaskListener((v, position) -> {
            //查询当前已选择任务的路线
            showTaskPath(position);
        });
        bookingTaskAdapter.setOnStartTaskListener((v, position) -> {
            BookingTask bt = dateList.get(position);
            executeTask(bt);
        });
    }
    private void addMapCrossing(List<HandCrossingModel> list) {
        // Draws the given crossings as unselected markers and, unlike refreshMapCrossingMarkerNew,
        // does not re-add the position marker.
        refreshCrossingMarkerNew(list);
    }
    /**
     * 初始化 FavoriteList
     */
    private void initFavoriteList() {
        // Tapping a favorite draws its route, copies its param and path, and opens the toolbar.
        // When those strings are non-empty, the toolbar button goes straight to TaskInfoActivity
        // without planning.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        favoriteRV.setLayoutManager(layoutManager);
        favoriteAdapter = new FavoriteAdapter(fDateList);
        favoriteRV.setAdapter(favoriteAdapter);

        favoriteAdapter.setOnShowLineListener((v, p) -> {
            BookingTask bt = fDateList.get(p);
            showPathWay(bt);
            param = bt.getParam();
            path = bt.getPath();
            // Shows one less than the size of the route's crossing list. taskCrossing is the list
            // parsed by showPathWay, or the previous list if parsing returned early.
            showTaskToolbar(taskCrossing.size() - 1);
        });
    }
    /**
     * 根据任务，显示路径
     */
    private void showPathWay(BookingTask bt) {
        // param comes in two formats. One is JSON with startPoint and endPoint strings in lon,lat
        // order, as getPathSuccess writes it. The other is a quote-stripped chain of lon,lat pairs
        // joined by "-", where the first pair is the start and the last is the end. Example:
        // "117.1,39.0-117.2,39.1" gives a start at lat 39.0, lon 117.1 and an end at lat 39.1, lon
        // 117.2. Empty or too-short input is logged and nothing is drawn.
        String latLngStr = bt.getParam();
        if (latLngStr == null || "".equals(latLngStr)) {
            LogUtils.i("起点、终点、途径路口点信息有误");
            return;
        }
        String[] startArray, endArray;
        if (latLngStr.contains("startPoint")) {
            Map<String, Object> map = new Gson().fromJson(latLngStr, new TypeToken<Map<String, Object>>() {
            }.getType());
            startArray = map.get("startPoint").toString().split(",");
            endArray = map.get("endPoint").toString().split(",");
        } else {
            String[] latLngArray = latLngStr.replace("\"", "").split("-");
            int length = latLngArray.length;
            if (length < 2) {
                LogUtils.i("起点、终点信息有误");
                return;
            }
            startArray = latLngArray[0].split(",");
            endArray = latLngArray[length - 1].split(",");
        }

        // path is a JSON list of TqCrossing, and their trajectory points are joined in order into
        // one polyline.
        String trajectoryStr = bt.getPath();
        if (trajectoryStr == null || "".equals(trajectoryStr)) {
            LogUtils.i("轨迹信息有误");
            return;
        }
        // Replaces taskCrossing before anything is drawn, so later toolbar counts and
        // TaskInfoActivity use this route.
        taskCrossing = new Gson().fromJson(trajectoryStr, new TypeToken<List<TqCrossing>>() {
        }.getType());
        List<LatLng> list = new ArrayList<>();
        for (TqCrossing crossing : taskCrossing) {
            List<MapPoint> mapPointList = crossing.getTrajectoryPoints();
            for (MapPoint mapPoint : mapPointList) {
                list.add(new LatLng(mapPoint.getLat(), mapPoint.getLon()));
            }
        }

        // Index 1 is latitude and index 0 is longitude, matching the lon,lat strings.
        LatLng startLatLng = new LatLng(Double.parseDouble(startArray[1]), Double.parseDouble(startArray[0]));
        LatLng endLatLng = new LatLng(Double.parseDouble(endArray[1]), Double.parseDouble(endArray[0]));

        this.showPathWay(startLatLng, endLatLng, list);

    }
    /**
     * 地图上显示路线，起点、终点、线段
     */
    private void showPathWay(LatLng startLatLng, LatLng endLatLng, List<LatLng> list) {
        //起点标记
        addMarker(0, startLatLng);
        //终点标记
        addMarker(1, endLatLng);

        //路径
        //绘制途径交叉口
        showPassCrossingPolyline(list);

        // Fits the camera to the route with 50 dp padding. Start and end are placed through
        // addMarker, which moves existing markers instead of adding new ones.
        showLatLngInMap(list);
    }

    /**
     * 执行任务
     */
    private void startTask() {

        // Hands the confirmed task back to the caller and closes the screen. It runs after a start
        // request succeeds, real or simulated.
        Intent i = new Intent();
        i.putExtra("bookingTask",currentBt);
        setResult(RESULT_OK,i);
        finish();
    }

    private void showTaskPath(int position) {
        BookingTask bt = dateList.get(position);
        // Records the task id before drawing. executeTask refuses any task whose id differs, so a
        // task can start only after its route has been shown.
        pathShowId = bt.getId();

        if(mPolyline != null)
        {
            mPolyline.remove();
            mPolyline = null;
        }

        showPathWay(bt);
    }

    private void refreshBookingList() {
        // The isAPIEmulate preference picks the web booking-task source instead of the regular
        // one; the paging and filter arguments are passed as they stand.
        boolean isAPIEmulate = DataUtil.getPreferences("isAPIEmulate", false);
        if (isAPIEmulate) {
            getTaskPresenter().getWebBookingTask(1, 1000, "", "", null);
        } else {
            getTaskPresenter().getBookingTaskList(1, 100, "1,3", "0,1", null);
        }
    }
    private void executeTask(BookingTask bt) {
        // Requires the task's route to be shown first, then asks for confirmation. On confirm it
        // remembers the task. In emulation mode it starts a simulation; otherwise it requests the
        // update to state 1, unless the task's state is 2. The presenter's success callback then
        // calls startTask.
        if(pathShowId == -1 || pathShowId != bt.getId())
        {
            Toast.makeText(ReserveActivity.this, "请选择需要执行任务的路线", Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("提示信息");
        alertDialog.setMessage("是否确定要开始任务");
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only lets the dialog close.
                return;
            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean isAPIEmulate = DataUtil.getPreferences("isAPIEmulate", false);
                currentBt = bt;
                if (isAPIEmulate) {
                    getTaskPresenter().startSimulationTask(bt.getId());
                } else {
                    executingstate = bt.getExecuteState();
                    if (executingstate != 2) {
                        getTaskPresenter().updateBookingTask(bt.getId(), 1);
                    } else {
                        Toast.makeText(ReserveActivity.this, "该任务已完成", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        alertDialog.show();
    }
    /**
     * 创建任务
     */
    private void createTask() {
        // Clears the shown route and empties param and path, so the toolbar will plan a new route.
        // It then enters step 5, which hides the task list and shows guide 0.
        cleanPath();
        param = "";
        path = "";
        stepInfo = 5;
        showStepInfo();
    }
    /**
     * 清除地图多余标记
     */
    private void cleanPath() {
        // Unlike clearMapInfo, it leaves the center button, the toolbar, the selection counter and
        // the step untouched.
        if (mStartMarker != null) {
            mStartMarker.remove();
            mStartMarker = null;
        }
        if (mEndMarker != null) {
            mEndMarker.remove();
            mEndMarker = null;
        }
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
    }
    /**
     * 路径规划
     */
    private void planningPath() {
        // Sends the selected crossing codes in badge order, together with the start and end
        // positions, so both markers must exist. getPathSuccess or showMsg closes the loading
        // dialog.
        pathLoadDialog.showLoading("路径规划中,请稍等");
        List<String> crossingCodesList = new ArrayList<>();
        for (HandCrossingModel handCrossing : handCrossingList) {
            crossingCodesList.add(handCrossing.getCode());
        }
        getCrossingPresenter().getPathWay(
                mStartMarker.getPosition(),
                mEndMarker.getPosition(),
                crossingCodesList
        );
    }
    /**
     * 创建任务信息
     */
    private void addTaskInfo() {
        // onActivityResult checks request code 100 to reset the screen when TaskInfoActivity
        // returns.
        Intent i = new Intent(ReserveActivity.this, TaskInfoActivity.class);
        i.putExtra("param", param);
        i.putExtra("taskCrossing", new Gson().toJson(taskCrossing));
        startActivityForResult(i, 100);
    }

    //------>切换站点信息UI
    private void showStepInfo() {
        // Only steps 1 and 5 change the UI; step 7 and any other value leave it as it is. Step 1
        // shows the task-switch and create buttons. Step 5 hides them and the task panel, shows
        // the favorites button and opens guide 0.
        switch (stepInfo) {
            case 1:
                taskSwitchBtn.setVisibility(View.VISIBLE);
                showFavoriteBtn.setVisibility(View.GONE);
                createTaskBtn.setVisibility(View.VISIBLE);
                hideFavoriteCL();
                break;
            case 5:
                createTaskBtn.setVisibility(View.GONE);
                hideBookingTaskCL();
                showFavoriteBtn.setVisibility(View.VISIBLE);
                taskSwitchBtn.setVisibility(View.GONE);

                showGuideInfo(0);
                break;
            default:
                break;
        }
    }

    /**
     * 驾驶业务类
     */
    TQDrivingPresenter getDrivingPresenter() {
        // Each presenter getter creates and attaches its presenter on the first call, so every
        // caller, onDestroy included, gets an attached instance.
        if (mDrivingPresenter == null) {
            mDrivingPresenter = new TQDrivingPresenter();
            mDrivingPresenter.attachView(this);
        }
        return mDrivingPresenter;
    }
    /**
     * Map业务类
     */
    TQMapPresenter getMapPresenter() {
        if (mMapPresenter == null) {
            mMapPresenter = new TQMapPresenter();
            mMapPresenter.attachView(this);
        }
        return mMapPresenter;
    }
    /**
     * Crossing业务类
     */
    TQCrossingPresenter getCrossingPresenter() {
        if (mCrossingPresenter == null) {
            mCrossingPresenter = new TQCrossingPresenter();
            mCrossingPresenter.attachView(this);
        }
        return mCrossingPresenter;
    }

    TQTaskPresenter getTaskPresenter() {
        if (mTaskPresenter == null) {
            // The task presenter is built with this activity and a null second argument.
            mTaskPresenter = new TQTaskPresenter(this, null);
            mTaskPresenter.attachView(this);
        }
        return mTaskPresenter;
    }
    @Override
    public void showMapLocation(final Location location) {
        // Called with each location fix. The marker always moves; the camera moves only while
        // following is on.
        updateCurPosMarker(location);
        updateMapCamera(location);
    }
    private void updateMapCamera(Location location) {
        if (isAutoMoveMap) {
            moveMapCamera(location);
        }
    }

    private void moveMapCamera(Location location) {
        // Zoom is fixed at 16 and tilt is kept from the current camera. Bearing comes from the
        // fix, so the map turns with the direction of travel.
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        CameraPosition position = mMapView.getMap().getCameraPosition();
        float zoom = 16f;
        float tilt = position.tilt;
        float bearing = location.getBearing();


        CameraPosition newPosition = CameraPosition.builder().target(latLng).tilt(tilt).zoom(zoom).bearing(bearing).build();
        mMapView.getMap().animateCamera(CameraUpdateFactory.newCameraPosition(newPosition));
    }



    private void updateCurPosMarker(Location location) {
        // Created once, on the first fix, with a centered anchor; later fixes only move it.
        if (curPosMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(location.getLatitude(), location.getLongitude()));
            View markerView = LayoutInflater.from(this).inflate(R.layout.icon_marker_location, mMapView, false);
            markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
            markerOptions.anchor(0.5f, 0.5f);
            curPosMarker = mMapView.getMap().addMarker(markerOptions);
        } else {
            curPosMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
        }

        // The camera is moved by updateMapCamera, and only when following is on.
    }

    private void showPassCrossingPolyline(List<LatLng> list) {
        // Removes the old line, then draws a textured gradient line of width 18 through the points
        // in their order.
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(list);
        polylineOptions.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.custtexture));
        polylineOptions.useGradient(true);
        polylineOptions.width(18);
        mPolyline = mMapView.getMap().addPolyline(polylineOptions);
    }

    private void showLatLngInMap(List<LatLng> list) {
        // The bounds include every point, and the 50 dp padding is converted to pixels for the
        // camera update.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng latLng : list) {
            boundsBuilder.include(latLng);
        }
        mMapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), DensityUtil.dip2px(this, 50)));
    }

    BitmapDescriptor getNormalMarkerIcon() {
        // Each icon getter inflates a fresh layout on every call, and none caches a bitmap.
        return BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.icon_marker_crossing_normal, null));
    }

    BitmapDescriptor getErrorMarkerIcon() {
        return BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.icon_marker_crossing_error, null));
    }

    BitmapDescriptor getOkMarkerIcon() {
        return BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.icon_marker_crossing_ok, null));
    }

    BitmapDescriptor getSeleclMarkerIcon(int index) {
        // Shows the crossing's badge number on the icon, for example 3 for the third chosen
        // crossing.
        View view = LayoutInflater.from(this).inflate(R.layout.icon_marker_crossing_select, null);
        TextView textView = view.findViewById(R.id.index);
        textView.setText(index + "");
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * 在地图上添加 marker
     * 根据传入的起点标志，标志起点、终点
     */
    private void addMarker(int type, LatLng latLng) {
        // Type 0 is the start and any other value is the end; an existing marker is moved instead
        // of re-created. Creating the end marker also hides the center button. These markers use
        // the default anchor, unlike those dropped by the center button.
        if (type == 0) {
            if (mStartMarker == null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                View markerView = LayoutInflater.from(this).inflate(R.layout.map_start_cl, mMapView, false);
                markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
                mStartMarker = mMapView.getMap().addMarker(markerOptions);
            } else {
                mStartMarker.setPosition(latLng);
            }
        } else {
            if (mEndMarker == null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                View markerView = LayoutInflater.from(this).inflate(R.layout.map_end_cl, mMapView, false);
                markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
                mEndMarker = mMapView.getMap().addMarker(markerOptions);
                centerBtn.setVisibility(View.GONE);
            } else {
                mEndMarker.setPosition(latLng);
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Selection works only in step 7.
        if (stepInfo == 7) {
            MarkerFlag flag = (MarkerFlag) marker.getObject();
            // Toggles a crossing. An unselected marker takes the next sequence number, and a
            // selected one goes back to -1 with the normal icon. Markers without a MarkerFlag
            // are ignored.
            if (flag == null) {
                return true;
            }
            if (flag.index == -1) {
                flag.index = mIndex;
                mIndex++;
            } else {
                marker.setIcon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.icon_marker_crossing_normal, null)));
                flag.index = -1;
            }
            // Example: with crossings numbered 1, 2 and 3 and mIndex at 4, tapping number 2 sets
            // it to -1. The redraw renumbers the others 1 and 2; the next tap takes 4, which the
            // redraw turns into 3.
            updateAllMarkerBadgeNew();
        }
        // Returning true in every case marks the click as handled, so AMap's default marker
        // behaviour does not run.
        return true;
    }
    private void updateAllMarkerBadgeNew() {
        // Rebuilds handCrossingList from scratch. Markers are sorted by index in ascending order,
        // so unselected ones (-1) come first and selected ones follow in tap order. The selected
        // ones are then renumbered 1 to n, given matching badges, and their crossings appended in
        // that order.
        handCrossingList.clear();
        Collections.sort(crossingMarkerList, new Comparator<Marker>() {
            @Override
            public int compare(Marker o1, Marker o2) {
                // The cast holds because every marker in this list gets a MarkerFlag when it is
                // created.
                MarkerFlag f1 = (MarkerFlag) o1.getObject();
                MarkerFlag f2 = (MarkerFlag) o2.getObject();
                int value = f1.index - f2.index;
                if (value > 0) {
                    return 1;
                }
                if (value < 0) {
                    return -1;
                }
                return 0;
            }
        });

        int index = 0;
        for (Marker marker : crossingMarkerList) {
            MarkerFlag flag = (MarkerFlag) marker.getObject();
            if (flag.index > 0) {
                index++;
                flag.index = index;
                marker.setIcon(getSeleclMarkerIcon(index));
                handCrossingList.add(flag.crossing);
            }
        }

        // With no selection the toolbar is hidden. With a selection, the toolbar shows the count,
        // but only once both start and end exist.
        if (index == 0) {
            createTaskCL.setVisibility(View.GONE);
        } else {
            if (mStartMarker != null && mEndMarker != null) {
                showTaskToolbar(index);
            }
        }
    }
    private void clearMapInfo(){
        // Resets the map and selection for the current step. It hides the center button, removes
        // the start, end and route, restarts numbering and hides the toolbar. param is not cleared
        // here; createTask empties it separately.
        centerBtn.setVisibility(View.GONE);
        if (mStartMarker != null) {
            mStartMarker.remove();
            mStartMarker = null;
        }
        if (mEndMarker != null) {
            mEndMarker.remove();
            mEndMarker = null;
        }
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
        mIndex = 1;
        hideTaskToolbar();
        latlons = "";
        path = "";

        showStepInfo();
    }
    private void hideBookingTaskCL(){
        if (bookingTaskCL != null){
            bookingTaskCL.setVisibility(View.GONE);
        }
    }
    private void hideTaskExecuteCL(){
        if (taskExecuteCL != null){
            taskExecuteCL.setVisibility(View.GONE);
        }
    }
    private void showFavoriteCL(){
        if (favoriteListCL != null){
            favoriteListCL.setVisibility(View.VISIBLE);
        }
    }
    private void hideFavoriteCL(){
        if (favoriteListCL != null){
            favoriteListCL.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the next-step button's listener on every call, and the choice is made at click
     * time. Both param and path empty means no route yet, so the click plans one; otherwise it
     * opens TaskInfoActivity. getPathSuccess fills both, so the next click moves on.
     */
    private void showTaskToolbar(int count) {

        if (createTaskCL != null) {
            createTaskCL.setVisibility(View.VISIBLE);

            Button btn = createTaskCL.findViewById(R.id.nextStepBtn);
            TextView tv = createTaskCL.findViewById(R.id.titleTV);
            //初始化 计数
            String des = "已选择" + count + "个";
            tv.setText(des);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("".equals(param) && "".equals(path)) {
                        //标记显示完，进入路径规划
                        planningPath();
                    } else {
                        //存在值，进入任务添加
                        addTaskInfo();
                    }
                }
            });


        }
    }
    private void hideTaskToolbar() {
        if (createTaskCL != null) {
            createTaskCL.setVisibility(View.GONE);
        }
    }
    // type 为 0、1 时关闭引导后显示中心标记；为 2 时进入途径路口选择
    private void showGuideInfo(int type) {

        // Types 0 and 1 reveal the center button when the guide is confirmed, and type 2 hides it.
        // For type 2 the step becomes 7 at once, before confirmation, so crossing taps count from
        // then on.
        TaskDialog td = new TaskDialog(ReserveActivity.this, type);
        td.setListener((index) -> {
            td.getDialog().dismiss();
            if (type == 0) {
                centerBtn.setVisibility(View.VISIBLE);
            } else if(type == 1){
                centerBtn.setVisibility(View.VISIBLE);
            }else {
                centerBtn.setVisibility(View.GONE);
            }
        });
        if (type == 2) {
            stepInfo = 7;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity resets the step to 1. For request 100, the screen is cleared back
        // to step 1 and crossings are reloaded, so their markers start unselected.
        super.onActivityResult(requestCode, resultCode, data);
        stepInfo = 1;
        if (requestCode == 100) {
            showStepInfo();
            clearMapInfo();
            getAllCrossings(locationArray);
            stepInfo = 1;
            crossingLoadDialog.closeLoading();
        }
    }
    @Override
    public void onBackPressed() {
        goBack();
    }

    public void goBack(){
        // Back first leaves any creation step, returning to step 1 with a cleared map and reloaded
        // crossings. Only in step 1 does it finish, returning currentBt, which is null if no task
        // was started.
        if(stepInfo != 1){
            stepInfo = 1;
            showStepInfo();
            clearMapInfo();
            getAllCrossings(locationArray);
        }else{
            Intent i = new Intent();
            i.putExtra("bookingTask",currentBt);
            setResult(RESULT_OK,i);
            finish();
        }
    }
    /**
     * 消息提示
     */
    @Override
    public void showMsg(String msg) {

        // Closes the path loading dialog, so a message that arrives after a planning request ends
        // its spinner.
        if(pathLoadDialog != null)
        pathLoadDialog.closeLoading();
        Toast.makeText(ReserveActivity.this, msg, Toast.LENGTH_LONG).show();
    }
    /**
     * 获取任务列表成功
     */
    @Override
    public void getTaskListSuccess(List<BookingTask> list) {
        // Replaces the list reference, which keeps dateList and the adapter on the same list for
        // the click listeners.
        dateList = list;
        bookingTaskAdapter.setDataList(dateList);
        bookingTaskAdapter.notifyDataSetChanged();
    }
    /**
     * 更新开始任务成功
     */
    @Override
    public void updateTaskSuccess(String res) {
        // Reads the response as the task's new execute state and hides both panels. Only a state
        // other than 2 starts the task.
        executingstate = Integer.parseInt(res);
        hideTaskExecuteCL();
        hideBookingTaskCL();
        if (executingstate != 2) {
            startTask();
        }

    }
    @Override
    public void updateTaskFailure(String res) {
        // Reloads the tasks so the list reflects the server's state, then shows the error.
        refreshBookingList();

        Toast.makeText(ReserveActivity.this, res, Toast.LENGTH_LONG).show();
    }

    /**
     * 请求获取常用任务结果返回
     */
    @Override
    public void getFavoriteSuccess(List<BookingTask> list) {
        fDateList = list;
        favoriteAdapter.setDataList(fDateList);
        favoriteAdapter.notifyDataSetChanged();
    }

    /**
     * 模拟开始任务 成功
     */
    @Override
    public void startSimulationTaskSuccess(String res) {
        // Simulation mode skips the execute-state check and starts at once.
        startTask();
    }

    /**
     * 模拟开始任务 失败
     */
    @Override
    public void startSimulationTaskFail(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void stopDriving() {
        if (listview != null)
            listview.setVisibility(View.GONE);
        // Also dismisses whatever TopWindowUtils is showing.
        TopWindowUtils.dismiss();
    }
    @Override
    public void getCrossingInfoSuccess(List<HandCrossingModel> crossingModels) {
        // The same list object is stored as both the working and the full crossing list, then
        // drawn as unselected markers with the position marker re-added.
        crossingLoadDialog.hide();
        this.handCrossingList = crossingModels;
        this.allCrossingList = crossingModels;
        //更新地图marker信息
        refreshMapCrossingMarkerNew(this.handCrossingList);


    }
    @Override
    public void getCrossingInfoError(String msg) {
        if(crossingLoadDialog != null)
            crossingLoadDialog.closeLoading();
    }

    /**
     * 路径规划成功
     */
    @Override
    public void getPathSuccess(List<TqCrossing> list, LatLng start, LatLng end) {
        // Builds three things from the planned crossings. The drawn line takes each crossing's
        // trajectory points, followed by its center when it has a code. path stores every crossing
        // center as JSON. param stores start and end as lon,lat strings plus the codes, the JSON
        // form that showPathWay reads back; for example, a start at lat 39.0, lon 117.1 becomes
        // startPoint "117.1,39.0".
        List<LatLng> latLngList = new ArrayList<>();
        taskCrossing = list;
        List<String> crossingCodeList = new ArrayList<>();
        for (TqCrossing crossing : list) {
            List<MapPoint> mapPointList = crossing.getTrajectoryPoints();
            for (MapPoint mapPoint : mapPointList) {
                latLngList.add(new LatLng(mapPoint.getLat(), mapPoint.getLon()));
            }
            if (crossing.getCrossingCode() != null) {
                crossingCodeList.add(crossing.getCrossingCode());
                latLngList.add(new LatLng(crossing.getCenterLat(), crossing.getCenterLon()));
            }
        }

        List<LatLng> crossingList = new ArrayList<>();
        for (TqCrossing crossing : list) {
            crossingList.add(new LatLng(crossing.getCenterLat(), crossing.getCenterLon()));
        }
        path = new Gson().toJson(crossingList);

        Map<String, Object> map = new HashMap<>();
        map.put("startPoint", start.longitude + "," + start.latitude);
        map.put("endPoint", end.longitude + "," + end.latitude);
        map.put("crossingCodes", crossingCodeList);
        param = new Gson().toJson(map);

        showPathWay(start, end, latLngList);
        pathLoadDialog.closeLoading();
    }

    /**
     * 获取路口 成功后，刷新所有路口Marker
     * 注意！！！每次刷新前，先清楚所有marker。
     */
    private void refreshMapCrossingMarkerNew(List<HandCrossingModel> crossingModels) {
        // Crossing markers are rebuilt first, then the position marker is re-added as explained
        // below.
        refreshCrossingMarkerNew(crossingModels);
        if(curPosMarker != null)
        {
            // Re-adds the current-position marker from its options and removes the earlier one,
            // so curPosMarker refers to the new marker.
            Marker newPosMarker = mMapView.getMap().addMarker(curPosMarker.getOptions());
            curPosMarker.remove();
            curPosMarker = newPosMarker;
        }
    }

    private void refreshCrossingMarkerNew(List<HandCrossingModel> handCrossingList) {
        // Removes every old crossing marker from the map before building the new list, so reloads
        // do not stack markers.
        for (Marker marker : crossingMarkerList) {
            marker.remove();
        }
        crossingMarkerList = new ArrayList<>();

        for (HandCrossingModel handCrossing : handCrossingList) {
            MarkerOptions markerOptions = new MarkerOptions();
            // centerCoordinate is lon,lat: index 1 becomes latitude and index 0 longitude, both
            // parsed as float.
            String[] latLng = handCrossing.getCenterCoordinate().split(",");
            markerOptions.position(new LatLng(Float.parseFloat(latLng[1]), Float.parseFloat(latLng[0])));
            markerOptions.icon(getNormalMarkerIcon());
            Marker marker = mMapView.getMap().addMarker(markerOptions);
            // -1 marks the crossing as unselected; onMarkerClick and updateAllMarkerBadgeNew
            // depend on this flag.
            marker.setObject(new MarkerFlag(handCrossing, -1));
            crossingMarkerList.add(marker);
        }
    }


    private void addGlutMarker(List<MultiPointItem> multiPointList) {
        // Draws the points as one multi-point overlay with the normal crossing icon. Its items are
        // not markers and do not go into crossingMarkerList.
        MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
        overlayOptions.icon(getNormalMarkerIcon());
        MultiPointOverlay multiPointOverlay = mMapView.getMap().addMultiPointOverlay(overlayOptions);
        multiPointOverlay.setItems(multiPointList);

    }

    private void addCrossingMarker(TqCrossing tqCrossing) {
        // Builds a HandCrossingModel from the route crossing's code, name and id, and leaves
        // crossingMarkerList holding only this crossing's new unselected marker.
        crossingMarkerList = new ArrayList<>();

        HandCrossingModel handCrossing = new HandCrossingModel();
        handCrossing.setCode(tqCrossing.getCrossingCode());
        handCrossing.setName(tqCrossing.getCrossingName());
        handCrossing.setId(tqCrossing.getCrossingId());

        crossingMarkerList = new ArrayList<>();

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(tqCrossing.getCenterLat(), tqCrossing.getCenterLon()));
        markerOptions.icon(getNormalMarkerIcon());
        Marker marker = mMapView.getMap().addMarker(markerOptions);
        marker.setObject(new MarkerFlag(handCrossing, -1));
        crossingMarkerList.add(marker);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Records the region code of the reverse-geocoded address, then reloads crossings for all
        // known regions.
        updateAdCode(regeocodeResult.getRegeocodeAddress().getAdCode());
        getAllCrossings(locationArray);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    private void updateAdCode(String adCode) {
        // Keeps one entry per region code: a known code only gets its time refreshed, and a new
        // code is appended. With entries A and B, code B refreshes B's time, while code C adds a
        // third entry.
        if (locationArray.size() == 0) {
            LocationInfo l = new LocationInfo(adCode, System.currentTimeMillis());
            locationArray.add(l);
        } else {
            boolean flag = false;
            for (LocationInfo l : locationArray) {
                if (adCode.equals(l.getRegionCode())) {
                    l.setCreateTime(System.currentTimeMillis());
                    flag = true;
                }
            }
            if (!flag) {
                LocationInfo l = new LocationInfo(adCode, System.currentTimeMillis());
                locationArray.add(l);
            }
        }
    }

    private void getAllCrossings(List<LocationInfo> list) {
        // Sends the whole region list, so crossings load for every region seen so far.
        getCrossingPresenter().getAllCrossingNew(list);
    }

    public void showCreateTaskBtn(){
        createTaskBtn.setVisibility(View.VISIBLE);
    }
}
