/*
 * Welcome screen that requests permissions and then tries an automatic login using the saved
 * "tqUsername" and "tqPassword" preferences through TQUserPresenter. It sends the "serial_no"
 * setting or, if that is missing, a device id. The presenter answers through loginSuccess or
 * loginFailure. A "suc" result stores the user fields and opens a driving screen chosen by the
 * publish configuration; every other outcome opens TQLoginActivity. None of these paths calls
 * finish().
 */
package com.calsania.lvdaocheng.business.launch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import com.apkfuns.logutils.LogUtils;
import com.apkfuns.logutils.file.LogFileEngine;
import com.apkfuns.logutils.file.LogFileParam;
import com.calsania.lvdaocheng.ApplicationLDC;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.login.activity.TQLoginActivity;
import com.calsania.lvdaocheng.business.login.iview.TQIUserView;
import com.calsania.lvdaocheng.business.login.model.UserInfo;
import com.calsania.lvdaocheng.business.login.presenter.TQUserPresenter;
import com.calsania.lvdaocheng.business.nav.activity.AimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.activity.BusAimlessDrivingActivity;
import com.calsania.lvdaocheng.common.activity.BaseActivity;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.DateUtil;
import com.calsania.lvdaocheng.common.util.DeviceUtils;
import com.calsania.lvdaocheng.common.util.PermissionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class TQWelcomeActivity extends BaseActivity implements TQIUserView {

    /**
     * Created on first use by getUserPresenter.
     */
    private TQUserPresenter userPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PermissionUtil().getPermission(TQWelcomeActivity.this, new PermissionUtil.PermissionListener() {

            @Override
            public void permissionCallBack(boolean isAllow) {
                if (isAllow) {
                    writeLogFileConfig(true);
                    LogUtils.d("---------------------APP启动---------------------------");
                }
                // Runs whether or not permission was granted; only file logging depends on the
                // answer.
                callNext();
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_welcome;
    }

    /**
     * Lazily creates the presenter and attaches this activity as its view, so login results arrive
     * in loginSuccess or loginFailure.
     */
    TQUserPresenter getUserPresenter() {
        if (userPresenter == null){
            userPresenter = new TQUserPresenter();
            userPresenter.attachView(this);
        }
        return userPresenter;
    }

    @Override
    public void loginSuccess(UserInfo user, String res) {
        // Only the exact string "suc" counts as success. Any other value, including a success
        // callback with a different result, goes to manual login.
        if (res.equals("suc")){
            DataUtil.putPreferences("userName", user.getUserName());
            DataUtil.putPreferences("pwd", user.getPwd());
            DataUtil.putPreferences("token", user.getToken());
            DataUtil.putPreferences("identifier", user.getIdentifier());
            DataUtil.putPreferences("userId", user.getUserId());
            // LDC and AEROSPACE builds open the general driving screen; every other publish value
            // opens the bus driving screen.
            if (SysConfig.BuildConfig.publish == SysConfig.Publish.LDC || SysConfig.BuildConfig.publish == SysConfig.Publish.AEROSPACE){
                startActivity(new Intent(this, AimlessDrivingActivity.class));
            }else {
                startActivity(new Intent(this, BusAimlessDrivingActivity.class));
            }
        }else {
            startActivity(new Intent(this, TQLoginActivity.class));
        }
    }

    @Override
    public void loginFailure(String res) {
        startActivity(new Intent(TQWelcomeActivity.this, TQLoginActivity.class));
    }

    public void callNext(){
        String tqUsername = DataUtil.getPreferences("tqUsername", "");
        String tqPassword = DataUtil.getPreferences("tqPassword", "");
        // Missing preferences default to "", so a device that has never logged in goes straight to
        // the login screen.
        if ("".equals(tqUsername) || "".equals(tqPassword)){
            startActivity(new Intent(this, TQLoginActivity.class));
        }else {
            String serialNo = Settings.Global.getString(getContentResolver(), "serial_no");
            // When the global "serial_no" setting is absent, the DeviceUtils id is sent instead.
            if (serialNo == null){
                serialNo = DeviceUtils.getDeviceId(ApplicationLDC.getInstance());
            }
            getUserPresenter().userLogin(tqUsername, tqPassword, serialNo);
        }
    }

    /**
     * Same file-logging setup as the bus splash screen: iecLog/log under external storage, one
     * file per day, and append-mode writes of a timestamp followed by the header.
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
                            // Appends to the file. The timestamp and header bytes go straight to
                            // the stream, not through the UTF-8 writer.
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
