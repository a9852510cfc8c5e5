/*
 * Shows the user settings screen: it reloads the profile on every resume, opens sub-screens,
 * shares a web page to the WeChat timeline, runs an update check that depends on the publish
 * variant, clears cached map and log data, and handles logout and account cancellation.
 * Cancellation takes two steps. A confirm dialog first reveals an overlay where the user enters a
 * phone number and a verification code. The code is requested through LoginPresenter while
 * VertifyCodeDownTimer relabels the code button, and UserPresenter.cancelUser then replies through
 * cancelUserSuccess or cancelUserFail. Both presenters are created lazily with this activity
 * attached as their view, and logout and a successful cancellation both blank the same preference
 * keys, set RESULT_OK and finish.
 */
package com.calsania.lvdaocheng.business.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.bumptech.glide.Glide;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.login.presenter.LoginPresenter;
import com.calsania.lvdaocheng.business.login.presenter.VertifyCodeDownTimer;
import com.calsania.lvdaocheng.business.nav.manager.DatabaseHelper;
import com.calsania.lvdaocheng.business.nav.manager.UpdateAppHelper;
import com.calsania.lvdaocheng.business.user.iview.IUserView;
import com.calsania.lvdaocheng.business.user.model.UserInfo;
import com.calsania.lvdaocheng.business.user.model.UserInfoModel;
import com.calsania.lvdaocheng.business.user.presenter.UserPresenter;
import com.calsania.lvdaocheng.common.activity.BaseActivity;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.ImageUtil;
import com.calsania.lvdaocheng.common.util.PhoneUtil;
import com.calsania.lvdaocheng.common.util.StorageUtil;
import com.calsania.lvdaocheng.common.util.ToastUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ts.kit.ui.dialog.TsAlertView;

public class SettingsActivity extends BaseActivity implements IUserView{
    /**
     * WeChat API handle used only by the share row; which app id it registers with depends on the
     * running package name.
     */
    private IWXAPI api;
    private ImageView userHeadImg;
    private TextView userNameTxt;
    private ConstraintLayout userInfoCl;
    private ConstraintLayout aboutUsCl;
    private ConstraintLayout helpCenterCl;
    private ConstraintLayout feedBackCl;
    private ConstraintLayout checkVersionCl;
    private ConstraintLayout shareInfoCl;//分享
    private ConstraintLayout personalSwitchCl; //个性化设置
    private ConstraintLayout cleanDataCl; //清除数据
    //注销账号
    private ConstraintLayout cancelUserCl;
    /**
     * Full-screen cancellation form, shown between confirming the cancel dialog and either
     * cancelBtn or cancelUserSuccess hiding it again.
     */
    ConstraintLayout cancelUserOperationCl;//注销用户操作界面
    private EditText phoneEt;//手机号
    private EditText identifyEt;//验证码
    private Button confirmBtn;
    private Button cancelBtn;
    private Button checkCodeBtn;

    /**
     * Replaced on every new code request; initData guarantees it exists, so the code button can
     * query isStart without a null check.
     */
    private VertifyCodeDownTimer codeDownTimer;
    private LoginPresenter loginPresenter;

