/*
 * Drives the debug cruise mode and records real drives. When the build flag mEmulate is set, the
 * first map click starts the emulation by posting a delayed message to the CruiseDebugPresenter's
 * handler. Without the flag, each location update is written to the cruise log, provided storage
 * permission is granted. The static flags in SysConfig.BuildConfig are shared, so hasStartEmulate,
 * once set, blocks later clicks for every instance.
 */
package com.calsania.lvdaocheng.business.nav.presenter.map;

import android.content.Context;
import android.location.Location;

import com.app.model.LatLng;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.presenter.CruiseDebugPresenter;
import com.calsania.lvdaocheng.common.map.MapStateListener;
import com.calsania.lvdaocheng.common.util.AuthUtil;

public class CruiseDebugState extends MapStateListener {

    private Context context;
    private AimlessDrivingCommonModel commonModel;
    private CruiseDebugPresenter debugPresenter;

    public CruiseDebugState(Context context, AimlessDrivingCommonModel commonModel) {
        // A null argument leaves every field null. onMyLocationChange then returns early, but
        // onMapClick does not check commonModel.
        if (null == context || null == commonModel) return;
        this.commonModel = commonModel;
        this.context = context;
        this.debugPresenter=((BaseAimlessDrivingActivity)context).getCruiseDebugPreseneter();
    }

    @Override
    public boolean checkState() {
        if (SysConfig.BuildConfig.mEmulate) {
            return true;
        }
        return false;
    }

    @Override
    public void onMapClick(LatLng point) {
        if (SysConfig.BuildConfig.hasStartEmulate) {
            return;
        }
        // The flag is set before mEmulate is tested, so only the first click ever gets past the
        // guard, whether or not emulation is on.
        SysConfig.BuildConfig.hasStartEmulate = true;
        if (SysConfig.BuildConfig.mEmulate && commonModel.initMap) {//点击地图时开始模拟
            commonModel.initMap = false;
        }
        boolean isLogRecorder = SysConfig.BuildConfig.mEmulate;
        if (SysConfig.BuildConfig.mEmulate) {
            // Message 0 reaches the presenter's handler 500 ms after the click.
            debugPresenter.delyHandler.sendEmptyMessageDelayed(0,500);
        }
    }

    /**
     * Takes the platform android.location.Location, unlike the other states in this package, which
     * use com.app.location.Location.
     */
    public void onMyLocationChange(Location location) {
        if (commonModel==null)return;
        updateCruiseLog(location);
    }

    public void updateCruiseLog(Location location) {
        try {
            // Writes nothing during emulation or without storage permission. The last log field is
            // passed as an empty string.
            if (!SysConfig.BuildConfig.mEmulate
                    && AuthUtil.checkStorageAuth(context)) {
                ((BaseAimlessDrivingActivity)context).getCruiseLogHelper().writeCruiseLog(context,location.getLatitude(),location.getLongitude(),location.getBearing(),location.getSpeed(),location.getTime(),location.getAccuracy(),"");
            }
        } catch (Exception e) {
            // A failed log write is printed and dropped, so the location update carries on.
            e.printStackTrace();
        }
    }

}
