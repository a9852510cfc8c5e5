/*
 * Waits for the permission request's callback, then routes once by the stored login ids and
 * finishes, which removes the splash from the back stack.
 */
package com.calsania.lvdaocheng.business.launch;

import android.content.Intent;
import android.os.Bundle;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.login.activity.LoginActivity;
import com.calsania.lvdaocheng.business.nav.activity.AimlessDrivingActivityRefactor;
import com.calsania.lvdaocheng.common.activity.BaseActivity;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.PermissionUtil;

/**
 * Phone-build splash. After the permission request it opens the login screen when no user ids
 * are stored, otherwise the driving screen.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As on the other splash screens, the app goes on whether or not everything was granted;
        // the driving screen asks for location again itself.
        new PermissionUtil().getPermission(this, isAllow -> callNext());
    }

    private void callNext() {
        String openid = DataUtil.getPreferences("openid", "");
        String unionid = DataUtil.getPreferences("unionid", "");
        // Both ids must be non-empty. A missing key reads as the empty default, so a login stored
        // only in part also counts as logged out.
        if ("".equals(openid) || "".equals(unionid)) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, AimlessDrivingActivityRefactor.class));
        }
        // Finishing after either start keeps Back from returning to the splash and running the
        // permission request again.
        finish();
    }
}
