/*
 * Converts between dp, sp and pixels using the display metrics, and gives the screen's aspect
 * ratio.
 */
package com.calsania.lvdaocheng.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp / sp / px conversions and screen shape.
 */
public class DensityUtil {

    /** dp to px with the system's display density. */
    public static int dp2px(float dp) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 is 27.5 + 0.5, which gives 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font scale, so sp sizes follow the font setting.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** Long side over short side of the screen, e.g. 1920x1080 gives 1.78. */
    public static float getScreenAspectRatio(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Max over min keeps the ratio at 1 or more in both portrait and landscape.
        return (float) Math.max(dm.widthPixels, dm.heightPixels) / Math.min(dm.widthPixels, dm.heightPixels);
    }
}
