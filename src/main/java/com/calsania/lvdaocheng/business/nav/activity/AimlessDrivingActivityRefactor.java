/*
 * Runs the main driving screen: a map, three traffic-light views, a straight gauge flanked by left
 * and right ruler gauges, and a distance board with a progress bar. It also serves as the callback
 * object for the AMap navigation page. Every presenter is created lazily by its getter, shares one
 * AimlessDrivingCommonModel and pushes its results back through view methods such as
 * setLightStatV2, setSpeedBlock and setDistanceInfo. onCreate reads isBigDash before
 * super.onCreate, prepares the map view and MapManager, then runs initView before initData;
 * initData registers the map state listeners that feed the presenters. While the navigation page
 * is open, its location callbacks are turned into Location objects and passed into MapManager at
 * most once a second, so the light and speed pipeline keeps running. onStartNavi saves the route
 * ends and their addresses, and initNavView offers to resume that trip on a later start.
 */
package com.calsania.lvdaocheng.business.nav.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviMarkerOptions;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;
import com.app.location.Location;
import com.app.model.LatLng;
import com.app.overlay.Marker;
import com.app.overlay.Polyline;
import com.app.overlay.options.MarkerOptions;
import com.app.overlay.options.PolylineOptions;
import com.app.view.TMapView;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calsania.lvdaocheng.ApplicationLDC;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.SysConfig.BuildConfig;
import com.calsania.lvdaocheng.business.login.activity.LoginActivity;
import com.calsania.lvdaocheng.business.nav.iview.IBrightnessView;
import com.calsania.lvdaocheng.business.nav.iview.ICrossingView;
import com.calsania.lvdaocheng.business.nav.iview.ICruiseDebugView;
import com.calsania.lvdaocheng.business.nav.iview.ILightView;
import com.calsania.lvdaocheng.business.nav.iview.IMqttView;
import com.calsania.lvdaocheng.business.nav.iview.INavView;
import com.calsania.lvdaocheng.business.nav.iview.ITimingTaskView;
import com.calsania.lvdaocheng.business.nav.iview.IUpLocationView;
import com.calsania.lvdaocheng.business.nav.iview.IUploadInfoView;
import com.calsania.lvdaocheng.business.nav.manager.CruiseLogHelper;
import com.calsania.lvdaocheng.business.nav.manager.UpdateAppHelper;
import com.calsania.lvdaocheng.business.nav.model.AccidentBlackSpot;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.LightCrossingModel;
import com.calsania.lvdaocheng.business.nav.model.LightIconInfo;
import com.calsania.lvdaocheng.business.nav.model.futureLight.DashLightNum;
import com.calsania.lvdaocheng.business.nav.model.refactor.GreenWaveBlock;
import com.calsania.lvdaocheng.business.nav.model.refactor.LightSpeedBlock;
import com.calsania.lvdaocheng.business.nav.presenter.BrightnessPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.CrossingPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.CrossingPresenterRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.CruiseDebugPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.FashionPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.GreenWaveSpeedPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.LightBoardPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.LighterPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.LighterPresenterRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.MqttPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.NavPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.PeoplePresenter;
import com.calsania.lvdaocheng.business.nav.presenter.RabbitMQPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.RabbitMQPresenterRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.SpeakerPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.TMapPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.TMapPresenterRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.TimingTaskPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.UpLocationPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.UploadInfoPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.map.BrightnessState;
import com.calsania.lvdaocheng.business.nav.presenter.map.CruiseDebugState;
import com.calsania.lvdaocheng.business.nav.presenter.map.NavSimulationState;
import com.calsania.lvdaocheng.business.nav.presenter.map.UpdateNextRoadState;
import com.calsania.lvdaocheng.business.nav.presenter.map_.AccidentState;
import com.calsania.lvdaocheng.business.nav.presenter.map_.AimlessMapListenerRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.map_.FashionState;
import com.calsania.lvdaocheng.business.nav.presenter.map_.LightUtil;
import com.calsania.lvdaocheng.business.nav.presenter.map_.MapUpdateStateRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.map_.UpdateLightStateRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.map_.UpdateRoadStateRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.map_.UpdateTMapStateRefactor;
import com.calsania.lvdaocheng.business.nav.view.DashboardView;
import com.calsania.lvdaocheng.business.nav.view.DashboardViewV2;
import com.calsania.lvdaocheng.business.nav.view.GPSStrengthView;
import com.calsania.lvdaocheng.business.nav.view.GreenWaveViewNextCrossing;
import com.calsania.lvdaocheng.business.nav.view.GreenWaveViewRefactor;
import com.calsania.lvdaocheng.business.nav.view.HighlightCR;
import com.calsania.lvdaocheng.business.nav.view.LightCenterView_;
import com.calsania.lvdaocheng.business.nav.view.LightView_;
import com.calsania.lvdaocheng.business.nav.view.NavDashView;
import com.calsania.lvdaocheng.business.nav.view.RulerHighlight;
import com.calsania.lvdaocheng.business.nav.view.RulerViewV2;
import com.calsania.lvdaocheng.business.nav.view.UserTipsView;
import com.calsania.lvdaocheng.business.user.activity.SettingsActivity;
import com.calsania.lvdaocheng.business.user.iview.IUserView;
import com.calsania.lvdaocheng.business.user.model.UserInfo;
import com.calsania.lvdaocheng.business.user.presenter.UserPresenter;
import com.calsania.lvdaocheng.common.annotation.SingleClick;
import com.calsania.lvdaocheng.common.base.ExtrasContacts;
import com.calsania.lvdaocheng.common.helper.AudioHelper;
import com.calsania.lvdaocheng.common.map.MapManager;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.DensityUtil;
import com.calsania.lvdaocheng.common.util.JsonUtil;
import com.calsania.lvdaocheng.common.util.PermissionUtil;
import com.calsania.lvdaocheng.common.util.SpeakController;
import com.calsania.lvdaocheng.model.PositionResultModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements the presenter view interfaces, the navigation page callback, the navigation listener
 * and the geocode listener at once, so presenters, the navigation SDK and the geocoder all call
 * straight into this one instance.
 */
