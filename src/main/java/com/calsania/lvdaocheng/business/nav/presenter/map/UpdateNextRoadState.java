/*
 * Tracks the road crossing ahead of the vehicle in the shared model. On each location update,
 * TMapPresenterRefactor matches the position to a road. When that road has points, the presenter
 * looks up the crossing at the road's center and writes its id and trajectory code into the model.
 */
package com.calsania.lvdaocheng.business.nav.presenter.map;

import android.content.Context;

import com.app.location.Location;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.MapCrossingModel;
import com.calsania.lvdaocheng.business.nav.model.RoadPositionModel;
import com.calsania.lvdaocheng.business.nav.presenter.TMapPresenterRefactor;
import com.calsania.lvdaocheng.common.map.MapStateListener;

public class UpdateNextRoadState extends MapStateListener {

    private Context context;
    private AimlessDrivingCommonModel commonModel;
    private TMapPresenterRefactor tMapPresenter;

    public UpdateNextRoadState(Context context,AimlessDrivingCommonModel commonModel) {
        // A null argument leaves all fields null, and onMyLocationChange then returns at once.
        if (null == context||null == commonModel) return;
        this.context = context;
        this.commonModel=commonModel;
        this.tMapPresenter=((BaseAimlessDrivingActivity)context).getTMapPresenterRefactor();
    }

    @Override
    public boolean checkState() {
        return true;
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (null ==commonModel||null == context)
            return ;
        // Returns null, or a model with no points, when the location matches no road. Both cases
        // go to the else branch.
        RoadPositionModel roadPositionModel = tMapPresenter.getRoadPoints(location);
        if (null != roadPositionModel
                && roadPositionModel.getMapPointSize() > 0) {
            MapCrossingModel mapCrossing = tMapPresenter.getTmapCrossing(roadPositionModel.getCenterLat(), roadPositionModel.getCenterLon());
            // When no crossing is found, the previous id and trajectory code stay in the model.
            if (null != mapCrossing) {
                commonModel.m_firstFindCrossId = mapCrossing.getCrossingId();
                commonModel.m_firstFindTrajectoryCode = roadPositionModel
                        .getTrajectoryCode();
            }
        } else {
            // Only the crossing id is cleared. m_firstFindTrajectoryCode keeps its last value.
            commonModel.m_firstFindCrossId = "";
        }
    }
}
