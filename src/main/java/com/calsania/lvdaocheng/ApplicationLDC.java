/*
 * Sets up process-wide services when the app process starts: the map, log settings, the WeChat
 * entry singleton, stored preferences, text-to-speech and the Glide disk cache. attachBaseContext
 * installs MultiDex, and it runs before onCreate. onCreate stores the instance in a static field
 * so other code can reach it through getInstance. A lifecycle callback counts started activities
 * and writes the time the app went to the background under the preference key "lastBackTime". It
 * writes an empty string there while an activity is visible.
 */
package com.calsania.lvdaocheng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import androidx.multidex.MultiDex;

import com.apkfuns.logutils.LogUtils;
import com.app.location.LocationManager;
import com.app.model.MapProductType;
import com.app.view.TMapView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.calsania.lvdaocheng.auth.WXEntryFactory;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.common.TTSListener;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.IecLogUtil;

import java.util.ArrayList;

public class ApplicationLDC extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null before that point.
     */
    private static ApplicationLDC app;
    /**
     * Changed only through addActivity and removeActivity; ArrayList.remove drops just the first
     * equal entry, so an activity added twice stays listed once after one removal.
     */
    public ArrayList<Activity> activities = new ArrayList<>();
    public static MapProductType mapType = MapProductType.GAODE;
    public static LocationManager.LocationServiceType locationServiceType = LocationManager.LocationServiceType.GAODE;



    /**
     * Read and written only through the static accessors; nothing in this class updates it.
     */
    private static long lastBackstageTime = 0;//应用进入后台时间
    /**
     * Number of activities started but not yet stopped, changed only by the lifecycle callbacks
     * below.
     */
    private int activityCount = 0;

    public static long getLastBackstageTime() {
        return lastBackstageTime;
    }

    public static void setLastBackstageTime(long lastBackstageTime) {
        ApplicationLDC.lastBackstageTime = lastBackstageTime;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TMapView.initMap(this);
        IecLogUtil.writeLogFileConfig(this, true);
        // set log tag prefix
        LogUtils.getLogConfig().configTagPrefix("====>");

        LogUtils.getLogConfig().configAllowLog(true);
        // The static instance is set only after map and log setup, so getInstance still returns
        // null during those calls.
        app = this;


        //微信验证的功能
        if (SysConfig.BuildConfig.publish == SysConfig.Publish.AEROSPACE) {
            WXEntryFactory.createInstance(this, "WX_APP_ID_AEROSPACE");
        } else {
            WXEntryFactory.createInstance(this, "WX_APP_ID");
        }
        DataUtil.init(this);
        DataUtil.putPreferences("cookie", 0);
        mSpeech = new TextToSpeech(this.getApplicationContext(),
                new TTSListener());
        // Clears any background time a previous process stored, so a fresh start never looks like
        // a return from background.
        DataUtil.putPreferences("lastBackTime", "");
        // These callbacks keep activityCount and the lastBackTime preference up to date.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);//注册监听

        initGlideImageSetting();
    }


    /**
     * Static and null until onCreate creates the engine.
     */
    public static TextToSpeech mSpeech = null;

    private void initGlideImageSetting() {
        //1. 可以在Application初始化的时候进行进行个性化配置：更换内存缓存，磁盘缓存等
        GlideBuilder builder = new GlideBuilder();
        //3. 设置磁盘大小限制和磁盘路径
        int maxDiskCacheSize = 10 * 10 * 1024 * 1024;//100M图片
        // The cache lives in an image_cache folder under the app's internal cache directory.
        builder.setDiskCache(new DiskLruCacheFactory(getCacheDir().getPath() + "/image_cache", maxDiskCacheSize));

        Glide.init(this, builder);
    }


    public static ApplicationLDC getInstance() {


        return app;
    }

    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Any started activity means the app is in the foreground, so the stored background
            // time is cleared.
            activityCount++;
            DataUtil.putPreferences("lastBackTime", "");
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

            activityCount--;
            // The count reaches zero only when the last visible activity stops. Example: A starts
            // (1), B starts (2), A stops (1), B stops (0), and only then is the time written.
            // Android starts the incoming activity before it stops the outgoing one, so switching
            // screens does not pass through zero.
            if (activityCount == 0) {//最后一个界面的整个生命周期是否已经结束
                // Stored as a string of epoch milliseconds; an empty string means the app is in
                // the foreground.
                DataUtil.putPreferences("lastBackTime", "" + System.currentTimeMillis());

            }

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    @Override public void onTerminate() {
        super.onTerminate();
    }

    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded during startup.
        MultiDex.install(base);
    }

    /**
     * Navigation state for the whole app, kept on the single Application instance.
     */
    private boolean isNav = false;//是否在导航当中

    public boolean isNav() {
        return isNav;
    }
    public void setNav(boolean nav) {
        isNav = nav;
    }
}
