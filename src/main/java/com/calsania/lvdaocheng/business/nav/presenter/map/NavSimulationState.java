/*
 * Keeps the context, the AMapNavi instance, the shared model and the NavPresenter taken from the
 * activity. checkState returns false every time, and onMyLocationChange has an empty body, so this
 * state does no work on location updates.
 */
package com.calsania.lvdaocheng.business.nav.presenter.map;

import android.content.Context;

import com.amap.api.navi.AMapNavi;
import com.app.location.Location;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.presenter.NavPresenter;
import com.calsania.lvdaocheng.common.map.MapStateListener;

public class NavSimulationState extends MapStateListener {

    private Context context;
    private AimlessDrivingCommonModel commonModel;
    private AMapNavi mAMapNavi;
    private NavPresenter navPresenter;

    @Override
    public boolean checkState() {
        return false;
    }

    public NavSimulationState(Context context, AMapNavi mAMapNavi,AimlessDrivingCommonModel commonModel) {
        // If any argument is null, every field stays null.
        if (null == context||null == commonModel||null == mAMapNavi ) return;
        this.commonModel = commonModel;
        this.context = context;
        this.mAMapNavi=mAMapNavi;
        // The cast means the context must be a BaseAimlessDrivingActivity.
        this.navPresenter=((BaseAimlessDrivingActivity)context).getNavPresenter();
    }

    @Override
    public void onMyLocationChange(Location curLocation) {

    }
}
