/*
 * Looks up the road segment for each fix while no road points are known: checkState is true only
 * when CrossingPresenter reports none. The crossing and area ids are cleared, and TMapPresenter's
 * road-point result goes to findRoadPoints when it has points, or to notFindRoadPoints when it is
 * null or empty.
 */
package com.calsania.lvdaocheng.business.nav.presenter.map;

import android.content.Context;

import com.app.location.Location;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.RoadPositionModel;
import com.calsania.lvdaocheng.business.nav.presenter.CrossingPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.TMapPresenter;
import com.calsania.lvdaocheng.common.map.MapStateListener;

public class UpdateRoadState extends MapStateListener {

    private AimlessDrivingCommonModel commonModel;
    private Context context;
    private CrossingPresenter crossingPresenter;
    private TMapPresenter tMapPresenter;

    /**
     * Null arguments leave the presenters null; otherwise the context must be a
     * BaseAimlessDrivingActivity.
     */
    public UpdateRoadState(Context context, AimlessDrivingCommonModel m) {
        if (context == null || m == null) {
            return;
        }
        this.context = context;
        this.commonModel = m;
        BaseAimlessDrivingActivity baseActivity = (BaseAimlessDrivingActivity) context;
        crossingPresenter = baseActivity.getCrossingPresenter();
        tMapPresenter = baseActivity.getTMapPresenter();

    }


    /***
     * 尚未找到路段时才需要更新
     */
    @Override
    public boolean checkState() {
        return crossingPresenter.isRoadPointNull();
    }

    @Override
    public void onMyLocationChange(Location curLocation) {
        if (commonModel == null || context == null) {
            return;
        }
        // Clearing first means a lookup that sets nothing leaves both ids empty rather than
        // holding values from an earlier road.
        commonModel.m_CurrentCrossId = "";
        commonModel.m_AreaId = "";

        /**
         * 查找当前位置所在的路段
         */
        RoadPositionModel roadPointModelList = tMapPresenter.getRoadPoints(curLocation);
        if (roadPointModelList != null && roadPointModelList.getMapPointModelList().size() > 0) {
            crossingPresenter.findRoadPoints(curLocation, roadPointModelList);
        } else {
            crossingPresenter.notFindRoadPoints(curLocation);
        }
    }
}
