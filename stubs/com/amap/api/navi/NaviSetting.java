// Stand-in for the AMap navigation SDK's NaviSetting (privacy consent reports).
package com.amap.api.navi;

import android.content.Context;

/**
 * Both bodies are empty, so no consent is recorded; the AMap SDK needs these reports made before
 * its navigation classes will start.
 */
public class NaviSetting {
    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
    }
}
