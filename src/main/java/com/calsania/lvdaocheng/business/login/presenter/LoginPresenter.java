/*
 * Runs the phone-number and WeChat login flows against the user service and saves the result in
 * preferences. Each flow first calls an endpoint that returns a map with openid, unionid and an
 * optional newUser flag. When both ids are non-empty they are saved, a source record is sent
 * through updateInstallInfo, and userLogin fetches the profile, saves it and tells the view to go
 * on. A failure at either step calls loginFail if a view is attached. Several callbacks cast
 * mContext to LoginActivity to hide the progress dialog, so those paths need that activity as
 * their context.
 */
package com.calsania.lvdaocheng.business.login.presenter;

import android.content.Context;
import android.os.Build;

import com.apkfuns.logutils.LogUtils;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.calsania.lvdaocheng.business.login.activity.LoginActivity;
import com.calsania.lvdaocheng.business.login.iview.ILoginView;
import com.calsania.lvdaocheng.business.login.model.LoginModel;
import com.calsania.lvdaocheng.business.user.model.BusInfo;
import com.calsania.lvdaocheng.business.user.model.UserInfo;
import com.calsania.lvdaocheng.common.http.core.LxyResponseModel;
import com.calsania.lvdaocheng.common.http.core.OnLxyObserverListener;
import com.calsania.lvdaocheng.common.http.request.UserRequest;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.PackageUtil;
import com.calsania.lvdaocheng.common.util.ToastUtil;

import java.util.Map;

public class LoginPresenter<V extends ILoginView> extends BasePresenter<V> {
    public LoginModel loginModel;
    /**
     * Kept apart from the base class's mContext: toasts, screen resolution and version name use
     * this field, while the dialog casts use mContext.
     */
    public Context context;

    public LoginPresenter(Context context, LoginModel loginModel) {
        super(context);
        this.loginModel = loginModel;
        this.context = context;

    }

    /**
     * 发送验证码
     *
     * @param userMobile 手机号
     */
    public void sendIdentifyCode(String userMobile) {
        // Only a failure is shown, as a toast with the server's message. Success changes no state
        // and calls no view method, so sendCaptchaSuccess is never triggered from here.
        UserRequest.getIdentifyNew(userMobile, new OnLxyObserverListener<LxyResponseModel>() {
            @Override
            public void onFault(String msg) {
                ToastUtil.showToast(context, msg);
            }

            @Override
            public void onSuccess(LxyResponseModel o) {

            }
        });
    }

    /**
     * 登陆
     *
     * @param userMobile 手机号
     * @param identify   验证码
     */
    public void userLoginByMobileAccount(String userMobile, String identify) {
        ((LoginActivity) mContext).showDialog("正在登录...", false);
        // The dialog opened above is hidden in both callbacks; on success it is hidden before
        // userLogin starts its own request.
        UserRequest.mobileLoginNew(userMobile, identify, new OnLxyObserverListener<LxyResponseModel>() {
            @Override
            public void onSuccess(LxyResponseModel o) {
                ((LoginActivity) mContext).hideDialog();
                // The result arrives as a raw map keyed by openid, unionid and newUser; the ids
                // are cast to String.
                Map map = (Map) o.getResult();
                String openid = (String) map.get("openid");
                String unionid = (String) map.get("unionid");
                // Both ids must be present and non-empty. For example, openid "abc" with unionid
                // "" takes the else branch, and the view gets loginFail.
                if (openid != null && unionid != null && !"".equals(openid) && !"".equals(unionid)) {
                    Boolean newUser = (Boolean) map.get("newUser");
                    if (newUser != null && newUser) {
                        OpenInstall.reportRegister();
                    }
                    DataUtil.putPreferences("login", "mobile");
                    DataUtil.putPreferences("openid", openid);
                    DataUtil.putPreferences("unionid", unionid);

                    // newUser becomes a string for the source record: true gives "1", false gives
                    // "0", and a missing key gives "2". reportRegister is called only in the true
                    // case.
                    if (newUser != null) {
                        if (newUser) {
                            updateInstallInfo(openid, unionid, "mobile", userMobile, "1");
                        } else {
                            updateInstallInfo(openid, unionid, "mobile", userMobile, "0");
                        }
                    } else {
                        updateInstallInfo(openid, unionid, "mobile", userMobile, "2");
                    }

                    // The second step; its outcome decides whether the view gets
                    // forwardAimlessDriving or loginFail.
                    userLogin(0, openid, "", unionid);
                } else {
                    if (getView() != null)
                        getView().loginFail();
                }
            }

            @Override
            public void onFault(String msg) {
                ((LoginActivity) mContext).hideDialog();
                if (getView() != null)
                    getView().loginFail();
            }
        });
    }

