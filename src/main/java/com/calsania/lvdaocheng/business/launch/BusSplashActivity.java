/*
 * Splash screen for bus mode. On start it goes full screen, requests permissions and, in parallel,
 * looks up the light-board binding for the "serial_no" global setting. Once permissions are
 * granted, it turns on file logging, picks device identifiers, and either tries an automatic bus
 * login or falls back to the login screen when the device reports no network. A successful login
 * saves the identifiers and opens the driving screen; the other navigation paths open
 * BusLoginActivity and finish this one. The light-board result only writes preferences and never
 * affects navigation.
 */
package com.calsania.lvdaocheng.business.launch;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.apkfuns.logutils.file.LogFileEngine;
import com.apkfuns.logutils.file.LogFileParam;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.login.activity.BusLoginActivity;
import com.calsania.lvdaocheng.business.nav.activity.BusAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.iview.ILightBoardView;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.LightBoardInfo;
import com.calsania.lvdaocheng.business.nav.presenter.LightBoardPresenter;
import com.calsania.lvdaocheng.business.user.model.BusInfo;
import com.calsania.lvdaocheng.common.activity.BaseActivity;
import com.calsania.lvdaocheng.common.http.core.LxyResponseModel;
import com.calsania.lvdaocheng.common.http.core.OnLxyObserverListener;
import com.calsania.lvdaocheng.common.http.request.UserRequest;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.DateUtil;
import com.calsania.lvdaocheng.common.util.DeviceUtils;
import com.calsania.lvdaocheng.common.util.NetworkUtil;
import com.calsania.lvdaocheng.common.util.PermissionUtil;
import com.calsania.lvdaocheng.common.util.PingNetUtil;
import com.ts.kit.ui.dialog.TsAlertView;
import com.ts.kit.ui.dialog.TsAlertViewUtils;
import com.ts.kit.ui.hud.TsHudUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class BusSplashActivity extends BaseActivity implements ILightBoardView {

    @BindView(R.id.launchImageView)
    ImageView launchImageView;
    /**
     * Filled by initData after permission is granted and read by the delayed task in callNext, so
     * callNext must not run before initData.
     */
    private String loginType;
    private String openid;
    private String unionid;
    /**
     * Handed to the presenter when it is lazily created.
     */
    private AimlessDrivingCommonModel commonModel = new AimlessDrivingCommonModel();
    private LightBoardPresenter lightBoardPresenter;

    /**
     * Lazily creates the presenter and attaches this activity as its view, so results come back
     * through getLightBoardInfoSuccess.
     */
    public LightBoardPresenter getLightBoardPresenter() {
        if (lightBoardPresenter == null){
            lightBoardPresenter = new LightBoardPresenter(this,commonModel);
            lightBoardPresenter.attachView(this);
        }
        return lightBoardPresenter;
    }
    @Override
    protected int bindLayoutId() {
        return R.layout.activity_splash_bus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The permission request is asynchronous, so the lines below run before the user answers,
        // and all navigation happens later in its callback.
        checkPermission();
        Log.i("echo","查询灯板绑定信息");
        // This value is null when the global setting is absent, and it is passed to the presenter
        // unchanged.
        String lightBoardCode = Settings.Global.getString(getContentResolver(), "serial_no");
        getLightBoardPresenter().getLightBoardInfo(lightBoardCode);
    }

    /**
     * Start of the current 30-second window for reporting a failed network check. It is reset each
     * time a failure is reported.
     */
    long checkNetConnectTime;
    /**
     * Written by the ping thread and read by its loop condition, so once it becomes true the loop
     * stops.
     */
    private boolean isPingSucc;
    void checkNetConnect() {
        // The handler is bound to the calling thread's looper, so its callbacks run there rather
        // than on the ping thread. Message 1 continues to login; any other value shows an alert
        // and opens the login screen.
        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                    {
                        callNext();
                    }
                    break;
                    default: {
                        TsAlertViewUtils.showOnce(BusSplashActivity.this, "请检查网络");
                        Intent i = new Intent(BusSplashActivity.this, BusLoginActivity.class);
                        startActivity(i);
                        finish();
                    }
                    break;
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });

        checkNetConnectTime = System.currentTimeMillis();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass sleeps one second and then pings once. The loop ends on the first
                // success or once the activity is finishing.
                while (!isFinishing() && isPingSucc == false) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    PingNetUtil.PingNetEntity pingEntity = new PingNetUtil.PingNetEntity(
                            5, 5, new StringBuffer());
                    pingEntity = PingNetUtil.ping(pingEntity);
                    isPingSucc = pingEntity.isResult();
                    if (isPingSucc) {
                        handler.sendEmptyMessage(1);
                    } else {
                        // Example: if the check starts at t=0 and every ping fails, the first
                        // failure after 30000 ms sends message 0 and restarts the window. That
                        // handler calls finish(), so isFinishing() then stops the loop.
                        if (System.currentTimeMillis()
                                - checkNetConnectTime > 30000) {
                            checkNetConnectTime = System.currentTimeMillis();
                            handler.sendEmptyMessage(0);
                        }
                    }
                }
            }
        });
        t.start();
    }
    void checkPermission() {
        new PermissionUtil().getPermission(BusSplashActivity.this, new PermissionUtil.PermissionListener() {

            @Override
            public void permissionCallBack(boolean isAllow) {
                if (isAllow) {
                    writeLogFileConfig(true);
                    LogUtils.d("---------------------APP启动---------------------------");
                    initData();
                    // Any state other than 0 counts as connected. With no network, the auto-login
                    // is skipped and the manual login screen opens straight away.
                    if (NetworkUtil.getNetWorkState(context)!=0){
                        callNext();
                    }else {
                        Intent i = new Intent(BusSplashActivity.this, BusLoginActivity.class);
                        startActivity(i);
                        finish();
                    }

                } else {
                    // On denial only a dialog is shown; the activity stays on the splash screen
                    // and no login is attempted.
                    new TsAlertView(BusSplashActivity.this)
                            .setTitle("提示").setMessage("请打开定位权限、读写文件权限、读取手机状态权限")
                            .setPositiveButton("知道了",null).show();
                }
            }
        });
    }

    private void initData() {
        String model = android.os.Build.MODEL;
        // On models whose name contains either marker, the serial number is used for both ids.
        // Other devices use the device id and the Android id.
        if (model.contains("JS01") || model.contains("JS02")) {
            openid = DeviceUtils.getSerialNo(context);
            unionid = DeviceUtils.getSerialNo(context);
        } else {
            openid = DeviceUtils.getDeviceId(context);
            unionid = DeviceUtils.getAndroidId(context);
        }
        loginType = "bus";
    }

    public void callNext(){
        // Uses a Handler on the current thread's looper with a 500 ms delay. A null id shows a
        // toast and finishes with no next screen; an empty id opens manual login; otherwise it
        // logs in automatically.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (openid == null || unionid == null) {
                    Toast.makeText(BusSplashActivity.this, "设备异常", Toast.LENGTH_LONG).show();
                    finish();
                } else if (openid.equals("") || unionid.equals("")) {
                    Intent i = new Intent(BusSplashActivity.this, BusLoginActivity.class);
                    startActivity(i);
                    finish();
                } else { login(loginType, openid, unionid); }
            }
        }, 500);
    }

    public void login(String type, final String openid, final String unionid) {
        String versionName = "";
        // If the package lookup fails, versionName stays an empty string.
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        UserRequest.buslogin(openid, unionid, new OnLxyObserverListener<LxyResponseModel<BusInfo>>() {
            @Override
            public void onSuccess(LxyResponseModel<BusInfo> responseModel) {
                TsHudUtils.dissmisLoadingView();
                BusInfo result = responseModel.getResult();
                // The identifiers are written to preferences only after the server accepts them.
                DataUtil.putPreferences("openid", openid);
                DataUtil.putPreferences("unionid", unionid);
                Intent intent = new Intent(BusSplashActivity.this, BusAimlessDrivingActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFault(String errorMsg) {
                TsHudUtils.dissmisLoadingView();
                Intent i = new Intent(BusSplashActivity.this, BusLoginActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    public void getLightBoardInfoSuccess(LightBoardInfo lightBoardInfo) {
        // A null result forces lightModel to false. A non-null result with requestType "0" sets it
        // true, and any other value sets it false. A null requestType or code leaves the stored
        // values untouched.
        if (lightBoardInfo != null){
            if (lightBoardInfo.getLightBoardCode() != null){
                DataUtil.putPreferences("lightBoardCode", lightBoardInfo.getLightBoardCode());
            }
            if (lightBoardInfo.getRequestType() != null){
                if (lightBoardInfo.getRequestType().equals("0")){
                    DataUtil.putPreferences("lightModel", true);
                }else {
                    DataUtil.putPreferences("lightModel", false);
                }
            }

        }else {
            DataUtil.putPreferences("lightModel",false);
        }
    }

    /**
     * Sends LogUtils file output to iecLog/log under external storage, one file per day, written
     * by the custom engine below.
     */
    private void writeLogFileConfig(boolean isFileEnable) {
        LogUtils.getLog2FileConfig()
                .configLog2FileEnable(isFileEnable)// log写入文件功能的总开关
                .configLog2FilePath(Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + File.separator + "iecLog" + File.separator + "log")
                // 设置log写入文件的文件夹
                .configLog2FileNameFormat("%d{yyyyMMdd}.txt")// log文件写入的文件名模板
                .configLogFileEngine(new LogFileEngine() { // 指定写入文件的引擎
                @Override
                public void flushAsync() {
                }
                @Override
                public void writeToFile(File logFile, String fileHeader,
                                        LogFileParam logFileParam) {
                    OutputStreamWriter out = null;
                    FileOutputStream stream = null;
                    try {
                        // Opens the file in append mode. Each call writes two newlines, the
                        // formatted time and a newline, then fileHeader, straight to the byte
                        // stream in the platform default charset.
                        stream = new FileOutputStream(logFile, true);
                        out = new OutputStreamWriter(stream, "UTF-8");
                        byte[] bTime = ("\n\n"
                                + DateUtil.getDateTime(logFileParam.getTime(),
                                "yyyy-MM-dd HH:mm:ss"
                        ) + "\n").getBytes();
                        stream.write(bTime);
                        byte[] b = fileHeader.getBytes();
                        stream.write(b);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // The writer is closed before the underlying stream.
                            out.close();
                            stream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void release() {
                }
            });
    }
}
