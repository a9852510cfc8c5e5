/*
 * Reads a user name and password, adds a device serial and hands them to a TQUserPresenter. On
 * success it saves the returned user to preferences and opens the driving screen of the build
 * variant. On failure it shows the message it is given.
 */
package com.calsania.lvdaocheng.business.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Toast;

import com.calsania.lvdaocheng.ApplicationLDC;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.login.iview.TQIUserView;
import com.calsania.lvdaocheng.business.login.model.UserInfo;
import com.calsania.lvdaocheng.business.login.presenter.TQUserPresenter;
import com.calsania.lvdaocheng.business.nav.activity.AimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.activity.BusAimlessDrivingActivity;
import com.calsania.lvdaocheng.common.activity.BaseActivity;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.DeviceUtils;

/**
 * Special-duty login with user name and password; on success it goes on as the welcome screen does.
 */
public class TQLoginActivity extends BaseActivity implements TQIUserView {

    /**
     * Not assigned in this class; they must be bound before login() runs, or the click throws.
     */
    EditText userNameET;
    EditText pwdET;

    private TQUserPresenter userPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.loginBtn).setOnClickListener(v -> login());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_tq_login;
    }

    /**
     * Created and attached on first use only, so one presenter serves every later login attempt.
     */
    TQUserPresenter getUserPresenter() {
        if (userPresenter == null) {
            userPresenter = new TQUserPresenter();
            userPresenter.attachView(this);
        }
        return userPresenter;
    }

    private void login() {
        String userName = userNameET.getText().toString().trim();
        // Not trimmed, unlike the name, so a password of only spaces passes the empty check below.
        String pwd = pwdET.getText().toString();
        // The welcome screen treats an empty name or password as no credentials.
        if (userName.isEmpty() || pwd.isEmpty()) {
            Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The system-wide serial setting is preferred; when it is absent, the device id from
        // DeviceUtils is sent instead.
        String serialNo = Settings.Global.getString(getContentResolver(), "serial_no");
        if (serialNo == null) {
            serialNo = DeviceUtils.getDeviceId(ApplicationLDC.getInstance());
        }
        getUserPresenter().userLogin(userName, pwd, serialNo);
    }

    @Override
    public void loginSuccess(UserInfo user, String res) {
        // Every stored value comes from the returned user rather than from the form, so the saved
        // name and password are whatever the presenter handed back.
        DataUtil.putPreferences("userName", user.getUserName());
        DataUtil.putPreferences("pwd", user.getPwd());
        DataUtil.putPreferences("token", user.getToken());
        DataUtil.putPreferences("identifier", user.getIdentifier());
        DataUtil.putPreferences("userId", user.getUserId());
        // Only LDC and AEROSPACE go to the phone driving screen. Every other variant, including
        // the other LDC_* builds, gets the bus driving screen.
        if (SysConfig.BuildConfig.publish == SysConfig.Publish.LDC || SysConfig.BuildConfig.publish == SysConfig.Publish.AEROSPACE) {
            startActivity(new Intent(this, AimlessDrivingActivity.class));
        } else {
            startActivity(new Intent(this, BusAimlessDrivingActivity.class));
        }
        finish();
    }

    @Override
    public void loginFailure(String res) {
        Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
    }
}
