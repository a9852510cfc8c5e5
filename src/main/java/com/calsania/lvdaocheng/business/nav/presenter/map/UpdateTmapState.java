/*
 * Passes every location fix to TMapPresenter.scanLocationArea; checkState returns a fixed true,
 * and the handler does nothing when it was built with a null context or model.
 */
package com.calsania.lvdaocheng.business.nav.presenter.map;

import android.content.Context;

import com.app.location.Location;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.presenter.TMapPresenter;
import com.calsania.lvdaocheng.common.map.MapStateListener;

public class UpdateTmapState extends MapStateListener {

    private AimlessDrivingCommonModel commonModel;
    private Context context;
    private TMapPresenter tMapPresenter;

    /**
     * The context must be a BaseAimlessDrivingActivity, from which the TMapPresenter is taken;
     * null arguments leave all fields null.
     */
    public UpdateTmapState(Context context, AimlessDrivingCommonModel m) {
        if (context == null || m == null) {
            return;
        }
        this.context = context;
        this.commonModel = m;
        BaseAimlessDrivingActivity baseActivity = (BaseAimlessDrivingActivity) context;
        tMapPresenter = baseActivity.getTMapPresenter();
    }

    /**
     * 更新数据
     */
    @Override
    public void onMyLocationChange(Location curLocation) {
        if (commonModel == null || context == null) {
            return;
        }
        tMapPresenter.scanLocationArea(curLocation);
    }

    @Override
    public boolean checkState() {
        return true;
    }
}
