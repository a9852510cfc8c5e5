/*
 * Launches RouteActivity in a new task when the device reports that booting has completed, but
 * only for the BUS, BUS_PAD, BUS_PAD_ZI_BO and BUS_PAD_ZI_BO_TQ publish variants in
 * SysConfig.BuildConfig; other variants or actions do nothing.
 */
package com.calsania.lvdaocheng.business.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.launch.RouteActivity;

/**
 * 开机自动启动Receiver
 */

public class AutoStartBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isCanLanchApp = SysConfig.BuildConfig.publish == SysConfig.Publish.BUS ||
                SysConfig.BuildConfig.publish == SysConfig.Publish.BUS_PAD ||
                SysConfig.BuildConfig.publish == SysConfig.Publish.BUS_PAD_ZI_BO ||
                SysConfig.BuildConfig.publish == SysConfig.Publish.BUS_PAD_ZI_BO_TQ;
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) && isCanLanchApp) {
            Intent broadIntent = new Intent(context, RouteActivity.class);
            // A receiver's Context is not an Activity, so Android requires this flag to start an
            // activity from here.
            broadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(broadIntent);
        }
    }
}