    /**
     * OpenInstall returns install data asynchronously, and the source record is posted from that
     * callback, so it can go out after the login has finished. The record's result is ignored, and
     * so is any exception thrown while the callback is registered, so nothing here changes the
     * login outcome.
     */
    public void updateInstallInfo(String openid, String unionid, String sourceType, String mobile, String newUser) {
        try {
            OpenInstall.getInstall(new AppInstallAdapter() {
                @Override
                public void onInstall(AppData appData) {
                    // A stored channelCode wins. Only when it is the empty default is the install
                    // data's channel used; for example, stored "" and install channel "c1" sends
                    // "c1".
                    String channelCode = DataUtil.getPreferences("channelCode", "");
                    if (channelCode.equals("")) {
                        channelCode = appData.getChannel();
                    }
                    String data = appData.getData();
                    UserRequest.addSourceRecord(openid, unionid, sourceType, mobile, channelCode, newUser, new OnLxyObserverListener<LxyResponseModel>() {
                        @Override
                        public void onSuccess(LxyResponseModel lxyResponseModel) {
                        }

                        @Override
                        public void onFault(String reason) {
                        }
                    });
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * WeChat version of userLoginByMobileAccount, with the WeChat value as wx. Unlike the phone
     * flow it does not write the "login" preference and opens no progress dialog. It reports
     * sourceType "wechat" with an empty mobile. onFault still casts mContext to LoginActivity to
     * hide the dialog.
     */
    public void registerByWx(String wx) {
        UserRequest.loginByWxNew(wx, new OnLxyObserverListener<LxyResponseModel>() {
            @Override
            public void onSuccess(LxyResponseModel lxyResponseModel) {
                Map map = (Map) lxyResponseModel.getResult();
                String openid = (String) map.get("openid");
                String unionid = (String) map.get("unionid");
                if (openid != null && unionid != null && !"".equals(openid) && !"".equals(unionid)) {

                    DataUtil.putPreferences("openid", openid);
                    DataUtil.putPreferences("unionid", unionid);

                    Boolean newUser = (Boolean) map.get("newUser");
                    if (newUser != null && newUser) {
                        OpenInstall.reportRegister();
                    }
                    if (newUser != null) {
                        if (newUser) {
                            updateInstallInfo(openid, unionid, "wechat", "", "1");
                        } else {
                            updateInstallInfo(openid, unionid, "wechat", "", "0");
                        }
                    } else {
                        updateInstallInfo(openid, unionid, "wechat", "", "2");
                    }
                    userLogin(0, openid, "", unionid);
                } else {
                    if (getView() != null)
                        getView().loginFail();
                }
            }

            @Override
            public void onFault(String msg) {
                ((LoginActivity) mContext).hideDialog();
                if (getView() != null)
                    getView().loginFail();
            }
        });
    }

    /**
     * Second step shared by both flows: fetches the profile for the openid/unionid pair, saves it
     * in preferences, then calls forwardAimlessDriving. It checks that mContext is a LoginActivity
     * before hiding the dialog, so unlike the other callbacks it can run from another screen.
     */
    public void userLogin(int userType, final String openId, String thirdToken, final String unionId) {
        UserRequest.loginNew(mContext, openId, unionId, new OnLxyObserverListener<LxyResponseModel<UserInfo>>() {
            @Override
            public void onSuccess(LxyResponseModel<UserInfo> result) {
                if (mContext instanceof LoginActivity)
                    ((LoginActivity) mContext).hideDialog();
                UserInfo remoteInfo = result.getResult();
                // This overwrites the "mobile" value saved by the phone flow, so after a
                // successful login through here the key reads "weixin".
                DataUtil.putPreferences("login", "weixin");
                DataUtil.putPreferences("avatar", remoteInfo.getAvatar());
                DataUtil.putPreferences("nick", remoteInfo.getName());
                // "userId" keeps the server's id; "userid" the openid, as login() stores it, which
                // the user query of other apps, the location uploads and the logout use.
                DataUtil.putPreferences("userId", remoteInfo.getId());
                DataUtil.putPreferences("userid", openId);
                DataUtil.putPreferences("name", remoteInfo.getName());
                DataUtil.putPreferences("openid", openId);
                DataUtil.putPreferences("unionid", unionId);
                DataUtil.putPreferences("vehNo", remoteInfo.getVehNo());
                DataUtil.putPreferences("vehModel", remoteInfo.getVehModel());
                // Success ends in forwardAimlessDriving, not loginSuccess; loginSuccess is called
                // only from login().
                if (getView() != null)
                    getView().forwardAimlessDriving();

            }

            @Override
            public void onFault(String msg) {
                if (mContext instanceof LoginActivity)
                    ((LoginActivity) mContext).hideDialog();
                if (getView() != null)
                    getView().loginFail();
            }
        });
    }

    /**
     * 上报用户手机信息
     */
    public void uploadPhoneInfo() {
        String mPhban;//手机品牌
        // The brand is lower-cased, while model and OS release are sent as reported; the OS name
        // is always "Android".
        mPhban = android.os.Build.BRAND.toLowerCase();

        String mAndriod;//Android系统
        mAndriod = "Android";

        String mModel;//手机型号
        mModel = android.os.Build.MODEL;

        String mRsol;//手机分辨率
        mRsol = PackageUtil.getScreenResolution(context);
        String mVersionCode;//系统版本号

        mVersionCode = android.os.Build.VERSION.RELEASE;
        String mVersionName;//应用版本名称

        mVersionName = PackageUtil.getVersionName(context);

        UserRequest.uploadUserInfo(DataUtil.getPreferences("openid", ""), DataUtil.getPreferences("unionid", ""),
                mAndriod,
                mPhban,
                mModel,
                mRsol,
                mVersionCode,
                mVersionName,
                new OnLxyObserverListener<LxyResponseModel>() {
                    @Override
                    public void onFault(String reason) {
                        LogUtils.e("上报用户数据出现异常，原因" + reason);
                    }

                    @Override
                    public void onSuccess(LxyResponseModel lxyResponseModel) {

                    }
                });
    }
    /**
     * Reports a login for the given id pair. On success it saves the pair as userid, openid and
     * unionid and calls loginSuccess. On failure it logs both ids with the reason, shows a toast
     * and calls loginFail.
     */
    public void login(String openid, String unionid) {

        /**
         * 上报登录
         */
        UserRequest.buslogin(openid, unionid, new OnLxyObserverListener<LxyResponseModel<BusInfo>>() {
            @Override
            public void onSuccess(LxyResponseModel<BusInfo> busInfoLxyResponseModel) {
                DataUtil.putPreferences("userid", openid);
                DataUtil.putPreferences("openid", openid);
                DataUtil.putPreferences("unionid", unionid);
                if (getView() != null)
                    getView().loginSuccess();
            }

            @Override
            public void onFault(String reason) {
                LogUtils.e("ERROR-openid:" + openid + ",unionid:" + unionid + " 登录失败，原因" + reason);
                ToastUtil.showToast(context, "登录失败:" + reason, true);
                if (getView() != null)
                    getView().loginFail();
            }
        });
    }
}
