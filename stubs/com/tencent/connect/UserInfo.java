// Stand-in for the QQ SDK (com.tencent.connect): fetches the QQ profile. QQ's servers are not
// rebuilt, so the request is always refused as not authorised.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(new UiError(-1, "not authorised", token.getAppId())));
    }
}
