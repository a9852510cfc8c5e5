/*
 * Drives two login paths through one LoginPresenter created and attached in onCreate: phone number
 * plus verification code, and WeChat authorization, whose code is handed to the presenter. Both
 * paths are gated by the agreement button's checked state. The code button also runs a countdown
 * that disables it and shows the remaining time. The presenter answers through the ILoginView
 * callbacks, ending either in a failure toast or in forwardAimlessDriving. onDestroy stops the
 * timer and detaches the presenter.
 */
package com.calsania.lvdaocheng.business.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.auth.AuthListener;
import com.calsania.lvdaocheng.auth.AuthWeixin;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.login.iview.ILoginView;
import com.calsania.lvdaocheng.business.login.model.LoginModel;
import com.calsania.lvdaocheng.business.login.presenter.LoginPresenter;
import com.calsania.lvdaocheng.business.login.presenter.VertifyCodeDownTimer;
import com.calsania.lvdaocheng.business.nav.activity.AimlessDrivingActivityRefactor;
import com.calsania.lvdaocheng.common.activity.BaseActivity;
import com.calsania.lvdaocheng.common.util.PhoneUtil;
import com.calsania.lvdaocheng.common.util.ToastUtil;

/**
 * Phone-build login: phone number + captcha, or WeChat. The fields are bound by
 * LoginActivity_ViewBinding. A successful login stores the user (LoginPresenter) and opens the
 * driving screen.
 */
public class LoginActivity extends BaseActivity implements ILoginView, AuthListener {
    /**
     * Package-private so the generated binding can assign them. initView dereferences them, so
     * they must be bound by the time super.onCreate returns.
     */
    EditText phoneNumberEt;
    EditText identifyEt;
    Button checkCodeTv;
    Button mobileLoginBtn;
    ImageButton weixinLoginBtn;
    LinearLayout loginContract;
    RelativeLayout blankView;
    ImageView logoImageView;
    TextView title;
    RelativeLayout codeLayout;
    RelativeLayout phoneLayout;
    TextView or;
    RadioButton agreementRb;

    private LoginPresenter<LoginActivity> loginPresenter;
    private VertifyCodeDownTimer codeDownTimer;
    /**
     * Mirrors the button's checked state for the toggle below; checkAgreement reads isChecked
     * directly instead.
     */
    private boolean agreed = false;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initView so the click listeners set up there always find a presenter.
        loginPresenter = new LoginPresenter<>(this, new LoginModel());
        loginPresenter.attachView(this);
        initView();
    }

    private void initView() {
        if (SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_ZIBO) {
            logoImageView.setImageResource(R.mipmap.ic_launcher_zibo);
            title.setText("智行淄博");
        }
        // A radio button does not uncheck itself: a second tap takes the consent back.
        agreementRb.setOnClickListener(v -> {
            agreed = !agreed;
            agreementRb.setChecked(agreed);
        });
        checkCodeTv.setOnClickListener(v -> {
            // A running countdown blocks a resend, but it shows the same invalid-number toast as a
            // bad number does.
            if (!checkPhoneNumber() || (codeDownTimer != null && codeDownTimer.isStart())) {
                ToastUtil.showToast(this, "请输入正确的手机号码");
                return;
            }
            loginPresenter.sendIdentifyCode(phoneNumberEt.getText().toString());
            // The countdown starts right after the request is sent, without waiting for the
            // server's answer, so a failed send still keeps the button off until the timer ends.
            startCountDownTimer();
        });
        mobileLoginBtn.setOnClickListener(v -> {
            if (!checkAgreement()) return;
            String code = identifyEt.getText().toString();
            if (!checkPhoneNumber() || code.isEmpty()) {
                ToastUtil.showToast(this, "请输入正确的手机号码、验证码");
                return;
            }
            loginPresenter.userLoginByMobileAccount(phoneNumberEt.getText().toString(), code);
        });
        weixinLoginBtn.setOnClickListener(v -> {
            if (!checkAgreement()) return;
            // AEROSPACE builds use their own WeChat app id; every other variant shares one.
            String appId = SysConfig.BuildConfig.publish == SysConfig.Publish.AEROSPACE ? "WX_APP_ID_AEROSPACE" : "WX_APP_ID";
            // A false result is reported as no WeChat client installed. A true result goes on
            // later through the AuthListener callbacks below.
            if (!new AuthWeixin(appId, "WX_APP_SECRET", this).authorize()) {
                ToastUtil.showToast(this, "请先安装微信客户端");
            }
        });
    }

    private boolean checkAgreement() {
        if (!agreementRb.isChecked()) {
            ToastUtil.showToast(this, "请先阅读并同意用户协议和隐私政策");
            return false;
        }
        return true;
    }

    private boolean checkPhoneNumber() {
        return PhoneUtil.isMobiPhoneNum(phoneNumberEt.getText().toString());
    }

    private void startCountDownTimer() {
        if (codeDownTimer != null) {
            codeDownTimer.cancel();
        }
        codeDownTimer = new VertifyCodeDownTimer(new VertifyCodeDownTimer.CodeDownTimerCallBack() {
            @Override
            public void onTimerTick(long remainTime) {
                // Every tick disables the button again and onTimerFinish restores its caption and
                // enables it, so the button stays off for the whole countdown.
                setCheckCodeTvEnable(false);
                setCheckCodeTvText(remainTime + "s");
            }

            @Override
            public void onTimerFinish() {
                setCheckCodeTvEnable(true);
                setCheckCodeTvText("获取验证码");
            }
        }, 30000L, 1000L);
        codeDownTimer.start();
    }

    @Override
    public void onGetCode(String code) {
        // WeChat answered with an authorization code: the server turns it into the user.
        showDialog("正在登录...", false);
        loginPresenter.registerByWx(code);
    }

    @Override
    public void onAuthorize(int from, int errorCode, String openid, String accessToken, String unionid) {
        // Only a non-OK errorCode is acted on. The openid, token and unionid passed here are not
        // used, because the login goes through the code in onGetCode.
        if (errorCode != ERR_OK) {
            ToastUtil.showToast(this, "微信授权失败");
        }
    }

    @Override
    public void loginFail() {
        ToastUtil.showToast(this, "登录失败");
    }

    @Override
    public void forwardAimlessDriving() {
        startActivity(new Intent(this, AimlessDrivingActivityRefactor.class));
        // Finishing keeps Back on the driving screen from returning to login.
        finish();
    }

    @Override
    public void setCheckCodeTvEnable(boolean isValidate) {
        checkCodeTv.setEnabled(isValidate);
    }

    @Override
    public void setCheckCodeTvText(String msg) {
        checkCodeTv.setText(msg);
    }

    @Override
    protected void onDestroy() {
        // Cancelled first so a pending tick cannot touch the button of a destroyed screen.
        if (codeDownTimer != null) {
            codeDownTimer.cancel();
        }
        // Pairs with attachView in onCreate.
        loginPresenter.detachView();
        super.onDestroy();
    }
}
