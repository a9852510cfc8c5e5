/*
 * Shows a full-screen QR code that holds the device's two identifiers as JSON, and logs the bus in
 * with those identifiers when a network becomes available or the login button is pressed. initData
 * must run before initView, because the QR payload is built from the fields that initData fills. A
 * successful login stores the identifiers in preferences, opens BusAimlessDrivingActivity and
 * finishes this screen. A failed login shows a toast and leaves the screen open for another
 * attempt. The network callback registered in initData is unregistered in onDestroy.
 */
package com.calsania.lvdaocheng.business.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.login.model.DeviceInfoBean;
import com.calsania.lvdaocheng.business.nav.activity.BusAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.user.model.BusInfo;
import com.calsania.lvdaocheng.common.activity.BaseActivity;
import com.calsania.lvdaocheng.common.http.core.LxyResponseModel;
import com.calsania.lvdaocheng.common.http.core.OnLxyObserverListener;
import com.calsania.lvdaocheng.common.http.request.UserRequest;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.DeviceUtils;
import com.calsania.lvdaocheng.common.util.ToastUtil;
import com.ts.kit.ui.hud.TsHudUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class BusLoginActivity extends BaseActivity {

    /**
     * Sent as the openid argument of login and stored under that key on success.
     */
    private String mDeviceId;
    private String mAndroidId;
    /**
     * Set in initData and unregistered and cleared in onDestroy; null means there is nothing left
     * to unregister.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    @BindView(R.id.codeImageView)
    ImageView codeImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView serializes mDeviceId and mAndroidId, so reversing these calls would encode the
        // QR code before the identifiers are set.
        initData();
        initView();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_login_bus;
    }

    public void initView() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DeviceInfoBean deviceInfoBean = new DeviceInfoBean(mDeviceId, mAndroidId);
        String deviceJson = new Gson().toJson(deviceInfoBean,DeviceInfoBean.class);
        // Encodes the JSON as a 400 by 400 pixel QR bitmap; the null argument passes no logo
        // image.
        Bitmap mBitmap = CodeUtils.createImage(deviceJson, 400, 400, null);
        codeImageView.setImageBitmap(mBitmap);
    }

    /**
     * The body is empty and does not call super, so the back key does nothing and the screen can
     * only be left through a successful login.
     */
    @Override
    public void onBackPressed() {

    }

    public void initData() {
        // Models whose name contains JS01 or JS02 use the serial number for both identifiers; all
        // other models use the device id and the Android id.
        if (Build.MODEL.contains("JS01") || Build.MODEL.contains("JS02")) {
            mDeviceId = DeviceUtils.getSerialNo(context);
            mAndroidId = DeviceUtils.getSerialNo(context);
        } else {
            mDeviceId = DeviceUtils.getDeviceId(context);
            mAndroidId = DeviceUtils.getAndroidId(context);
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // onAvailable runs for each network that satisfies the request, so login can be attempted
        // more than once, including right after registration if a network is already up.
        mNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                login(mDeviceId, mAndroidId);
            }

            @Override
            public void onLost(Network network) {
                // Losing the network only calls super; no login state is changed.
                super.onLost(network);
            }
        };
        // The request uses the builder's default capabilities.
        cm.requestNetwork(new NetworkRequest.Builder().build(), mNetworkCallback);
    }

    @OnClick(R.id.loginBtn)
    public void loginBtnClick(View v) {
        login(mDeviceId, mAndroidId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The null check keeps a second onDestroy pass from unregistering a callback that is
        // already gone.
        if (mNetworkCallback != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            cm.unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback = null;
        }
        super.onDestroy();
    }

    public void login(final String openid, final String unionid) {
        UserRequest.buslogin(openid, unionid, new OnLxyObserverListener<LxyResponseModel<BusInfo>>() {
            @Override
            public void onSuccess(LxyResponseModel<BusInfo> responseModel) {
                // The loading view is dismissed on both outcomes.
                TsHudUtils.dissmisLoadingView();
                BusInfo busInfo = responseModel.getResult();
                // The identifiers are saved under the keys "openid" and "unionid" before the next
                // screen starts.
                DataUtil.putPreferences("openid", openid);
                DataUtil.putPreferences("unionid", unionid);
                Intent intent = new Intent(BusLoginActivity.this, BusAimlessDrivingActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so leaving the driving screen
                // does not return to the QR code.
                finish();

            }

            @Override
            public void onFault(String errorMsg) {
                TsHudUtils.dissmisLoadingView();
                // Logs both identifiers together with the server's error message.
                LogUtils.e("ERROR-openid:" + openid + ",unionid:" + unionid + " 登录失败，原因" + errorMsg);
                ToastUtil.showToast(context, "登录失败:" + errorMsg, true);
            }
        });
    }
}
