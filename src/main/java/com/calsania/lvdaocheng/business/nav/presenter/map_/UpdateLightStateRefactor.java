/*
 * Drives the light, speed and map display once the car is on a known road trajectory. checkState
 * holds only while road points are loaded, the opposite of UpdateRoadStateRefactor. On each
 * location, CrossingPresenterRefactor.analyzePosition matches the car to the trajectory. The match
 * state then selects whether to clear the stop line or to draw the green wave and speed advice. It
 * also stores stop-line distances in the shared model and zooms the map toward the trajectory end.
 * checkDisState separately matches the car against crossings in the model's error-light list to
 * pick a crossing and distance for checkPeopleState.
 */
package com.calsania.lvdaocheng.business.nav.presenter.map_;

import android.content.Context;
import android.util.Log;

import com.app.location.Location;
import com.app.model.LatLng;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.MapCrossingModel;
import com.calsania.lvdaocheng.business.nav.model.MapPointModel;
import com.calsania.lvdaocheng.business.nav.model.MapTrajectoryModel;
import com.calsania.lvdaocheng.business.nav.presenter.CrossingPresenterRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.GreenWaveSpeedPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.LighterPresenterRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.PeoplePresenter;
import com.calsania.lvdaocheng.business.nav.presenter.TMapPresenterRefactor;
import com.calsania.lvdaocheng.common.map.MapManager;
import com.calsania.lvdaocheng.common.map.MapStateListener;
import com.calsania.lvdaocheng.common.util.angle.AngleUtil;
import com.calsania.lvdaocheng.common.util.angle.LinkPosRelation;
import com.calsania.lvdaocheng.common.util.angle.MyLatLng;
import com.calsania.lvdaocheng.model.PositionResultModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 当地图定位信息更改
 */
public class UpdateLightStateRefactor extends MapStateListener {
    private Context context;
    private AimlessDrivingCommonModel commonModel;
    private CrossingPresenterRefactor crossingPresenter;
    private LighterPresenterRefactor lighterPresenter;
    /**
     * Log tag used when the segment angle calculation fails.
     */
    private String TAG = "echo";
    private TMapPresenterRefactor tMapPresenter;
    private boolean hasSpeak = false;
    private GreenWaveSpeedPresenter greenWaveSpeedPresenter;

    /**
     * Every presenter comes from the activity, so context must be a BaseAimlessDrivingActivity.
     * With a null context or model everything stays null, and onMyLocationChange returns early.
     */
    public UpdateLightStateRefactor(Context context, AimlessDrivingCommonModel commonModel) {
        if (context != null && commonModel != null) {
            this.context = context;
            this.commonModel = commonModel;
            crossingPresenter = ((BaseAimlessDrivingActivity) context).getCrossingPresenterRefactor();
            lighterPresenter = ((BaseAimlessDrivingActivity) context).getLighterPresenterRefactor();
            this.tMapPresenter = ((BaseAimlessDrivingActivity) context).getTMapPresenterRefactor();
            this.peoplePresenter = ((BaseAimlessDrivingActivity) context).getPeoplePresenter();
            this.greenWaveSpeedPresenter = ((BaseAimlessDrivingActivity) context).getGreenWaveSpeedPresenter();
        }
    }

    @Override
    public boolean checkState() {
        // Active only while road points are loaded.
        return !crossingPresenter.isRoadPointNull();
    }

    private PeoplePresenter peoplePresenter;


