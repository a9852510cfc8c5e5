/*
 * Picks the entry screen from SysConfig.BuildConfig.publish, starts it and finishes at once, so
 * the launcher never stays on the back stack.
 */
package com.calsania.lvdaocheng.business.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.common.util.DataUtil;

/**
 * Launcher: hands on to the entry screen of the build variant and finishes. Phone builds show the
 * consent screen until "isAgree" is stored, then the splash; bus builds their own splash; the
 * special-duty build its welcome screen. Also started by the boot receiver and the display-mode
 * restart.
 */
public class RouteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        switch (SysConfig.BuildConfig.publish) {
            case BUS:
            case BUS_PAD:
            case BUS_PAD_ZI_BO:
                // The bus screens are named by string rather than by class, so they resolve at
                // runtime against this package. A rename there is not caught by the compiler.
                intent.setClassName(this, getPackageName() + ".business.launch.BusSplashActivity");
                break;
            case BUS_PAD_ZI_BO_TQ:
                intent.setClassName(this, getPackageName() + ".business.launch.TQWelcomeActivity");
                break;
            default:
                // The default of false sends a fresh install of every phone variant, AEROSPACE
                // included, to the consent screen first.
                boolean agreed = DataUtil.getPreferences("isAgree", false);
                intent.setClass(this, agreed ? SplashActivity.class : ConsentActivity.class);
                break;
        }
        startActivity(intent);
        finish();
    }
}
