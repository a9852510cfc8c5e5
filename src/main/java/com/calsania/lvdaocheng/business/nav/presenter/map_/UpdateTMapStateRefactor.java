/*
 * On every location update, asks the map presenter to scan which area the position falls in, with
 * checkState always true. The context must be a BaseAimlessDrivingActivity, which supplies that
 * presenter.
 */
package com.calsania.lvdaocheng.business.nav.presenter.map_;

import android.content.Context;

import com.app.location.Location;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.presenter.TMapPresenterRefactor;
import com.calsania.lvdaocheng.common.map.MapStateListener;

/**
 * 当地图定位信息更改
 */
public class UpdateTMapStateRefactor extends MapStateListener {

    private Context context;
    private AimlessDrivingCommonModel commonModel;
    private TMapPresenterRefactor tMapPresenter;


    public UpdateTMapStateRefactor(Context context, AimlessDrivingCommonModel commonModel){
        if(context != null && commonModel != null){
            this.context = context;
            this.commonModel = commonModel;
            tMapPresenter = ((BaseAimlessDrivingActivity)context).getTMapPresenterRefactor();

        }
    }

    @Override
    public boolean checkState() {
        return true;
    }

    /**
     * 当地图定位信息更改后，扫描当前位置所在区域
     *
     * @param location 当前定位
     */
    @Override
    public void onMyLocationChange(Location location) {
        // With a null context or model the presenter was never set, so scanning is skipped.
        if(commonModel != null && context != null){
            tMapPresenter.scanLocationArea(location);
        }
    }

}