    @Override
    public void onMyLocationChange(Location location) {
        if (context == null || commonModel == null) {
            return;
        }
        PositionResultModel model = crossingPresenter.analyzePosition(location.getLatLng().getLatitude(), location.getLatLng().getLongitude(), location.getBearing(), location.getSpeed());
        // The stop-line distance is stored on every update, whatever the match state.
        commonModel.currentRoadDistance = (float) model.DistToStopLine;
        // 4: 匹配失败
        if (model.State == 4) {
            // A failed match updates the light view and clears the stop line only when accuracy is
            // below 30. Less accurate fixes leave the previous display alone.
            if (location.getAccuracy() < 30) {
                lighterPresenter.updateLightInfo(model.State, (int) location.getSpeed());
                lighterPresenter.removeStopLine();
                ((BaseAimlessDrivingActivity) context).setDistanceInfo(-1);
            }
        // 1: 匹配到轨迹点  2: 匹配到车道
        } else if (model.State == 1 || model.State == 2) {

            if (commonModel.mTrafficLightInfo_ != null) {
                // With light data present, the green wave is drawn, and suggested speed is spoken
                // while more than 100 from the stop line.
                lighterPresenter.drawGreenWaveView();

                if (model.DistToStopLine > 100) {
                    greenWaveSpeedPresenter.speakSuggestSpeed();
                }
            } else {
                // Without light data, the speed advice state is reset and a gray speed board shows
                // the current speed.
                greenWaveSpeedPresenter.initSpeedState();
                lighterPresenter.updateGraySpeedBoard((int) location.getSpeed());
            }

            // Stop-line and zoom work runs only when a non-zero bearing is reported.
            if (location.getSpeed() >= 0 && location.getBearing() != 0) {
                if (commonModel.m_CrossWithDevice) {
                    // The line to the stop line is drawn only when there is no light info or its
                    // exception code is non-zero.
                    if (commonModel.mTrafficLightInfo == null || commonModel.mTrafficLightInfo.getExceptionCode() != 0) {
                        lighterPresenter.drawLineToStopLine(model.DropFoot);
                    }

                    commonModel.distToStopLine = model.DistToStopLine;
                    commonModel.setDistance((int) model.DistToStopLine);

                    // This distance is computed over the whole matched road. It is shown as the
                    // maximum distance, and separately the model's current distance is shown as
                    // the minimum.
                    float maxDistanceFromStop = crossingPresenter.distToStopLine(commonModel.m_RoadPoints);

                    if (maxDistanceFromStop > 100) {
                        greenWaveSpeedPresenter.speakSuggestSpeed();
                    }
                    ((BaseAimlessDrivingActivity) context).setMaxDistanceInfo(maxDistanceFromStop);
                    double minDistance = model.DistToStopLine;
                    ((BaseAimlessDrivingActivity) context).setDistanceInfo(minDistance);
                }

                // The zoom target is the last point of the matched trajectory.
                List<MapPointModel> mapPointModelList = commonModel.m_RoadPoints.getMapPointModelList();
                // 获取轨迹线的结束点坐标
                LatLng endLatLng = new LatLng(mapPointModelList.get(mapPointModelList.size() - 1).getLat(), mapPointModelList.get(mapPointModelList.size() - 1).getLon());
                double angle = 0;

                try {
                    // 计算当前位置所在轨迹线段的方向角
                    if (mapPointModelList.size() != 0) {
                        // Finds the first segment, from index 1, whose projection holds the car
                        // within a perpendicular distance of 20. The heading is taken from the
                        // foot point to that segment's end.
                        for (int i = 1; i < mapPointModelList.size() - 1; i++) {
                            LatLng start = new LatLng(mapPointModelList.get(i).getLat(), mapPointModelList.get(i).getLon());
                            LatLng end = new LatLng(mapPointModelList.get(i + 1).getLat(), mapPointModelList.get(i + 1).getLon());
                            LinkPosRelation linkPosRelation = new LinkPosRelation(start, end, location.getLatLng());
                            if (linkPosRelation.isOnTheLink && linkPosRelation.verticalDist < 20) {
                                angle = AngleUtil.getAngle(new MyLatLng(linkPosRelation.getDropFoot().getLatitude(), linkPosRelation.getDropFoot().getLongitude()), new MyLatLng(end.getLatitude(), end.getLongitude()));
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "计算轨迹线段角度发生异常");
                }
                if (location.getSpeed() > 0) {
                    // An angle of exactly 0 also means no segment matched, so the zoom falls back
                    // to the road points and the model's map bearing.
                    if (angle != 0) {
                        MapManager.getInstance().zoomMap4StopLine(location.getLatLng(), endLatLng, angle);
                    } else {
                        MapManager.getInstance().zoomMap4StopLine(commonModel.m_RoadPoints, endLatLng, commonModel.mMapBear);
                    }
                }
            }

        }

    }

    /**
     * 检查车辆是否处于异常信号路口的轨迹线上，并对匹配到的路口做行人检查
     *
     * @param location
     */
    public void checkDisState(Location location) {
        String loId = "";

        // Checks error-light crossings in list order and stops after the first crossing with any
        // matching trajectory. All trajectories of that crossing are still tried.
        if (commonModel.errorLightRoadList.size() > 0) {
            boolean equal = false;
            for (int k = 0; k < commonModel.errorLightRoadList.size(); k++) {

                MapCrossingModel mapCrossingModel = commonModel.errorLightRoadList.get(k);

                List<MapTrajectoryModel> mapTrajectoryModelList = mapCrossingModel.getTrajectoryList();

                for (int a = 0; a < mapTrajectoryModelList.size(); a++) {
                    // The points are copied into a new list, so appending the crossing center
                    // leaves the trajectory's own list unchanged.
                    List<MapPointModel> mapPointModelList = new ArrayList<MapPointModel>(mapTrajectoryModelList.get(a).getPoints());
                    MapPointModel model = new MapPointModel();
                    model.setLat(mapCrossingModel.getCenterPointLat());
                    model.setLon(mapCrossingModel.getCenterPointLng());
                    mapPointModelList.add(model);
                    PositionResultModel model_tmp = crossingPresenter.analyzePositionWithPeopleCross(mapPointModelList, location.getLatLng().getLatitude(), location.getLatLng().getLongitude(), location.getBearing(), location.getSpeed());

                    // State 1 means the car matched this trajectory with the center appended as
                    // its end.
                    if (model_tmp.State == 1) {
                        equal = true;
                        loId = mapCrossingModel.getCrossingId();
                        // A matched crossing other than the current one is checked with the
                        // distance from this analysis.
                        if (!loId.equals(commonModel.m_CurrentCrossId)) {
                            checkPeopleState((int) model_tmp.DistToStopLine, mapCrossingModel.getCrossingId());
                        }
                    }
                }
                if (equal) {
                    break;
                }
            }
        }

        // With no error-light match, the current crossing is checked with the model's stored
        // stop-line distance. It is also checked that way when the matched crossing is the current
        // one.
        if (loId.equals("")) {
            checkPeopleState((int) commonModel.distToStopLine, commonModel.m_CurrentCrossId);
        } else {
            if (loId.equals(commonModel.m_CurrentCrossId)) {
                checkPeopleState((int) commonModel.distToStopLine, commonModel.m_CurrentCrossId);
            }
        }
    }


    public void checkPeopleState(int distance, String crossId) {
        return;
    }
}
