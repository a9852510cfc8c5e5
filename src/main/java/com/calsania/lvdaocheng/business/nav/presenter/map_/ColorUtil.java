/*
 * Turns an integer color type into a color from the app resources, for use with a Context. Types 1
 * and 4 give yellow, 2 gives green, 0 and 5 give red, and any other value gives the default
 * dashboard color.
 */
package com.calsania.lvdaocheng.business.nav.presenter.map_;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.calsania.lvdaocheng.R;

public class ColorUtil {
    public static int getColorOfColorType(Context context, int colorType) {
        switch (colorType) {
            case 1:
                return ContextCompat.getColor(context, R.color.nav_yellow);
            case 2:
                return ContextCompat.getColor(context, R.color.nav_green);
            case 4:
                return ContextCompat.getColor(context, R.color.nav_yellow);
            case 0:
            case 5:
                return ContextCompat.getColor(context, R.color.nav_red);
            // Types not listed, such as 3 or negative values, fall through to here.
            default:
                return ContextCompat.getColor(context, R.color.dashboard_default_color);
        }
    }
}
