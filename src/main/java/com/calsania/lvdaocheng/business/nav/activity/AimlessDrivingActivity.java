/*
 * Runs the main driving screen. It picks one of four layouts from a stored dashboard preference
 * and the publish flavor, hands its map view to the MapManager singleton, and fills the light
 * views, three speed dashboards, distance board and map overlays from callbacks. Presenters and
 * map state listeners are all built on one shared AimlessDrivingCommonModel, and most presenters
 * also get this activity through attachView, so they share state through that model and report
 * back through view methods such as setLightStat, showSpeed, setDistanceInfo and showTaskPath.
 * onCreate binds the map before initView and initData; initView applies the day skin before
 * initDashboards, so the dashboard highlights get a skin color. A task starts from the mode
 * dialog, passes through ReserveActivity and onActivityResult into startTask, and ends through the
 * confirmation behind the stop button.
 */
package com.calsania.lvdaocheng.business.nav.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;
import com.app.map.TMap;
import com.app.model.LatLng;
import com.app.overlay.Marker;
import com.app.overlay.Polyline;
import com.app.overlay.options.MarkerOptions;
import com.app.overlay.options.PolylineOptions;
import com.app.view.TMapView;
import com.calsania.lvdaocheng.ApplicationLDC;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.login.activity.LoginActivity;
import com.calsania.lvdaocheng.business.nav.iview.IBrightnessView;
import com.calsania.lvdaocheng.business.nav.iview.ICrossingView;
import com.calsania.lvdaocheng.business.nav.iview.ICruiseDebugView;
import com.calsania.lvdaocheng.business.nav.iview.ILightView;
import com.calsania.lvdaocheng.business.nav.iview.IMqttView;
import com.calsania.lvdaocheng.business.nav.iview.INavView;
import com.calsania.lvdaocheng.business.nav.iview.IUploadInfoView;
import com.calsania.lvdaocheng.business.nav.iview.IUpLocationView;
import com.calsania.lvdaocheng.business.nav.manager.CruiseLogHelper;
import com.calsania.lvdaocheng.business.nav.manager.UpdateAppHelper;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.LightCrossingModel;
import com.calsania.lvdaocheng.business.nav.model.LightIconInfo;
import com.calsania.lvdaocheng.business.nav.presenter.BrightnessPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.CrossingPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.CrossingPresenterRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.CruiseDebugPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.GreenWaveSpeedPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.LightBoardPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.LighterPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.LighterPresenterRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.MqttPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.PeoplePresenter;
import com.calsania.lvdaocheng.business.nav.presenter.NavPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.RabbitMQPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.RabbitMQPresenterRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.TMapPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.TMapPresenterRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.UpLocationPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.UploadInfoPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.map.AimlessMapListener;
import com.calsania.lvdaocheng.business.nav.presenter.map.CruiseDebugState;
import com.calsania.lvdaocheng.business.nav.presenter.map.MapUpdateState;
import com.calsania.lvdaocheng.business.nav.presenter.map.TQReserveState;
import com.calsania.lvdaocheng.business.nav.presenter.map.UpdateLightState;
import com.calsania.lvdaocheng.business.nav.presenter.map.UpdateNextRoadState;
import com.calsania.lvdaocheng.business.nav.presenter.map.UpdateRoadState;
import com.calsania.lvdaocheng.business.nav.presenter.map.UpdateTmapState;
import com.calsania.lvdaocheng.business.nav.view.DashboardView;
import com.calsania.lvdaocheng.business.nav.view.GreenWaveView;
import com.calsania.lvdaocheng.business.nav.view.GreenWaveViewRefactor;
import com.calsania.lvdaocheng.business.nav.view.HighlightCR;
import com.calsania.lvdaocheng.business.nav.view.LightCenterView;
import com.calsania.lvdaocheng.business.nav.view.LightView;
import com.calsania.lvdaocheng.business.nav.view.RulerHighlight;
import com.calsania.lvdaocheng.business.nav.view.RulerView;
import com.calsania.lvdaocheng.business.reserve.activity.ReserveActivity;
import com.calsania.lvdaocheng.business.reserve.iview.TQITaskView;
import com.calsania.lvdaocheng.business.reserve.model.BookingTask;
import com.calsania.lvdaocheng.business.reserve.model.TqCrossing;
import com.calsania.lvdaocheng.business.reserve.presenter.TQTaskPresenter;
import com.calsania.lvdaocheng.business.user.activity.SettingsActivity;
import com.calsania.lvdaocheng.common.annotation.SingleClick;
import com.calsania.lvdaocheng.common.base.ExtrasContacts;
import com.calsania.lvdaocheng.common.helper.AudioHelper;
import com.calsania.lvdaocheng.common.map.MapManager;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.DensityUtil;
import com.calsania.lvdaocheng.common.util.SpeakController;
import com.calsania.lvdaocheng.model.PositionResultModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 行车主页面
 */
