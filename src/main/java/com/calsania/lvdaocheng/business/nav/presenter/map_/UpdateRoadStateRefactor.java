/*
 * Looks up the road trajectory for the car while none is loaded, since checkState holds only when
 * road points are null. Each location update first clears the current crossing id, area id and
 * next-crossing light list. It then asks the map presenter for road points. When points are found,
 * the crossing presenter matches them, the nearby crossings are loaded, and crossing and bend
 * detection state is reset. Otherwise the light board is turned off.
 */
package com.calsania.lvdaocheng.business.nav.presenter.map_;

import android.content.Context;

import com.app.location.Location;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.RoadPositionModel;
import com.calsania.lvdaocheng.business.nav.presenter.CrossingPresenterRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.LightBoardPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.TMapPresenterRefactor;
import com.calsania.lvdaocheng.common.map.MapStateListener;

/**
 * 当高精地图地图定位状态更新
 */
public class UpdateRoadStateRefactor extends MapStateListener {
    private Context context;
    private AimlessDrivingCommonModel commonModel;
    private CrossingPresenterRefactor crossingPresenter;
    private LightBoardPresenter lightBoardPresenter;
    private TMapPresenterRefactor tMapPresenter;

    /**
     *
     * @return
     * true -> 未获取到轨迹线
     * false -> 已获取到轨迹线
     */
    @Override
    public boolean checkState() {
        // The complement of UpdateLightStateRefactor.checkState, so this listener runs while road
        // points are null and that one runs once they are set.
        return crossingPresenter.isRoadPointNull();
    }

    public UpdateRoadStateRefactor(Context context, AimlessDrivingCommonModel commonModel) {
        if (context != null && commonModel != null) {
            this.context = context;
            this.commonModel = commonModel;
            crossingPresenter = ((BaseAimlessDrivingActivity) context).getCrossingPresenterRefactor();
            tMapPresenter = ((BaseAimlessDrivingActivity) context).getTMapPresenterRefactor();
            lightBoardPresenter = ((BaseAimlessDrivingActivity) context).getBusLightBoardPresenter();
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (commonModel == null || context == null) {
            return;
        }

        // Cleared before every lookup, so values from an earlier road do not survive when nothing
        // is found.
        commonModel.m_CurrentCrossId = "";
        commonModel.m_AreaId = "";
        commonModel.setNextCrossingLightList(null);

        RoadPositionModel roadPositionModel = tMapPresenter.getRoadPoints(location);

        // A null or empty point list counts as no road found.
        if(roadPositionModel!=null && roadPositionModel.getMapPointModelList().size()>0) {
            crossingPresenter.findRoadPoints(location, roadPositionModel);
            commonModel.setNextCrossingCode(null);
            // Called after findRoadPoints, so it reads whatever crossing id and road points that
            // call left in the model. Otherwise it would see the id cleared above.
            crossingPresenter.getNearCrossings(commonModel.m_CurrentCrossId, commonModel.m_RoadPoints);
            initCrossingSentryInfo();
            initBendSentryInfo();
        }else{
            crossingPresenter.notFindRoadPoints(location);
            // With no road, the light board is told to hide.
            lightBoardPresenter.sendLightBoard(false);
        }
    }

    /**
     * 初始化路口检测信息
     */
    private void initCrossingSentryInfo() {
        // Resets crossing detection state, including the flag for the 100-distance report, so a
        // newly matched road starts fresh.
        commonModel.initCrossingSentryInfo();
        commonModel.initCrossingSentryDeviceInfo();
        commonModel.setHasReport100Dis(false);
    }

    /**
     * Also clears the last bend detection info and zeroes the crossing entry time.
     */
    private void initBendSentryInfo(){
        commonModel.initBendSentryInfo();
        commonModel.initBendSentryDeviceInfo();
        commonModel.setHasCheckBendSentryDeviceInfo(false);
        commonModel.setLastBendSentryInfo(null);
        commonModel.setEnterCrossingTime(0);
    }
}
