/*
 * Updates screen brightness from the sun's position, and only while the stored "dayNightModel"
 * preference is 0. Each location update turns the current coordinates into today's sunrise and
 * sunset times and passes both to the shared BrightnessPresenter. checkState returns true on its
 * first call and again once more than 60 s have passed. The constructor requires the context to be
 * a BaseAimlessDrivingActivity, from which it takes the presenter.
 */
package com.calsania.lvdaocheng.business.nav.presenter.map;

import android.content.Context;

import com.app.location.Location;
import com.app.model.LatLng;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.presenter.BrightnessPresenter;
import com.calsania.lvdaocheng.common.map.MapStateListener;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.SunRiseUtil;

import java.math.BigDecimal;
import java.util.Date;

public class BrightnessState extends MapStateListener {
    /**
     * Holds -1 until the first checkState call, which marks "never checked" and makes that first
     * call return true.
     */
    private long laseCheckTime = -1;
    private Context context;
    private BrightnessPresenter brightnessPresenter;
    private final static long interval = 60000;

    public BrightnessState(Context context){
        this.context=context;
        this.brightnessPresenter=((BaseAimlessDrivingActivity)context).getBrightnessPresenter();
    }

    @Override
    public boolean checkState() {
        long curTime=System.currentTimeMillis();
        if(laseCheckTime==-1){
            laseCheckTime=curTime;
            return true;
        }

        // For example, last 1000 and now 62000 gives 61000 > 60000, so it returns true and records
        // 62000. A negative difference means the clock moved backwards, and it also resets, so the
        // check cannot stay false for good.
        if(curTime-laseCheckTime>interval||curTime-laseCheckTime<0){
            laseCheckTime=curTime;
            return true;
        }
        return false;
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Any value other than 0 skips the sun calculation, so a stored non-zero mode stops
        // automatic brightness changes here.
        int dayNight=DataUtil.getPreferences("dayNightModel",0);
        if(dayNight==0) {
            LatLng curLatLng = location.getLatLng();
            // Longitude goes first and latitude second. Each call builds its own new Date().
            long riseTime = SunRiseUtil.getSunrise(BigDecimal.valueOf(curLatLng.getLongitude()), BigDecimal.valueOf(curLatLng.getLatitude()), new Date());
            long setTime = SunRiseUtil.getSunset(BigDecimal.valueOf(curLatLng.getLongitude()), BigDecimal.valueOf(curLatLng.getLatitude()), new Date());
            brightnessPresenter.checkBrightness(riseTime, setTime);
        }
    }
}