public class AimlessDrivingActivity extends BaseAimlessDrivingActivity
        implements View.OnClickListener, ICrossingView<CrossingPresenter>,
        ILightView<LighterPresenter>, IMqttView<MqttPresenter>, ICruiseDebugView<CruiseDebugPresenter>, IUpLocationView<UpLocationPresenter>,
        TQITaskView<TQTaskPresenter>, IBrightnessView<BrightnessPresenter>, INavView<NavPresenter>,
        IUploadInfoView<UploadInfoPresenter> {
    /**
     * Request code for SettingsActivity. When that screen returns RESULT_OK, onActivityResult
     * finishes this activity and opens LoginActivity.
     */
    public static final int RequestFromAimlessDriving = 10000;
    /**
     * Request code for ReserveActivity. Its RESULT_OK intent must carry a "bookingTask" extra,
     * which onActivityResult passes to startTask.
     */
    public static final int RequestFromReserve = 10001;
    /**
     * Opens the task-mode dialog, but only while the shared model holds no current booking task;
     * otherwise a toast asks the user to end the running task first.
     */
    @BindView(R.id.deviceId_btn)
    Button deviceBtn;
    @BindView(R.id.rootView)
    ConstraintLayout rootView;
    @BindView(R.id.tMapView)
    TMapView mapView;
    @BindView(R.id.locate_btn)
    Button locateBtn;
    @BindView(R.id.user_info_btn)
    Button userInfoBtn;
    @BindView(R.id.versionText)
    TextView versionText;
    @BindView(R.id.left_light)
    LightView leftTrafficView;
    @BindView(R.id.right_light)
    LightView rightTrafficView;
    @BindView(R.id.light_center)
    LightCenterView centerTrafficView;
    @BindView(R.id.tv_distance)
    TextView mDistance;
    @BindView(R.id.tv_distance_tip1)
    TextView distanceTip1;
    @BindView(R.id.tv_distance_tip2)
    TextView distanceTip2;
    /**
     * Hidden whenever setDistanceInfo receives a negative distance, and shown again for any
     * distance of zero or more.
     */
    @BindView(R.id.distance_board)
    ConstraintLayout distanceBoard;
    /**
     * Its maximum comes from setMaxDistanceInfo and its progress from setDistanceInfo, both
     * truncated to int. setAppSkin swaps its drawable between vertical and horizontal forms
     * according to the dashboard mode.
     */
    @BindView(R.id.to_progress)
    ProgressBar toProgress;
    @BindView(R.id.safeDriveInfo)
    ImageView safeDriveInfo;
    /**
     * Hidden by setDebugInfo at start-up; setTextInfo still writes into it while it is hidden.
     */
    @BindView(R.id.testinfo)
    TextView mTestInfo;
    @BindView(R.id.dbginfo_bottom)
    TextView mBottomDbgInfo;
    @BindView(R.id.dbginfo_bottom1)
    TextView mBottomDbgInfo1;
    @BindView(R.id.dbginfo_bottom2)
    TextView mBottomDbgInfo2;
    @BindView(R.id.dbginfo_bottom3)
    TextView mBottomDbgInfo3;
    /**
     * Dashboard container that receives the vertical drags used for brightness in initView;
     * setAppSkin swaps its day and night backgrounds.
     */
    @BindView(R.id.dash_container_sl)
    ConstraintLayout dashCL;
    /**
     * These three setters only change the text. setDebugInfo hides the three views, so the text
     * shows only if their visibility is changed.
     */
    @Override
    public void setMBottomDbgInfoText(String s) {
        mBottomDbgInfo.setText(s);
    }
    @Override
    public void setmBottomDbgInfo1Text(String s) {
        mBottomDbgInfo1.setText(s);
    }
    @Override
    public void setmBottomDbgInfo2Text(String s) {
        mBottomDbgInfo2.setText(s);
    }
    @BindView(R.id.dashboard_left)
    RulerView mLeftSpeedBoard;
    @BindView(R.id.dashboard_right)
    RulerView mRightSpeedBoard;
    @BindView(R.id.dashboard_straight)
    DashboardView mStraightSpeedBoard;
    /**
     * The three dashboard getters let presenters drive the dials directly. graySpeedBoard and
     * showSpeed here update the same instances.
     */
    @Override
    public DashboardView getDashboardView() {
        return mStraightSpeedBoard;
    }
    @Override
    public RulerView getLeftSpeedBoard() {
        return mLeftSpeedBoard;
    }
    @Override
    public RulerView getRightSpeedBoard() {
        return mRightSpeedBoard;
    }
    /**
     * slowDownBtn and speedUpBtn start hidden through clearTQCondition and are shown by startTask
     * only for emulated tasks. Each press changes the shared task speed by 5 km/h.
     */
    @BindView(R.id.slowDownBtn)
    Button slowDownBtn;
    @BindView(R.id.speedUpBtn)
    Button speedUpBtn;
    @BindView(R.id.stopTaskBt)
    Button stopTaskBt;
    /**
     * Shown by startTask only for emulated tasks and hidden by setDebugInfo. clearTQCondition does
     * not hide it.
     */
    @BindView(R.id.pauseBtn)
    Button pauseBtn;
    @BindView(R.id.trafficLaneLL)
    LinearLayout trafficLaneLL;
    /**
     * Built in initView on top of mapView and returned by getGreenWaveView. The refactor variant
     * is created lazily by its getter.
     */
    private GreenWaveView greenWaveView;
    private GreenWaveViewRefactor greenWaveViewRefactor;
    /**
     * Presenter caches. Each getter creates its presenter on first call and returns the same
     * instance after that, so any code path may call a getter without checking initialization.
     */
    private CrossingPresenter crossingPresenter;
    private LighterPresenter lighterPresenter;
    private TMapPresenter tMapPresenter;
    private AimlessMapListener mapListener;
    private PeoplePresenter peoplePresenter;
    private LightBoardPresenter busLightBoardPresenter;
    private RabbitMQPresenter rabbitMQPresenter;
    private CruiseDebugPresenter cruiseDebugPresenter;
    private GreenWaveSpeedPresenter greenWaveSpeedPresenter;
    private UpLocationPresenter upLocationPresenter;
    private BrightnessPresenter brightnessPresenter;
    private TQTaskPresenter tqTaskPresenter;
    private CrossingPresenterRefactor crossingPresenterRefactor;
    private LighterPresenterRefactor lighterPresenterRefactor;
    private TMapPresenterRefactor tMapPresenterRefactor;
    private RabbitMQPresenterRefactor rabbitMQPresenterRefactor;
    private NavPresenter navPresenter;
    private UploadInfoPresenter uploadInfoPresenter;
    /**
     * Task overlays. addMarker and showPassCrossingPolyline create them, and removeTaskPath takes
     * them off the map.
     */
    private Polyline tqPolyline;
    private Marker tqStartMarker;
    private Marker tqEndMarker;
    /**
     * The line currently drawn toward the light. drawStopLine replaces it, and removeStopLine
     * takes it off the map.
     */
    private Polyline mLineToLight = null;
    /**
     * Armed state for the double back press. It becomes false after the first press and is set
     * back to true 2000 ms later.
     */
    private boolean isFirst = true;
    private SpeakController mSpeaker;
    private AudioHelper audioHelper;
    private CruiseLogHelper logHelper;
    /**
     * Highlight color for the speed dashboards. setAppSkin sets it to white_gray for the day skin
     * and black_gray for the night skin, and every dashboard highlight range and the welcome
     * animation read it.
     */
    private int mSkinColor;
    private static final int MSG_GET_USER_INFOR_CLIENT = 3;
    private static final int MSG_GET_USER_INFOR_SERVER = 4;

    /**
     * Single model shared by every presenter and map state built here, so state written by one is
     * read by the others.
     */
    AimlessDrivingCommonModel commonModel = new AimlessDrivingCommonModel();
    /**
     * Starts as BLACK so that the setAppSkin(WHITE) call in initView passes the BLACK-to-WHITE
     * check and applies the day skin on first launch.
     */
    private ExtrasContacts.Skin curSkin = ExtrasContacts.Skin.BLACK;

    // 定时器
    Timer timer;
    /**
     * The polling timer and its task. createTimer sets them, and onStop, onResume and onDestroy
     * cancel them and null them out. A cancelled Timer cannot be scheduled again, so each start
     * builds a new one.
     */
    TimerTask task;

    /**
     * Dashboard mode from the "dashModel" preference (default false). bindLayoutId uses it to pick
     * the landscape layouts, and setAppSkin uses it to pick the progress drawables and light text
     * sizes.
     */
    boolean isBigDash = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loaded before super.onCreate, so bindLayoutId sees the stored value if the base class
        // asks for the layout during its own onCreate.
        isBigDash = DataUtil.getPreferences("dashModel", false);
        super.onCreate(savedInstanceState);
        // The map type is set before mapView.onCreate so that the view is created with the type
        // chosen for the application.
        mapView.initMapViewType(ApplicationLDC.mapType);
        mapView.onCreate(this, savedInstanceState);
        // MapManager is reached only through getInstance. Every later map call in this class goes
        // through it or through mapView.getMap().
        MapManager.getInstance().onCreate(context, mapView);
        // mapListener is still null at this point because initData creates it; initData then
        // registers it again.
        MapManager.getInstance().setSysMapStateListener(mapListener);
        // initView must run first. It sets the skin color and the green wave view that the
        // presenters and map states created in initData rely on.
        initView();
        initData();
    }

    /**
     * Sets the orientation and returns one of four layouts. The dashboard flag chooses landscape
     * or portrait, and the publish flavor chooses the zibo variant. For example, isBigDash true
     * with a non-zibo flavor gives landscape and activity_aimless_driving_big_dash.
     */
    @Override
    protected int bindLayoutId() {
        if (isBigDash) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_ZIBO) {
                return R.layout.activity_aimless_driving_big_dash_zibo;
            } else {
                return R.layout.activity_aimless_driving_big_dash;
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_ZIBO) {
                return R.layout.activity_aimless_driving_zibo;
            } else {
                return R.layout.activity_aimless_driving;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets MapManager save the map view state into the same bundle that onCreate later passes
        // to mapView.onCreate.
        MapManager.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        // Stops the polling timer while the screen is not visible. onResume starts it again if
        // polling is enabled. Location upload is stopped in onPause, not here.
        super.onStop();
        if(timer!=null) {
            timer.cancel();
            timer = null;
        }
        if(task!=null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels any timer already running, including one started by initData, so at most one
        // polling timer exists. As in initData, the timer is started only when "lightModel" is false.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (!DataUtil.getPreferences("lightModel", true)) {
            createTimer();
        }
        // Map resume and location upload are paired with the onPause calls. Map preloading runs
        // only once both a location and a city code are in the shared model, which is not the case
        // before the first fix.
        MapManager.getInstance().onResume();
        getUpLocationPresenter().startUploadLocation();
        if (commonModel.mMyLocation != null && commonModel.cityCode != null) {
            getTMapPresenter().preloadingTMapPresenter(commonModel.mMyLocation, commonModel.cityCode);
        }
    }

    @Override
    protected void onPause() {
        // Stops map updates and location upload while the activity is in the background; onResume
        // restarts both.
        super.onPause();
        MapManager.getInstance().onPause();
        getUpLocationPresenter().stopUploadLocation();
    }

    @Override
    public CruiseLogHelper getCruiseLogHelper() {

        // Created on first request and kept for the life of the activity, like the other lazy
        // getters below.
        if (logHelper == null) {
            logHelper = new CruiseLogHelper();
        }
        return logHelper;
    }

    @Override
    public SpeakController getSpeakerController() {
        if (mSpeaker == null) {
            mSpeaker = new SpeakController(this);
        }
        return mSpeaker;
    }

    /**
     * Not an override. The helper is created lazily with the activity context and gets every key
     * press through onKeyDown.
     */
    public AudioHelper getAudioHelper() {
        if (audioHelper == null) {
            audioHelper = new AudioHelper(context);
        }
        return audioHelper;
    }

    @Override
    public CrossingPresenterRefactor getCrossingPresenterRefactor() {
        // Every refactor presenter is built with the shared commonModel and attached to this
        // activity once, at creation.
        if (crossingPresenterRefactor == null) {
            crossingPresenterRefactor = new CrossingPresenterRefactor(this, commonModel);
            crossingPresenterRefactor.attachView(this);
        }
        return crossingPresenterRefactor;
    }

    @Override
    public LighterPresenterRefactor getLighterPresenterRefactor() {
        if (lighterPresenterRefactor == null) {
            lighterPresenterRefactor = new LighterPresenterRefactor(this, commonModel);
            lighterPresenterRefactor.attachView(this);
        }
        return lighterPresenterRefactor;
    }

    @Override
    public TMapPresenterRefactor getTMapPresenterRefactor() {
        if (tMapPresenterRefactor == null) {
            tMapPresenterRefactor = new TMapPresenterRefactor(this, commonModel);
            tMapPresenterRefactor.attachView(this);
        }
        return tMapPresenterRefactor;
    }

    @Override
    public RabbitMQPresenterRefactor getRabbitMQPresenterRefactor() {
        if (rabbitMQPresenterRefactor == null) {
            rabbitMQPresenterRefactor = new RabbitMQPresenterRefactor(this, commonModel);
            rabbitMQPresenterRefactor.attachView(this);
        }
        return rabbitMQPresenterRefactor;
    }

    @Override
    public NavPresenter getNavPresenter() {
        if (navPresenter == null) {
            navPresenter = new NavPresenter(this);
            navPresenter.attachView(this);
        }
        return navPresenter;
    }

    @Override
    public UploadInfoPresenter getUploadInfoPresenter() {
        if (uploadInfoPresenter == null) {
            // Unlike most presenters, this one gets the context only and no shared model.
            uploadInfoPresenter = new UploadInfoPresenter(context);
            uploadInfoPresenter.attachView(this);
        }
        return uploadInfoPresenter;
    }

    @Override
    public void showGpsInfo(String gpsInfo) {
        // Writes GPS text only in debug builds; mBottomDbgInfo3 is still hidden by setDebugInfo
        // unless its visibility is changed.
        if (SysConfig.BuildConfig.mIsDebugMode) {
            mBottomDbgInfo3.setText(gpsInfo);
        }
    }

    @Override
    public TQTaskPresenter getTQTaskPresenter() {
        if (tqTaskPresenter == null) {
            tqTaskPresenter = new TQTaskPresenter(this, commonModel);
            tqTaskPresenter.attachView(this);
        }
        return tqTaskPresenter;
    }

    @Override
    public CruiseDebugPresenter getCruiseDebugPreseneter() {
        if (cruiseDebugPresenter == null) {
            cruiseDebugPresenter = new CruiseDebugPresenter(this, commonModel);
            cruiseDebugPresenter.attachView(this);
        }
        return cruiseDebugPresenter;
    }

    @Override
    public LightBoardPresenter getBusLightBoardPresenter() {
        if (busLightBoardPresenter == null) {
            busLightBoardPresenter = new LightBoardPresenter(this, commonModel);
            busLightBoardPresenter.attachView(this);
        }
        return busLightBoardPresenter;
    }

    @Override
    public CrossingPresenter getCrossingPresenter() {
        if (crossingPresenter == null) {
            crossingPresenter = new CrossingPresenter(this, commonModel);
            crossingPresenter.attachView(this);
        }
        return crossingPresenter;
    }

    @Override
    public LighterPresenter getLighterPresenter() {
        if (lighterPresenter == null) {
            lighterPresenter = new LighterPresenter(this, commonModel);
            lighterPresenter.attachView(this);
        }
        return lighterPresenter;
    }

    @Override
    public PeoplePresenter getPeoplePresenter() {
        if (peoplePresenter == null) {
            peoplePresenter = new PeoplePresenter(this, commonModel);
            peoplePresenter.attachView(this);
        }
        return peoplePresenter;
    }

    @Override
    public RabbitMQPresenter getRabbitMQPresenter() {
        if (rabbitMQPresenter == null) {
            rabbitMQPresenter = new RabbitMQPresenter(this, commonModel);
            rabbitMQPresenter.attachView(this);
        }
        return rabbitMQPresenter;
    }

    @Override
    public TMapPresenter getTMapPresenter() {
        // This getter never calls attachView, unlike the other presenter getters, yet onDestroy
        // still calls detachView on the instance it returns.
        if (tMapPresenter == null) {
            tMapPresenter = new TMapPresenter(this, commonModel);
        }
        return tMapPresenter;
    }

    /**
     * Not an override. onResume, onPause, initData and onDestroy all reach the upload presenter
     * through it.
     */
    public UpLocationPresenter getUpLocationPresenter() {
        if (upLocationPresenter == null) {
            upLocationPresenter = new UpLocationPresenter(this, commonModel);
            upLocationPresenter.attachView(this);
        }
        return upLocationPresenter;
    }

    @Override
    public BrightnessPresenter getBrightnessPresenter() {
        if (brightnessPresenter == null) {
            brightnessPresenter = new BrightnessPresenter(this);
            brightnessPresenter.attachView(this);
        }
        return brightnessPresenter;
    }

    @Override
    public GreenWaveSpeedPresenter getGreenWaveSpeedPresenter() {
        if (greenWaveSpeedPresenter == null) {
            greenWaveSpeedPresenter = new GreenWaveSpeedPresenter(this, commonModel);
            greenWaveSpeedPresenter.attachView(this);
        }
        return greenWaveSpeedPresenter;
    }

    /**
     * Drag state for the brightness gesture. DownX and DownY hold the previous touch sample, moveX
     * sums the horizontal travel, moveY holds the signed vertical travel since ACTION_DOWN, and
     * currentMS holds the press time.
     */
    float DownX; float DownY;
    float moveX; float moveY;
    long currentMS;
    /**
     * Wires the buttons and the brightness gesture, applies the day skin, hides debug views, sets
     * the neutral light state, hides the distance board, shows the version, sets up the
     * dashboards, keeps the screen on, and shows the guide pages.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        //设备选择按钮
        deviceBtn.setOnClickListener(view -> {
            // A non-null current booking task means a task is running, and a new task may not
            // start until it ends.
            if (commonModel.getCurrentBt() != null) {
                Toast.makeText(this, "请先结束当前在执行的任务", Toast.LENGTH_LONG).show();
            } else {
                //选择任务模式
                openTaskSelPage();
            }

        });

        //发车速度提升
        speedUpBtn.setOnClickListener(view -> {
            //提高5km/h的速度
            int currentSpeed = commonModel.getTqSpeed();
            // Raises the speed by 5 km/h with an upper limit of 80. For example, 60 becomes 65,
            // and 78 becomes 83, which is capped to 80.
            currentSpeed = currentSpeed + 5;
            if (currentSpeed >= 80) {
                currentSpeed = 80;
            }
            commonModel.setTqSpeed(currentSpeed);
        });

        //发车速度降低
        slowDownBtn.setOnClickListener(view -> {
            //低5km/h的速度
            int currentSpeed = commonModel.getTqSpeed();
            // Lowers the speed by 5 km/h with a lower limit of 30. For example, 35 becomes 30, and
            // 32 becomes 27, which is raised to 30. Together with the speed-up button, this keeps
            // the speed between 30 and 80.
            currentSpeed = currentSpeed - 5;
            if (currentSpeed <= 30) {
                currentSpeed = 30;
            }
            commonModel.setTqSpeed(currentSpeed);
        });

        // Runs before initDashboards so that mSkinColor already holds the day color when the
        // dashboard highlight ranges are built.
        setAppSkin(ExtrasContacts.Skin.WHITE);

        greenWaveView = new GreenWaveView(mapView);

        setDebugInfo();
        locateBtn.setOnClickListener(this);
        userInfoBtn.setOnClickListener(this);
        // Color 3 with direction 5 is the one combination that setLightStat applies to all three
        // light views at once.
        setLightStat(3, 0, 5);
        // A negative distance hides the distance board until a real distance arrives.
        setDistanceInfo(-1);
        //显示版本
        showVersion();
        initDashboards();

        // Keeps the display on for the whole time this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 在仪表区上下滑动调节屏幕亮度
        dashCL.setOnTouchListener((v, event) -> {
            // The listener returns true for every event, so the container consumes all touches and
            // its children receive none.
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    DownX = event.getX();
                    DownY = event.getY();
                    moveX = 0; moveY = 0;
                    currentMS=System.currentTimeMillis();//记录按下时的毫秒数
                    break;
                case MotionEvent.ACTION_MOVE:
                    // moveY adds signed deltas, so it holds the net vertical travel since the
                    // finger went down. Android y grows downward, so a downward drag is positive.
                    // For example, moves of +30 and +40 give 70.
                    moveX+=Math.abs((event.getX()-DownX));
                    moveY+=event.getY()-DownY;

                    // Re-anchoring on each sample makes every delta relative to the previous event
                    // rather than to the press point.
                    DownX=event.getX();
                    DownY = event.getY();

                    // A zero net travel is skipped, and updateScreenBrightness is never called
                    // with 0.
                    if(moveY!=0) {
                        updateScreenBrightness((int)moveY);
                    }
                    break;
            }
            return true;
        });
        initGuideView();
    }

    /**
     * Shows eight guide pages in the listed order: left, centre and right lights, then left,
     * straight and right speed dashboards, then the user button and the locate button. Each hint
     * layout sits beside its view with an offset of 20.
     */
    private void initGuideView() {
        NewbieGuide
                .with(this)
                .setLabel("新手引导")
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(leftTrafficView,
                                new RelativeGuide(R.layout.guide_left_traffic_view,
                                        Gravity.RIGHT, 20)))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(centerTrafficView,
                                new RelativeGuide(R.layout.guide_center_traffic_view,
                                        Gravity.BOTTOM, 20)))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(rightTrafficView,
                                new RelativeGuide(R.layout.guide_right_traffic_view,
                                        Gravity.LEFT, 20)))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mLeftSpeedBoard,
                                new RelativeGuide(R.layout.guide_left_speed_view,
                                        Gravity.RIGHT, 20)))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mStraightSpeedBoard,
                                new RelativeGuide(R.layout.guide_center_speed_view,
                                        Gravity.BOTTOM, 20)))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mRightSpeedBoard,
                                new RelativeGuide(R.layout.guide_right_speed_view,
                                        Gravity.LEFT, 20)))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(userInfoBtn,
                                new RelativeGuide(R.layout.guide_user_view,
                                        Gravity.RIGHT, 20)))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(locateBtn,
                                new RelativeGuide(R.layout.guide_location_view,
                                        Gravity.RIGHT, 20)))
                .show();
    }

    /**
     * i is the net vertical drag in pixels, and each 44 px is one tenth of brightness. A downward
     * drag starts from the stored "brightness" (default 0.7): i=100 gives step 2 and 0.9, and step
     * 3 or more gives 1.0. An upward drag starts from a fixed 0.7: i=-100 gives -2, because
     * integer division truncates toward zero, and so 0.5; step 6 or more gives 0.1. Drags from 1
     * to 43 px keep the stored value, and drags from -1 to -43 px give 0.7.
     */
    private void updateScreenBrightness(int i) {
        float gloablBranight = DataUtil.getPreferences("brightness", 0.7f);
        String name = android.os.Build.MODEL;
        float percent;

        if (i > 0) {
            int step = i / 44;
            if (step >= 3) {
                percent = 1.0f;
            } else {
                percent = gloablBranight + ((float) step) / 10;
            }
        } else {
            int step = Math.abs(i) / 44;

            // The float step/10 is compared with 0.6, so any step of 6 or more (i <= -264) drops
            // straight to 0.1.
            if (((float) step) / 10 >= 0.6) {
                percent = 0.1f;
            } else {
                percent = 0.7f + ((float) (i / 44)) / 10;
            }
        }

        int reelBra;
        // The percent becomes a 0 to 255 level, with a 165 ceiling on the one named device model,
        // and is then turned back into the 0 to 1 window brightness. For example, 0.9 gives 229
        // and about 0.898 on other models, and 148 and about 0.58 on that model.
        if("ALP-AL00".equals(name)) {
            reelBra = (int)(165 * percent);
        } else {
            reelBra = (int)(255 * percent);
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        float value = (reelBra * (1f / 255));

        lp.screenBrightness = value;
        getWindow().setAttributes(lp);
    }

    private void setDebugInfo() {
        // Hides all debug text views and the pause button at start-up; startTask shows the pause
        // button again for emulated tasks.
        mTestInfo.setVisibility(View.GONE);
        mBottomDbgInfo.setVisibility(View.GONE);
        mBottomDbgInfo1.setVisibility(View.GONE);
        mBottomDbgInfo2.setVisibility(View.GONE);
        mBottomDbgInfo3.setVisibility(View.GONE);
        pauseBtn.setVisibility(View.GONE);
    }

    /**
     * Copies the login session from preferences into the shared model, creates the presenters that
     * must exist before map updates, registers the map state listeners, starts location upload and
     * the crossing time refresh, and starts polling when "lightModel" is false.
     */
    public void initData() {
        //获取用户信息
        commonModel.loginType = DataUtil.getPreferences("login", "");
        // Empty strings are the defaults when a key was never stored, so the model fields are
        // never null after this.
        commonModel.token = DataUtil.getPreferences("token", "");
        commonModel.userid = DataUtil.getPreferences("userid", "");
        commonModel.openid = DataUtil.getPreferences("openid", "");
        commonModel.unionid = DataUtil.getPreferences("unionid", "");

        // Created eagerly, because the map states registered below and the polling timer expect
        // these presenters to exist.
        getGreenWaveSpeedPresenter();
        getTMapPresenter();
        getCrossingPresenter();
        getLighterPresenter();
        mapListener = new AimlessMapListener(this, commonModel);
        MapManager.getInstance().setSysMapStateListener(mapListener);
        // MapManager is a singleton reached through getInstance, so states registered by an
        // earlier instance of this screen would otherwise stay and run alongside the new ones.
        MapManager.getInstance().removeAllMapState();
        MapUpdateState mapUpdateState = new MapUpdateState(this, commonModel);
        MapManager.getInstance().addMapStateListener(mapUpdateState);
        UpdateRoadState updateRoadState = new UpdateRoadState(this, commonModel);
        MapManager.getInstance().addMapStateListener(updateRoadState);
        UpdateNextRoadState updateNextRoadState = new UpdateNextRoadState(this, commonModel);
        MapManager.getInstance().addMapStateListener(updateNextRoadState);

        UpdateLightState updateLightState = new UpdateLightState(this, commonModel);
        MapManager.getInstance().addMapStateListener(updateLightState);
        UpdateTmapState updateTmapState = new UpdateTmapState(this, commonModel);
        MapManager.getInstance().addMapStateListener(updateTmapState);
        CruiseDebugState cruiseDebugState = new CruiseDebugState(this, commonModel);
        MapManager.getInstance().addMapStateListener(cruiseDebugState);
        // While a task runs, reserves the crossings ahead and releases the one left behind.
        MapManager.getInstance().addMapStateListener(new TQReserveState(this, commonModel));
        // The update check is run with the same arguments for both flavors except the third one,
        // which depends on the publish flavor.
        if (SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_ZIBO) {
            UpdateAppHelper.getInstance().checkUpdate(context, 0, "43", "1", "1");
        } else {
            UpdateAppHelper.getInstance().checkUpdate(context, 0, "41", "1", "1");
        }
        getUpLocationPresenter().startUploadLocation();
        getTMapPresenter().updateAllCrossingTime();

        // Because the default is true, polling starts only if the preference was stored as false.
        // showVersion labels that mode "interface" and the default mode "message".
        Boolean lightModel = DataUtil.getPreferences("lightModel", true);
        if (!lightModel) {
            createTimer();
        }
    }

    /**
     * Starts polling after 2 s, then runs every 1 s on the Timer's own background thread, not on
     * the main thread. The task asks the RabbitMQ presenter for the lights of the crossing codes
     * in commonModel.crossingLightList.
     */
    private void createTimer() {
        task = new TimerTask() {
            @Override
            public void run() {
                getRabbitMQPresenter().getCrossingCodesLightList(commonModel.crossingLightList);
            }
        };
        timer = new Timer();
        timer.schedule(task, 2000, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press goes to AudioHelper first, then to the normal handling, so the return
        // value is always the default one.
        getAudioHelper().onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Tears down in order: polling timer, model flag, location upload, presenter views, then
        // MapManager. A getter called here creates its presenter if it was never used and then
        // detaches it at once.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        // Clears the shared model's run flag before the presenters are detached.
        commonModel.mTimerRun = false;
        getUpLocationPresenter().stopUploadLocation();
        getLighterPresenter().detachView();
        getCrossingPresenter().detachView();
        getTMapPresenter().detachView();
        getCruiseDebugPreseneter().detachView();
        getUpLocationPresenter().detachView();
        getGreenWaveSpeedPresenter().detachView();
        MapManager.getInstance().onDestory();
    }

    @Override
    public void onBackPressed() {
        // The first press shows a toast and disarms; a second press within 2000 ms finishes the
        // activity. For example, presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500
        // ms only show the toast again.
        if (isFirst) {
            Toast.makeText(this, R.string.Toast_back_again, Toast.LENGTH_SHORT).show();
            isFirst = false;
            // The reset is observed on the main thread, so isFirst is written by the UI thread
            // only.
            Observable.timer(2000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            isFirst = true;
                        }
                    });
        } else {
            finish();
        }
    }

    boolean isWhiteColor = true;

    /**
     * Chooses the opposite of curSkin, not of isWhiteColor. setAppSkin ignores any request that
     * does not change the skin.
     */
    @OnClick(R.id.btn_white_night)
    public void switchSkinClick(View v) {
        isWhiteColor = !isWhiteColor;
        ExtrasContacts.Skin setSkin;
        if (curSkin == ExtrasContacts.Skin.WHITE) {
            setSkin = ExtrasContacts.Skin.BLACK;
        } else {
            setSkin = ExtrasContacts.Skin.WHITE;
        }
        setAppSkin(setSkin);
    }


    /**
     * Toggles the task presenter's pause and flips the debug presenter's pause flag. The label
     * names the next action: "暂停" while running and "开始" while paused.
     */
    @OnClick(R.id.pauseBtn)
    public void pauseDebug(View v) {
        getTQTaskPresenter().toggleTQPause();
        if (getCruiseDebugPreseneter().isPause()) {
            getCruiseDebugPreseneter().setPause(false);
            pauseBtn.setText("暂停");
        } else {
            getCruiseDebugPreseneter().setPause(true);
            pauseBtn.setText("开始");
        }
    }


    @Override
    @SingleClick
    public void onClick(View view) {
        // The locate button moves the map back to the home location; the user button opens
        // settings with RequestFromAimlessDriving, so a RESULT_OK return logs out through
        // onActivityResult.
        switch (view.getId()) {
            case R.id.locate_btn:
                MapManager.getInstance().moveHomeLocation();
                break;
            case R.id.user_info_btn:
                Intent i = new Intent(this, SettingsActivity.class);
                startActivityForResult(i, RequestFromAimlessDriving);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The activity finishes before LoginActivity starts, so the driving screen is not left on
        // the back stack behind the login.
        if (requestCode == RequestFromAimlessDriving && resultCode == RESULT_OK) {
            finish();
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
        } else if (requestCode == RequestFromReserve && resultCode == RESULT_OK) {
            // The mode saved by the dialog decides the location source: real tasks restart device
            // location, and emulated tasks stop it.
            boolean isAPIEmulate = DataUtil.getPreferences("isAPIEmulate", false);
            if (!isAPIEmulate) {
                MapManager.getInstance().startLocation();
            } else {
                MapManager.getInstance().stopLocation();
            }
            // data must be non-null here; a RESULT_OK return without an intent would fail at this
            // call.
            BookingTask bt = (BookingTask) data.getSerializableExtra("bookingTask");
            startTask(bt);
        }
    }

    /**
     * Always clears the previous task. With a non-null task it sets the speed to 60, shows the
     * speed and pause controls for emulated tasks, and 2 s later on the main thread starts the
     * task and shows the stop button. A null task only clears.
     */
    private void startTask(BookingTask bt) {
        //先删除之前的执行的信息
        clearTQCondition();

        if (bt != null) {
            // 60 is the starting speed, inside the 30 to 80 range that the speed buttons keep.
            commonModel.setTqSpeed(60);
            boolean isAPIEmulate = DataUtil.getPreferences("isAPIEmulate", false);
            if (isAPIEmulate) {
                speedUpBtn.setVisibility(View.VISIBLE);
                slowDownBtn.setVisibility(View.VISIBLE);
                pauseBtn.setVisibility(View.VISIBLE);
            }
            // Errors from the delay are dropped by the empty onError, and onNext runs once after 2
            // seconds.
            Observable
                    .timer(2, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Long aLong) {
                            getTQTaskPresenter().startNewTask(bt);
                            showTaskDialog();
                        }
                    });
        }
    }

    //清除当前已执行的任务信息
    final void clearTQCondition() {
        // Removes the task overlays, clears the task presenter's state, and hides the stop and
        // speed buttons. The pause button is left as it is.
        removeTaskPath();
        getTQTaskPresenter().clearTQCondition();
        stopTaskBt.setVisibility(View.GONE);
        speedUpBtn.setVisibility(View.GONE);
        slowDownBtn.setVisibility(View.GONE);
    }

    //任务模式选择页面
    private void openTaskSelPage() {
        // "模拟任务" stores isAPIEmulate true and "正式行驶" stores false. Both clear the old task and
        // open ReserveActivity with RequestFromReserve, and the stored flag decides the location
        // and release behaviour later.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("选择特勤模式");
        builder.setNegativeButton("模拟任务", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DataUtil.putPreferences("isAPIEmulate", true);
                clearTQCondition();
                startActivityForResult(new Intent(AimlessDrivingActivity.this,
                        ReserveActivity.class), RequestFromReserve);
            }
        });
        builder.setPositiveButton("正式行驶", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DataUtil.putPreferences("isAPIEmulate", false);
                clearTQCondition();
                startActivityForResult(new Intent(AimlessDrivingActivity.this,
                        ReserveActivity.class), RequestFromReserve);
            }
        });
        builder.create().show();
    }

    private void showTaskDialog() {
        // Each call sets a new click listener on the same button, replacing the earlier one, so
        // only one confirmation dialog handler is active.
        stopTaskBt.setVisibility(View.VISIBLE);
        stopTaskBt.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确定要结束行程吗？");
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("确定结束", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Device location restarts because onActivityResult may have stopped it for an
                    // emulated task.
                    MapManager.getInstance().startLocation();
                    // Only real tasks release their crossings and update the booking on the
                    // server. Crossings with id 0 are skipped, and the current booking task must
                    // be non-null for the update.
                    boolean isAPIEmulate = DataUtil.getPreferences("isAPIEmulate", false);
                    if (!isAPIEmulate) {
                        for (TqCrossing tq : commonModel.getAllTQCrossing()) {
                            if (tq.getCrossingId() != 0) {
                                getTQTaskPresenter().releaseTaskCrossing(tq.getCrossingCode());
                            }
                        }
                        // Sends status 2 for the current booking task's id.
                        getTQTaskPresenter().updateBookingTask(commonModel.getCurrentBt().getId(), 2);
                    }
                    // An emulated convoy stops moving with its task, as on the bus screen.
                    getTQTaskPresenter().cancelSimulationTask();
                    clearTQCondition();
                }
            });
            builder.create().show();
        });
    }

    @Override
    public void setTextInfo(String info) {
        // Writes debug text into the test info view, which setDebugInfo keeps hidden.
        mTestInfo.setText(info);
    }

    @Override
    public void moveCamera(float bearing) {
    }


    /**
     * Resets one dashboard to a single highlight in the skin color. Direction 2 resets the left
     * ruler to 0 to 90, direction 4 the right ruler, and direction 1 the straight dial over the
     * angles for 0 to 180 with the outer stripe cleared. Any other direction changes nothing.
     */
    @Override
    public void graySpeedBoard(int directionType, int nGreenPeriod) {
        int redPeriod = (int) (nGreenPeriod * 3.6);
        if (directionType == 2) {
            List<RulerHighlight> LeftHighLight = new ArrayList<>();
            LeftHighLight.add(new RulerHighlight(0, 90, mSkinColor));
            mLeftSpeedBoard.setStripeHighlightColorAndRange(LeftHighLight);
        } else if (directionType == 4) {
            List<RulerHighlight> RightHighLight = new ArrayList<>();
            RightHighLight.add(new RulerHighlight(0, 90, mSkinColor));
            mRightSpeedBoard.setStripeHighlightColorAndRange(RightHighLight);
        } else if (directionType == 1) {
            List<HighlightCR> highlight = new ArrayList<>();
            // The range is given as a start angle and a sweep, both taken from the dial's own
            // value-to-angle mapping, so it follows the configured scale.
            HighlightCR hlc = new HighlightCR((int) mStraightSpeedBoard.getAngleFromResult(0),
                    (int) (mStraightSpeedBoard.getAngleFromResult(180) -
                            mStraightSpeedBoard.getAngleFromResult(0)),
                    mSkinColor);
            highlight.add(hlc);
            mStraightSpeedBoard.setStripeHighlightColorAndRange(highlight);
            mStraightSpeedBoard.setOutStripeHighlightColorAndRange(null);
        }
    }


    /**
     * The stripe width and the 230 by 230 dp size are shared by both setup calls. After 3 s the
     * straight dial plays a 1500 welcome animation on the main thread in the current skin color.
     */
    public void initDashboards() {
        int stripeWidth = 15;
        int dashCenterWidth = 230;
        int dashCenterHeight = 230;
        initStraightSpeedBoard(stripeWidth);
        initLeftRightSpeedBoard(dashCenterWidth, dashCenterHeight, stripeWidth);
        Observable.timer(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        mStraightSpeedBoard.welcome(1500, mSkinColor);
                    }
                });
    }

    /**
     * 初始化速度仪表盘
     */
    private void initStraightSpeedBoard(int mStroke_width) {
        // The zibo flavor uses a 140 km/h scale with 14 big slices and display limits 10 to 70;
        // other flavors use 180 km/h with 18 big slices and 10 to 120. For example, 180 / 18 gives
        // 10 km/h per big slice, and with 2 slices each, one small tick is 5 km/h.
        int mConfigMaxSpeed;
        int sweap;
        if (SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_ZIBO) {
            mStraightSpeedBoard.setDisplayType(1);
            mConfigMaxSpeed = 140;
            sweap = 14;
            mStraightSpeedBoard.setMaxDisplayValue(70);
            mStraightSpeedBoard.setMinDisplayValue(10);
        } else {
            mStraightSpeedBoard.setDisplayType(0);
            mConfigMaxSpeed = 180;
            sweap = 18;
            mStraightSpeedBoard.setMaxDisplayValue(120);
            mStraightSpeedBoard.setMinDisplayValue(10);
        }
        mStraightSpeedBoard.setRadius(80);
        mStraightSpeedBoard.setAnimEnable(false);
        mStraightSpeedBoard.setArcColor(getResources().getColor(android.R.color.black));
        mStraightSpeedBoard.setTextColor(getResources().getColor(android.R.color.black));
        mStraightSpeedBoard.setBgColor(getResources().getColor(R.color.clear_color));
        mStraightSpeedBoard.setBracketsColor(getResources().getColor(android.R.color.black));
        // The scale starts at 135 degrees and sweeps 270 degrees, so the two ends sit symmetric
        // below the centre.
        mStraightSpeedBoard.setStartAngle(135);
        mStraightSpeedBoard.setPointerRadius(70);
        mStraightSpeedBoard.setSweepAngle(270);
        mStraightSpeedBoard.setBigSliceCount(sweap);
        mStraightSpeedBoard.setMaxValue(mConfigMaxSpeed);
        mStraightSpeedBoard.setMeasureTextSize(10);
        mStraightSpeedBoard.setHeaderRadius(50);
        mStraightSpeedBoard.setHeaderTitle("km/h");
        mStraightSpeedBoard.setHeaderTextSize(19);
        mStraightSpeedBoard.setStripeWidth(mStroke_width);
        mStraightSpeedBoard.setSliceCountInOneBigSlice(2);
        mStraightSpeedBoard.setStripeMode(DashboardView.StripeMode.OUTER);
        List<HighlightCR> highlight = new ArrayList<>();
        // The initial highlight covers 0 to 180 in mSkinColor, which setAppSkin has already set by
        // the time initDashboards runs.
        HighlightCR hlc = new HighlightCR((int) mStraightSpeedBoard.getAngleFromResult(0),
                (int) (mStraightSpeedBoard.getAngleFromResult(180) -
                        mStraightSpeedBoard.getAngleFromResult(0)),
                mSkinColor);
        highlight.add(hlc);
        mStraightSpeedBoard.setStripeHighlightColorAndRange(highlight);

    }

    private void initLeftRightSpeedBoard(int mDash_width, int mDash_height, int mStroke_width) {
        // Sizes are converted from dp to px before the geometry is computed. The radius leaves two
        // stripe widths of margin. For example, at density 2, 230 dp is 460 px and the stripe is
        // 30 px, so the radius is 230 - 60 = 170 and the centre is (230, 230).
        int mStripeWidth = DensityUtil.dp2px(mStroke_width);
        int mDashBoardWidth = DensityUtil.dp2px(mDash_width);//仪表盘宽
        int mDashBoardHeight = DensityUtil.dp2px(mDash_height);//仪表盘高
        int mRadius = Math.min(mDashBoardWidth, mDashBoardHeight) / 2 - 2 * mStripeWidth;
        int mCenterX = mDashBoardWidth / 2;
        int mCenterY = mDashBoardHeight / 2;

        mLeftSpeedBoard.initXYRadius(mCenterX, mCenterY, mRadius);
        mRightSpeedBoard.initXYRadius(mCenterX, mCenterY, mRadius);

        mLeftSpeedBoard.setmStartNumber(0);//起始数字0
        // The ruler top is 80 on other flavors and 70 on zibo, matching the straight dial's 70
        // display limit there. The dashboard maximum is 180 or 140 to match the straight dial.
        int mMaxNumber = 80;
        int mConfigMaxSpeed;
        if (SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_ZIBO) {
            mLeftSpeedBoard.setDisplayType(1);
            mMaxNumber = 70;
            mConfigMaxSpeed = 140;
        } else {
            mLeftSpeedBoard.setDisplayType(0);
            mConfigMaxSpeed = 180;
        }
        mLeftSpeedBoard.setDashBoardMaxSpeed(mConfigMaxSpeed);//速度表最大值
        mLeftSpeedBoard.setmMaxNumber(mMaxNumber);
        mLeftSpeedBoard.setSpacing(50.0f);//间距
        mLeftSpeedBoard.setmStripeWidth(15);//线条粗细15
        // The left ruler uses flip mode 1 and the right ruler uses 0, so the two rulers are drawn
        // mirrored on either side of the dial.
        mLeftSpeedBoard.setmFlipMode(1);
        mLeftSpeedBoard.setmMeasureTextSize(14);//文字大小14
        List<RulerHighlight> LeftHighLight = new ArrayList<>();
        // Each ruler starts fully highlighted from 0 to its top number in the skin color.
        LeftHighLight.add(new RulerHighlight(0, mMaxNumber, mSkinColor));
        mLeftSpeedBoard.setStripeHighlightColorAndRange(LeftHighLight);


        mRightSpeedBoard.setmStartNumber(0);//起始数字0
        if (SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_ZIBO) {
            mRightSpeedBoard.setDisplayType(1);
        } else {
            mRightSpeedBoard.setDisplayType(0);
        }
        mRightSpeedBoard.setDashBoardMaxSpeed(mConfigMaxSpeed);//速度表最大值
        mRightSpeedBoard.setmMaxNumber(mMaxNumber);
        mRightSpeedBoard.setSpacing(50.0f);//间距
        mRightSpeedBoard.setmStripeWidth(15);//线条粗细15
        mRightSpeedBoard.setmFlipMode(0);//镜像
        mRightSpeedBoard.setmMeasureTextSize(14);//文字大小14
        List<RulerHighlight> RightHighLight = new ArrayList<>();
        RightHighLight.add(new RulerHighlight(0, mMaxNumber, mSkinColor));
        mRightSpeedBoard.setStripeHighlightColorAndRange(RightHighLight);
    }

    /**
     * Maps directions to views: 2 and 6 go to the left light, 4 to the right, and 1 to the centre.
     * Colors 1 to 3 and 0 are applied to that view. For example, (2, 15, 4) sets the right light
     * to color 2 with period 15.
     */
    @Override
    public void setLightStat(final int color, int nCurrentPeriod, int directionType) {
        // Color 3 with direction 5 sets all three views to state 3. The switch below then finds no
        // view for direction 5 and changes nothing more.
        if (color == 3 && directionType == 5) {
            leftTrafficView.setLightState(3, nCurrentPeriod, 5);
            rightTrafficView.setLightState(3, nCurrentPeriod, 5);
            centerTrafficView.setLightState(3, nCurrentPeriod, 5);
        }

        // Color 4 always goes to the centre view as direction 1, whatever the direction. The
        // switch has no case for 4, so nothing else changes.
        if (color == 4) {
            centerTrafficView.setLightState(4, nCurrentPeriod, 1);
        }

        if (color != 0) {
            switch (color) {
                case 1:
                    if (directionType == 2) {
                        leftTrafficView.setLightState(1, nCurrentPeriod, 2);
                    } else if (directionType == 4) {
                        rightTrafficView.setLightState(1, nCurrentPeriod, 4);
                    } else if (directionType == 1) {
                        centerTrafficView.setLightState(1, nCurrentPeriod, 1);
                    } else if (directionType == 6) {
                        leftTrafficView.setLightState(1, nCurrentPeriod, 6);
                    }
                    break;
                case 2:
                    if (directionType == 2) {
                        leftTrafficView.setLightState(2, nCurrentPeriod, 2);
                    } else if (directionType == 4) {
                        rightTrafficView.setLightState(2, nCurrentPeriod, 4);
                    } else if (directionType == 1) {
                        centerTrafficView.setLightState(2, nCurrentPeriod, 1);
                    } else if (directionType == 6) {
                        leftTrafficView.setLightState(2, nCurrentPeriod, 6);
                    }
                    break;
                case 3:
                    if (directionType == 2) {
                        leftTrafficView.setLightState(3, nCurrentPeriod, 2);
                    } else if (directionType == 4) {
                        rightTrafficView.setLightState(3, nCurrentPeriod, 4);
                    } else if (directionType == 1) {
                        centerTrafficView.setLightState(3, nCurrentPeriod, 1);
                    } else if (directionType == 6) {
                        leftTrafficView.setLightState(3, nCurrentPeriod, 6);
                    }
                    break;
            }
        } else {
            // Color 0 uses the same direction-to-view mapping as the switch, with state 0.
            if (directionType == 2) {
                leftTrafficView.setLightState(0, nCurrentPeriod, 2);
            } else if (directionType == 4) {
                rightTrafficView.setLightState(0, nCurrentPeriod, 4);
            } else if (directionType == 1) {
                centerTrafficView.setLightState(0, nCurrentPeriod, 1);
            } else if (directionType == 6) {
                leftTrafficView.setLightState(0, nCurrentPeriod, 6);
            }
        }
    }

    /**
     * States 0, 1 and 2 add a marker through MapManager and record it in crossingLight by crossing
     * id; state 0 uses the ok icon and states 1 and 2 the error icon. State 3 records into
     * nearCrossingLight instead. Other states add nothing. A repeated id replaces the map entry,
     * but the earlier marker is not removed here.
     */
    @Override
    public void addLightIcon(String crossingId, double lat, double lng, int crossingState) {
        if (crossingState == 0) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(lat, lng));
            markerOption.anchor(0.5f, 0.5f);
            markerOption.icon(R.mipmap.icon_crossing_ok);
            Marker marker = MapManager.getInstance().addMarker(markerOption);
            LightCrossingModel model = new LightCrossingModel(marker, crossingId, lat, lng, crossingState);
            commonModel.crossingLight.put(crossingId, model);
        } else if (crossingState == 1) {
             MarkerOptions markerOption = new MarkerOptions();
             markerOption.position(new LatLng(lat, lng));
             markerOption.anchor(0.5f, 0.5f);
             markerOption.icon(R.mipmap.icon_crossing_error);
             Marker marker =  MapManager.getInstance().addMarker(markerOption);
             LightCrossingModel model = new LightCrossingModel(marker, crossingId, lat, lng, crossingState);
             commonModel.crossingLight.put(crossingId, model);
        } else if (crossingState == 2) {
             LightIconInfo lightIconInfo = new LightIconInfo(lat, lng, crossingState);
             MarkerOptions markerOption = new MarkerOptions();
             markerOption.position(new LatLng(lat, lng));
             markerOption.anchor(0.5f, 0.5f);
             markerOption.icon(R.mipmap.icon_crossing_error);
             Marker marker = MapManager.getInstance().addMarker(markerOption);
             LightCrossingModel model = new LightCrossingModel(marker, crossingId, lat, lng, crossingState);
             commonModel.crossingLight.put(crossingId, model);
        } else if (crossingState == 3) {
            // The near-light marker goes straight to the map returned by MapManager and is kept in
            // a separate map, so it is not mixed with the status markers.
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(lat, lng));
            markerOption.anchor(0.5f, 0.5f);
            markerOption.icon(R.mipmap.icon_near_light);
            Marker marker = MapManager.getInstance().getMap().addMarker(markerOption);
            LightCrossingModel model = new LightCrossingModel(marker, crossingId, lat, lng, crossingState);
            commonModel.nearCrossingLight.put(crossingId, model);
        }
    }

    public void showMyLocation(LatLng pos, float speed) {
        if (pos == null) return;
    }

    @Override
    public void drawGreenWaveView(int currentLightColor, int lastColor, int currentTime, double speedToRun, int red, int yellow, int green) {
        // The speed is narrowed from double to float; the other values pass through to the green
        // wave view unchanged.
        greenWaveView.updateView(currentLightColor, lastColor, currentTime, (float) speedToRun, red, yellow, green);
    }

    @Override
    public GreenWaveView getGreenWaveView() {
        return greenWaveView;
    }

    @Override
    public GreenWaveViewRefactor getGreenWaveViewRefactor() {
        if (greenWaveViewRefactor == null) {
            greenWaveViewRefactor = new GreenWaveViewRefactor(mapView);
        }
        return greenWaveViewRefactor;
    }

    @Override
    public void showResultLocation(PositionResultModel dropFootModel) {
        if (dropFootModel.DropFoot == null) return;
    }


    /**
     * Converts m/s to km/h and truncates. For example, 16.7 m/s gives 60.12, shown as 60 on all
     * three dials. Any exception from the views is caught and printed, so a dial error does not
     * stop the caller.
     */
    @Override
    public void showSpeed(float speed) {
        int t = (int) (speed * 3.6);
        try {
            mStraightSpeedBoard.setRealTimeValue(t);
            mLeftSpeedBoard.setmValue(t);
            mRightSpeedBoard.setmValue(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setMaxDistanceInfo(double value) {
        // The maximum is truncated to int, so setDistanceInfo's progress works in whole units on
        // the same scale.
        toProgress.setMax((int) value);
    }

    @Override
    public void setDistanceInfo(double distance) {
        if (distance < 0 && distance > 20000)
            distance = 0;
        // The text is set even for a negative distance, but the board holding it is hidden in that
        // case. For example, 350.8 shows "350" with progress 350.
        String dis = (int) distance + "";
        mDistance.setText(dis);
        if (distance < 0) {
            distanceBoard.setVisibility(View.INVISIBLE);
        } else {
            distanceBoard.setVisibility(View.VISIBLE);

            toProgress.setProgress((int) distance);
        }

    }

    private void showTrafficLane() {

    }

    /**
     * Shows "v" plus the version name, followed by "interface" when polling is on ("lightModel"
     * false) or "message" otherwise.
     */
    private void showVersion() {
        Boolean lightModel = DataUtil.getPreferences("lightModel", true);
        versionText.setText("v" + UpdateAppHelper.getInstance().getVersionName(this) + " " + (!lightModel ? "interface" : "message"));
    }

    @Override
    public void addReportModeMarker(LatLng latLng) {
        // The marker is not kept in any field, so nothing in this class removes it later.
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.icon(R.mipmap.error);
        MapManager.getInstance().getMap().addMarker(markerOption);
    }

    @Override
    public void drawStopLine(List<LatLng> latLngList) {
        // Any earlier line is removed first. A new line is drawn only when there are at least two
        // points, because a polyline needs two ends.
        if (mLineToLight != null) {
            mapView.getMap().removePolyline(mLineToLight);
        }
        if (latLngList != null && latLngList.size() > 1) {
            //进行色块展示处理
            PolylineOptions mPolylineOptions = new PolylineOptions();
            mPolylineOptions.points(latLngList);
            // Uses the same 13 dp width and color as the task route polyline.
            mPolylineOptions.width(DensityUtil.dp2px(13.0f));
            mPolylineOptions.color(Color.parseColor("#a8c0c4"));
            mLineToLight = MapManager.getInstance().getMap().addPolyline(mPolylineOptions);
        }
    }

    @Override
    public void removeStopLine() {
        // The field keeps its reference after removal, and drawStopLine removes it again on the
        // next call.
        if (mLineToLight != null) {
            MapManager.getInstance().getMap().removePolyline(mLineToLight);
        }
    }

    @Override
    public void setAppSkin(ExtrasContacts.Skin setSkin) {
        // Acts only on a real change: day from night, or night from day. A request for the current
        // skin skips both branches and only sets the light text sizes.
        if (setSkin == ExtrasContacts.Skin.WHITE && curSkin == ExtrasContacts.Skin.BLACK) {
            curSkin = ExtrasContacts.Skin.WHITE;
            mSkinColor = getResources().getColor(R.color.white_gray);
            rootView.setBackgroundColor(getResources().getColor(R.color.white));
            mapView.getMap().setMapType(TMap.MAP_TYPE_NORMAL);
            leftTrafficView.setViewSkin(ExtrasContacts.Skin.WHITE);
            rightTrafficView.setViewSkin(ExtrasContacts.Skin.WHITE);
            centerTrafficView.setViewSkin(ExtrasContacts.Skin.WHITE);
            dashCL.setBackground(getResources().getDrawable(R.drawable.bg_homepage_dash_day));
            safeDriveInfo.setImageResource(R.mipmap.safe_drive_day);
            distanceTip1.setTextColor(getResources().getColor(R.color.black));
            distanceTip2.setTextColor(getResources().getColor(R.color.black));
            mDistance.setTextColor(getResources().getColor(R.color.black));
            mStraightSpeedBoard.setViewSkin(ExtrasContacts.Skin.WHITE);
            mLeftSpeedBoard.setViewSkin(ExtrasContacts.Skin.WHITE);
            mRightSpeedBoard.setViewSkin(ExtrasContacts.Skin.WHITE);
            // The progress drawable follows the dashboard orientation: vertical in landscape
            // dashboard mode, horizontal otherwise.
            if (isBigDash) {
                toProgress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_bar_vertical_white));
            } else {
                toProgress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_bar_horizontal_white));
            }

            versionText.setTextColor(Color.BLACK);
            mBottomDbgInfo.setTextColor(getResources().getColor(R.color.black));
            mBottomDbgInfo1.setTextColor(getResources().getColor(R.color.black));
            mBottomDbgInfo2.setTextColor(getResources().getColor(R.color.black));
            mBottomDbgInfo3.setTextColor(getResources().getColor(R.color.black));
        } else if (setSkin == ExtrasContacts.Skin.BLACK && curSkin == ExtrasContacts.Skin.WHITE) {
            curSkin = ExtrasContacts.Skin.BLACK;
            mSkinColor = getResources().getColor(R.color.black_gray);
            rootView.setBackgroundColor(getResources().getColor(R.color.dashboardbackground));
            mapView.getMap().setMapType(TMap.MAP_TYPE_NIGHT);
            leftTrafficView.setViewSkin(ExtrasContacts.Skin.BLACK);
            rightTrafficView.setViewSkin(ExtrasContacts.Skin.BLACK);
            centerTrafficView.setViewSkin(ExtrasContacts.Skin.BLACK);
            dashCL.setBackground(getResources().getDrawable(R.drawable.bg_homepage_dash_night));
            safeDriveInfo.setImageResource(R.mipmap.safe_drive_night);
            mStraightSpeedBoard.setViewSkin(ExtrasContacts.Skin.BLACK);
            mRightSpeedBoard.setViewSkin(ExtrasContacts.Skin.BLACK);
            mLeftSpeedBoard.setViewSkin(ExtrasContacts.Skin.BLACK);
            versionText.setTextColor(Color.WHITE);

            distanceTip1.setTextColor(getResources().getColor(R.color.white));
            distanceTip2.setTextColor(getResources().getColor(R.color.white));
            mDistance.setTextColor(getResources().getColor(R.color.white));
            if (isBigDash) {
                toProgress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_bar_vertical));
            } else {
                toProgress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_bar_horizontal));
            }
            mBottomDbgInfo.setTextColor(getResources().getColor(R.color.white));
            mBottomDbgInfo1.setTextColor(getResources().getColor(R.color.white));
            mBottomDbgInfo2.setTextColor(getResources().getColor(R.color.white));
            mBottomDbgInfo3.setTextColor(getResources().getColor(R.color.white));
        }
        // The text sizes depend only on the dashboard mode and are applied on every call: 23 for
        // all three lights in landscape, and 20, 22, 20 in portrait.
        if(isBigDash) {
            leftTrafficView.setLightTextSize(23);
            centerTrafficView.setLightTextSize(23);
            rightTrafficView.setLightTextSize(23);
        } else {
            leftTrafficView.setLightTextSize(20);
            centerTrafficView.setLightTextSize(22);
            rightTrafficView.setLightTextSize(20);
        }
    }

    @Override
    public void changeMaskViewColor(ExtrasContacts.Skin setSkin) {
        // Delegates to setAppSkin, so the same rule applies: only a real change of skin changes
        // the colors.
        setAppSkin(setSkin);
    }

    @Override
    public void showInfo(String msg) {
        // Rebuilds the version label as in showVersion and appends the message, so each call
        // replaces the previous message.
        Boolean lightModel = DataUtil.getPreferences("lightModel", true);
        versionText.setText("v" + UpdateAppHelper.getInstance().getVersionName(this)
                + " " + (!lightModel ? "interface" : "message") + " " + msg);
    }

    @Override
    public void showTaskPath(LatLng startLatling, LatLng endLatlng, List<LatLng> crossingMarkers) {
        // Type 0 in addMarker is the start marker; any other value is the end marker. The route
        // line is drawn through the given crossing points.
        addMarker(0, startLatling);
        addMarker(1, endLatlng);
        showPassCrossingPolyline(crossingMarkers);
    }

    //移除行车路线
    private void removeTaskPath() {
        // Removes the start and end markers and the route line when present; clearTQCondition
        // calls this before every new task.
        if (tqStartMarker != null) {
            mapView.getMap().removeMarker(tqStartMarker);
        }
        if (tqEndMarker != null) {
            mapView.getMap().removeMarker(tqEndMarker);
        }
        if (tqPolyline != null) {
            mapView.getMap().removePolyline(tqPolyline);
        }
    }

    private void addMarker(int type, LatLng latLng) {
        // Inflates the start or end layout without attaching it to mapView, and the map marker
        // takes the view. The new marker is stored in the field that removeTaskPath reads.
        if (type == 0) {
            View markerView = LayoutInflater.from(this).inflate(R.layout.map_start_cl, mapView, false);
            MarkerOptions markerOptions = new MarkerOptions(latLng, markerView);
            tqStartMarker = mapView.getMap().addMarker(markerOptions);
        } else {
            View markerView = LayoutInflater.from(this).inflate(R.layout.map_end_cl, mapView, false);
            MarkerOptions markerOptions = new MarkerOptions(latLng, markerView);
            tqEndMarker = mapView.getMap().addMarker(markerOptions);
        }
    }

    private void showPassCrossingPolyline(List<LatLng> latLngs) {
        // The old route is removed and cleared first, so only one task route is shown at a time.
        if (tqPolyline != null) {
            mapView.getMap().removePolyline(tqPolyline);
            tqPolyline = null;
        }

        PolylineOptions mPolylineOptions = new PolylineOptions();
        mPolylineOptions.points(latLngs);
        mPolylineOptions.width(DensityUtil.dp2px(13.0f));
        mPolylineOptions.color(Color.parseColor("#a8c0c4"));
        tqPolyline = mapView.getMap().addPolyline(mPolylineOptions);
    }

    @Override
    public void showMsg(String msg) {
        // Long toast for presenter messages.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void updateTaskSuccess(String msg) {

    }

    @Override
    public void updateTaskFailure(String res) {
        // A failed task update is shown to the user as a long toast with the server's text.
        Toast.makeText(this, res, Toast.LENGTH_LONG).show();
    }

}
