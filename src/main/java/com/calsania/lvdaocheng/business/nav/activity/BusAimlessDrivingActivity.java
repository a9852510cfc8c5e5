/*
 * Runs the bus dashboard screen. The base activity inflates the layout that bindLayoutId picks by
 * device model, and the lazily created presenters and map-state listeners all read and write one
 * shared AimlessDrivingCommonModel. They call back into this activity through its view interfaces
 * to draw traffic lights, speed dials, distance, green-wave hints and map overlays. A task is
 * started from ReserveActivity's result and ended from the stop button, and the map path and
 * buttons are cleared through clearTQCondition. When the "lightModel" preference is false, a Timer
 * polls crossing light lists and pushes light-board requests every two seconds; it is cancelled in
 * onStop and rebuilt in onResume. USB serial fields are cached across initUsb calls and reset
 * together whenever opening or running the port fails.
 */
package com.calsania.lvdaocheng.business.nav.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.app.map.TMap;
import com.app.model.LatLng;
import com.app.overlay.Marker;
import com.app.overlay.Polyline;
import com.app.overlay.options.MarkerOptions;
import com.app.overlay.options.PolylineOptions;
import com.app.view.TMapView;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.hoho.android.usbserial.util.SerialInputOutputManager;
import com.calsania.lvdaocheng.ApplicationLDC;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.launch.BusSplashActivity;
import com.calsania.lvdaocheng.business.nav.iview.IBrightnessView;
import com.calsania.lvdaocheng.business.nav.iview.ICrossingView;
import com.calsania.lvdaocheng.business.nav.iview.ICruiseDebugView;
import com.calsania.lvdaocheng.business.nav.iview.IDriveRecorderView;
import com.calsania.lvdaocheng.business.nav.iview.ILightBoardView;
import com.calsania.lvdaocheng.business.nav.iview.ILightView;
import com.calsania.lvdaocheng.business.nav.iview.IMqttView;
import com.calsania.lvdaocheng.business.nav.iview.IUpLocationView;
import com.calsania.lvdaocheng.business.nav.manager.CruiseLogHelper;
import com.calsania.lvdaocheng.business.nav.manager.UpdateAppHelper;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.LightBoardInfo;
import com.calsania.lvdaocheng.business.nav.model.LightCrossingModel;
import com.calsania.lvdaocheng.business.nav.model.LightIconInfo;
import com.calsania.lvdaocheng.business.nav.presenter.BrightnessPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.CrossingPresenter;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.nav.presenter.CruiseDebugPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.CrossingPresenterRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.LighterPresenterRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.NavPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.TMapPresenterRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.RabbitMQPresenterRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.UploadInfoPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.DriveRecorderPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.GreenWaveSpeedPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.LightBoardPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.LighterPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.MqttPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.PeoplePresenter;
import com.calsania.lvdaocheng.business.nav.presenter.RabbitMQPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.TMapPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.UpLocationPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.UsbLightBoardPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.map.AimlessMapListener;
import com.calsania.lvdaocheng.business.nav.presenter.map.BrightnessState;
import com.calsania.lvdaocheng.business.nav.presenter.map.CruiseDebugState;
import com.calsania.lvdaocheng.business.nav.presenter.map.DriveRecorderState;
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
import com.calsania.lvdaocheng.business.nav.view.TopWindowView;
import com.calsania.lvdaocheng.business.reserve.activity.ReserveActivity;
import com.calsania.lvdaocheng.business.reserve.iview.TQITaskView;
import com.calsania.lvdaocheng.business.reserve.model.BookingTask;
import com.calsania.lvdaocheng.business.reserve.model.TqCrossing;
import com.calsania.lvdaocheng.business.reserve.presenter.TQTaskPresenter;
import com.calsania.lvdaocheng.business.service.device.IotService;
import com.calsania.lvdaocheng.business.user.activity.SettingsActivity;
import com.calsania.lvdaocheng.common.base.ExtrasContacts;
import com.calsania.lvdaocheng.common.helper.AudioHelper;
import com.calsania.lvdaocheng.common.map.MapManager;
import com.calsania.lvdaocheng.common.mvp.IView;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.DensityUtil;
import com.calsania.lvdaocheng.common.util.SpeakController;
import com.calsania.lvdaocheng.model.PositionResultModel;
import com.ts.kit.ui.dialog.TsAlertView;
import com.ts.kit.ui.dialog.TsAlertViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class BusAimlessDrivingActivity extends BaseAimlessDrivingActivity
        implements View.OnClickListener, ICrossingView<CrossingPresenter>, ILightView<LighterPresenter>,
        IMqttView<MqttPresenter>, ICruiseDebugView<CruiseDebugPresenter>,
        IUpLocationView<UpLocationPresenter>, IBrightnessView<BrightnessPresenter>,
        IDriveRecorderView<DriveRecorderPresenter>, TQITaskView<TQTaskPresenter>,
        SerialInputOutputManager.Listener, IView, ILightBoardView<LightBoardPresenter> {


    /**
     * The same action string is used for the PendingIntent passed to requestPermission and for the
     * receiver's IntentFilter, so the permission result only reaches mUsbPermissionActionReceiver
     * while the two match.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    @BindView(R.id.rootView)
    ConstraintLayout rootView;
    @BindView(R.id.banner_container_sl)
    ConstraintLayout bannerCL;
    @BindView(R.id.dash_container_sl)
    ConstraintLayout dashCL;
    @BindView(R.id.footer_container_sl)
    ConstraintLayout footerCL;
    @BindView(R.id.logoImageView)
    ImageView logoImageView;
    @BindView(R.id.safeDriveInfo)
    ImageView safeDriveInfo;
    @BindView(R.id.tMapView)
    TMapView mapView;
    @BindView(R.id.dashboard_straight)
    DashboardView mStraightSpeedBoard;
    @BindView(R.id.dashboard_left)
    RulerView mLeftSpeedBoard;
    @BindView(R.id.dashboard_right)
    RulerView mRightSpeedBoard;
    @BindView(R.id.left_light)
    LightView leftTrafficView;
    @BindView(R.id.right_light)
    LightView rightTrafficView;
    @BindView(R.id.light_center)
    LightCenterView centerTrafficView;
    @BindView(R.id.tv_distance_tip1)
    TextView distanceTip1;
    @BindView(R.id.tv_distance_tip2)
    TextView distanceTip2;
    @BindView(R.id.tv_distance)
    TextView mDistance;
    @BindView(R.id.dbginfo_bottom)
    TextView mBottomDbgInfo;
    @BindView(R.id.dbginfo_bottom1)
    TextView mBottomDbgInfo1;
    @BindView(R.id.dbginfo_bottom2)
    TextView mBottomDbgInfo2;
    @BindView(R.id.dbginfo_bottom3)
    TextView mBottomDbgInfo3;
    @BindView(R.id.drState)
    TextView drState;
    @BindView(R.id.versionText)
    TextView versionText;
    @BindView(R.id.distance_board)
    ConstraintLayout distanceBoard;
    @BindView(R.id.to_progress)
    ProgressBar toProgress;
    @BindView(R.id.locate_btn)
    Button locateBtn;
    @BindView(R.id.logout_btn)
    Button logoutBtn;
    @BindView(R.id.deviceId_btn)
    Button deviceBtn;
    @BindView(R.id.footer_company_IV)
    ImageView footerCompanyIV;
    @BindView(R.id.footer_team_IV)
    ImageView footerTeamIV;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.speedUpBtn)
    Button speedUpBtn;
    @BindView(R.id.slowDownBtn)
    Button slowDownBtn;
    @BindView(R.id.pauseBtn)
    Button pauseBtn;
    /**
     * One model instance per activity, handed to every presenter and map state built in initData
     * and the getters, so task state, speeds and crossing maps written by one of them are seen by
     * all.
     */
    AimlessDrivingCommonModel commonModel = new AimlessDrivingCommonModel();
    /**
     * Read from the "dashModel" preference and passed to the three traffic views by setAppSkin;
     * the versionText toggle only changes the stored preference.
     */
    boolean isBigDash = false;
    /**
     * Starts as BLACK so that the setAppSkin(WHITE) call in initView passes the BLACK-to-WHITE
     * guard and the day theme is actually applied on first start.
     */
    private ExtrasContacts.Skin curSkin = ExtrasContacts.Skin.BLACK; // 默认黑色
    // 页面要用的Presenter
    private TMapPresenter tMapPresenter;
    private CrossingPresenter crossingPresenter;
    private LighterPresenter lighterPresenter;
    private RabbitMQPresenter rabbitMQPresenter;
    private BrightnessPresenter brightnessPresenter;
    private CruiseDebugPresenter cruiseDebugPresenter;
    private PeoplePresenter peoplePresenter;
    private UpLocationPresenter upLocationPresenter;
    private DriveRecorderPresenter driveRecorderPresenter;
    private TQTaskPresenter tqTaskPresenter;
    private GreenWaveSpeedPresenter greenWaveSpeedPresenter;
    private LightBoardPresenter busLightBoardPresenter;
    private UsbLightBoardPresenter lightBoardPresenter;
    private CrossingPresenterRefactor crossingPresenterRefactor;
    private LighterPresenterRefactor lighterPresenterRefactor;
    private NavPresenter navPresenter;
    private TMapPresenterRefactor tMapPresenterRefactor;
    private RabbitMQPresenterRefactor rabbitMQPresenterRefactor;
    private UploadInfoPresenter uploadInfoPresenter;
    private CruiseLogHelper logHelper;
    private GreenWaveView greenWaveView;
    private SpeakController mSpeaker;
    private AudioHelper audioHelper;
    private AimlessMapListener mapListener;
    /**
     * Last line drawn by drawStopLine; kept so the next draw or removeStopLine can take it off the
     * map.
     */
    private Polyline mLineToLight = null;
    /**
     * Both colors stay 0 until setAppSkin runs; initView calls setAppSkin before initDashboards,
     * so the dials are built with the theme's colors rather than 0.
     */
    private int mSkinColor;
    private int dashBoardDefaultBgColor;
    @BindView(R.id.testinfo)
    TextView mTestInfo;
    private LatLng currentLatLng = null;
    private Boolean tqPause = true;
    private double tqTotalDistance = 0.0;
    Subscription subscription;

    private IotService.SimpleBinder mBinder;
    /**
     * Receives the IotService binder after bindService in initData; the cast to
     * IotService.SimpleBinder holds only while that service returns this binder type.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mBinder = (IotService.SimpleBinder) iBinder;
            IotService iotService = mBinder.getService();
            // The service's console messages are only logged under the "echo" tag.
            iotService.setmOnConsoleListener(msg -> {
                Log.i("echo", msg);
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * Request codes let onActivityResult tell a settings result (finish and go to splash) from a
     * reserve result (start a task).
     */
    public static final int RequestFromAimlessDriving = 10000;
    public static final int RequestFromReserve = 10001;

    @BindView(R.id.edit_bus_license_btn)
    Button editBusLicenseBtn;

    @BindView(R.id.edit_light_board_btn)
    Button editLightBoardBtn;

    @BindView(R.id.submit_bus_info)
    Button submitBusInfo;

    @BindView(R.id.test_send_btn)
    Button testSendBtn;

    @BindView(R.id.test_cancel_btn)
    Button testCancelBtn;

    @BindView(R.id.test_crossing_btn)
    Button testCrossingBtn;

    @BindView(R.id.stopTaskBt)
    Button stopTaskBt;

    // 收到USB授权结果后再打开设备
    private final BroadcastReceiver mUsbPermissionActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                // Locks the receiver instance, so two permission broadcasts delivered to it are
                // handled one after another.
                synchronized (this) {
                    UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // A missing granted extra counts as denied because the default is false; a
                    // grant without a device object is ignored.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (usbDevice != null) {
                            afterGetUsbPermission(usbDevice);
                        }
                    } else {
                        // On denial usbDevice may be null, in which case the toast text ends with
                        // "null".
                        Toast.makeText(context, "Permission denied for device" + usbDevice, Toast.LENGTH_LONG)
                             .show();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The dashboard mode is read before super.onCreate, and no bound view is touched until
        // super.onCreate has run.
        isBigDash = DataUtil.getPreferences("dashModel", false);

        super.onCreate(savedInstanceState);
        // The map type is set before mapView.onCreate so the view is created with the chosen map
        // implementation.
        mapView.initMapViewType(ApplicationLDC.mapType);
        mapView.onCreate(this, savedInstanceState);
        // MapManager is a singleton that holds this map view; later map calls in this class go
        // through it or through mapView.getMap().
        MapManager.getInstance().onCreate(this.context, mapView);
        MapManager.getInstance().setSysMapStateListener(mapListener);
        initView(); // 这一句一定要在onCreate()执行后
        initData();
    }


    public void initView() {
        // Flips the stored "dashModel" flag but leaves the field holding the old value; e.g.
        // stored true becomes false, the field stays true and the toast announces the switch to
        // the small dashboard. The new mode is used only the next time onCreate reads the
        // preference.
        versionText.setOnClickListener(v -> {
            isBigDash = DataUtil.getPreferences("dashModel", false);
            DataUtil.putPreferences("dashModel", !isBigDash);
            String msg;
            if (isBigDash) {
                msg = "切换至小仪表盘模式";
            } else {
                msg = "切换至大仪表盘模式";
            }
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();

        });

        logoutBtn.setOnClickListener(v -> {
        });

        // A new task can be picked only when the model has no current task; otherwise a toast asks
        // to end the running one first.
        deviceBtn.setOnClickListener(v -> {
            if (commonModel.getCurrentBt() != null) {
                Toast.makeText(this, "请先结束当前在执行的任务", Toast.LENGTH_LONG).show();
            } else {
                openTaskSelPage();
            }

        });

        // Raises the simulated task speed by 5, capped at 80: 75 becomes 80 and 78 becomes 83,
        // which is clamped to 80.
        speedUpBtn.setOnClickListener(v -> {

            int currentSpeed = commonModel.getTqSpeed();
            currentSpeed += 5;

            if (currentSpeed >= 80) {
                currentSpeed = 80;
            }
            commonModel.setTqSpeed(currentSpeed);

        });

        // Lowers the simulated task speed by 5, floored at 30: 35 becomes 30 and 33 becomes 28,
        // which is clamped to 30.
        slowDownBtn.setOnClickListener(v -> {

            int currentSpeed = commonModel.getTqSpeed();
            currentSpeed -= 5;
            if (currentSpeed <= 30) {
                currentSpeed = 30;
            }
            commonModel.setTqSpeed(currentSpeed);

        });

        // A long press shows or hides the six test and config buttons together, using
        // testSendBtn's visibility as the current state; returning true consumes the press so no
        // normal click follows.
        deviceBtn.setOnLongClickListener(v -> {
            if (testSendBtn.getVisibility() == View.VISIBLE) {
                testSendBtn.setVisibility(View.GONE);
                testCancelBtn.setVisibility(View.GONE);
                testCrossingBtn.setVisibility(View.GONE);
                editBusLicenseBtn.setVisibility(View.GONE);
                editLightBoardBtn.setVisibility(View.GONE);
                submitBusInfo.setVisibility(View.GONE);
            } else {
                testSendBtn.setVisibility(View.VISIBLE);
                testCancelBtn.setVisibility(View.VISIBLE);
                testCrossingBtn.setVisibility(View.VISIBLE);
                editBusLicenseBtn.setVisibility(View.VISIBLE);
                editLightBoardBtn.setVisibility(View.VISIBLE);
                submitBusInfo.setVisibility(View.VISIBLE);
            }
            return true;
        });

        // Edits the crossing code under "lightBoardCrossingCode", which testSendBtn reads; the
        // dialog cannot be dismissed by a touch outside it, so the value changes only through the
        // confirm button.
        testCrossingBtn.setOnClickListener(v -> {

            String crossingCode = DataUtil.getPreferences("lightBoardCrossingCode", "");

            TsAlertViewUtils.showInputView(this, 1, "编辑外接灯板绑定路口编号",
                    crossingCode, new TsAlertViewUtils.OnTextChangedListener() {
                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    }, new TsAlertView.DialogOnClickListener() {
                        @Override
                        public void onClick(TsAlertView alertView) {
                            String crossingCode = alertView.getInputView().getText().toString();

                            DataUtil.putPreferences("lightBoardCrossingCode", crossingCode);
                            alertView.dismiss();
                        }
                    }).setCanceledOnTouchOutside(false);

        });

        // Sends phase 1 to the stored board for the stored crossing; either preference still being
        // empty blocks the request with a toast.
        testSendBtn.setOnClickListener(v -> {

            String deviceId = DataUtil.getPreferences("lightBoardCode", "");
            String crossingCode = DataUtil.getPreferences("lightBoardCrossingCode", "");


            if (deviceId.equals("") || crossingCode.equals("")) {

                Toast.makeText(this, "未绑定设备号、路口信息", Toast.LENGTH_LONG).show();
            } else {
                getBusLightBoardPresenter().sendLightBoardRequest(1, crossingCode, deviceId);

            }

        });

        // Sends -1 as phase and "-1" as crossing code to the stored board. This read uses a
        // non-empty default crossing code, so only an empty board id blocks this path.
        testCancelBtn.setOnClickListener(v -> {

            String deviceId = DataUtil.getPreferences("lightBoardCode", "");
            String crossingCode = DataUtil.getPreferences("lightBoardCrossingCode", "120104QKZV");

            if (deviceId.equals("") || crossingCode.equals("")) {
                Toast.makeText(this, "未绑定设备号、路口信息", Toast.LENGTH_LONG).show();
            } else {
                getBusLightBoardPresenter().sendLightBoardRequest(-1, "-1", deviceId);
            }

        });

        // The board id stored under "lightBoardCode" is read by the test buttons, submitBusInfo
        // and the polling timer.
        editLightBoardBtn.setOnClickListener(v -> {

            String lightBoard = DataUtil.getPreferences("lightBoardCode", "");

            TsAlertViewUtils.showInputView(this, 1, "编辑灯板编号",
                    lightBoard, new TsAlertViewUtils.OnTextChangedListener() {
                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    }, new TsAlertView.DialogOnClickListener() {
                        @Override
                        public void onClick(TsAlertView alertView) {
                            String lightBoard = alertView.getInputView().getText().toString();

                            DataUtil.putPreferences("lightBoardCode", lightBoard);
                            alertView.dismiss();
                        }
                    }).setCanceledOnTouchOutside(false);


        });

        // The plate stored under "BusLicense" is read by submitBusInfo.
        editBusLicenseBtn.setOnClickListener(v -> {

            String busLicense = DataUtil.getPreferences("BusLicense", "");

            TsAlertViewUtils.showInputView(this, 1, "编辑车牌照",
                    busLicense, new TsAlertViewUtils.OnTextChangedListener() {
                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    }, new TsAlertView.DialogOnClickListener() {
                        @Override
                        public void onClick(TsAlertView alertView) {
                            String busLicense = alertView.getInputView().getText().toString();

                            DataUtil.putPreferences("BusLicense", busLicense);
                            alertView.dismiss();
                        }
                    }).setCanceledOnTouchOutside(false);


        });

        // Settings.Global.getString returns null when "serial_no" is absent, and that null is
        // passed on as is; only the plate and the board id are checked for being empty.
        submitBusInfo.setOnClickListener(v -> {

            String busLicense = DataUtil.getPreferences("BusLicense", "");
            String lightBoard = DataUtil.getPreferences("lightBoardCode", "");
            String serialNumber = android.provider.Settings.Global.getString(this.getContentResolver(), "serial_no");


            if ("".equals(busLicense) || "".equals(lightBoard)) {

                Toast.makeText(this, "请输入车牌号和LED屏设备号", Toast.LENGTH_LONG).show();
            } else {
                getBusLightBoardPresenter().updateLightBoardInfo(serialNumber, busLicense, lightBoard, "1");
            }

        });

        // 默认亮屏
        setAppSkin(ExtrasContacts.Skin.WHITE);

        // Keeps the screen on while this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        hideVirtualKeyboard();

        // The green-wave overlay draws on this map view; drawGreenWaveView forwards updates to it.
        greenWaveView = new GreenWaveView(mapView);

        setDebugInfo();

        locateBtn.setOnClickListener(this);

        // Color 3 with type 5 puts all three traffic views into that state (see setLightStat), so
        // no light is shown before data arrives.
        setLightStat(3, 0, 5);

        // A negative distance hides the distance board until a real distance arrives.
        setDistanceInfo(-1);

        Boolean lightModel = DataUtil.getPreferences("lightModel", true);

        // The suffix shows which light source the "lightModel" preference selects: "message" when
        // true, "interface" when false. showInfo rebuilds the same text.
        showVersion("v" + UpdateAppHelper.getInstance().getVersionName(this) + " "
                + (lightModel ? "message" : "interface"));

        // Must come after setAppSkin, which sets mSkinColor and dashBoardDefaultBgColor used by
        // the dial highlights.
        initDashboards();

        drState.setMovementMethod(new ScrollingMovementMethod());

    }

    /**
     * Both buttons open ReserveActivity with RequestFromReserve; they differ only in the
     * "isAPIEmulate" flag stored first, which onActivityResult reads back to choose real or
     * stopped location updates.
     */
    private void openTaskSelPage() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("选择特勤模式");
        builder.setNegativeButton("模拟任务", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DataUtil.putPreferences("isAPIEmulate", true);
                startActivityForResult(new Intent(BusAimlessDrivingActivity.this, ReserveActivity.class),
                        RequestFromReserve);
            }
        });
        builder.setPositiveButton("正式行驶", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DataUtil.putPreferences("isAPIEmulate", false);
                startActivityForResult(new Intent(BusAimlessDrivingActivity.this, ReserveActivity.class),
                        RequestFromReserve);
            }
        });

        builder.create().show();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A settings screen that returns OK ends this activity and restarts from the splash
        // screen.
        if (requestCode == RequestFromAimlessDriving && resultCode == RESULT_OK) {

            finish();
            Intent i = new Intent(this, BusSplashActivity.class);
            startActivity(i);

        } else if (requestCode == RequestFromReserve && resultCode == RESULT_OK) {
            // Real runs need live locations; emulated runs stop them, because the simulation
            // supplies positions.
            boolean isAPIEmulate = DataUtil.getPreferences("isAPIEmulate", false);

            if (!isAPIEmulate) {
                MapManager.getInstance().startLocation();
            } else {
                MapManager.getInstance().stopLocation();
            }

            // Without a "bookingTask" extra nothing is started and the buttons stay as they were.
            BookingTask bt = (BookingTask) data.getSerializableExtra("bookingTask");
            if (bt != null) {
                // Every task starts at 60, inside the 30 to 80 range that the speed buttons keep.
                commonModel.setTqSpeed(60);

                getTQTaskPresenter().startNewTask(bt);

                // The speed and pause controls are shown only for emulated tasks; the stop button
                // is shown for both kinds.
                if (isAPIEmulate) {
                    speedUpBtn.setVisibility(View.VISIBLE);
                    slowDownBtn.setVisibility(View.VISIBLE);
                    pauseBtn.setVisibility(View.VISIBLE);

                }

                stopTaskBt.setVisibility(View.VISIBLE);

                // The listener is set again on each new task, replacing the one from the previous
                // task.
                stopTaskBt.setOnClickListener(v -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("确定要结束行程吗？");
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定结束", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The flag is read again at click time, so it reflects the latest
                            // choice made in openTaskSelPage.
                            boolean isAPIEmulate = DataUtil.getPreferences("isAPIEmulate", false);
                            // 如果在模拟模式，主动退出就没必要调用释放灯控的接口了

                            if (!isAPIEmulate) {
                                // Only crossings with a non-zero id are released, by their
                                // crossing code; a crossing id of 0 is skipped.
                                for (TqCrossing tq : commonModel.getAllTQCrossing()) {
                                    if (tq.getCrossingId() != 0) {
                                        getTQTaskPresenter().releaseTaskCrossing(tq.getCrossingCode());
                                    }
                                }

                                // 如果是正式任务状态，点击结束任务，就会提交一个任务完成
                                getTQTaskPresenter().updateBookingTask(commonModel.getCurrentBt().getId(), 2);
                            }

                            // Called for both real and emulated tasks, followed by clearing the
                            // map path and the task buttons.
                            getTQTaskPresenter().cancelSimulationTask();

                            clearTQCondition();

                        }
                    });
                    builder.create().show();
                });

            }

        }


    }


    /**
     * Removes the task's markers and polyline from the map, clears task state in the presenter,
     * then hides the stop and speed buttons.
     */
    final void clearTQCondition() {

        removeTaskPath();

        // 清除特勤相关条件
        getTQTaskPresenter().clearTQCondition();

        // 清除特勤相关条件后，按钮要处于隐藏状态
        stopTaskBt.setVisibility(View.GONE);

        speedUpBtn.setVisibility(View.GONE);
        slowDownBtn.setVisibility(View.GONE);

    }



    /**
     * Models whose name contains "JS01" use a 15 dp stripe and a 215 dp dial, others 25 dp and 400
     * dp. The straight dial takes the stripe value as given, while the side dials convert all
     * three to pixels.
     */
    public void initDashboards() {
        int mStripeWidth, dashWidth, dashHeight;

        if (android.os.Build.MODEL.contains("JS01")) {
            mStripeWidth = 15;
            dashWidth = 215;
            dashHeight = 215;
        } else {
            mStripeWidth = 25;
            dashWidth = 400;
            dashHeight = 400;
        }

        initStraightSpeedBoard(mStripeWidth);
        initLeftRightSpeedBoard(dashWidth, dashHeight, mStripeWidth);

        // The welcome sweep starts 3 seconds after setup and runs on the main thread, using the
        // skin color chosen by setAppSkin.
        Observable.timer(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Action1<Long>() {
                      @Override
                      public void call(Long aLong) {
                          // 欢迎动画
                          mStraightSpeedBoard.welcome(1500, mSkinColor);
                      }
                  });
    }

    /**
     * The dial sweeps 270 degrees starting at 135 with a maximum of 180, so its 18 big slices of
     * two small slices each come to 10 per big slice and 5 per small slice.
     */
    private void initStraightSpeedBoard(int stripeWidth) {
        /*初始化车道表盘*/
        mStraightSpeedBoard.setRadius(82);
        //设置外圈弧颜色
        mStraightSpeedBoard.setAnimEnable(false);
        mStraightSpeedBoard.setArcColor(this.getResources().getColor(android.R.color.black));
        mStraightSpeedBoard.setTextColor(this.getResources().getColor(android.R.color.black));
        mStraightSpeedBoard.setBgColor(this.getResources().getColor(R.color.clear_color));
        mStraightSpeedBoard.setBracketsColor(this.getResources().getColor(android.R.color.black));
        mStraightSpeedBoard.setStartAngle(135);
        mStraightSpeedBoard.setHeaderRadius(50);
        mStraightSpeedBoard.setSweepAngle(270);
        mStraightSpeedBoard.setBigSliceCount(18);
        mStraightSpeedBoard.setMaxValue(180);
        mStraightSpeedBoard.setHeaderTitle("km/h");


        if (android.os.Build.MODEL.contains("JS01")) {
            mStraightSpeedBoard.setPointerRadius(70);
            mStraightSpeedBoard.setMeasureTextSize(10);
            mStraightSpeedBoard.setHeaderTextSize(20);
        } else {
            mStraightSpeedBoard.setPointerRadius(140);
            mStraightSpeedBoard.setPointEndLength(40);
            mStraightSpeedBoard.setMeasureTextSize(15);
            mStraightSpeedBoard.setHeaderTextSize(30);
        }
        mStraightSpeedBoard.setStripeWidth(stripeWidth);
        mStraightSpeedBoard.setSliceCountInOneBigSlice(2);
        mStraightSpeedBoard.setStripeMode(DashboardView.StripeMode.OUTER);
        // 绘制背景，针对透明有裂缝的底图，设置背景色避免底图透明部分让高亮颜色表盘显露出来
        List<HighlightCR> highlight = new ArrayList<>();
        // The band starts at the angle for value 0 and sweeps to the angle for value 180, so it
        // covers the whole scale in the background color; graySpeedBoard rebuilds the same band
        // for straight travel.
        HighlightCR hlc = new HighlightCR((int) mStraightSpeedBoard.getAngleFromResult(0), (int)
                (mStraightSpeedBoard.getAngleFromResult(180) - mStraightSpeedBoard.getAngleFromResult(0)),
                dashBoardDefaultBgColor);
        highlight.add(hlc);
        mStraightSpeedBoard.setStripeHighlightColorAndRange(highlight);
    }

    private void initLeftRightSpeedBoard(int dashWidth, int dashHeight, int stripeWidth) {

        // Radius is half the smaller side minus two stripes, with integer division. At density 1
        // for a non-JS01 model: 400 / 2 - 2 * 25 = 150 px; for JS01: 215 / 2 - 2 * 15 = 107 - 30 =
        // 77 px.
        int mStripeWidth = DensityUtil.dp2px(stripeWidth); // 绘制渐变时仪表盘宽度
        int mDashBoardWidth = DensityUtil.dp2px(dashWidth); //左/右转时时钟宽度
        int mDashBoardHeight = DensityUtil.dp2px(dashHeight); // 左/右转时时钟实际高度
        int mRadius = Math.min(mDashBoardWidth, mDashBoardHeight) / 2 - (mStripeWidth * 2); // 仪表盘半径
        // Both side dials share the same center and radius; only their flip mode and padding
        // differ.
        int mCenterX = mDashBoardWidth / 2; // x轴中心点
        int mCenterY = mDashBoardHeight / 2; // y轴中心点

        /*初始化不带条纹的圆形表盘*/
        mLeftSpeedBoard.initXYRadius(mCenterX, mCenterY, mRadius);
        mRightSpeedBoard.initXYRadius(mCenterX, mCenterY, mRadius);

        /*初始化左转表盘*/
        mLeftSpeedBoard.setmStartNumber(0);
        mLeftSpeedBoard.setmMaxNumber(80);
        mLeftSpeedBoard.setmFlipMode(1);
        mLeftSpeedBoard.setmMeasureTextSize(14);
        // Padding 20 stays only for JS01 models; the else branch overrides it to 5. The right dial
        // likewise keeps 10 only on JS01.
        mLeftSpeedBoard.setmPadding(20);

        if (android.os.Build.MODEL.contains("JS01")) {
            mLeftSpeedBoard.setSpacing(50);
            mLeftSpeedBoard.setmStripeWidth(15);
        } else {
            mLeftSpeedBoard.setSpacing(50);
            mLeftSpeedBoard.setmStripeWidth(20);
            mLeftSpeedBoard.setmPadding(5);
        }

        List<RulerHighlight> LeftHighLight = new ArrayList<>();
        // The highlight spans the full 0 to 80 range that setmMaxNumber sets, in the current skin
        // color.
        LeftHighLight.add(new RulerHighlight(0, 80, mSkinColor));
        mLeftSpeedBoard.setStripeHighlightColorAndRange(LeftHighLight);

        /*初始化右转表盘*/
        mRightSpeedBoard.setmStartNumber(0);
        mRightSpeedBoard.setmMaxNumber(80);
        mRightSpeedBoard.setmFlipMode(0);
        mRightSpeedBoard.setmMeasureTextSize(14);
        mRightSpeedBoard.setmPadding(10);
        if (android.os.Build.MODEL.contains("JS01")) {
            mRightSpeedBoard.setSpacing(50);
            mRightSpeedBoard.setmStripeWidth(15);
        } else {
            mRightSpeedBoard.setSpacing(50);
            mRightSpeedBoard.setmStripeWidth(20);
            mRightSpeedBoard.setmPadding(5);
        }
        List<RulerHighlight> RightHighLight = new ArrayList<>();
        RightHighLight.add(new RulerHighlight(0, 80, mSkinColor));
        mRightSpeedBoard.setStripeHighlightColorAndRange(RightHighLight);

    }

    public void initData() {

        // A failed bind is logged and startup continues without the service.
        try {
            Intent startIntent = new Intent(this, IotService.class);
            this.bindService(startIntent, conn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("车载服务异常");
        }

        // Login values are copied from preferences into the shared model, with "" for any that
        // were never stored.
        commonModel.loginType = DataUtil.getPreferences("login", "");
        commonModel.token = DataUtil.getPreferences("token", "");
        commonModel.userid = DataUtil.getPreferences("userid", "");
        commonModel.openid = DataUtil.getPreferences("openid", "");
        commonModel.unionid = DataUtil.getPreferences("unionid", "");

        // These calls create and attach the presenters up front rather than on first use.
        getGreenWaveSpeedPresenter();
        getTMapPresenter();
        getCrossingPresenter();
        getLighterPresenter();
        getSpeakerController();
        getUsbLightBoardPresenter();
        // Map states are registered only after these presenters exist; removeAllMapState clears
        // earlier registrations on the singleton, so a re-created activity does not stack
        // duplicate listeners.
        mapListener = new AimlessMapListener(this, commonModel);
        // 注册地图状态监听器
        MapManager.getInstance().setSysMapStateListener(mapListener);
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
        BrightnessState brightnessState = new BrightnessState(this);
        MapManager.getInstance().addMapStateListener(brightnessState);
        DriveRecorderState driveRecorderState = new DriveRecorderState(this, commonModel);
        MapManager.getInstance().addMapStateListener(driveRecorderState);
        // While a task runs, reserves the crossings ahead and releases the one left behind.
        MapManager.getInstance().addMapStateListener(new TQReserveState(this, commonModel));

        // Asks the map presenter to refresh crossing times once at startup.
        getTMapPresenter().updateAllCrossingTime();

        UpdateAppHelper.getInstance().checkUpdate(context, 0, "40", "1", "1");
        // Location upload starts here and is started again in onResume and stopped in onPause and
        // onDestroy.
        getUpLocationPresenter().startUploadLocation();

        // 获取USB权限，这个函数只能申请
        getUsbAuthority();

        // The polling timer runs only when "lightModel" is false; onResume applies the same rule
        // when it rebuilds the timer.
        Boolean lightModel = DataUtil.getPreferences("lightModel", true);
        if (!lightModel) {
            createTimer();
        }
    }

    Observable<Long> mObservable;
    /**
     * Activity-owned polling handles; onResume and onStop cancel and null both, so at most one
     * timer runs.
     */
    Timer timer;
    TimerTask task;

    private void createTimer() {

        // run executes on the Timer's own background thread, not the main thread, so everything it
        // calls is reached off the UI thread.
        task = new TimerTask() {
            @Override
            public void run() {

                getRabbitMQPresenter().getCrossingCodesLightList(commonModel.crossingLightList);


                String lightBoardCode = DataUtil.getPreferences("lightBoardCode", "");

                // A request is sent only when a board id is stored and the model holds both a
                // phase and a crossing code.
                if (!"".equals(lightBoardCode) && commonModel.getLightBoardPhase() != null
                        && commonModel.getLightBoardCrossingCode() != null) {

                    // The phase is kept as a string and parsed here; a non-numeric phase throws
                    // NumberFormatException, which is caught so the timer keeps running and tries
                    // again on the next tick.
                    try {
                        getBusLightBoardPresenter()
                                .sendLightBoardRequest(Integer.parseInt(commonModel.getLightBoardPhase()),
                                        commonModel.getLightBoardCrossingCode(), lightBoardCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        timer = new Timer();
        // The first run comes 5000 ms after scheduling, then one every 2000 ms until cancel.
        timer.schedule(task, 5000, 2000);
    }


    /**
     * JS01 models get the smaller-screen layout; every other model gets the default large-dash
     * layout.
     */
    @Override
    protected int bindLayoutId() {

        if (android.os.Build.MODEL.contains("JS01")) {
            return R.layout.activity_aimless_driving_bus_5_big_dash;
        } else {
            return R.layout.activity_aimless_driving_bus_big_dash;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Passes the state to MapManager so the map view can save its own state.
        MapManager.getInstance().onSaveInstanceState(outState);
    }

    /**
     * The old timer and task are cancelled before createTimer so only one polling timer ever runs.
     * The timer is recreated on resume only when "lightModel" is false, as in initData.
     */
    @Override
    protected void onResume() {
        super.onResume();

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

        MapManager.getInstance().onResume();
        // Location upload restarts here because onPause stops it.
        getUpLocationPresenter().startUploadLocation();

        // Preloading needs both a known location and a city code; before the first fix either may
        // be null and it is skipped.
        if (commonModel.mMyLocation != null && commonModel.cityCode != null) {
            getTMapPresenter().preloadingTMapPresenter(commonModel.mMyLocation, commonModel.cityCode);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Map and location upload pause together; both resume in onResume.
        MapManager.getInstance().onPause();
        getUpLocationPresenter().stopUploadLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling on stop means no polling runs while the screen is hidden; onResume creates a
        // fresh timer and task, since a cancelled Timer cannot be scheduled again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The audio helper sees every key before the default handling, whose result is returned
        // unchanged.
        getAudioHelper().onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        Log.d("zxt-tag-oncreate", "calling onDestory");
        super.onDestroy();
        // Clears the model's run flag so loops that check it can stop.
        commonModel.mTimerRun = false;
        getUpLocationPresenter().stopUploadLocation();
        // Presenters are detached so they no longer call this activity's views after it is
        // destroyed.
        getLighterPresenter().detachView();
        getCrossingPresenter().detachView();
        getTMapPresenter().detachView();
        getBrightnessPresenter().detachView();
        getGreenWaveSpeedPresenter().detachView();
        getDriveRecorderPresenter().detachView();
        MapManager.getInstance().onDestory();
        // Ends the whole app process once cleanup is done, so the next launch starts with fresh
        // static state.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Left empty so the back key never leaves this screen.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    /**
     * Each getter below builds its object on first call and returns the same instance afterwards.
     * Presenters get this activity, most of them also the shared commonModel, and are attached to
     * this activity as their view.
     */
    @Override
    public CruiseLogHelper getCruiseLogHelper() {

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

    public AudioHelper getAudioHelper() {
        if (audioHelper == null) {
            audioHelper = new AudioHelper(this.context);
        }
        return audioHelper;
    }

    // ################################################ 各种Presenter的Getter

    public DriveRecorderPresenter getDriveRecorderPresenter() {
        if (driveRecorderPresenter == null) {
            driveRecorderPresenter = new DriveRecorderPresenter(this, commonModel);
            driveRecorderPresenter.attachView(this);
        }
        return driveRecorderPresenter;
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
    public BrightnessPresenter getBrightnessPresenter() {
        if (brightnessPresenter == null) {
            brightnessPresenter = new BrightnessPresenter(this);
            brightnessPresenter.attachView(this);
        }
        return brightnessPresenter;
    }

    @Override
    public CrossingPresenterRefactor getCrossingPresenterRefactor() {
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
    public NavPresenter getNavPresenter() {
        if (navPresenter == null) {
            navPresenter = new NavPresenter(this);
            navPresenter.attachView(this);
        }
        return navPresenter;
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
    public UploadInfoPresenter getUploadInfoPresenter() {
        if (uploadInfoPresenter == null) {
            // Takes only the context, not the shared model.
            uploadInfoPresenter = new UploadInfoPresenter(context);
            uploadInfoPresenter.attachView(this);
        }
        return uploadInfoPresenter;
    }

    /**
     * The bus layouts have no GPS info line, so the text is logged in debug mode only.
     */
    @Override
    public void showGpsInfo(String gpsInfo) {
        if (SysConfig.BuildConfig.mIsDebugMode) {
            Log.d("gps", gpsInfo);
        }
    }

    /**
     * The bus screen draws the older GreenWaveView, so it has no refactored one.
     */
    @Override
    public GreenWaveViewRefactor getGreenWaveViewRefactor() {
        return null;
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


    public UsbLightBoardPresenter getUsbLightBoardPresenter() {

        if (lightBoardPresenter == null) {

            lightBoardPresenter = new UsbLightBoardPresenter(this, commonModel);
            lightBoardPresenter.attachView(this);
        }

        return lightBoardPresenter;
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
    public LightBoardPresenter getBusLightBoardPresenter() {
        if (busLightBoardPresenter == null) {

            busLightBoardPresenter = new LightBoardPresenter(this, commonModel);
            busLightBoardPresenter.attachView(this);
        }

        return busLightBoardPresenter;
    }

    @Override
    public TMapPresenter getTMapPresenter() {

        if (tMapPresenter == null) {
            tMapPresenter = new TMapPresenter(this, commonModel);
            tMapPresenter.attachView(this);
        }

        return tMapPresenter;
    }


    public UpLocationPresenter getUpLocationPresenter() {

        if (upLocationPresenter == null) {
            upLocationPresenter = new UpLocationPresenter(this, commonModel);
            upLocationPresenter.attachView(this);
        }

        return upLocationPresenter;
    }

    @Override
    public GreenWaveSpeedPresenter getGreenWaveSpeedPresenter() {

        if (greenWaveSpeedPresenter == null) {
            greenWaveSpeedPresenter = new GreenWaveSpeedPresenter(this, commonModel);
            greenWaveSpeedPresenter.attachView(this);
        }
        return greenWaveSpeedPresenter;
    }

    // ################################################ UI相关按键

    boolean isWhiteColor = true;

    @OnClick(R.id.user_info_btn)
    public void switchSkinClick(View v) {

        // isWhiteColor only flips; the skin to apply comes from curSkin, so WHITE switches to
        // BLACK and any other skin to WHITE.
        isWhiteColor = !isWhiteColor;
        ExtrasContacts.Skin setSkin;
        if (curSkin == ExtrasContacts.Skin.WHITE) {
            setSkin = ExtrasContacts.Skin.BLACK;
        } else {
            setSkin = ExtrasContacts.Skin.WHITE;
        }
        setAppSkin(setSkin);
    }

    @Override
    public void changeMaskViewColor(ExtrasContacts.Skin skin) {
        // 切换白天/夜间皮肤
        setAppSkin(skin);
    }

    /**
     * Acts only on a real change: WHITE while BLACK applies the day theme, BLACK while WHITE the
     * night theme, and any other call does nothing. mSkinColor changes here, but dial highlights
     * already set keep their color until graySpeedBoard or initDashboards builds new ones.
     */
    @Override
    public void setAppSkin(ExtrasContacts.Skin setSkin) {
        // 切换为白天模式
        if (setSkin == ExtrasContacts.Skin.WHITE && curSkin == ExtrasContacts.Skin.BLACK) {
            curSkin = ExtrasContacts.Skin.WHITE;
            mSkinColor = getResources().getColor(R.color.white_gray);
            dashBoardDefaultBgColor = getResources().getColor(R.color.white_gray);

            bannerCL.setBackground(getResources().getDrawable(R.drawable.bg_homepage_banner_day));
            dashCL.setBackgroundColor(getResources().getColor(R.color.dashboard_bg_day));
            safeDriveInfo.setImageResource(R.mipmap.safe_drive_day);

            if (android.os.Build.MODEL.contains("JS01")) {

                logo.setImageResource(R.mipmap.tongji_iec_white_5);
                logoImageView.setImageResource(R.mipmap.banner_white_5);
            } else {

                logoImageView.setImageResource(R.mipmap.banner_white);
                logo.setImageResource(R.mipmap.tongji_iec_white);
            }
            rootView.setBackgroundColor(getResources().getColor(R.color.white));

            // Day and night use different map types on the same map view.
            mapView.getMap().setMapType(TMap.MAP_TYPE_NORMAL);

            // 车道信息部分改日间模式
            leftTrafficView.setViewSkin(ExtrasContacts.Skin.WHITE);
            // The three traffic views get the isBigDash value from the field on each theme change.
            leftTrafficView.setViewModel(isBigDash);
            rightTrafficView.setViewSkin(ExtrasContacts.Skin.WHITE);
            rightTrafficView.setViewModel(isBigDash);
            centerTrafficView.setViewSkin(ExtrasContacts.Skin.WHITE);
            centerTrafficView.setViewModel(isBigDash);


            distanceTip1.setTextColor(getResources().getColor(R.color.black));
            distanceTip2.setTextColor(getResources().getColor(R.color.black));
            mDistance.setTextColor(getResources().getColor(R.color.black));

            mStraightSpeedBoard.setViewSkin(ExtrasContacts.Skin.WHITE);
            mLeftSpeedBoard.setViewSkin(ExtrasContacts.Skin.WHITE);
            mRightSpeedBoard.setViewSkin(ExtrasContacts.Skin.WHITE);
            toProgress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_bar_vertical_white));

            // 调试阶段的提示内容
            versionText.setTextColor(Color.BLACK); //版本信息
            mTestInfo.setTextColor(Color.BLACK); //调试信息
            mBottomDbgInfo.setTextColor(Color.BLACK);
            mBottomDbgInfo1.setTextColor(Color.BLACK);
            mBottomDbgInfo2.setTextColor(Color.BLACK);
            mBottomDbgInfo3.setTextColor(Color.BLACK);

            footerCL.setBackground(getResources().getDrawable(R.drawable.bg_homepage_footer_day));
            footerTeamIV.setImageResource(R.mipmap.homepage_footer_team_day);
            footerCompanyIV.setImageResource(R.mipmap.homepage_footer_company_day);
        }
        // 切换为夜间模式
        else if (setSkin == ExtrasContacts.Skin.BLACK && curSkin == ExtrasContacts.Skin.WHITE) {
            curSkin = ExtrasContacts.Skin.BLACK;
            mSkinColor = getResources().getColor(R.color.black_gray);
            dashBoardDefaultBgColor = ContextCompat.getColor(this, R.color.dash_color_line_bg_night);

            bannerCL.setBackground(getResources().getDrawable(R.drawable.bg_homepage_banner_night));
            dashCL.setBackgroundColor(getResources().getColor(R.color.dashboard_bg_night));
            safeDriveInfo.setImageResource(R.mipmap.safe_drive_night);


            if (android.os.Build.MODEL.contains("JS01")) {

                logo.setImageResource(R.mipmap.tongji_iec_5);
                logoImageView.setImageResource(R.mipmap.banner_5);
            } else {

                logo.setImageResource(R.mipmap.tongji_iec);
                logoImageView.setImageResource(R.mipmap.banner);
            }
            rootView.setBackgroundColor(getResources().getColor(R.color.dashboardbackground));

            // The night map type pairs with MAP_TYPE_NORMAL in the day branch on the same map
            // view.
            mapView.getMap().setMapType(TMap.MAP_TYPE_NIGHT);

            // 车道信息部分改夜间模式
            leftTrafficView.setViewSkin(ExtrasContacts.Skin.BLACK);
            leftTrafficView.setViewModel(isBigDash);
            rightTrafficView.setViewSkin(ExtrasContacts.Skin.BLACK);
            rightTrafficView.setViewModel(isBigDash);
            centerTrafficView.setViewSkin(ExtrasContacts.Skin.BLACK);
            centerTrafficView.setViewModel(isBigDash);

            mStraightSpeedBoard.setViewSkin(ExtrasContacts.Skin.BLACK);
            mRightSpeedBoard.setViewSkin(ExtrasContacts.Skin.BLACK);
            mLeftSpeedBoard.setViewSkin(ExtrasContacts.Skin.BLACK);

            distanceTip1.setTextColor(getResources().getColor(R.color.white));
            distanceTip2.setTextColor(getResources().getColor(R.color.white));
            mDistance.setTextColor(getResources().getColor(R.color.white));

            toProgress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_bar_vertical));

            mTestInfo.setTextColor(Color.WHITE); //调试信息
            mBottomDbgInfo.setTextColor(Color.WHITE); //调试信息
            mBottomDbgInfo1.setTextColor(Color.WHITE); //调试信息
            mBottomDbgInfo2.setTextColor(Color.WHITE); //调试信息
            mBottomDbgInfo3.setTextColor(Color.WHITE); //调试信息
            versionText.setTextColor(Color.WHITE);

            footerCL.setBackground(getResources().getDrawable(R.drawable.bg_homepage_footer_night));
            footerTeamIV.setImageResource(R.mipmap.homepage_footer_team_night);
            footerCompanyIV.setImageResource(R.mipmap.homepage_footer_company_night);
        }
    }

    /**
     * Hides the bottom debug lines and the pause button, then shows mTestInfo again, so only that
     * line is visible at start.
     */
    private void setDebugInfo() {

        mTestInfo.setVisibility(View.GONE); //调试信息
        mBottomDbgInfo.setVisibility(View.GONE); //调试信息
        mBottomDbgInfo1.setVisibility(View.GONE); //调试信息
        mBottomDbgInfo2.setVisibility(View.GONE); //调试信息
        mBottomDbgInfo3.setVisibility(View.GONE); //调试信息

        pauseBtn.setVisibility(View.GONE);

        mBottomDbgInfo3.setText("调试信息");

        mTestInfo.setVisibility(View.VISIBLE); //调试信息

    }

    @Override
    public void setMBottomDbgInfoText(String text) {
        mBottomDbgInfo.setText(text);

    }

    @Override
    public void setmBottomDbgInfo1Text(String text) {
        mBottomDbgInfo1.setText(text);

    }

    @Override
    public void setmBottomDbgInfo2Text(String text) {
        mBottomDbgInfo2.setText(text);

    }

    @Override
    public void setTextInfo(String textInfo) {
        mTestInfo.setText(textInfo);
    }

    /**
     * Toggles pause in the task presenter and in the debug presenter together; the label shows the
     * next action, so it reads "开始" after pausing and "暂停" after resuming.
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

    /**
     * Last color and seconds per direction, with -1 meaning no light. One event updates one
     * direction, and the other direction's stored values are sent with it.
     */
    private int leftColor = -1; // 往左方向的车灯颜色
    private int straightColor = -1; // 往前方向的车灯颜色

    private int leftSeconds = 0; // 往左方向的车灯秒数
    private int straightSeconds = 0; // 往前方向的车灯秒数

    /**
     * @param color 灯色编码
     */
    private void getLedLightInfo(int color, int time, int type) {

        // Color 3 with type 5 sends -1 for every field. Type 2 (left) stores colors 0, 1 and 2 and
        // clears the left state on 3; type 1 (straight) does the same for straight. Example:
        // straight stored as (0, 12), then a left event (2, 30) sends (2, 0, 30, 12).
        if (color == 3 && type == 5) {
            sendUsbLed(-1, -1, -1, -1);
        }
        else if (type == 2) { // 左转
            switch (color) {
            case 2:
                leftColor = color;
                leftSeconds = time;
                break;
            case 0:
                leftColor = color;
                leftSeconds = time;
                break;
            case 1:
                leftColor = color;
                leftSeconds = time;
                break;
            }
            // For a left color outside 0 to 3 the stored left state is left as it was, but the
            // else branch still sends the incoming color and time.
            int sendLeftColor = leftColor;
            int sendLeftSeconds = leftSeconds;
            if (color == 3) {
                sendLeftColor = -1;
                sendLeftSeconds = -1;
                leftColor = -1;
                leftSeconds = -1;
                sendUsbLed(sendLeftColor, straightColor, sendLeftSeconds, straightSeconds); //全黑
            } else {
                sendUsbLed(color, straightColor, time, straightSeconds);
            }
        }
        else if (type == 1) { // 直行
            switch (color) {
            case 2:
                straightColor = color;
                straightSeconds = time;
                break;
            case 0:
                straightColor = color;
                straightSeconds = time;
                break;
            case 1:
                straightColor = color;
                straightSeconds = time;
                break;
            case 3: // 灭灯
                straightColor = -1;
                straightSeconds = -1;
                break;
            }
            // Color 3 sends -1 for straight color and seconds along with the stored left state;
            // any other color sends the incoming values directly.
            if (color == 3) {
                sendUsbLed(leftColor, -1, leftSeconds, -1);
            } else {
                sendUsbLed(leftColor, color, leftSeconds, time);
            }
        }
    }


    private void sendUsbLed(int leftColor, int straightColor, int leftSeconds, int straightSeconds) {
    }

    private void getUsbAuthority() {
    }


    /**
     * USB objects are cached across initUsb calls and reset together to null when opening fails or
     * onRunError runs.
     */
    UsbManager mUsbManager;
    List<UsbSerialDriver> availableDrivers;
    UsbSerialDriver driver;
    UsbDeviceConnection connection;
    UsbSerialPort port;

    /**
     * Each step reuses the cached object when present: the first probed driver, a connection to
     * its device, then the driver's first port. A closed port is opened and an I/O manager is
     * started with this activity as listener; a port that is already open gets 57600 baud, 8 data
     * bits, 1 stop bit and no parity.
     */
    private void initUsb() {

        try {
            if (mUsbManager == null) {
                mUsbManager = (UsbManager) this.getSystemService(Context.USB_SERVICE);
            }

            if (availableDrivers == null) {
                availableDrivers = UsbSerialProber.getDefaultProber().findAllDrivers(mUsbManager);
            }

            if (driver == null) {
                // With no serial driver found, nothing is opened and driver stays null.
                if (availableDrivers.size() == 0) {
                    return;
                }
                driver = availableDrivers.get(0);
            }

            if (connection == null) {
                connection = mUsbManager.openDevice(driver.getDevice());
            }

            // openDevice returns null when the device cannot be opened, for example without USB
            // permission; the method then stops before touching a port.
            if (connection == null) {
                return;
            }

            if (port == null) {
                port = driver.getPorts().get(0);
            }

            if (!port.isOpen()) {
                port.open(connection);
                SerialInputOutputManager usbIoManager = new SerialInputOutputManager(port, this);
                usbIoManager.start();
            } else {
                port.setParameters(57600, 8, 1, UsbSerialPort.PARITY_NONE);
            }
        } catch (Exception e) {
            // Any failure closes the port and clears every cached object and the permission flag,
            // so the next call starts again from probing; the inner try covers a port that is null
            // or already closed.
            e.printStackTrace();
            try {
                port.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            availableDrivers = null;
            driver = null;
            connection = null;
            port = null;
            hasUsbAuthority = false;
        }
    }


    @Override
    public void onClick(View view) {
        // Dispatches by view id for views that use this activity as their click listener; initView
        // registers locate_btn this way.
        switch (view.getId()) {
        // 点选返回定位地图到最初的位置
        case R.id.locate_btn:
            MapManager.getInstance().moveHomeLocation();
            break;
        case R.id.user_info_btn:
            Intent i = new Intent(BusAimlessDrivingActivity.this, SettingsActivity.class);
            startActivityForResult(i, RequestFromAimlessDriving);
            break;
        }
    }

    /**
     * Color 3 with type 5 sets that state on all three views. Color 4 goes to the center view as
     * type 1. For colors 0 to 3, types 2 and 6 update the left view, 4 the right view and 1 the
     * center view; e.g. setLightStat(1, 25, 4) calls rightTrafficView.setLightState(1, 25, 4).
     * Other types leave the views unchanged.
     */
    @Override
    public void setLightStat(int color, int value, int type) {

        if (color == 3 && type == 5) {
            leftTrafficView.setLightState(3, value, 5);
            rightTrafficView.setLightState(3, value, 5);
            centerTrafficView.setLightState(3, value, 5);
        }

        if (color == 4) {
            centerTrafficView.setLightState(4, value, 1);
        }

        // 这里是针对信号灯状态的更新， 判断属于哪个方向的信号灯，然后更新对应方向的View
        switch (color) {
        case 0:
            if (type == 2) {
                leftTrafficView.setLightState(0, value, 2);
            } else if (type == 4) {
                rightTrafficView.setLightState(0, value, 4);
            } else if (type == 1) {
                centerTrafficView.setLightState(0, value, 1);
            } else if (type == 6) {
                leftTrafficView.setLightState(0, value, 6);
            }
            break;
        case 1:
            if (type == 2) {
                leftTrafficView.setLightState(1, value, 2);
            } else if (type == 4) {
                rightTrafficView.setLightState(1, value, 4);
            } else if (type == 1) {
                centerTrafficView.setLightState(1, value, 1);
            } else if (type == 6) {
                leftTrafficView.setLightState(1, value, 6);
            }
            break;
        case 2:
            if (type == 2) {
                leftTrafficView.setLightState(2, value, 2);
            } else if (type == 4) {
                rightTrafficView.setLightState(2, value, 4);
            } else if (type == 1) {
                centerTrafficView.setLightState(2, value, 1);
            } else if (type == 6) {
                leftTrafficView.setLightState(2, value, 6);
            }
            break;
        case 3:
            if (type == 2) {
                leftTrafficView.setLightState(3, value, 2);
            } else if (type == 4) {
                rightTrafficView.setLightState(3, value, 4);
            } else if (type == 1) {
                centerTrafficView.setLightState(3, value, 1);
            } else if (type == 6) {
                leftTrafficView.setLightState(3, value, 6);
            }
            break;
        default:
        }
    }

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
     * Resets the highlight for one direction: type 2 and type 4 paint 0 to 90 on the left or right
     * ruler in the current skin color, and type 1 restores the full-scale background band on the
     * straight dial.
     */
    @Override
    public void graySpeedBoard(int type, int speed) {
        //左转时
        if (type == 2) {
            List<RulerHighlight> LeftHighLight = new ArrayList<>();
            LeftHighLight.add(new RulerHighlight(0, 90, mSkinColor));
            mLeftSpeedBoard.setStripeHighlightColorAndRange(LeftHighLight);
        }
        //右转时
        else if (type == 4) {
            List<RulerHighlight> RightHighLight = new ArrayList<>();
            RightHighLight.add(new RulerHighlight(0, 90, mSkinColor));
            mRightSpeedBoard.setStripeHighlightColorAndRange(RightHighLight);
        }
        //直行时
        else if (type == 1) {
            List<HighlightCR> highlight = new ArrayList<>();
            HighlightCR hlc = new HighlightCR((int) mStraightSpeedBoard.getAngleFromResult(0), (int)
                    (mStraightSpeedBoard.getAngleFromResult(180) - mStraightSpeedBoard.getAngleFromResult(0)),
                    dashBoardDefaultBgColor);
            highlight.add(hlc);
            mStraightSpeedBoard.setStripeHighlightColorAndRange(highlight);

        }
    }

    /**
     * Converts m/s to km/h and truncates: 13.9 m/s gives 50.04, shown as 50. Exceptions from the
     * view setters are caught and printed, so the callers keep running.
     */
    @Override
    public void showSpeed(float speed) {
        // m/s 转换为 km/h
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
    public void setMaxDistanceInfo(double distance) {
        // The fractional part is dropped; setDistanceInfo's progress uses the same truncation, so
        // both share one unit.
        toProgress.setMax((int) distance);
    }

    @Override
    public void setDistanceInfo(double distance) {
        if (distance < 0 && distance > 20000) {
            distance = 0;
        }

        // The text shows the truncated distance, e.g. 123.7 becomes "123". Any negative value
        // hides the board, and otherwise the progress bar gets 123, clamped by ProgressBar to its
        // max.
        mDistance.setText("" + (int) distance);

        if (distance < 0) {
            distanceBoard.setVisibility(View.INVISIBLE);
        } else {
            distanceBoard.setVisibility(View.VISIBLE);
            toProgress.setProgress((int) distance);
        }

    }


    public void showMyLocation(LatLng pos, float speed) {
        if (pos == null) {
            return;
        }
    }

    @Override
    public void drawGreenWaveView(int direction, int color, int time, double speed, int red, int yellow, int green) {
        // The speed is narrowed from double to float for the green-wave view.
        greenWaveView.updateView(direction, color, time, (float) speed, red, yellow, green);
    }

    @Override
    public GreenWaveView getGreenWaveView() {
        return greenWaveView;
    }

    /**
     * Set true once a USB device has been opened after permission, and back to false whenever the
     * cached USB state is reset.
     */
    private boolean hasUsbAuthority = false;

    @Override
    public void showResultLocation(PositionResultModel result) {
        if (result.DropFoot == null) {
            return;
        }
    }

    @Override
    public void addReportModeMarker(LatLng latLng) {

        // Marks the given point with the error icon through MapManager's map.
        MarkerOptions markerOption1 = new MarkerOptions();
        markerOption1.position(latLng);
        markerOption1.icon(R.mipmap.error);
        MapManager.getInstance().getMap().addMarker(markerOption1);
    }

    @Override
    public void drawStopLine(List<LatLng> latLngs) {
        // The previous line is always removed first, so passing null or fewer than two points
        // clears the line without drawing a new one.
        if (mLineToLight != null) {
            mapView.getMap().removePolyline(mLineToLight);
        }
        if (latLngs == null || latLngs.size() <= 1) {
            return;
        }
        PolylineOptions mPolylineOptions = new PolylineOptions();
        mPolylineOptions.points(latLngs);
        mPolylineOptions.width(DensityUtil.dp2px(13f));
        mPolylineOptions.color(Color.parseColor("#a8c0c4"));
        mLineToLight = MapManager.getInstance().getMap().addPolyline(mPolylineOptions);
    }

    @Override
    public void removeStopLine() {
        if (mLineToLight != null) {
            MapManager.getInstance().getMap().removePolyline(mLineToLight);
        }
    }

    /**
     * State 0 uses the ok icon and states 1 and 2 the error icon, and each goes into
     * commonModel.crossingLight under the crossing id. State 3 uses the near-light icon and goes
     * into nearCrossingLight. Any other state adds nothing.
     */
    @Override
    public void addLightIcon(String crossingId, double lat, double lng, int state) {
        if (state == 0) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(lat, lng));
            markerOption.anchor(0.5f, 0.5f);
            markerOption.icon(R.mipmap.icon_crossing_ok);

            Marker marker = MapManager.getInstance().addMarker(markerOption);
            LightCrossingModel model = new LightCrossingModel(marker, crossingId, lat, lng, state);
            commonModel.crossingLight.put(crossingId, model);
        } else if (state == 1) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(lat, lng));
            markerOption.anchor(0.5f, 0.5f);
            markerOption.icon(R.mipmap.icon_crossing_error);
            Marker marker = MapManager.getInstance().addMarker(markerOption);
            LightCrossingModel model = new LightCrossingModel(marker, crossingId, lat, lng, state);
            commonModel.crossingLight.put(crossingId, model);
        } else if (state == 2) {

            new LightIconInfo(lat, lng, state);

            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(lat, lng));
            markerOption.anchor(0.5f, 0.5f);
            markerOption.icon(R.mipmap.icon_crossing_error);
            Marker marker = MapManager.getInstance().addMarker(markerOption);
            LightCrossingModel model = new LightCrossingModel(marker, crossingId, lat, lng, state);
            commonModel.crossingLight.put(crossingId, model);
        } else if (state == 3) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(lat, lng));
            markerOption.anchor(0.5f, 0.5f);
            markerOption.icon(R.mipmap.icon_near_light);
            Marker marker = MapManager.getInstance().getMap().addMarker(markerOption);
            LightCrossingModel model = new LightCrossingModel(marker, crossingId, lat, lng, state);
            commonModel.nearCrossingLight.put(crossingId, model);
        }
    }

    public void showVersion(String version) {
        versionText.setText(version);
    }

    /**
     * Hides the system navigation bar in immersive mode by setting systemUiVisibility on the
     * window attributes.
     */
    private void hideVirtualKeyboard() {
        Window _window = getWindow();
        WindowManager.LayoutParams params = _window.getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        _window.setAttributes(params);
    }

    /**
     * Loads the recorder config, tries to open the recorder app after 2 seconds and, if that
     * worked, binds its service 4 more seconds later, about 6 seconds after the call; toasts
     * report success or failure at each step.
     */
    private void initDrService() {

        getDriveRecorderPresenter().getDriveRecordConfig();

        Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                  .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                boolean isOpen = getDriveRecorderPresenter().openDriveRecorderApp();

                if (isOpen) {
                    Observable.timer(4, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                              .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {

                            getDriveRecorderPresenter()
                                    .bindServiceInvoked(new DriveRecorderPresenter.ServiceConnectionCallBack() {
                                        @Override
                                        public void onServiceConnected() {
                                            Toast.makeText(BusAimlessDrivingActivity.this, "连接到行车记录仪", Toast.LENGTH_SHORT)
                                                 .show();
                                        }

                                        @Override
                                        public void onServiceDisconnected() {
                                            Toast.makeText(BusAimlessDrivingActivity.this, "连接行车记录仪失败!",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    });

                } else {
                    Toast.makeText(BusAimlessDrivingActivity.this, "打开行车记录仪失败!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @OnClick(R.id.photoSlowBtn)
    public void photoSlowClick(View v) {
        // The boolean result is only logged, at error level; the photo and video buttons below
        // work the same way.
        boolean result = getDriveRecorderPresenter().takePhotoSlow();
        LogUtils.e(result);
    }


    @OnClick(R.id.videoSlowBtn)
    public void videoSlowClick(View v) {
        boolean result = getDriveRecorderPresenter().takeVideoSlow();
        LogUtils.e(result);
    }

    @OnClick(R.id.photoCrossingBtn)
    public void photoCrossingClick(View v) {
        boolean result = getDriveRecorderPresenter().takePhotoCross();
        LogUtils.e(result);
    }

    @OnClick(R.id.videoCrossingBtn)
    public void videoCrossingClick(View v) {
        boolean result = getDriveRecorderPresenter().takeVideoCross();
        LogUtils.e(result);
    }


    @OnClick(R.id.clearBtn)
    public void clearClick(View v) {
        drState.setText("");
    }

    @Override
    public void drivingRecordWarnInfo(String msg) {
        // Appends the message as a new line to the scrolling recorder log, then shows it in a top
        // window for 3000 ms.
        String s = drState.getText().toString();

        s += msg + "\n";
        Log.d("asdasd", s);

        drState.setText(s);

        TopWindowView.show(this, msg, 3000);
    }

    private void openUsbDevice() {
        tryGetUsbPermission();
    }

    /**
     * Devices that already have permission are opened at once; for the rest a request goes out,
     * and the answer arrives as a broadcast to mUsbPermissionActionReceiver, which calls
     * afterGetUsbPermission on a grant.
     */
    private void tryGetUsbPermission() {
        mUsbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        registerReceiver(mUsbPermissionActionReceiver, filter);
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(ACTION_USB_PERMISSION), 0);
        // 已授权的设备直接打开，否则申请授权
        for (UsbDevice usbDevice : mUsbManager.getDeviceList().values()) {
            if (mUsbManager.hasPermission(usbDevice)) {
                afterGetUsbPermission(usbDevice);
                continue;
            }
            mUsbManager.requestPermission(usbDevice, mPermissionIntent);
        }
    }

    /**
     * Logs the device with its vendor and product ids, opens it, then sets hasUsbAuthority.
     */
    private void afterGetUsbPermission(UsbDevice usbDevice) {
        Log.i("echo", "Got permission for usb device: " + usbDevice);
        Log.i("echo", "Found USB device: VID=" + usbDevice.getVendorId() + " PID=" + usbDevice.getProductId());
        doYourOpenUsbDevice(usbDevice);
        hasUsbAuthority = true;
    }

    private void doYourOpenUsbDevice(UsbDevice usbDevice) {
        mUsbManager.openDevice(usbDevice);
    }


    @Override
    public void onNewData(final byte[] data) {
        Log.i("echo", "接收到返回值");
    }

    @Override
    public void onRunError(Exception e) {
        e.printStackTrace();

        Log.i("echo", "发送出现异常");

        try {
            port.close();
            availableDrivers = null;
            driver = null;
            connection = null;
            port = null;
            hasUsbAuthority = false;
        } catch (Exception pException) {
            pException.printStackTrace();
        }

    }

    @Override
    public void showInfo(String msg) {

        // Rebuilds the same version label as initView and appends the message after it.
        Boolean lightModel = DataUtil.getPreferences("lightModel", true);

        versionText.setText("v" + UpdateAppHelper.getInstance().getVersionName(this) + " "
                + (lightModel ? "message" : "interface") + " " + msg);

    }

    @Override
    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void getLightBoardInfoSuccess(LightBoardInfo lightBoardInfo) {

    }

    @Override
    public void moveCamera(float mMapBear) {

    }

    @Override
    public void updateTaskSuccess(String res) {

    }

    @Override
    public void updateTaskFailure(String res) {
        Toast.makeText(this, res, Toast.LENGTH_LONG).show();
    }

    /**
     * Places the start marker (type 0) and the end marker (type 1), then draws the route through
     * the passed crossings, replacing any earlier route line.
     */
    @Override
    public void showTaskPath(LatLng startLatLng, LatLng endLatLng, List<LatLng> list) {

        addMarker(0, startLatLng);
        addMarker(1, endLatLng);
        showPassCrossingPolyline(list);
    }

    /**
     * Task overlays are kept so removeTaskPath can take them off the map when the task ends.
     */
    private Marker tqStartMarker;
    private Marker tqEndMarker;
    private Polyline tqPolyline;

    private void removeTaskPath() {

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


    /**
     * Type 0 inflates the start layout; any other type inflates the end layout. Inflating with the
     * map view as parent but no attach gives the view layout params without adding it to the map
     * view.
     */
    private void addMarker(int type, LatLng latLng) {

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

    private void showPassCrossingPolyline(List<LatLng> list) {

        // The earlier route line is removed and nulled first, so only one task polyline is on the
        // map at a time.
        if (tqPolyline != null) {
            mapView.getMap().removePolyline(tqPolyline);
            tqPolyline = null;
        }
        PolylineOptions mPolylineOptions = new PolylineOptions();
        mPolylineOptions.points(list);
        mPolylineOptions.width(DensityUtil.dp2px(13f));
        mPolylineOptions.color(Color.parseColor("#a8c0c4"));

        tqPolyline = mapView.getMap().addPolyline(mPolylineOptions);
    }

}
