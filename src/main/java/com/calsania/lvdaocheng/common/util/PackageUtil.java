/*
 * Device facts reported at login: the screen resolution and the app version name.
 */
package com.calsania.lvdaocheng.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Device facts reported at login.
 */
public class PackageUtil {

    /** "width*height" in pixels. */
    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The size is in the current orientation, so a portrait 1080x1920 screen gives
        // "1080*1920".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getVersionName(Context context) {
        return AppUtil.getVersionName(context);
    }
}