    private ConstraintLayout shareRL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One code base serves two package names, so the WeChat app id is picked by package at
        // runtime rather than by publish variant.
        if (getPackageName().equals("com.calsania.aerospace.lvdaocheng")) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID_AEROSPACE", false);
        } else {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        }
        // Views and listeners are bound once here, while loading data is left to onResume so that
        // the header refreshes after returning from UserInfoActivity.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_setting_v2;
    }

    @Override
    protected boolean showNavBar() {
        return true;
    }

    void initView(){
        userHeadImg = findViewById(R.id.user_head_img);
        userNameTxt = findViewById(R.id.user_name_txt);
        userInfoCl = findViewById(R.id.user_info_cl);
        aboutUsCl = findViewById(R.id.about_us_cl);
        helpCenterCl = findViewById(R.id.help_center_cl);
        feedBackCl = findViewById(R.id.feed_back_cl);
        checkVersionCl = findViewById(R.id.check_version_cl);
        shareInfoCl = findViewById(R.id.share_info_cl);
        personalSwitchCl = findViewById(R.id.personal_switch_cl);
        cleanDataCl = findViewById(R.id.clean_data_cl);
        cancelUserCl = findViewById(R.id.cancel_user_cl);
        logoutCl = findViewById(R.id.logout_cl);

        //注销界面
        cancelUserOperationCl = findViewById(R.id.cancel_user_operation_cl);
        phoneEt = findViewById(R.id.et_input_phone_num);
        identifyEt = findViewById(R.id.et_input_identify);
        confirmBtn = findViewById(R.id.cancel_user_confirm_btn);
        cancelBtn = findViewById(R.id.cancel_user_cancel_btn);
        checkCodeBtn = findViewById(R.id.id_tv_btn);

        userInfoCl.setOnClickListener(v->{
            //个人信息
            Intent intentLogin = new Intent(SettingsActivity.this, UserInfoActivity.class);
            startActivity(intentLogin);
        });

        aboutUsCl.setOnClickListener(v->{
            //关于我们
            Intent intentAbout = new Intent(SettingsActivity.this, AboutActivity.class);
            startActivity(intentAbout);
        });

        helpCenterCl.setOnClickListener(v->{
            //帮助中心
            Intent intentHelp = new Intent(SettingsActivity.this, UserHelpActivity.class);
            startActivity(intentHelp);
        });

        shareInfoCl.setOnClickListener(v -> {
            //微信分享
            WXWebpageObject webpage = new WXWebpageObject();
            // The shared page, title and description are fixed for every build, and this row is
            // visible only for LDC_ZIBO (see the end of initView).
            webpage.webpageUrl = "http://dl.portal.example/app/zb.html";
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "智行淄博 ";
            msg.description = "智行淄博";
            // The launcher icon is decoded and handed to ImageUtil.bmpToByteArray to become the
            // message thumbnail.
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_zibo);
            msg.thumbData = ImageUtil.bmpToByteArray(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "智行淄博";
            req.message = msg;
            // WXSceneTimeline posts to the user's timeline rather than to a single chat.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        });

        feedBackCl.setOnClickListener(v -> {
            //意见反馈
            Intent intentFeedback = new Intent(SettingsActivity.this, FeedbackActivity.class);
            startActivity(intentFeedback);
        });

        checkVersionCl.setOnClickListener(v->{
            //检查版本
            if(SysConfig.BuildConfig.publish == SysConfig.Publish.LDC){
                UpdateAppHelper.getInstance().checkUpdate(context, 1, "41", "1", "1");
            }else if(SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_ZIBO){
                UpdateAppHelper.getInstance().checkUpdate(context, 1, "43", "1", "1");
            }else if(SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_FUZHOU){
                UpdateAppHelper.getInstance().checkUpdate(context, 1, "58", "1", "1");
            }else if(SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_YISHUI){
                //沂水
                UpdateAppHelper.getInstance().checkUpdate(context, 1, "61", "1", "1");
            }else if(SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_BAOTOU){
                //包头
                UpdateAppHelper.getInstance().checkUpdate(context, 1, "66", "1", "1");
            }else{
                UpdateAppHelper.getInstance().checkUpdate(context, 1, "40", "1", "1");
            }
        });

        cleanDataCl.setOnClickListener(v->{
            //清理数据
            TsAlertView alertView = new TsAlertView(context);
            alertView.setTitle(" ");
            alertView.setMessage("是否需要清除本地缓存地图数据和日志数据？");
            // The destructive action is on the negative button; the positive "取消" button gets no
            // listener.
            alertView.setNegativeButton("清除数据", new TsAlertView.DialogOnClickListener() {
                @Override
                public void onClick(TsAlertView alertView) {
                    // Clears everything held by DatabaseHelper first, then deletes the "iecLog"
                    // storage entry; no feedback is shown after either step.
                    DatabaseHelper.getInstance(context).clearAllData();
                    StorageUtil.deleteV2(context,"iecLog");
                }
            });
            alertView.setPositiveButton("取消", null);
            alertView.show();
        });

        personalSwitchCl.setOnClickListener(v->{
            //个性化设置
            Intent intentPersonalized = new Intent(SettingsActivity.this, PersonalizedSettingActivity.class);
            startActivity(intentPersonalized);
        });

        cancelUserCl.setOnClickListener(v->{
            //注销用户
            TsAlertView tAlertView = new TsAlertView(context);
            tAlertView.setTitle("");
            tAlertView.setMessage("是否要注销当前用户");
            // Confirming only reveals the overlay; nothing reaches the server until confirmBtn is
            // pressed with valid input.
            tAlertView.setNegativeButton("确定", new TsAlertView.DialogOnClickListener() {
                @Override
                public void onClick(TsAlertView tsAlertView) {
                    cancelUserOperationCl.setVisibility(View.VISIBLE);
                }
            });
            tAlertView.setPositiveButton("取消", null);
            tAlertView.show();
        });

        logoutCl.setOnClickListener(v->{
            //退出登录
            TsAlertView tAlertView = new TsAlertView(context);
            tAlertView.setTitle(" ");
            tAlertView.setMessage("您确定要退出吗?");
            tAlertView.setNegativeButton("退出登录", new TsAlertView.DialogOnClickListener() {
                @Override
                public void onClick(TsAlertView tsAlertView) {
                    Intent intent = new Intent();
                    // RESULT_OK tells the caller that the session ended. The keys blanked below
                    // are the same list as in cancelUserSuccess, so a new stored session key must
                    // be added to both.
                    setResult(Activity.RESULT_OK, intent);
                    //清除本地内容
                    DataUtil.putPreferences("login", "");
                    DataUtil.putPreferences("token", "");
                    DataUtil.putPreferences("avatar", "");
                    DataUtil.putPreferences("nick", "");
                    DataUtil.putPreferences("userid", "");
                    DataUtil.putPreferences("accessToken", "");
                    DataUtil.putPreferences("deviceNo", "");
                    DataUtil.putPreferences("openid", "");
                    DataUtil.putPreferences("unionid", "");
                    DataUtil.putPreferences("mqttAddr", "");
                    DataUtil.putPreferences("mqttPort", "");
                    DataUtil.putPreferences("mqttHeart", "");
                    finish();
                }
            });
            tAlertView.setPositiveButton("取消", null);
            tAlertView.show();
        });



        checkCodeBtn.setOnClickListener(v->{
            //验证码
            if(!(checkPhoneNumber())||isStartCountDownTimerStart()){
                ToastUtil.showToast(this, "请输入正确的手机号码");
                return;
            }
            getLoginPresenter().sendIdentifyCode(phoneEt.getText().toString());
            // The countdown starts as soon as the request is issued and does not wait for the
            // server's reply.
            startCountDownTimer();
        });

        confirmBtn.setOnClickListener(v->{
            // Requires a non-empty code and a number that passes PhoneUtil; either failure shows
            // the same combined message.
            if(!checkIdentify() || !checkPhoneNumber()){
                ToastUtil.showToast(this,"请输入正确的手机号码、验证码");
                return;
            }
            String phone = phoneEt.getText().toString();
            String identify = identifyEt.getText().toString();
            // The popup ignores Back, so it stays on screen until cancelUserSuccess or
            // cancelUserFail dismisses it and clears the field.
            cancelUserLoading = (LoadingPopupView) new XPopup.Builder(context)
                    .dismissOnBackPressed(false)
                    .isLightNavigationBar(true)
                    .asLoading("用户注销中，请耐心等待", LoadingPopupView.Style.Spinner)
                    .show();
            getUserPresenter().cancelUser(phone,identify);
        });

        cancelBtn.setOnClickListener(v->{
            //取消注销操作
            cancelUserOperationCl.setVisibility(View.GONE);
        });

        // The empty listener makes the overlay consume taps, so rows underneath cannot be
        // triggered while the form is open.
        cancelUserOperationCl.setOnClickListener(v->{
            //屏蔽点击
        });
        setNavBarTitle("用户设置");
        // The share row stays visible only for the LDC_ZIBO publish variant.
        if(SysConfig.BuildConfig.publish!=SysConfig.Publish.LDC_ZIBO){
            shareInfoCl.setVisibility(View.GONE);
        }

    }

    /**
     * Checks only that some code was typed; its format is not checked here.
     */
    public boolean checkIdentify(){
        if(identifyEt == null || TextUtils.isEmpty(identifyEt.getText().toString())){
            return false;
        }
        return true;
    }


    /**
     * Runs on every resume. The profile is refetched through UserPresenter and arrives in
     * showUserInfo or showUserInfoNew. The timer is created only when absent, so a countdown in
     * progress survives the activity pausing and resuming.
     */
    void initData(){
        getUserPresenter().getUserInfo();
        if(codeDownTimer==null){
            initCodeDownTimer();
        }

    }

    /**
     * Always swaps in a fresh timer before starting it, so each new request restarts the full
     * count.
     */
    public void startCountDownTimer(){
        initCodeDownTimer();
        if(codeDownTimer!=null){
            codeDownTimer.start();
        }
    }


    /**
     * The old timer is cancelled before being dropped so that its callbacks stop rewriting the
     * button. The new one runs for 30000 ms with 1000 ms ticks; each tick writes the value it
     * receives followed by "s", and finishing restores the request label.
     */
    public void initCodeDownTimer(){
        if(codeDownTimer!=null){
            codeDownTimer.cancel();
            codeDownTimer = null;
        }
        codeDownTimer = new VertifyCodeDownTimer(new VertifyCodeDownTimer.CodeDownTimerCallBack() {
            @Override
            public void onTimerTick(long millisUntilFinished) {
                setCheckCodeTvText(millisUntilFinished+"s");
            }

            @Override
            public void onTimerFinish() {
                setCheckCodeTvText("获取验证码");
            }
        }, 30000L, 1000L);
    }

    public void setCheckCodeTvText(String text){
        checkCodeBtn.setText(text);
    }

    /**
     * Returns false before the views are bound; the accepted number format is whatever
     * PhoneUtil.isMobiPhoneNum allows.
     */
    public boolean checkPhoneNumber(){
        if(phoneEt == null){
            return false;
        }
        return PhoneUtil.isMobiPhoneNum(phoneEt.getText().toString());
    }

    /**
     * Relies on codeDownTimer being non-null, which holds from the first onResume onward.
     */
    public boolean isStartCountDownTimerStart(){
        return codeDownTimer.isStart();
    }








    UserPresenter userPresenter;

    /**
     * Created on first use with this activity attached as its IUserView, so every result returns
     * through the view callbacks below.
     */
    UserPresenter getUserPresenter() {
        if (userPresenter == null) {
            userPresenter = new UserPresenter(this);
            userPresenter.attachView(this);
        }
        return userPresenter;
    }

    @Override
    public void showUserHeadPhoto(Bitmap photo) {
    }

    /**
     * This callback and showUserInfoNew take different models but fill the same two views; Glide
     * shows the placeholder until the avatar loads.
     */
    @Override
    public void showUserInfo(UserInfoModel info) {
        Glide.with(this).load(info.getHeadImgUrl()).placeholder(R.mipmap.icon_user_photo).into(userHeadImg);
        userNameTxt.setText(info.getNick());
    }

    @Override
    public void showUserInfoFail(String error) {

    }

    @Override
    public void showUserInfoNew(UserInfo userInfo) {
        Glide.with(this).load(userInfo.getAvatar()).placeholder(R.mipmap.icon_user_photo).into(userHeadImg);
        userNameTxt.setText(userInfo.getName());
    }

    /**
     * Returns the installed versionName, or an empty string when context is null or the package
     * lookup throws.
     */
    private String getVersionName(Context context)
    {
        if(context == null)
            return "";
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = null;
        String version = "";
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private ConstraintLayout logoutCl;
    LoadingPopupView cancelUserLoading;
    @Override
    public void cancelUserSuccess(){
        //取消注销用户页面
        cancelUserOperationCl.setVisibility(View.GONE);
        KeyboardUtils.hideSoftInput(SettingsActivity.this.getWindow().getDecorView());
        if(cancelUserLoading!=null){
            cancelUserLoading.dismiss();
            cancelUserLoading = null;
        }
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        DataUtil.putPreferences("login", "");
        DataUtil.putPreferences("token", "");
        DataUtil.putPreferences("avatar", "");
        DataUtil.putPreferences("nick", "");
        DataUtil.putPreferences("userid", "");
        DataUtil.putPreferences("accessToken", "");
        DataUtil.putPreferences("deviceNo", "");
        DataUtil.putPreferences("openid", "");
        DataUtil.putPreferences("unionid", "");
        DataUtil.putPreferences("mqttAddr", "");
        DataUtil.putPreferences("mqttPort", "");
        DataUtil.putPreferences("mqttHeart", "");
        finish();
    }

    @Override
    public void cancelUserFail(String errorMsg){
        if(cancelUserLoading!=null){
            cancelUserLoading.dismiss();
            cancelUserLoading = null;
        }
        KeyboardUtils.hideSoftInput(SettingsActivity.this.getWindow().getDecorView());
        SnackbarUtils.with(SettingsActivity.this.getWindow().getDecorView())
                .setBottomMargin(200)
                .setDuration(-1)
                .setMessage(errorMsg)
                .show();
    }




    /**
     * Built with a null second argument; on this screen it is used only to send the verification
     * code for cancellation.
     */
    private LoginPresenter getLoginPresenter() {
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(this,null);
            loginPresenter.attachView(this);
        }
        return loginPresenter;
    }
}
