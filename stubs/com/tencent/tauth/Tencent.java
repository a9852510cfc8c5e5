// Stand-in for the QQ SDK (com.tencent.tauth). QQ sign-in is not rebuilt: QQ is never installed
// here, so a login ends in onError and no login result ever comes back to the activity. The session
// the app sets (token, open id) is kept and checked for expiry.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Activity activity) {
        return new Tencent(appId);
    }

    /** Returns 0 for a login that has started; its end reaches listener. */
    public int login(Activity activity, String scope, IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(new UiError(-1, "QQ is not installed", scope)));
        return 0;
    }

    public void logout(Activity activity) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }

    /** No login result comes back from QQ here, so there is nothing to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
                                               IUiListener listener) {
        return false;
    }
}
