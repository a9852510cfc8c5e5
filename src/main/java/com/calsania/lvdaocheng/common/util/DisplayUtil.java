/*
 * Applies a chosen font scale by building configuration contexts, and recreates an activity on
 * request.
 */
package com.calsania.lvdaocheng.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public class DisplayUtil {
    /**
     * 调整字体大小
     * @param context 上下文
     * @param fontScale 需要显示的比例
     */
    public static Context attachBaseContext(Context context, final float fontScale) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.fontScale = fontScale;
        // The returned context carries the scale; the caller must use it, because the passed
        // context is only reassigned locally.
        context = context.createConfigurationContext(configuration);
        return context;
    }

    /**
     * 获取指定的显示比例的资源信息
     * @param context 上下文
     * @param resources 当前的资源
     * @param scale 需要显示的比例
     */
    public static Resources getResources(Context context, Resources resources, final float scale){
        Configuration configuration = resources.getConfiguration();
        // An exact float comparison: when the scale already matches, the given resources come back
        // untouched and no context is created.
        if(configuration.fontScale != scale){
            configuration.fontScale = scale;
            context = context.createConfigurationContext(configuration);
            resources = context.getResources();
        }
        return resources;
    }

    /**
     * 刷新当前页面
     * @param activity 需要刷新的Activity
     */
    public static void recreate(Activity activity){
        activity.recreate();
    }
}