public class AimlessDrivingActivityRefactor extends BaseAimlessDrivingActivity implements View.OnClickListener, ICrossingView<CrossingPresenter>,
        ILightView<LighterPresenter>, IUserView, IMqttView<MqttPresenter>,
        ICruiseDebugView<CruiseDebugPresenter>, IUpLocationView<UpLocationPresenter>,
        IBrightnessView<BrightnessPresenter>, INavView<NavPresenter>, INaviInfoCallback, ITimingTaskView,
        IUploadInfoView<UploadInfoPresenter>, GeocodeSearch.OnGeocodeSearchListener, AMapNaviListener{

    /**
     * Request code used when opening SettingsActivity; onActivityResult finishes this screen and
     * opens LoginActivity when that request returns RESULT_OK.
     */
    public static final int RequestFromAimlessDriving = 10000;
    public static final int RequestFromReserve = 10001;
    public static final int RequestFromNav = 10002;
    TMapView mapView;
    LightView_ leftTrafficView_;
    LightCenterView_ centerTrafficView_;
    LightView_ rightTrafficView_;
    private GreenWaveViewRefactor greenWaveView;
    private GreenWaveViewNextCrossing nextCrossingGreenWaveView;

    ConstraintLayout dashCL;
    DashboardViewV2 mStraightSpeedBoard_;
    RulerViewV2 mLeftSpeedBoard_;
    RulerViewV2 mRightSpeedBoard_;
    TextView mTestInfo;
    TextView mDistance;
    TextView mBottomDbgInfo;
    TextView mBottomDbgInfo1;
    TextView versionText;
    TextView mBottomDbgInfo2;
    TextView mBottomDbgInfo3;

    ConstraintLayout rootView;
    ConstraintLayout locationMsgCl;
    ConstraintLayout maskCl;
    ConstraintLayout maskInfoCl;
    private TextView gpsInfoTxt;
    private TextView gpsStatusInfoTxt;
    private NavPresenter navPresenter;

    ProgressBar toProgress;
    ConstraintLayout distanceBoard;
    TextView distanceTip1;
    TextView distanceTip2;
    LinearLayout trafficLaneLL;
    Button locateBtn;
    Button userInfoBtn;
    Button pauseBtn;
    Button uploadLightBtn;

    private ConstraintLayout navPauseCl;
    private TextView navCancelTxt;
    private Button navStartBtn;
    private TextView navPauseStartPositionTxt;
    private TextView navPauseEndPositionTxt;
    private TextView approvalNumberTxt;
    private GPSStrengthView gpsStrengthView;

    /**
     * Colour of the gauges' idle highlight, set by setAppSkin; initView applies the white skin
     * before initDashboards, so the ruler ranges and the welcome sweep use white_gray unless the
     * skin changes first.
     */
    private int mSkinColor;

    private TMapPresenter tMapPresenter;
    private TMapPresenterRefactor tMapPresenterRefactor;
    private CrossingPresenter crossingPresenter;
    private CrossingPresenterRefactor crossingPresenterRefactor;

    private LighterPresenter lighterPresenter;
    private LighterPresenterRefactor lighterPresenterRefactor;
    private UpLocationPresenter upLocationPresenter;
    private GreenWaveSpeedPresenter greenWaveSpeedPresenter;
    private CruiseDebugPresenter cruiseDebugPresenter;
    private TimingTaskPresenter timingTaskPresenter;
    private RabbitMQPresenter rabbitMQPresenter;
    private RabbitMQPresenterRefactor rabbitMQPresenterRefactor;
    private PeoplePresenter peoplePresenter;
    private BrightnessPresenter brightnessPresenter;
    private LightBoardPresenter busLightBoardPresenter;
    private UploadInfoPresenter uploadInfoPresenter;
    private UserPresenter userPresenter;
    private FashionPresenter fashionPresenter;
    String startPosition = "";
    String endPosition = "";
    private SpeakController mSpeaker;
    private CruiseLogHelper logHelper;
    private SpeakerPresenter speakerPresenter;
    RegeocodeQuery startQuery;
    RegeocodeQuery endQuery;
    GeocodeSearch geoCoderSearch;
    private AudioHelper audioHelper;
    private AimlessMapListenerRefactor mapListener;
    /**
     * Wall-clock time of the last location pushed into MapManager from navigation callbacks; 0
     * means nothing has been pushed yet, which makes the next onLocationChange forward
     * unconditionally.
     */
    long lastLocationTime = 0L;
    AMapNavi mAMapNavi;
    float DownX;
    float DownY;
    float moveX;
    float moveY;
    long currentMS;
    boolean isWhiteColor = true;

    /**
     * Single state object handed to every presenter and every map state listener, so a value
     * written by one of them is seen by the others.
     */
    private AimlessDrivingCommonModel commonModel = new AimlessDrivingCommonModel();
    /**
     * Starts as BLACK so that the first setAppSkin(WHITE) in initView takes effect; setAppSkin
     * only acts on a real switch between the two skins.
     */
    private ExtrasContacts.Skin curSkin = ExtrasContacts.Skin.BLACK;

    @Override
    public GreenWaveViewRefactor getGreenWaveViewRefactor(){
        return greenWaveView;
    }

    @Override
    public DashboardViewV2 getDashboardView_(){
        return mStraightSpeedBoard_;
    }

    /**
     * Last distance given to setDistanceInfo, truncated to whole units; onNaviInfoUpdate compares
     * it with the navigation step distance, and -1 means the distance board is hidden.
     */
    int remainingDistance = 0;

    public int getRemainingDistance() {
        return remainingDistance;
    }

    public void setRemainingDistance(int remainingDistance) {
        this.remainingDistance = remainingDistance;
    }

    /**
     * Chooses both the layout and the screen orientation from isBigDash, which must already be
     * loaded when this runs.
     */
    @Override
    protected int bindLayoutId() {
        // Big-dash mode forces landscape and has a separate layout for the LDC_ZIBO publish
        // variant; every other case uses the portrait layout.
        if(isBigDash) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if(SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_ZIBO){
                return R.layout.activity_aimless_driving_big_dash_zibo;
            }else{
                return R.layout.activity_aimless_driving_big_dash;
            }
        }else{
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return R.layout.activity_aimless_driving_refactor_;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loaded before super.onCreate so the layout choice in bindLayoutId sees the stored dash
        // mode instead of the field's default of false.
        isBigDash = DataUtil.getPreferences("dashModel", false);

        super.onCreate(savedInstanceState);

        // The map view must be created and handed to MapManager before initView, because initView
        // reads the map's traffic state through MapManager.
        mapView = (TMapView) findViewById(R.id.tMapView);
        mapView.initMapViewType(ApplicationLDC.mapType);
        mapView.onCreate(this, savedInstanceState);
        MapManager.getInstance().onCreate(context, mapView);
        // mapListener has not been assigned yet at this point; initData creates it and registers
        // it again with MapManager.
        MapManager.getInstance().setSysMapStateListener(mapListener);

        // initView runs first because initData writes into views it binds, such as
        // approvalNumberTxt.
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MapManager.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Direction 0 is the same value onNaviInfoUpdate uses when no distance is known, so
        // returning to the screen starts from a neutral direction.
        commonModel.setCurrentDirection(0);
        getBrightnessPresenter().updateBrightness();


        MapManager.getInstance().onResume();

        // In emulation builds the real location source is not started, leaving location updates to
        // whatever feeds the emulated stream.
        if(!BuildConfig.mEmulate){
            MapManager.getInstance().startLocation();
        }
        // These restart the location upload and the single-phase timer each time the screen comes
        // back, paired with the teardown done in onPause.
        getUpLocationPresenter().startUploadLocation();
        getTimingTaskPresenter().startSinglePhaseListTimer();
        // Re-checks the location permission so that a permission granted in system settings hides
        // the banner when the user returns.
        updateLocationState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MapManager.getInstance().onPause();
        Log.i("echo16","暂停");
        // The phase-light and GPS tasks of the timing presenter are torn down on every pause and
        // restarted through onResume.
        getTimingTaskPresenter().destroyPhaseLight();
        getTimingTaskPresenter().destroyGPS();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event is shown to AudioHelper first and then passed on to the default handling,
        // so back and volume keys keep their normal behaviour.
        getAudioHelper().onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing mTimerRun in the shared model tells timer loops that read it to stop; the
        // presenters are detached afterwards so late results do not reach this destroyed view.
        commonModel.mTimerRun = false;
        getUpLocationPresenter().stopUploadLocation();
        getLighterPresenter().detachView();
        getCrossingPresenter().detachView();
        getTMapPresenter().detachView();
        getCruiseDebugPreseneter().detachView();
        getUpLocationPresenter().detachView();
        getGreenWaveSpeedPresenter().detachView();
        getTimingTaskPresenter().onDestroy();
        getTimingTaskPresenter().detachView();
        getSpeakerPresenter().detachView();
        MapManager.getInstance().onDestory();
        // Removes this activity as a navigation listener; initNav added it only when singleMap was
        // non-null, hence the same check here.
        if (singleMap != null) singleMap.removeAMapNaviListener(this);
    }

    /**
     * Two-press exit: the first back press shows a toast and opens a 2-second window. For example,
     * presses at 0 s and 1.5 s finish the screen, while presses at 0 s and 2.5 s show the toast
     * twice.
     */
    private boolean isFirst = true;
    @Override
    public void onBackPressed() {
        if(isFirst) {
            Toast.makeText(this, R.string.Toast_back_again, Toast.LENGTH_SHORT).show();
            isFirst = false;
            // After 2000 ms on the main thread the flag is reset, closing the window for a second
            // press.
            addDisposable(Observable.timer(2000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            isFirst = true;
                        }
                    }));
        }else{
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the settings request with RESULT_OK leads here; any other result code leaves the
        // screen as it is.
        if((requestCode == RequestFromAimlessDriving && resultCode == RESULT_OK)){
            finish();
            startActivity(new Intent(this, LoginActivity.class));
        }

    }

    /**
     * Lazy getter: the presenter is created on first use and attached to this view once; later
     * calls return the same instance. The other presenter getters below follow the same pattern,
     * most of them also passing the shared commonModel.
     */
    public SpeakerPresenter getSpeakerPresenter() {
        if(speakerPresenter == null){
            speakerPresenter = new SpeakerPresenter(this);
            speakerPresenter.attachView(this);
        }
        return speakerPresenter;
    }

    public UserPresenter getUserPresenter() {
        if(userPresenter == null){
            userPresenter = new UserPresenter(this);
            userPresenter.attachView(this);
        }
        return userPresenter;
    }

    public FashionPresenter getFashionPresenter() {
        if(fashionPresenter == null){
            fashionPresenter = new FashionPresenter(this);
            fashionPresenter.attachView(this);
        }
        return fashionPresenter;
    }

    /**
     * Created without any view attachment; the same single lazy instance is returned on every
     * later call.
     */
    @Override
    public CruiseLogHelper getCruiseLogHelper(){
        if(logHelper == null){
            logHelper = new CruiseLogHelper();
        }
        return logHelper;
    }

    @Override
    public SpeakController getSpeakerController(){
        if(mSpeaker == null){
            mSpeaker = new SpeakController(this);
        }
        return mSpeaker;
    }

    public AudioHelper getAudioHelper() {
        if(audioHelper == null){
            audioHelper = new AudioHelper(context);
        }
        return audioHelper;
    }

    @Override
    public UploadInfoPresenter getUploadInfoPresenter() {
        if(uploadInfoPresenter == null){
            uploadInfoPresenter = new UploadInfoPresenter(context);
            uploadInfoPresenter.attachView(this);
        }
        return uploadInfoPresenter;
    }

    /**
     * The timing presenter also receives commonModel, and onResume, onPause, onStartNavi and
     * initData all reach it through this getter, so they share one timer owner.
     */
    public TimingTaskPresenter getTimingTaskPresenter() {
        if(timingTaskPresenter == null){
            timingTaskPresenter = new TimingTaskPresenter(context, commonModel);
            timingTaskPresenter.attachView(this);
        }
        return timingTaskPresenter;
    }

    @Override
    public CruiseDebugPresenter getCruiseDebugPreseneter(){
        if(cruiseDebugPresenter == null){
            cruiseDebugPresenter = new CruiseDebugPresenter(this, commonModel);
            cruiseDebugPresenter.attachView(this);
        }
        return cruiseDebugPresenter;
    }

    @Override
    public LightBoardPresenter getBusLightBoardPresenter(){
        if(busLightBoardPresenter == null){
            busLightBoardPresenter = new LightBoardPresenter(this, commonModel);
            busLightBoardPresenter.attachView(this);
        }
        return busLightBoardPresenter;
    }

    @Override
    public CrossingPresenter getCrossingPresenter() {
        if(crossingPresenter == null){
            crossingPresenter = new CrossingPresenter(this, commonModel);
            crossingPresenter.attachView(this);
        }
        return crossingPresenter;
    }

    @Override
    public LighterPresenter getLighterPresenter() {
        if(lighterPresenter == null){
            lighterPresenter = new LighterPresenter(this, commonModel);
            lighterPresenter.attachView(this);
        }
        return lighterPresenter;
    }

    @Override
    public LighterPresenterRefactor getLighterPresenterRefactor() {
        if(lighterPresenterRefactor == null){
            lighterPresenterRefactor = new LighterPresenterRefactor(this, commonModel);
            lighterPresenterRefactor.attachView(this);
        }
        return lighterPresenterRefactor;

    }

    @Override
    public CrossingPresenterRefactor getCrossingPresenterRefactor() {
        if(crossingPresenterRefactor == null){
            crossingPresenterRefactor = new CrossingPresenterRefactor(this, commonModel);
            crossingPresenterRefactor.attachView(this);
        }
        return crossingPresenterRefactor;

    }

    @Override
    public PeoplePresenter getPeoplePresenter() {
        if(peoplePresenter == null){
            peoplePresenter = new PeoplePresenter(this, commonModel);
            peoplePresenter.attachView(this);
        }
        return peoplePresenter;
    }

    @Override
    public RabbitMQPresenter getRabbitMQPresenter() {
        if(rabbitMQPresenter == null){
            rabbitMQPresenter = new RabbitMQPresenter(this, commonModel);
            rabbitMQPresenter.attachView(this);
        }
        return rabbitMQPresenter;
    }

    @Override
    public RabbitMQPresenterRefactor getRabbitMQPresenterRefactor() {
        if(rabbitMQPresenterRefactor == null){
            rabbitMQPresenterRefactor = new RabbitMQPresenterRefactor(this, commonModel);
            rabbitMQPresenterRefactor.attachView(this);
        }
        return rabbitMQPresenterRefactor;
    }

    /**
     * Unlike the other presenter getters, this one does not call attachView on the new
     * TMapPresenter.
     */
    @Override
    public TMapPresenter getTMapPresenter() {
        if(tMapPresenter == null){
            tMapPresenter = new TMapPresenter(this, commonModel);
        }
        return tMapPresenter;
    }

    @Override
    public TMapPresenterRefactor getTMapPresenterRefactor() {
        if(tMapPresenterRefactor == null){
            tMapPresenterRefactor = new TMapPresenterRefactor(this, commonModel);
            tMapPresenterRefactor.attachView(this);
        }
        return tMapPresenterRefactor;
    }

    public UpLocationPresenter getUpLocationPresenter() {
        if(upLocationPresenter == null){
            upLocationPresenter = new UpLocationPresenter(this, commonModel);
            upLocationPresenter.attachView(this);
        }
        return upLocationPresenter;
    }

    @Override
    public BrightnessPresenter getBrightnessPresenter() {
        if(brightnessPresenter == null){
            brightnessPresenter = new BrightnessPresenter(this);
            brightnessPresenter.attachView(this);
        }
        return brightnessPresenter;
    }

    @Override
    public GreenWaveSpeedPresenter getGreenWaveSpeedPresenter() {
        if(greenWaveSpeedPresenter == null){
            greenWaveSpeedPresenter = new GreenWaveSpeedPresenter(this, commonModel);
            greenWaveSpeedPresenter.attachView(this);
        }
        return greenWaveSpeedPresenter;
    }

    @Override
    public NavPresenter getNavPresenter() {
        if(navPresenter == null){
            navPresenter = new NavPresenter(this);
            navPresenter.attachView(this);
        }
        return navPresenter;
    }

    /**
     * Binds the views and wires their listeners. The order matters: initNavView must run before
     * initGuideView because a guide page highlights searchBtn, and setAppSkin must run before
     * initDashboards so that mSkinColor is set when the rulers are built.
     */
    public void initView(){
        rootView = (ConstraintLayout) findViewById(R.id.rootView);
        mStraightSpeedBoard_ = (DashboardViewV2) findViewById(R.id.dashboard_straight_);

        mLeftSpeedBoard_ = (RulerViewV2) findViewById(R.id.dashboard_left_);
        mRightSpeedBoard_ = (RulerViewV2) findViewById(R.id.dashboard_right_);

        centerTrafficView_ = (LightCenterView_) findViewById(R.id.light_center_);
        leftTrafficView_ = (LightView_) findViewById(R.id.left_light_);
        rightTrafficView_ = (LightView_) findViewById(R.id.right_light_);
        toProgress = (ProgressBar) findViewById(R.id.to_progress);

        distanceBoard = (ConstraintLayout) findViewById(R.id.distance_board);
        mDistance = (TextView) findViewById(R.id.tv_distance);
        distanceTip1 = (TextView) findViewById(R.id.tv_distance_tip1);
        distanceTip2 = (TextView) findViewById(R.id.tv_distance_tip2);

        trafficLaneLL = (LinearLayout) findViewById(R.id.trafficLaneLL);

        userInfoBtn = (Button) findViewById(R.id.user_info_btn);

        locateBtn = (Button) findViewById(R.id.locate_btn);
        versionText = (TextView) findViewById(R.id.versionText);

        mBottomDbgInfo = (TextView) findViewById(R.id.dbginfo_bottom);
        mBottomDbgInfo1 = (TextView) findViewById(R.id.dbginfo_bottom1);
        mBottomDbgInfo2 = (TextView) findViewById(R.id.dbginfo_bottom2);
        mBottomDbgInfo3 = (TextView) findViewById(R.id.dbginfo_bottom3);
        mTestInfo = (TextView) findViewById(R.id.testinfo);
        dashCL = (ConstraintLayout) findViewById(R.id.dash_container_sl);
        pauseBtn = (Button) findViewById(R.id.pauseBtn);
        // The pause button is only present in some layouts, so it is wired only when found; it
        // toggles the cruise debug pause.
        if(pauseBtn != null){
            pauseBtn.setOnClickListener(v -> {
                pauseDebug(v);
            });
        }
        maskCl = (ConstraintLayout) findViewById(R.id.total_mask_cl);
        maskInfoCl = (ConstraintLayout) findViewById(R.id.system_tips_cl);
        gpsInfoTxt = (TextView) findViewById(R.id.gps_info_txt);
        // Hidden from the start; showGpsInfo only writes text into it in debug mode.
        gpsInfoTxt.setVisibility(View.GONE);
        gpsStatusInfoTxt = (TextView) findViewById(R.id.gps_status_info_txt);
        navPauseCl = (ConstraintLayout) findViewById(R.id.nav_pause_cl);
        navCancelTxt = (TextView) findViewById(R.id.nav_cancel_txt);
        navPauseStartPositionTxt = (TextView) findViewById(R.id.nav_pause_start_position_txt);
        navPauseEndPositionTxt = (TextView) findViewById(R.id.nav_pause_end_position_txt);
        navStartBtn = (Button) findViewById(R.id.nav_start_btn);
        approvalNumberTxt = (TextView) findViewById(R.id.approval_number_txt);
        gpsStrengthView = (GPSStrengthView) findViewById(R.id.gps_strength_view);
        userTipsView = (UserTipsView)findViewById(R.id.user_tips_view);
        // The voice toggle is the cruise setting that GreenWaveSpeedPresenter reads.
        greenSpeedState = DataUtil.getPreferences("cruiseGreenSpeedState",0);
        // Shows or hides the permission banner at once, before the rest of the screen is set up.
        updateLocationState();

        uploadLightBtn = (Button) findViewById(R.id.upload_light_btn);
        // The upload button exists only in some layouts. uploadingLight blocks a second tap until
        // resetUploadBtn clears it after the upload result arrives.
        if(uploadLightBtn != null){
            initUploadAnimation();
            uploadLightBtn.setOnClickListener(v->{
                if(!uploadingLight){
                    startUploadLight();
                }

            });
        }

        if(BuildConfig.mEmulate){
            pauseBtn.setVisibility(View.VISIBLE);
        }

        // The toggle flips the stored value between 0 and 1 and saves it under
        // cruiseGreenSpeedState, so the choice survives restarts; the icon shows the open state
        // for 0 and the close state for 1.
        greenSpeedBtn = (Button) findViewById(R.id.green_speed_btn);
        updateGreenSpeedBtnText(greenSpeedState);
        greenSpeedBtn.setOnClickListener(v -> {
            if(greenSpeedState == 0){
                DataUtil.putPreferences("cruiseGreenSpeedState",1);
                greenSpeedState = 1;
            }else{
                DataUtil.putPreferences("cruiseGreenSpeedState",0);
                greenSpeedState = 0;
            }
            updateGreenSpeedBtnText(greenSpeedState);

        });

        // Also assigns searchBtn, which initGuideView needs a few lines below.
        initNavView();

        // Both green-wave views draw onto mapView, so they can only be built after the map view
        // exists.
        greenWaveView = new GreenWaveViewRefactor(mapView);
        nextCrossingGreenWaveView = new GreenWaveViewNextCrossing(mapView);

        setDebugInfo();

        locateBtn.setOnClickListener(this);
        userInfoBtn.setOnClickListener(this);
        setLightStat(3,0,5);
        // A negative distance hides the distance board and stores -1 as the remaining distance
        // until real data arrives.
        setDistanceInfo(-1);
        showVersion();
        // Switches from the initial BLACK skin to WHITE, which also sets mSkinColor for
        // initDashboards.
        setAppSkin(ExtrasContacts.Skin.WHITE);

        // The FLAG_KEEP_SCREEN_ON below keeps the display lit while this window is visible.
        initDashboards();
        // 保持屏幕常亮
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // OnMultiClickListener(2) fires onTriggerClick once the dashboard area has been clicked
        // twice in a row. This path uploads light info directly, without the spinning animation or
        // the uploadingLight guard used by the upload button.
        dashCL.setOnClickListener(new ClickUtils.OnMultiClickListener(2) {
            @Override
            public void onBeforeTriggerClick(View view, int times) {

            }

            @Override
            public void onTriggerClick(View v) {

                // Uploading only makes sense while a crossing is current; a null or empty crossing
                // id shows a toast instead.
                if(commonModel.m_CurrentCrossId == null || commonModel.m_CurrentCrossId.equals("")){
                    showMsg("请在发现红绿灯不准的情况下进行上报");
                }else{
                    getLighterPresenterRefactor().uploadLightInfo();
                }

            }

        });

        // Runs after the buttons it highlights are bound; the guide's removal then starts the
        // location permission check.
        initGuideView();
        trafficStatusBtn = (Button) findViewById(R.id.traffic_status_btn);
        if(trafficStatusBtn != null){
            // Re-applies the map's current traffic setting, then each tap flips it and shows the
            // hide icon while traffic is on and the show icon while it is off.
            MapManager.getInstance().getMap().setTrafficStatus(MapManager.getInstance().getMap().getTrafficStatus());
            trafficStatusBtn.setOnClickListener(v -> {
                boolean show = MapManager.getInstance().getMap().getTrafficStatus();
                MapManager.getInstance().getMap().setTrafficStatus(!show);
                if(MapManager.getInstance().getMap().getTrafficStatus()){
                    trafficStatusBtn.setBackground(ContextCompat.getDrawable(this, R.mipmap.icon_traffic_hide));
                }else{
                    trafficStatusBtn.setBackground(ContextCompat.getDrawable(this, R.mipmap.icon_traffic_show));
                }
            });
        }

    }

    /**
     * Shows the location tips mask, then asks for the permission only if hasCheckLocationAuth is
     * still 0; once asked, further calls just hide the mask.
     */
    private void checkLocationAuth(){
        showLocationInfo();
        if(DataUtil.getPreferences("hasCheckLocationAuth", 0) == 0){
            new PermissionUtil().getLocationPermission(this, new PermissionUtil.PermissionListener() {
                @Override
                public void permissionCallBack(boolean granted) {
                    // The flag is saved whether or not the permission was granted, so the dialog
                    // is requested through this path only once.
                    DataUtil.putPreferences("hasCheckLocationAuth", 1);
                    hideLocationInfo();
                }
            });
        }else{
            hideLocationInfo();
        }
    }

    /**
     * Looks up the banner again on each call and re-sets its listener, so it can be called from
     * both initView and onResume.
     */
    private void updateLocationState(){
        locationMsgCl = findViewById(R.id.msg_cl);
        locationMsgCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settings = new Intent();
                settings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                settings.setData(Uri.fromParts("package", context.getPackageName(), null));
                try {
                    context.startActivity(settings);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The banner is shown only while ACCESS_FINE_LOCATION is not granted; tapping it opens
        // this app's details page in system settings, and a failure to open that page is only
        // logged.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locationMsgCl.setVisibility(View.VISIBLE);
        }else{
            locationMsgCl.setVisibility(View.GONE);
        }
    }


    Polyline navLine;
    Button trafficStatusBtn;
    Button greenSpeedBtn;
    /**
     * 0 or 1, loaded from cruiseGreenSpeedState in initView and written back whenever the toggle
     * is tapped.
     */
    int greenSpeedState = 0;

    /**
     * No-op when the layout has no such button.
     */
    private void updateGreenSpeedBtnText(int state){
        if(greenSpeedBtn != null){
            if(state == 0){
                greenSpeedBtn.setBackground(ContextCompat.getDrawable(context, R.mipmap.btn_speak_open));
            }else{
                greenSpeedBtn.setBackground(ContextCompat.getDrawable(context, R.mipmap.btn_speak_close));
            }
        }
    }

    @Override
    public void showInfo(String version) {
        // Builds the label from "v", the installed version name and the suffix passed in by the
        // caller.
        String curVersion = "v"+UpdateAppHelper.getInstance().getVersionName(this) + version;
        versionText.setText(curVersion);
    }

    private List<GuidePage> guidePageList = new ArrayList<>();
    /**
     * Builds nine guide pages, one per highlighted control, each with its own layout placed 20 to
     * the side given by the gravity. The pages are kept in guidePageList and also added in the
     * same order to the guide builder.
     */
    private void initGuideView(){
        GuidePage guidePage1 = GuidePage.newInstance()
                .addHighLight(leftTrafficView_, new RelativeGuide(R.layout.guide_left_traffic_view, Gravity.RIGHT, 20));
        guidePageList.add(guidePage1);
        GuidePage guidePage2 = GuidePage.newInstance()
                .addHighLight(centerTrafficView_, new RelativeGuide(R.layout.guide_center_traffic_view, Gravity.BOTTOM, 20));
        guidePageList.add(guidePage2);
        GuidePage guidePage3 = GuidePage.newInstance()
                .addHighLight(rightTrafficView_,new RelativeGuide(R.layout.guide_right_traffic_view, Gravity.LEFT, 20));
        guidePageList.add(guidePage3);

        GuidePage guidePage4 = GuidePage.newInstance()
                .addHighLight(mLeftSpeedBoard_, new RelativeGuide(R.layout.guide_left_speed_view, Gravity.RIGHT, 20));
        guidePageList.add(guidePage4);
        GuidePage guidePage5 = GuidePage.newInstance()
                .addHighLight(mStraightSpeedBoard_, new RelativeGuide(R.layout.guide_center_speed_view, Gravity.BOTTOM, 20));
        guidePageList.add(guidePage5);
        GuidePage guidePage6 = GuidePage.newInstance()
                .addHighLight(mRightSpeedBoard_,new RelativeGuide(R.layout.guide_right_speed_view, Gravity.LEFT, 20));
        guidePageList.add(guidePage6);

        GuidePage guidePage7 = GuidePage.newInstance()
                .addHighLight(searchBtn, new RelativeGuide(R.layout.guide_nav_start_view, Gravity.RIGHT, 20));
        guidePageList.add(guidePage7);
        GuidePage guidePage8 = GuidePage.newInstance()
                .addHighLight(userInfoBtn,new RelativeGuide(R.layout.guide_user_view, Gravity.RIGHT, 20));
        guidePageList.add(guidePage8);
        GuidePage guidePage9 = GuidePage.newInstance()
                .addHighLight(locateBtn,new RelativeGuide(R.layout.guide_location_view, Gravity.RIGHT, 20));
        guidePageList.add(guidePage9);

        NewbieGuide.with(this)
                .setLabel("新手引导")
                .addGuidePage(guidePage1)
                .addGuidePage(guidePage2)
                .addGuidePage(guidePage3)
                .addGuidePage(guidePage4)
                .addGuidePage(guidePage5)
                .addGuidePage(guidePage6)
                .addGuidePage(guidePage7)
                .addGuidePage(guidePage8)
                .addGuidePage(guidePage9)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    // Closing the guide starts the location permission check, so the permission
                    // prompt does not appear on top of the guide.
                    @Override
                    public void onRemoved(Controller controller) {
                        checkLocationAuth();
                    }
                })
                .show();
    }

    /**
     * Turns a signed brightness level into a window brightness between 0 and 1, in steps of 44 per
     * tenth.
     */
    private void updateScreenBrightness(int brightnessLevel) {

        float targetBrightness = DataUtil.getPreferences("brightness",0.7f);
        String model = Build.MODEL;

        // Raising: the stored base (0.7 by default) gets one tenth per 44 levels. For example, 100
        // gives 100/44 = 2, so 0.7 + 0.2 = 0.9; 132 or more gives 3 or more and caps at 1.0.
        if (brightnessLevel > 0) {
            //增加亮度
            int divide = brightnessLevel / 44;
            if (divide >= 3) {
                targetBrightness = 1.0f;
            } else {
                targetBrightness = divide / 10.0f + targetBrightness;
            }
        } else {
            //减少亮度
            int positiveLevel = Math.abs(brightnessLevel);
            int divide = positiveLevel / 44;
            float gap = divide / 10.0f;
            // Lowering: 264 or more below zero gives 6 tenths and sets the floor 0.1. Otherwise
            // the value is 0.7 plus the signed tenths, e.g. -100 gives -100/44 = -2 by truncation,
            // so 0.7 - 0.2 = 0.5. A level of 0 also lands here and yields 0.7.
            if (gap >= 0.6) {
                targetBrightness = 0.1f;
            } else {
                targetBrightness = brightnessLevel / 44 / 10.0f + 0.7f;
            }
        }
        int nowBrightnessValue = 255;
        // The ALP-AL00 model is scaled to 165 of 255 instead of the full 255, so even a target of
        // 1.0 gives about 0.647 there.
        switch (model) {
            case "ALP-AL00": {
                nowBrightnessValue = (int) (165 * targetBrightness);
            }
            break;
            default: {
                nowBrightnessValue = (int) (255 * targetBrightness);
            }
            break;
        }
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Converts back to a 0 to 1 fraction; for example, 0.9 gives (int)229.5 = 229, and 229/255
        // is about 0.898.
        float tempBrightness = nowBrightnessValue * (1 / 255.0f);
        lp.screenBrightness = tempBrightness;
        window.setAttributes(lp);

    }

    /**
     * Loads the city info and login fields, creates the core presenters, and registers the map
     * state listeners in a fixed order. It then starts update checks, uploads and timers, fetches
     * user info and loads accident spots from assets.
     */
    public void initData() {
        getFashionPresenter().getCityInfoWhenAPPStart();

        geoCoderSearch = new GeocodeSearch(this);
        geoCoderSearch.setOnGeocodeSearchListener(this);


        if(MapManager.getInstance().getApprovalNumber() != null){
            String approvalNumber = "审图号：" + MapManager.getInstance().getApprovalNumber() + " 合作单位：高德软件有限公司";
            approvalNumberTxt.setText(approvalNumber);
        }

        // Each value falls back to an empty string when not stored, so the model's login fields
        // are never null after this.
        commonModel.loginType = DataUtil.getPreferences("login","");
        commonModel.token = DataUtil.getPreferences("token","");
        commonModel.userid = DataUtil.getPreferences("userid","");
        commonModel.openid = DataUtil.getPreferences("openid","");
        commonModel.unionid = DataUtil.getPreferences("unionid","");

        // Called only for their side effect of creating and attaching these presenters before any
        // map state listener can use them.
        getGreenWaveSpeedPresenter();
        getTMapPresenter();
        getCrossingPresenter();
        getLighterPresenter();
        getNavPresenter();

        // mapListener is created here and given to MapManager as its system map listener.
        mapListener = new AimlessMapListenerRefactor(this, commonModel);
        MapManager.getInstance().setSysMapStateListener(mapListener);
        // removeAllMapState is called before the listeners below are added, so only the set built
        // here is registered with the MapManager instance.
        MapManager.getInstance().removeAllMapState();
        MapUpdateStateRefactor mapUpdateState = new MapUpdateStateRefactor(this, commonModel);
        MapManager.getInstance().addMapStateListener(mapUpdateState);

        UpdateRoadStateRefactor roadState = new UpdateRoadStateRefactor(this, commonModel);
        MapManager.getInstance().addMapStateListener(roadState);

        UpdateNextRoadState nextRoadState = new UpdateNextRoadState(this, commonModel);
        MapManager.getInstance().addMapStateListener(nextRoadState);

        UpdateLightStateRefactor lightState = new UpdateLightStateRefactor(this, commonModel);
        MapManager.getInstance().addMapStateListener(lightState);

        UpdateTMapStateRefactor tMapState = new UpdateTMapStateRefactor(this, commonModel);
        MapManager.getInstance().addMapStateListener(tMapState);

        CruiseDebugState cruiseDebugState = new CruiseDebugState(this, commonModel);
        MapManager.getInstance().addMapStateListener(cruiseDebugState);

        // mAMapNavi is assigned only in initNav, which runs from the navigation buttons, so
        // NavSimulationState receives whatever the field holds at this point in startup.
        NavSimulationState navSimulationState = new NavSimulationState(this, mAMapNavi, commonModel);
        MapManager.getInstance().addMapStateListener(navSimulationState);

        BrightnessState brightnessState = new BrightnessState(this);
        MapManager.getInstance().addMapStateListener(brightnessState);

        AccidentState accidentState = new AccidentState(this,commonModel);
        MapManager.getInstance().addMapStateListener(accidentState);

        FashionState fashionState = new FashionState(this, commonModel);
        MapManager.getInstance().addMapStateListener(fashionState);

        // Each publish variant passes its own id string to the update check; the remaining
        // arguments are the same for all of them.
        if(BuildConfig.publish == SysConfig.Publish.LDC_ZIBO){
            UpdateAppHelper.getInstance().checkUpdate(context, 0,"43","1" ,"1");
        }else if(BuildConfig.publish == SysConfig.Publish.LDC_FUZHOU){
            UpdateAppHelper.getInstance().checkUpdate(context, 0,"58","1" ,"1");
        }else if(BuildConfig.publish == SysConfig.Publish.LDC_YISHUI){
            UpdateAppHelper.getInstance().checkUpdate(context, 0,"61","1" ,"1");
        }else if(BuildConfig.publish == SysConfig.Publish.LDC_BAOTOU){
            UpdateAppHelper.getInstance().checkUpdate(context, 0,"66","1" ,"1");
        }else {
            UpdateAppHelper.getInstance().checkUpdate(context, 0,"41","1" ,"1");
        }

        // On first start these run before onResume, which starts the upload and the phase timer
        // again.
        getUpLocationPresenter().startUploadLocation();
        getTMapPresenter().updateAllCrossingTime();
        getTimingTaskPresenter().startSinglePhaseListTimer();
        getTimingTaskPresenter().start1000TimerV2();

        // The answer arrives in showUserInfoNew or showUserInfoFail, which show the upload button
        // only for monitor users.
        getUserPresenter().getUserInfo();
        // Parses data/markerData.json from assets into accident spots in the shared model; any
        // failure only logs an error and leaves the model's list unchanged.
        try{
            String jsonString = JsonUtil.loadJSONFromAsset(this,"data/markerData.json");
            Gson gson = new Gson();
            List<AccidentBlackSpot> accidentBlackSpots = gson.fromJson(jsonString, new TypeToken<List<AccidentBlackSpot>>(){}.getType());
            commonModel.accidentBlackSpotList = accidentBlackSpots;

        }catch (Exception e){
            LogUtils.e("获取本地事故点异常");
        }
    }
    private void showVersion(){
        versionText.setText("v"+UpdateAppHelper.getInstance().getVersionName(this));
    }

    /**
     * Flips the cruise debug pause flag and relabels the button to the action the next tap will
     * perform.
     */
    public void pauseDebug(View view){
        if (getCruiseDebugPreseneter().isPause()) {
            getCruiseDebugPreseneter().setPause(false);
            pauseBtn.setText("暂停");
        }else{
            getCruiseDebugPreseneter().setPause(true);
            pauseBtn.setText("开始");
        }
    }

    boolean isBigDash = false;

    /**
     * Handles the user and locate buttons, which initView registers with this activity as
     * listener; other view ids do nothing.
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.user_info_btn:
                // Opened for a result so that onActivityResult can send the user to LoginActivity
                // when settings returns RESULT_OK.
                startActivityForResult(new Intent(this, SettingsActivity.class), RequestFromAimlessDriving);
                break;
            case R.id.locate_btn:
                MapManager.getInstance().moveHomeLocation();
                break;
        }
    }

    /**
     * Fills the shared tips mask with the location title, description and icon, then shows it.
     */
    private void showLocationInfo(){
        if(maskCl != null && maskInfoCl != null){
            TextView tipsTitleTxt = maskInfoCl.findViewById(R.id.tips_title_txt);
            TextView tipsDesTxt = maskInfoCl.findViewById(R.id.tips_des_txt);
            ImageView tipsIconImg = maskInfoCl.findViewById(R.id.tips_icon_img);
            // If the mask layout lacks any of the three child views, nothing is changed and the
            // mask stays hidden.
            if(tipsTitleTxt != null && tipsDesTxt != null && tipsIconImg != null){
                tipsTitleTxt.setText(getResources().getString(R.string.auth_location_tips_title));
                tipsDesTxt.setText(getResources().getString(R.string.auth_location_tips_des));
                tipsIconImg.setBackground(ContextCompat.getDrawable(context, R.mipmap.icon_auth_location));
                maskCl.setVisibility(View.VISIBLE);
                maskInfoCl.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideLocationInfo(){
        if(maskCl != null && maskInfoCl != null){
            maskCl.setVisibility(View.GONE);
            maskInfoCl.setVisibility(View.GONE);
        }
    }

    UserTipsView userTipsView;

    /**
     * Sets the tips type before making the view visible, so the first frame shows the right
     * content; no-op when the layout has no tips view.
     */
    private void showUserTips(UserTipsView.TipsType type){

        if(userTipsView != null){
            userTipsView.setUserTipsViewType(type);
            userTipsView.setVisibility(View.VISIBLE);
        }

    }

    private void hideUserTips(){
        if(userTipsView != null){
            userTipsView.setVisibility(View.GONE);
        }

    }

    /**
     * Configures all three gauges, then plays the straight gauge's welcome sweep 3 seconds later
     * on the main thread, reading mSkinColor at that moment.
     */
    public void initDashboards(){
        initStraightSpeedBoard(15);
        initLeftRightSpeedBoard(250, 250, 15);


        // The delay is tied to the activity through addDisposable.
        addDisposable(Observable.timer(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mStraightSpeedBoard_.welcome(1500, mSkinColor);
                    }}));
    }

    /**
     * Fixed configuration for the straight gauge; stripeWidth is the only caller-supplied value.
     */
    private void initStraightSpeedBoard(int stripeWidth) {
        mStraightSpeedBoard_.setMaxDisplayValue(80);
        mStraightSpeedBoard_.setStripeWidthOut(20);
        mStraightSpeedBoard_.setRadius(80);
        mStraightSpeedBoard_.setStartAngle(135);
        mStraightSpeedBoard_.setPointerRadius(70);
        mStraightSpeedBoard_.setSweepAngle(270);
        // With a maximum of 180 split into 18 big slices, each big slice spans 10, and two slices
        // per big slice make each step 5.
        mStraightSpeedBoard_.setBigSliceCount(18);
        mStraightSpeedBoard_.setMaxValue(180);
        mStraightSpeedBoard_.setMeasureTextSize(10);
        mStraightSpeedBoard_.setHeaderRadius(50);
        mStraightSpeedBoard_.setHeaderTitle("km/h");
        mStraightSpeedBoard_.setHeaderTextSize(19);
        mStraightSpeedBoard_.setStripeWidth(stripeWidth);
        mStraightSpeedBoard_.setSliceCountInOneBigSlice(2);
        mStraightSpeedBoard_.setStripeMode(DashboardView.StripeMode.OUTER);
        mStraightSpeedBoard_.setStripeHighlightColorAndRange(null);
    }

    /**
     * Converts the dp sizes to pixels and derives one shared centre and radius for both ruler
     * gauges. For example, at density 3.0, 250 dp is 750 px and 15 dp is 45 px, so the radius is
     * 375 - 90 - 40 = 245 with centre (375, 375).
     */
    private void initLeftRightSpeedBoard(int width, int height, int padding) {
        padding = DensityUtil.dip2px(this, padding);
        int viewWidth = DensityUtil.dip2px(this, width);
        int viewHeight = DensityUtil.dip2px(this, height);

        // The radius is the half of the smaller side minus padding on both sides, minus a further
        // 40 px margin.
        int radius = Math.min(viewWidth, viewHeight) / 2 - 2 * padding;
        radius -= 40;
        int centerX = viewWidth / 2;
        int centerY = viewHeight / 2;

        mLeftSpeedBoard_.initXYRadius(centerX, centerY, radius);
        mRightSpeedBoard_.initXYRadius(centerX, centerY, radius);

        int stripeWidth = 15;
        int dashBoardMaxSpeed = 180;

        int measureTextSize = 14;
        // Both rulers share the same scale, from 0 up to 80 of a 180 maximum; only the flip mode
        // differs, 1 for the left and 0 for the right.
        mLeftSpeedBoard_.setmStartNumber(0);
        mLeftSpeedBoard_.setDisplayType(0);
        mLeftSpeedBoard_.setDashBoardMaxSpeed(dashBoardMaxSpeed);
        mLeftSpeedBoard_.setmMaxNumber(80);
        mLeftSpeedBoard_.setSpacing(5f);
        mLeftSpeedBoard_.setmStripeWidth(stripeWidth);
        mLeftSpeedBoard_.setmFlipMode(1);
        mLeftSpeedBoard_.setmMeasureTextSize(measureTextSize);

        List<RulerHighlight> leftRulerHighlightList = new ArrayList<>();
        // Initial highlight covers 0 to 80 in the skin colour; the arguments are start, span and
        // colour, the same shape getRulerHighLightList builds.
        leftRulerHighlightList.add(new RulerHighlight(0, 80, mSkinColor));
        mLeftSpeedBoard_.setStripeHighlightColorAndRange(leftRulerHighlightList);

        mRightSpeedBoard_.setmStartNumber(0);
        mRightSpeedBoard_.setDisplayType(0);
        mRightSpeedBoard_.setDashBoardMaxSpeed(dashBoardMaxSpeed);
        mRightSpeedBoard_.setmMaxNumber(80);
        mRightSpeedBoard_.setSpacing(5f);
        mRightSpeedBoard_.setmStripeWidth(stripeWidth);
        mRightSpeedBoard_.setmFlipMode(0);
        mRightSpeedBoard_.setmMeasureTextSize(measureTextSize);

        List<RulerHighlight> rightRulerHighlightList = new ArrayList<>();
        rightRulerHighlightList.add(new RulerHighlight(0, 80, mSkinColor));
        mRightSpeedBoard_.setStripeHighlightColorAndRange(rightRulerHighlightList);
    }

    /**
     * Receives speed in m/s and shows km/h. For example, 12.4 m/s becomes 44.64 km/h: the three
     * gauges get the truncated 44 and the navigation dash gets the rounded 45.
     */
    @Override
    public void showSpeed(final float speed) {
        double speedKm = 3.6 * speed;
        int speedKmInt = (int) speedKm;

        // Any exception from the gauge views is caught and printed, so a drawing failure never
        // interrupts the presenter that calls this.
        try{
            mStraightSpeedBoard_.setRealTimeValue(speedKmInt);
            mLeftSpeedBoard_.setmValue(speedKmInt);
            mRightSpeedBoard_.setmValue(speedKmInt);

            if (navDashView != null){
                navDashView.setSpeed(Math.round(speedKm));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The progress maximum is the truncated distance; setDistanceInfo later feeds the progress in
     * the same units.
     */
    @Override
    public void setMaxDistanceInfo(double ms) {
        int maxDistance = (int) ms;
        toProgress.setMax(maxDistance);
    }

    /**
     * Writes the truncated distance to the text, the stored remaining distance and the navigation
     * dash; the board and its progress are shown only for values of zero or more.
     */
    @Override
    public void setDistanceInfo(double ms) {
        if(ms < 0 && ms > 20000) {
            ms = 0;
        }
        int distance = (int) ms;
        String dis = ""+distance;
        setRemainingDistance(distance);
        mDistance.setText(dis);
        // A negative value such as the initial -1 still sets the text to "-1" but hides the whole
        // board, so that text is never seen.
        if(ms < 0){
            distanceBoard.setVisibility(View.INVISIBLE);
        }else{
            distanceBoard.setVisibility(View.VISIBLE);
            toProgress.setProgress(distance);
        }
        if(navDashView != null){
            navDashView.setDistance(distance);
        }
    }

    /**
     * Resets one gauge to its idle look: 2 is the left ruler, 4 the right ruler and 1 the straight
     * gauge. The rulers return to a plain highlight from 0 spanning 90 in the skin colour, and the
     * straight gauge clears its highlights.
     */
    @Override
    public void graySpeedBoard(int value, int color) {

        if (value == 2) {//左仪表
            List<RulerHighlight> leftRulerHighlightList = new ArrayList<>();
            leftRulerHighlightList.add(new RulerHighlight(0, 90, mSkinColor));
            mLeftSpeedBoard_.setStripeHighlightColorAndRange(leftRulerHighlightList);
        } else if (value == 4) {//右仪表
            List<RulerHighlight> rightRulerHighlightList = new ArrayList<>();
            rightRulerHighlightList.add(new RulerHighlight(0, 90, mSkinColor));
            mRightSpeedBoard_.setStripeHighlightColorAndRange(rightRulerHighlightList);
        } else if (value == 1) {//正表
            mStraightSpeedBoard_.setStripeHighlightColorAndRange(null);
        }
        // The matching part of the navigation dash loses its stripe and countdown number as well,
        // when that dash exists.
        if(value == 2){
            if (navDashView != null){
                navDashView.setLeftStripeHighlight(null);
                navDashView.setLeftNumInfo(null, 0);
            }
        }else if(value == 4){
            if (navDashView != null){
                navDashView.setRightStripeHighlight(null);
                navDashView.setRightNumInfo(null, 0);
            }
        }else if(value == 1){
            if (navDashView != null){
                navDashView.setDashStripeHighlight(null);
                navDashView.setDashNumInfo(null, 0);
            }
        }
    }

    /**
     * Updates the light views from a list of typed lights: type 2 or 6 drives the left view, 4 the
     * right and 1 the centre. Each update also goes to the navigation dash when one is open.
     */
    @Override
    public void setLightStat_(List<DashLightNum> lightNums){
        //给灯绘图和导航页面添加数据,不做具体操作
        if(lightNums == null){
            // A null list resets all three views to colour 3 with time 0.
            leftTrafficView_.setLightState(3,0,2);
            rightTrafficView_.setLightState(3,0,4);
            centerTrafficView_.setLightState(3,0,1);
        }else{

            // has6 is true when any entry has type 2. For example, for [type 6 red, type 2 green]
            // only the type-2 light reaches the left view, while a list holding just type 6 shows
            // it on the left.
            boolean has6 = false;
            for(DashLightNum num : lightNums){
                if(num.getType() == 2){
                    has6 = true;
                    break;
                }
            }

            for(DashLightNum num : lightNums){
                if(num.getType() == 2){
                    leftTrafficView_.setLightState(num.getColor(), num.getTime(), num.getType());
                    if (navDashView != null){
                        navDashView.setLeftNumInfo(LightUtil.getLightNum(num.getTime()), num.getColor());
                    }
                }else if(!has6 && num.getType() == 6){
                    // A type-6 light is used on the left only when no type-2 light is in the list.
                    leftTrafficView_.setLightState(num.getColor(), num.getTime(), num.getType());
                    if (navDashView != null){
                        navDashView.setLeftNumInfo(LightUtil.getLightNum(num.getTime()), num.getColor());
                    }
                } else if(num.getType() == 4){
                    rightTrafficView_.setLightState(num.getColor(), num.getTime(), num.getType());
                    if (navDashView != null) {
                        navDashView.setRightNumInfo(LightUtil.getLightNum(num.getTime()), num.getColor());
                    }
                }else if(num.getType() == 1){
                    centerTrafficView_.setLightState(num.getColor(), num.getTime(), num.getType());
                    if(navDashView != null){
                        navDashView.setDashNumInfo(LightUtil.getLightNum(num.getTime()), num.getColor());
                    }
                }
            }
        }
    }

    /**
     * Map form of setLightStat_, keyed by light type. Any of the three views without a matching
     * key is reset to colour 3 with time 0 before the present entries are drawn.
     */
    @Override
    public void setLightStatV2(Map<Integer, DashLightNum> lightNums){

        // The left view counts as present when either key 2 or key 6 exists.
        if(lightNums.get(2) == null && lightNums.get(6) == null){
            leftTrafficView_.setLightState(3,0,2);
        }
        if(lightNums.get(4) == null){
            rightTrafficView_.setLightState(3,0,4);
        }
        if(lightNums.get(1) == null){
            centerTrafficView_.setLightState(3,0,1);
        }

        // Keys 2 and 6 both drive the left view with no precedence, so if both exist, the entry
        // the map iterates last remains on screen.
        for(Map.Entry<Integer, DashLightNum> entry : lightNums.entrySet()){
            if(entry.getKey() == 2 || entry.getKey() == 6){
                leftTrafficView_.setLightState(entry.getValue().getColor(), entry.getValue().getTime(), entry.getValue().getType());
                if (navDashView != null){
                    navDashView.setLeftNumInfo(LightUtil.getLightNumMax99(entry.getValue().getTime()), entry.getValue().getColor());
                }
            }else if(entry.getKey() == 4){
                rightTrafficView_.setLightState(entry.getValue().getColor(), entry.getValue().getTime(), entry.getValue().getType());
                if (navDashView != null) {
                    navDashView.setRightNumInfo(LightUtil.getLightNumMax99(entry.getValue().getTime()), entry.getValue().getColor());
                }
            }else if(entry.getKey() == 1){
                centerTrafficView_.setLightState(entry.getValue().getColor(), entry.getValue().getTime(), entry.getValue().getType());
                if(navDashView != null){
                    navDashView.setDashNumInfo(LightUtil.getLightNumMax99(entry.getValue().getTime()), entry.getValue().getColor());
                }
            }
        }
    }

    /**
     * Each inner list holds the speed ranges for one light, and the first block's type decides
     * which gauge gets it. Empty lists are skipped; afterwards the whole set goes to the
     * green-wave speed presenter for a suggested speed.
     */
    @Override
    public void setSpeedBlock(List<List<LightSpeedBlock>> blocks) {
        // Same precedence as in setLightStat_: once any list starts with type 2, lists starting
        // with type 6 are ignored.
        boolean has6 = false;

        for(List<LightSpeedBlock> list : blocks){
            if(list.size() != 0 && list.get(0).getType() == 2){
                has6 = true;
            }
        }

        for(List<LightSpeedBlock> list : blocks){


            // Only the first block's type is read; the remaining blocks of a list are assumed to
            // belong to the same light.
            if(list.size() != 0){
                LightSpeedBlock firstBlock = list.get(0);
                if(firstBlock.getType() == 2) {// 左灯
                    mLeftSpeedBoard_.setStripeHighlightColorAndRange(getRulerHighLightList(list));
                    if (navDashView != null){
                        navDashView.setLeftStripeHighlight(list);
                    }
                }else if(!has6 && firstBlock.getType() == 6){// 左灯
                    // Only reached when has6 is false, so a type-6 list stands in for the left
                    // light.
                    mLeftSpeedBoard_.setStripeHighlightColorAndRange(getRulerHighLightList(list));
                    if (navDashView != null){
                        navDashView.setLeftStripeHighlight(list);
                    }
                }else if(firstBlock.getType() == 4){// 右灯
                    mRightSpeedBoard_.setStripeHighlightColorAndRange(getRulerHighLightList(list));
                    if (navDashView != null){
                        navDashView.setRightStripeHighlight(list);
                    }
                }else if(firstBlock.getType() == 1){// 直行
                    // The straight gauge draws arcs, so each block's speeds become angles: the
                    // start is the angle of the minimum speed and the sweep is the angle of the
                    // maximum minus that start.
                    List<HighlightCR> highlightCRList = new ArrayList<>();
                    for(LightSpeedBlock block : list){
                        // Colour codes go through getColorOfColorType for this gauge, while the
                        // rulers receive the block's colour value unchanged.
                        HighlightCR highlightCR = new HighlightCR(
                                mStraightSpeedBoard_.getAngleFromResult(block.getMinSpeed()),
                                mStraightSpeedBoard_.getAngleFromResult(block.getMaxSpeed()) - mStraightSpeedBoard_.getAngleFromResult(block.getMinSpeed()),
                                getColorOfColorType(block.getColor()));
                        highlightCR.setLightColor(block.getColor());
                        highlightCR.setColorTime(block.getColorTime());
                        highlightCRList.add(highlightCR);
                    }

                    mStraightSpeedBoard_.setStripeHighlightColorAndRange(highlightCRList);
                    if (navDashView != null){
                        navDashView.setDashStripeHighlight(list);
                    }
                }
            }
        }

        // Runs even when no list was drawn, so the presenter always receives the full latest set.
        getGreenWaveSpeedPresenter().getSuggestSpeed(blocks);
    }

    /**
     * Map form of setSpeedBlock keyed by light type; keys 2 and 6 both go to the left ruler, and
     * unlike the list form, no light colour is set on the straight gauge's arcs.
     */
    @Override
    public void setSpeedBlockV2(Map<Integer, List<LightSpeedBlock>> blocks) {
        for(Map.Entry<Integer, List<LightSpeedBlock>> entry : blocks.entrySet()){
            if(2 == entry.getKey() || 6 == entry.getKey()){
                mLeftSpeedBoard_.setStripeHighlightColorAndRange(getRulerHighLightList(entry.getValue()));
                if (navDashView != null){
                    navDashView.setLeftStripeHighlight(entry.getValue());
                }
            }else if(4 == entry.getKey()){
                mRightSpeedBoard_.setStripeHighlightColorAndRange(getRulerHighLightList(entry.getValue()));
                if (navDashView != null){
                    navDashView.setRightStripeHighlight(entry.getValue());
                }
            }else if(1 == entry.getKey()){
                List<HighlightCR> highlightCRList = new ArrayList<>();
                for(LightSpeedBlock block : entry.getValue()){
                    HighlightCR highlightCR = new HighlightCR(
                            mStraightSpeedBoard_.getAngleFromResult(block.getMinSpeed()),
                            mStraightSpeedBoard_.getAngleFromResult(block.getMaxSpeed()) - mStraightSpeedBoard_.getAngleFromResult(block.getMinSpeed()),
                            getColorOfColorType(block.getColor()));
                    highlightCR.setColorTime(block.getColorTime());
                    highlightCRList.add(highlightCR);
                }

                mStraightSpeedBoard_.setStripeHighlightColorAndRange(highlightCRList);
                if (navDashView != null){
                    navDashView.setDashStripeHighlight(entry.getValue());
                }
            }
        }
        // Passes the complete map to the speed presenter after every gauge has been updated.
        getGreenWaveSpeedPresenter().getSuggestSpeedV2(blocks);
    }

    /**
     * Drives the straight gauge's outer stripe for the crossing after the current one; only lists
     * whose first block has type 1 set its highlights.
     */
    @Override
    public void setNextCrossingSpeedBlock(List<List<LightSpeedBlock>> blocks){
        // A null or empty set clears the outer stripe, hides it, and removes everything from the
        // next-crossing green-wave view.
        if(blocks == null || blocks.size() == 0){
            mStraightSpeedBoard_.setOutStripeHighlightColorAndRange(null);
            mStraightSpeedBoard_.setShowOutStripe(false);
            if(nextCrossingGreenWaveView != null){
                nextCrossingGreenWaveView.removeAll();
            }
        }else{
            for(List<LightSpeedBlock> list : blocks){
                if(list.size() != 0){
                    // Any non-empty list turns the outer stripe on, even one whose type is not 1.
                    mStraightSpeedBoard_.setShowOutStripe(true);
                    if(list.get(0).getType() == 1){// 直行
                        List<HighlightCR> highlightCRList = new ArrayList<>();
                        for(LightSpeedBlock block : list){
                            HighlightCR highlightCR = new HighlightCR(
                                    mStraightSpeedBoard_.getAngleFromResult(block.getMinSpeed()),
                                    mStraightSpeedBoard_.getAngleFromResult(block.getMaxSpeed()) - mStraightSpeedBoard_.getAngleFromResult(block.getMinSpeed()),
                                    getColorOfColorType(block.getColor()));
                            highlightCRList.add(highlightCR);
                        }

                        mStraightSpeedBoard_.setOutStripeHighlightColorAndRange(highlightCRList);
                    }
                }
            }
        }
    }

    /**
     * Maps speed blocks to ruler ranges of start, span and colour. For example, a block from 20 to
     * 45 becomes start 20, span 25 with the block's colour value as given.
     */
    private List<RulerHighlight> getRulerHighLightList(List<LightSpeedBlock> list){
        List<RulerHighlight> rulerHighlightList = new ArrayList<>();
        for(LightSpeedBlock block : list){
           rulerHighlightList.add(new RulerHighlight(
                   block.getMinSpeed(),
                   block.getMaxSpeed() - block.getMinSpeed(),
                   block.getColor()));
        }
        return rulerHighlightList;
    }

    /**
     * Maps a light colour code to a theme colour: 2 is green, 1 and 4 are yellow, 0 and 5 are red,
     * and any other code falls back to the default dashboard colour.
     */
    private int getColorOfColorType(int color){
        switch (color){
            case 1:
                return ContextCompat.getColor(this,R.color.nav_yellow);
            case 2:
                return ContextCompat.getColor(this,R.color.nav_green);
            case 4:
                return ContextCompat.getColor(this,R.color.nav_yellow);
            case 5:
            case 0:
                return ContextCompat.getColor(this,R.color.nav_red);
            default:
                return ContextCompat.getColor(this,R.color.dashboard_default_color);
        }
    }

    /**
     * Places the accident marker with an eye-catching animation and keeps it in the model so
     * removeAccidentMarker can clear it; the same spot is also marked on the navigation page while
     * navigation is active.
     */
    @Override
    public void addAccidentMarker(AccidentBlackSpot accidentBlackSpot){
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(accidentBlackSpot.getLat(),accidentBlackSpot.getLng()));
        markerOption.anchor(0.5f, 0);
        markerOption.icon(R.mipmap.icon_accident);
        Marker accidentMarker = MapManager.getInstance().addAccidentMarker(markerOption);
        MapManager.getInstance().addEyeCatchingAnimation(accidentMarker);
        // Only one accident marker is tracked, so a second call replaces the stored reference.
        commonModel.curAccidentMarker = accidentMarker;
        // The navigation marker options are stored too, because the navigation page removes
        // markers by those same options.
        if(ApplicationLDC.getInstance().isNav()){
            Log.i("echo123","导航部分添加");
            AMapNaviMarkerOptions markerOptions = new AMapNaviMarkerOptions();
            markerOptions.setPosition(new NaviLatLng(accidentBlackSpot.getLat(), accidentBlackSpot.getLng()));
            markerOptions.setBitmapDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.icon_accident));
            AmapNaviPage.getInstance().addMarker(markerOptions);
            commonModel.curNavMarkerOptions = markerOptions;
        }
    }

    /**
     * Clears the map marker and the model reference; the navigation copy is removed only while
     * navigating and only if one was stored.
     */
    @Override
    public void removeAccidentMarker(Marker marker){
        MapManager.getInstance().removeAccidentMarker(marker);
        commonModel.curAccidentMarker = null;
        // If navigation ended before this call, curNavMarkerOptions is left set.
        if(ApplicationLDC.getInstance().isNav() && commonModel.curNavMarkerOptions != null){
            AmapNaviPage.getInstance().removeMarker(commonModel.curNavMarkerOptions);
            commonModel.curNavMarkerOptions = null;
        }
    }

    @Override
    public void removeStopLine() {
        if (mLineToLight != null) {
            MapManager.getInstance().getMap().removePolyline(mLineToLight);
        }
    }

    private Polyline mLineToLight = null;

    /**
     * Replaces the line to the stop line: any old line is removed first, and a new one is drawn
     * only for two or more points, so null or a single point simply clears it.
     */
    @Override
    public void drawStopLine(List<LatLng> gpsLatLngList) {
        if (mLineToLight != null) {
            mapView.getMap().removePolyline(mLineToLight);
        }
        // The 13 dp width is converted to pixels at the device density.
        if (gpsLatLngList != null && gpsLatLngList.size() > 1) {
            PolylineOptions polyOpt = new PolylineOptions();
            polyOpt.points(gpsLatLngList);
            polyOpt.width(DensityUtil.dip2px(this, 13));
            polyOpt.color(Color.parseColor("#a8c0c4"));
            mLineToLight = MapManager.getInstance().getMap().addPolyline(polyOpt);
        }
    }

    /**
     * Line drawn by showPassCrossingPolyline, kept so that the next call can remove it before
     * drawing again.
     */
    private Polyline tqPolyline;
    private Marker tqStartMarker;
    private Marker tqEndMarker;

    /**
     * This callback draws nothing; the green-wave view is updated through drawGreenWaveView_ and
     * drawGreenWaveViewV2.
     */
    @Override
    public void drawGreenWaveView(int m_iCurrentPhase, int m_iNextPhase, int m_iRemainTime, double m_dbSpeed, int m_iSecondPhase, int m_iSecondRemainTime, int m_iTruns) {

    }

    /**
     * Forwards the per-light green-wave blocks to the current-crossing view.
     */
    @Override
    public void drawGreenWaveView_(List<List<GreenWaveBlock>> greenWaveBlocks) {
        greenWaveView.updateView_(greenWaveBlocks);
    }

    @Override
    public void drawNextGreenWaveView(List<List<GreenWaveBlock>> greenWaveBlocks) {
        nextCrossingGreenWaveView.updateView(greenWaveBlocks);
    }



    @Override
    public void drawGreenWaveViewV2(Map<Integer, List<GreenWaveBlock>> greenWaveBlocks) {
        greenWaveView.updateViewV2(greenWaveBlocks);
    }



    /**
     * Switches every themed view between day and night. Only a real change of skin does anything:
     * asking for the current skin, e.g. WHITE twice, leaves the second call without effect.
     */
    @Override
    public void setAppSkin(ExtrasContacts.Skin skin) {
        // Day skin: the normal map type, the light grey highlight colour, a white background and
        // black text.
        if(skin == ExtrasContacts.Skin.WHITE && curSkin == ExtrasContacts.Skin.BLACK){
            curSkin = ExtrasContacts.Skin.WHITE;
            mSkinColor = getResources().getColor(R.color.white_gray);
            rootView.setBackgroundColor(getResources().getColor(R.color.white));
            mapView.getMap().setMapType(AMap.MAP_TYPE_NORMAL);
            leftTrafficView_.setViewSkin(ExtrasContacts.Skin.WHITE);
            rightTrafficView_.setViewSkin(ExtrasContacts.Skin.WHITE);
            centerTrafficView_.setViewSkin(ExtrasContacts.Skin.WHITE);
            dashCL.setBackground(getResources().getDrawable(R.drawable.bg_homepage_dash_day));
            distanceTip1.setTextColor(getResources().getColor(R.color.black));
            distanceTip2.setTextColor(getResources().getColor(R.color.black));
            mDistance.setTextColor(getResources().getColor(R.color.black));
            mStraightSpeedBoard_.setViewSkin(ExtrasContacts.Skin.WHITE);
            mLeftSpeedBoard_.setViewSkin(ExtrasContacts.Skin.WHITE);
            mRightSpeedBoard_.setViewSkin(ExtrasContacts.Skin.WHITE);

            // The big-dash layout uses a vertical progress bar and the portrait layout a
            // horizontal one, so each skin has drawables for both.
            if(isBigDash){
                toProgress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_bar_vertical_white));
            }else{
                toProgress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_bar_horizontal_white));
            }

            versionText.setTextColor(Color.BLACK);
            mBottomDbgInfo.setTextColor(getResources().getColor(R.color.black));
            mBottomDbgInfo1.setTextColor(getResources().getColor(R.color.black));
            mBottomDbgInfo2.setTextColor(getResources().getColor(R.color.black));
            mBottomDbgInfo3.setTextColor(getResources().getColor(R.color.black));

        }else if(skin == ExtrasContacts.Skin.BLACK && curSkin == ExtrasContacts.Skin.WHITE){
            // Night skin: the night map type, the dark grey highlight colour and white text; the
            // gauges keep their existing ranges but repaint with the new skin.
            curSkin = ExtrasContacts.Skin.BLACK;
            mSkinColor = getResources().getColor(R.color.black_gray);
            rootView.setBackgroundColor(getResources().getColor(R.color.dashboardbackground));
            mapView.getMap().setMapType(AMap.MAP_TYPE_NIGHT);
            leftTrafficView_.setViewSkin(ExtrasContacts.Skin.BLACK);
            rightTrafficView_.setViewSkin(ExtrasContacts.Skin.BLACK);
            centerTrafficView_.setViewSkin(ExtrasContacts.Skin.BLACK);
            dashCL.setBackground(getResources().getDrawable(R.drawable.bg_homepage_dash_night));
            mStraightSpeedBoard_.setViewSkin(ExtrasContacts.Skin.BLACK);
            mRightSpeedBoard_.setViewSkin(ExtrasContacts.Skin.BLACK);
            mLeftSpeedBoard_.setViewSkin(ExtrasContacts.Skin.BLACK);
            versionText.setTextColor(Color.WHITE);
            distanceTip1.setTextColor(getResources().getColor(R.color.white));
            distanceTip2.setTextColor(getResources().getColor(R.color.white));
            mDistance.setTextColor(getResources().getColor(R.color.white));

            if(isBigDash){
                toProgress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_bar_vertical));
            }else{
                toProgress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_bar_horizontal));
            }

            mBottomDbgInfo.setTextColor(getResources().getColor(R.color.white));
            mBottomDbgInfo1.setTextColor(getResources().getColor(R.color.white));
            mBottomDbgInfo2.setTextColor(getResources().getColor(R.color.white));
            mBottomDbgInfo3.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Writes only in debug mode, so release builds keep the hidden text empty.
     */
    @Override
    public void showGpsInfo(String content) {
        if(BuildConfig.mIsDebugMode){
            gpsInfoTxt.setText(content);
        }
    }

    /**
     * Replaces the previous pass-through line with one drawn through pointList; unlike
     * drawStopLine, it has no minimum point count.
     */
    private void showPassCrossingPolyline(List<LatLng> pointList){

        if(tqPolyline!=null){
            mapView.getMap().removePolyline(tqPolyline);
            tqPolyline = null;
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.points(pointList);
        polylineOptions.width(DensityUtil.dip2px(this, 13));
        polylineOptions.color(Color.parseColor("#a8c0c4"));
        tqPolyline = mapView.getMap().addPolyline(polylineOptions);
    }

    @Override
    public void showMsg(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
    }

    /**
     * Reuses the approval number line for log text and enlarges it to 20 sp, which replaces the
     * approval notice set in initData.
     */
    @Override
    public void showLogInfo(String loginfo) {
        approvalNumberTxt.setText(loginfo);
        approvalNumberTxt.setTextSize(20);
    }

    /**
     * Debug builds show the four bottom info lines and the test line, and other builds hide them;
     * the pause button follows the emulation flag instead.
     */
    private void setDebugInfo(){
        if(BuildConfig.mIsDebugMode){


            mBottomDbgInfo.setVisibility(View.VISIBLE);
            mBottomDbgInfo1.setVisibility(View.VISIBLE);
            mBottomDbgInfo2.setVisibility(View.VISIBLE);
            mBottomDbgInfo3.setVisibility(View.VISIBLE);
            mTestInfo.setVisibility(View.VISIBLE);
        }else{
            mTestInfo.setVisibility(View.GONE);
            mBottomDbgInfo.setVisibility(View.GONE);
            mBottomDbgInfo1.setVisibility(View.GONE);
            mBottomDbgInfo2.setVisibility(View.GONE);
            mBottomDbgInfo3.setVisibility(View.GONE);
            mTestInfo.setVisibility(View.GONE);

        }
        // The pause button is used without a null check here, unlike the check in initView.
        if(BuildConfig.mEmulate){
            pauseBtn.setVisibility(View.VISIBLE);
        }else{
            pauseBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMBottomDbgInfoText(String text){
        mBottomDbgInfo.setText(text);
    }

    @Override
    public void setmBottomDbgInfo1Text(String text) {
        mBottomDbgInfo1.setText(text);
    }

    @Override
    public void setmBottomDbgInfo2Text(String text){
        mBottomDbgInfo2.setText(text);
    }

    @Override
    public void setTextInfo(String text){
        mTestInfo.setText(text);
    }

    /**
     * Replaces the navigation line with a textured green path 25 dp wide; fewer than two points
     * only removes the old line.
     */
    @Override
    public void drawNavLine(List<LatLng> gpsLatLngList){
        if(navLine != null){
            mapView.getMap().removePolyline(navLine);
        }
        // A line needs at least two points; null or a single point leaves no line on the map.
        if(gpsLatLngList != null && gpsLatLngList.size() > 1){
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.points(gpsLatLngList);
            polylineOptions.setResourceId(R.mipmap.path_green);
            polylineOptions.width(DensityUtil.dip2px(this,25));
            navLine = MapManager.getInstance().getMap().addTexturePolyline(polylineOptions);
        }


    }

    /**
     * Adds a crossing marker chosen by iCurveUP and records it by crossId. Values 0, 1 and 2 go
     * into crossingLight, 3 into nearCrossingLight, and any other value adds nothing.
     */
    @Override
    public void addLightIcon(String crossId, double lat, double lng, int iCurveUP){

        // A repeated crossId replaces the model stored for it in the map; the earlier marker is
        // not removed by this method.
        if(iCurveUP == 0){
            // 绿色灯
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(lat,lng));
            markerOption.anchor(0.5f, 0.5f);
            markerOption.icon(R.mipmap.icon_crossing_ok);
            Marker globalGoodMarker = MapManager.getInstance().addMarker(markerOption);
            LightCrossingModel crossingModel = new LightCrossingModel(globalGoodMarker,crossId,lat,lng,iCurveUP);
            commonModel.crossingLight.put(crossId,crossingModel);
        }else if(iCurveUP == 1){
            // 红色灯
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(lat,lng));
            markerOption.anchor(0.5f, 0.5f);
            markerOption.icon(R.mipmap.icon_crossing_error);
            Marker globalBadMarker = MapManager.getInstance().addMarker(markerOption);
            LightCrossingModel crossingModel = new LightCrossingModel(globalBadMarker,crossId,lat,lng,iCurveUP);
            commonModel.crossingLight.put(crossId,crossingModel);
        }else if(iCurveUP == 2){
            LightIconInfo lightIconInfo = new LightIconInfo(lat,lng,iCurveUP);
            // 变色灯
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(lat,lng));
            markerOption.anchor(0.5f, 0.5f);
            markerOption.icon(R.mipmap.icon_crossing_error);
            Marker globalBadMarker = MapManager.getInstance().addMarker(markerOption);
            LightCrossingModel crossingModel = new LightCrossingModel(globalBadMarker,crossId,lat,lng,iCurveUP);
            commonModel.crossingLight.put(crossId,crossingModel);
        }else if(iCurveUP == 3){
            // 后台反馈附近有问题路口
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(lat,lng));
            markerOption.anchor(0.5f, 0.5f);
            markerOption.icon(R.mipmap.icon_near_light);
            // This marker is added straight to the map object rather than through
            // MapManager.addMarker, as the other three cases do.
            Marker badLightMarker = MapManager.getInstance().getMap().addMarker(markerOption);
            LightCrossingModel nearCrossingModel = new LightCrossingModel(badLightMarker,crossId,lat,lng,iCurveUP);
            commonModel.nearCrossingLight.put(crossId,nearCrossingModel);
        }
    }

    @Override
    public void uploadLightFail() {
        resetUploadBtn(false);
    }

    @Override
    public void uploadLightSuccess() {
        resetUploadBtn(true);
    }

    /**
     * True from startUploadLight until resetUploadBtn's delayed callback, blocking further taps on
     * the upload button.
     */
    boolean uploadingLight = false;
    Animation animation;
    boolean isNav = false;
    /**
     * One full turn per second around the button's centre, repeated without end at a constant rate
     * until the animation is cleared.
     */
    private void initUploadAnimation(){
        animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
    }

    /**
     * Waits one second, then on the main thread shows a thank-you toast for a success only, stops
     * the spin, restores the idle icon and allows new uploads.
     */
    private void resetUploadBtn(boolean result){
        Observable.timer(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // A failure ends silently, without a toast.
                        if(result){
                            showMsg("数据上报成功，感谢您对我们工作的支持。");
                        }
                        uploadingLight = false;
                        uploadLightBtn.clearAnimation();
                        uploadLightBtn.setBackground(ContextCompat.getDrawable(context, R.mipmap.icon_upload_light));
                    }
                });
    }

    /**
     * Needs a current crossing id; without one a toast is shown and uploadingLight stays false.
     */
    private void startUploadLight(){
        if(commonModel.m_CurrentCrossId == null || commonModel.m_CurrentCrossId.equals("")){
            showMsg("请在发现红绿灯不准的情况下进行上报");
        }else{
            uploadingLight = true;
            uploadLightBtn.setBackground(ContextCompat.getDrawable(context, R.mipmap.icon_uploading_light));
            uploadLightBtn.startAnimation(animation);
            getLighterPresenterRefactor().uploadLightInfo();
        }
    }

    @Override
    public void changeMaskViewColor(ExtrasContacts.Skin skin){
        setAppSkin(skin);
    }

    @Override
    public void showGPSStrength(float gpsStrength) {
        if(gpsStrengthView != null){
            gpsStrengthView.setGpsPercent(gpsStrength);
        }
    }

    /**
     * Only monitor users see the upload button; a failed lookup in showUserInfoFail hides it.
     */
    @Override
    public void showUserInfoNew(UserInfo model) {
        if(uploadLightBtn != null){
            if(model.isMonitor()){
                uploadLightBtn.setVisibility(View.VISIBLE);
            }else{
                uploadLightBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showUserInfoFail(String msg) {
        if(uploadLightBtn != null){
            uploadLightBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateGpsStatusInfo(boolean show, String msg) {
        if(gpsStatusInfoTxt != null){
            if(show){
                gpsStatusInfoTxt.setVisibility(View.VISIBLE);
                gpsStatusInfoTxt.setText(msg);
            }else{
                gpsStatusInfoTxt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The marker is added without keeping a reference, so this activity cannot remove it later.
     */
    @Override
    public void addReportModeMarker(LatLng latLng) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.icon(R.mipmap.error);
        Marker badLightMarker = MapManager.getInstance().getMap().addMarker(markerOption);
    }

    @Override
    public void showResultLocation(PositionResultModel model) {
        if(model.DropFoot == null){
        }
    }

    /**
     * Subscribes this activity to navigation events when singleMap is available and keeps that
     * instance for onStartNavi.
     */
    private void initNav(){
        if(singleMap != null){
            singleMap.addAMapNaviListener(this);
            // onStartNavi reads the route from mAMapNavi, which nothing else assigns.
            mAMapNavi = singleMap;

        }
    }

    Button searchBtn;

    /**
     * Shows the resume panel when a previous trip was saved and wires the navigation, cancel and
     * search buttons.
     */
    private void initNavView(){
        String startDes = DataUtil.getPreferences("startDes","");
        String endDes = DataUtil.getPreferences("endDes","");
        String startPosition = DataUtil.getPreferences("startPosition","");
        String endPosition = DataUtil.getPreferences("endPosition","");

        // All four saved values must be non-empty; onExitPage clears them, so the panel appears
        // only for a trip that ended without that callback.
        if(!startPosition.equals("") && !endPosition.equals("") && !startDes.equals("") && !endDes.equals("")){
            navPauseCl.setVisibility(View.VISIBLE);
            navPauseStartPositionTxt.setText(startDes);
            navPauseEndPositionTxt.setText(endDes);
        }

        // The lambda uses the local startPosition and endPosition read above, not the fields of
        // the same names, so coordinates saved after this point are only used once the screen is
        // rebuilt.
        navStartBtn.setOnClickListener(v -> {
            AmapNaviParams params;
            initNav();
            try{
                // 保存的坐标格式为 "经度,纬度"
                String[] start = startPosition.split(",");
                String[] end = endPosition.split(",");

                // Index 1 is the latitude and index 0 the longitude; for example, "120.1,30.2"
                // becomes LatLng(30.2, 120.1).
                params = new AmapNaviParams(new Poi("上次起点", new com.amap.api.maps.model.LatLng(Double.parseDouble(start[1]), Double.parseDouble(start[0])), ""), null,
                        new Poi("上次终点", new com.amap.api.maps.model.LatLng(Double.parseDouble(end[1]), Double.parseDouble(end[0])), ""), AmapNaviType.DRIVER);
                params.setUseInnerVoice(true);
            }catch (Exception e){
                // Any parse error or missing part falls back to a route page with no start or end,
                // while keeping the built-in voice.
                params = new AmapNaviParams(null, null, null, AmapNaviType.DRIVER);
                params.setUseInnerVoice(true);
            }

            // Uses the day or night mode last saved by onDayAndNightModeChanged, 0 when none was
            // saved.
            int dayNightMode = DataUtil.getPreferences("dayNightModel",0);
            params.setDayAndNightMode(this,dayNightMode);

            AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), params, this);
        });

        // Cancelling forgets the saved trip, so the panel does not come back on the next start.
        navCancelTxt.setOnClickListener(v -> {
            hideNavPauseView();
        });

        searchBtn = (Button) findViewById(R.id.search_btn);
        if(searchBtn != null){
            // Without a current location only a toast is shown; otherwise the storage permission
            // is requested first, then the phone permission.
            searchBtn.setOnClickListener(v -> {
                if(commonModel.mMyLocation == null){

                    Toast.makeText(this, "为保证导航服务正常，请检查手机定位功能是否正常工作", Toast.LENGTH_SHORT).show();
                }else{
                    showUserTips(UserTipsView.TipsType.STORAGE);
                    checkStorageAuth();
                }
            });
        }
    }

    /**
     * On grant it moves on to the phone permission; on denial it hides the tips and shows a toast,
     * ending the chain.
     */
    private void checkStorageAuth(){
        new PermissionUtil().getStoragePermission(this, new PermissionUtil.PermissionListener() {
            @Override
            public void permissionCallBack(boolean granted) {
                if(granted){
                    showUserTips(UserTipsView.TipsType.PHONE_INFO);
                    checkPhoneAuth();
                }else{
                    hideUserTips();
                    Toast.makeText(AimlessDrivingActivityRefactor.this, R.string.auth_nav_storage, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Hides the tips either way; only a grant opens the route page.
     */
    private void checkPhoneAuth(){
        new PermissionUtil().getPhoneStatePermission(this, new PermissionUtil.PermissionListener() {
            @Override
            public void permissionCallBack(boolean granted) {
                hideUserTips();
                if(granted){
                    initNav();

                    com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(commonModel.mMyLocation.getLatitude(),commonModel.mMyLocation.getLongitude());

                    AmapNaviParams params;
                    // Opens the route page with no preset points, using the built-in voice and the
                    // saved day or night mode.
                    params = new AmapNaviParams(null, null, null, AmapNaviType.DRIVER);
                    params.setUseInnerVoice(true);

                    int dayNightMode = DataUtil.getPreferences("dayNightModel",0);
                    params.setDayAndNightMode(AimlessDrivingActivityRefactor.this,dayNightMode);

                    AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), params, AimlessDrivingActivityRefactor.this);
                }else{
                    Toast.makeText(AimlessDrivingActivityRefactor.this, R.string.auth_nav_phone, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Clears all four trip preferences together, which is the condition initNavView checks, and
     * hides the panel.
     */
    private void hideNavPauseView(){
        DataUtil.putPreferences("startPosition", "");
        DataUtil.putPreferences("endPosition", "");
        DataUtil.putPreferences("startDes", "");
        DataUtil.putPreferences("endDes", "");
        navPauseCl.setVisibility(View.GONE);
    }

    /**
     * Set only once the navigation page asks for its bottom view, so every dashboard update checks
     * it for null first.
     */
    private NavDashView navDashView;
    private ImageView navLogoIv;

    /**
     * Builds a new dash 250 dp high for each request and replaces the field, so updates go to the
     * most recent one.
     */
    private View getNavPage_(){
        navDashView = new NavDashView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = DensityUtil.dip2px(this, 250);
        navDashView.setLayoutParams(params);
        return navDashView;
    }

    /**
     * Wraps the city icon for the middle of the navigation page; onMapTypeChanged later swaps this
     * same image between day and night icons.
     */
    private View getLogoView(){
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        navLogoIv = new ImageView(this);
        navLogoIv.setBackground(getFashionPresenter().getCityIconDay(context, BuildConfig.publish));
        try {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            navLogoIv.setLayoutParams(param);
            layout.addView(navLogoIv);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }catch (Exception e){
            e.printStackTrace();
        }
        return layout;
    }

    /**
     * Listener callbacks with empty bodies ignore their events.
     */
    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    /**
     * When simulated navigation ends, the direction becomes 1 and the last known location is
     * pushed back into MapManager so the light pipeline continues from it.
     */
    @Override
    public void onEndEmulatorNavi() {
        commonModel.setCurrentDirection(1);
        if(commonModel.mMyLocation != null){
            long curMillis = System.currentTimeMillis();
            Location location = new Location();
            location.setTime(curMillis);
            lastLocationTime = curMillis;
            location.setLatLng(new LatLng(commonModel.mMyLocation.getLatitude(), commonModel.mMyLocation.getLongitude()));
            // Accuracy is fixed at 20 because the rebuilt location does not come from a real fix;
            // bearing and speed are the last values kept in the model.
            location.setAccuracy(20);
            location.setBearing(commonModel.mBear);
            location.setSpeed((float) commonModel.mSpeed);
            location.setProvider(LocationManager.GPS_PROVIDER);
            MapManager.getInstance().emulateOnMyLocationChange(location);
        }

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    /**
     * Converts each navigation location into a Location and pushes it into MapManager, so the
     * regular location listeners keep working during navigation.
     */
    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        Location location = new Location();

        long curMillis = System.currentTimeMillis();
        // The first location after start, or after a reset of lastLocationTime, is always
        // forwarded.
        if(lastLocationTime == 0){
            location.setTime(curMillis);
            lastLocationTime = curMillis;
            location.setLatLng(new LatLng(aMapNaviLocation.getCoord().getLatitude(), aMapNaviLocation.getCoord().getLongitude()));
            location.setAccuracy(aMapNaviLocation.getAccuracy());
            location.setBearing(aMapNaviLocation.getBearing());
            // Divided by 3.6, the inverse of showSpeed's factor, so 54 becomes 15; the Location
            // carries m/s.
            location.setSpeed((float) (aMapNaviLocation.getSpeed()/3.6));
            location.setProvider(LocationManager.GPS_PROVIDER);
            // The city code is attached only when the model has a non-empty one.
            if(commonModel.cityCode != null && !commonModel.cityCode.equals("")){
                location.setCityCode(commonModel.cityCode);
            }
            MapManager.getInstance().emulateOnMyLocationChange(location);
        }else{
            // For example, calls at 0, 400, 1000, 1500 and 2100 ms forward only those at 0, 1000
            // and 2100 ms; the others are dropped.
            long temp = curMillis - lastLocationTime;

            // 最多每秒转发一次位置
            if(temp >= 1000){
                location.setTime(curMillis);
                lastLocationTime = curMillis;
                location.setLatLng(new LatLng(aMapNaviLocation.getCoord().getLatitude(), aMapNaviLocation.getCoord().getLongitude()));
                location.setAccuracy(aMapNaviLocation.getAccuracy());
                location.setBearing(aMapNaviLocation.getBearing());
                location.setSpeed((float) (aMapNaviLocation.getSpeed()/3.6));
                location.setProvider(LocationManager.GPS_PROVIDER);
                if(commonModel.cityCode != null && !commonModel.cityCode.equals("")){
                    location.setCityCode(commonModel.cityCode);
                }
                MapManager.getInstance().emulateOnMyLocationChange(location);
            }

        }

    }

    @Override
    public void onArriveDestination(boolean b) {

    }

    /**
     * Marks navigation as active, restarts the single-phase timer, and saves the route ends for a
     * later resume.
     */
    @Override
    public void onStartNavi(int type) {
        getTimingTaskPresenter().startSinglePhaseListTimer();
        ApplicationLDC.getInstance().setNav(true);

        AMapNaviPath path = mAMapNavi.getNaviPath();
        if(path != null){
            // Saved as "longitude,latitude", the order the navigation button's parser expects.
            DataUtil.putPreferences("startPosition", path.getStartPoint().getLongitude()+","+path.getStartPoint().getLatitude());
            DataUtil.putPreferences("endPosition", path.getEndPoint().getLongitude()+","+path.getEndPoint().getLatitude());

            // Both ends are reverse geocoded within 200 using AMAP coordinates; the two query
            // objects are kept so onRegeocodeSearched can tell which answer is which.
            startQuery = new RegeocodeQuery(new LatLonPoint(path.getStartPoint().getLatitude(), path.getStartPoint().getLongitude()), 200, GeocodeSearch.AMAP);
            endQuery = new RegeocodeQuery(new LatLonPoint(path.getEndPoint().getLatitude(), path.getEndPoint().getLongitude()), 200, GeocodeSearch.AMAP);

            geoCoderSearch.getFromLocationAsyn(startQuery);
            geoCoderSearch.getFromLocationAsyn(endQuery);
        }



    }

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
    public void onGpsSignalWeak(boolean b) {

    }

    /**
     * Leaving the navigation page clears the navigation flag, restarts location, pushes the last
     * known position back into MapManager and recentres the map.
     */
    @Override
    public void onExitPage(int i) {
        ApplicationLDC.getInstance().setNav(false);
        MapManager.getInstance().startLocation();
        if(commonModel.mMyLocation != null){
            long curMillis = System.currentTimeMillis();
            Location location = new Location();
            location.setTime(curMillis);
            lastLocationTime = curMillis;
            location.setLatLng(new LatLng(commonModel.mMyLocation.getLatitude(), commonModel.mMyLocation.getLongitude()));
            location.setAccuracy(20);
            location.setBearing(commonModel.mBear);
            location.setSpeed((float) commonModel.mSpeed);
            location.setProvider(LocationManager.GPS_PROVIDER);
            MapManager.getInstance().emulateOnMyLocationChange(location);
            MapManager.getInstance().moveHomeLocation();
        }

        // Clears the saved trip even though onStartNavi has just saved it, so no resume panel
        // appears after a normal exit.
        hideNavPauseView();
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    /**
     * Picks the travel direction for the model from the navigation info. When the step's remaining
     * distance is within 100 of the last remainingDistance, the navigation direction is used,
     * otherwise 1. For example, 320 against 300 uses the direction, and 800 against 300 gives 1.
     */
    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        int dir = getNavPresenter().getNavDirectionInfo(naviInfo);

        int distance = naviInfo.getCurStepRetainDistance();

        int lastDistance = getRemainingDistance();
        // remainingDistance comes from setDistanceInfo, so this compares the navigation step
        // distance with the crossing distance last shown.
        if(lastDistance > 0){
            int subValue = Math.abs(distance - lastDistance);
            if(subValue < 100){
                commonModel.setCurrentDirection(dir);
            }else{
                commonModel.setCurrentDirection(1);
            }
        }else{
            // With no positive remembered distance, such as the -1 of a hidden board, the
            // direction is 0.
            commonModel.setCurrentDirection(0);
        }
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void onNaviDirectionChanged(int i) {

    }

    /**
     * Keeps the navigation dash and logo in step with the navigation map: the night map type gives
     * the black skin and night icon, any other type the white skin and day icon.
     */
    @Override
    public void onMapTypeChanged(int i) {
        if(i == AMap.MAP_TYPE_NIGHT){
            if(navDashView != null){
                navDashView.setViewSkin(ExtrasContacts.Skin.BLACK);
                navLogoIv.setBackground(getFashionPresenter().getCityIconNight(context, BuildConfig.publish));
            }
        }else{
            if(navDashView != null){
                navDashView.setViewSkin(ExtrasContacts.Skin.WHITE);
                navLogoIv.setBackground(getFashionPresenter().getCityIconDay(context, BuildConfig.publish));
            }
        }
    }

    /**
     * Saved so the next route page opens in the same mode.
     */
    @Override
    public void onDayAndNightModeChanged(int i) {
        DataUtil.putPreferences("dayNightModel",i);
    }

    @Override
    public void onBroadcastModeChanged(int i) {

    }

    @Override
    public void onScaleAutoChanged(boolean b) {

    }

    @Override
    public void moveCamera(float v) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Answers are matched to the saved queries by reference, so a result for an older query is
     * ignored. Each formatted address is stored as a trip description for the resume panel.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        if(regeocodeResult.getRegeocodeQuery() == startQuery){
            startPosition = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            DataUtil.putPreferences("startDes",startPosition);
        }else if(regeocodeResult.getRegeocodeQuery() == endQuery){
            endPosition = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            DataUtil.putPreferences("endDes",endPosition);
        }
    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    /**
     * The middle of the navigation page shows the city logo built by getLogoView.
     */
    @Override
    public View getCustomMiddleView() {
        return getLogoView();
    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    /**
     * The bottom of the navigation page shows a fresh NavDashView, which then receives the light,
     * speed and distance updates.
     */
    @Override
    public View getCustomNaviBottomView() {
        return getNavPage_();
    }

}
