/*
 * Drives the traffic-light and distance display while the car is on a known road. Each fix is
 * analyzed by CrossingPresenter, and the resulting state selects between clearing the stop line
 * (state 4 with good accuracy) and, for states 1 and 2, showing light information or a gray speed
 * board. The same states also report distance to the stop line and zoom the map toward the road's
 * last point. checkState is the complement of UpdateRoadState's, true only while road points are
 * present. The pedestrian-crossing helpers compare crossing ids stored in the shared model to
 * decide when to reset, query and announce.
 */
package com.calsania.lvdaocheng.business.nav.presenter.map;

import android.content.Context;

import com.app.location.Location;
import com.app.model.LatLng;
import com.calsania.lvdaocheng.ApplicationLDC;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.MapCrossingModel;
import com.calsania.lvdaocheng.business.nav.model.MapPointModel;
import com.calsania.lvdaocheng.business.nav.model.MapTrajectoryModel;
import com.calsania.lvdaocheng.business.nav.presenter.CrossingPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.GreenWaveSpeedPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.LighterPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.PeoplePresenter;
import com.calsania.lvdaocheng.business.nav.presenter.TMapPresenter;
import com.calsania.lvdaocheng.common.map.MapManager;
import com.calsania.lvdaocheng.common.map.MapStateListener;
import com.calsania.lvdaocheng.common.util.SpeechUtil;
import com.calsania.lvdaocheng.model.PositionResultModel;

import java.util.ArrayList;
import java.util.List;

public class UpdateLightState extends MapStateListener {

    private AimlessDrivingCommonModel commonModel;
    private Context context;
    private CrossingPresenter crossingPresenter;
    private LighterPresenter lighterPresenter;
    private TMapPresenter tMapPresenter;
    private PeoplePresenter peoplePresenter;
    private GreenWaveSpeedPresenter greenWaveSpeedPresenter;
    private boolean hasSpeak = false;

    /**
     * Null arguments leave every presenter field null; otherwise all presenters are taken from the
     * hosting activity, which must be a BaseAimlessDrivingActivity.
     */
    public UpdateLightState(Context context, AimlessDrivingCommonModel m) {
        if (context == null || m == null) {
            return;
        }
        this.context = context;
        this.commonModel = m;

        BaseAimlessDrivingActivity baseActivity = (BaseAimlessDrivingActivity) context;
        crossingPresenter = baseActivity.getCrossingPresenter();
        lighterPresenter = baseActivity.getLighterPresenter();
        tMapPresenter = baseActivity.getTMapPresenter();
        peoplePresenter = baseActivity.getPeoplePresenter();
        greenWaveSpeedPresenter = baseActivity.getGreenWaveSpeedPresenter();


    }

    /**
     * 至少要有一个路口需要绘制
     */
    @Override
    public boolean checkState() {
        return !crossingPresenter.isRoadPointNull();
    }

    @Override
    public void onMyLocationChange(Location curLocation) {
        if (context == null || commonModel == null) {
            return;
        }
        PositionResultModel positionResult = crossingPresenter.analyzePosition(curLocation.getLatLng().getLatitude(), curLocation.getLatLng().getLongitude(),
                curLocation.getBearing(), curLocation.getSpeed());

        // In state 4 the light info is updated and the stop line removed only when accuracy is
        // below 30, and the distance display gets -1.
        if (positionResult.State == 4) {
            if (curLocation.getAccuracy() < 30) {
                lighterPresenter.updateLightInfo(positionResult.State, (int) curLocation.getSpeed());
                lighterPresenter.removeStopLine();
                double distance = -1;
                ((BaseAimlessDrivingActivity) context).setDistanceInfo(distance);
            }
        } else if (positionResult.State == 1 || positionResult.State == 2) {

            // A missing light info, or one with a nonzero exception code, resets the speed state
            // and shows the gray board. Otherwise the lights and green-wave view are drawn, and a
            // suggested speed is spoken when the stop line is more than 100 away.
            if (commonModel.mTrafficLightInfo == null || commonModel.mTrafficLightInfo.getExceptionCode() != 0) {
                greenWaveSpeedPresenter.initSpeedState();
                lighterPresenter.updateGraySpeedBoard((int) curLocation.getSpeed());
            } else {
                lighterPresenter.showTrafficLightInfo();
                lighterPresenter.drawGreenWaveView();
                if (positionResult.DistToStopLine > 100) {
                    greenWaveSpeedPresenter.speakSuggestSpeed();
                }
            }

            // Distance and camera work need speed of at least 0 and a bearing other than exactly
            // 0. Within a crossing with a device, the foot-point line is drawn only when light
            // info is unusable, and the distance is stored both as a float and as a truncated int.
            // speakSuggestSpeed can be called twice in one fix, here and above, when both
            // distances exceed 100.
            if (curLocation.getSpeed() >= 0 && curLocation.getBearing() != 0) {
                if (commonModel.m_CrossWithDevice) {

                    if (commonModel.mTrafficLightInfo == null || commonModel.mTrafficLightInfo.getExceptionCode() != 0) {
                        lighterPresenter.drawLineToStopLine(positionResult.DropFoot);
                    }

                    commonModel.distToStopLine = positionResult.DistToStopLine;
                    lighterPresenter.getDistNotifyInfoManager().notifyDistance(positionResult.DistToStopLine);
                    commonModel.setDistance((int) positionResult.DistToStopLine);
                    float maxDist = crossingPresenter.distToStopLine(commonModel.m_RoadPoints);
                    if (maxDist > 100) {
                        greenWaveSpeedPresenter.speakSuggestSpeed();
                    }
                    ((BaseAimlessDrivingActivity) context).setMaxDistanceInfo(maxDist);

                    double distance = positionResult.DistToStopLine;
                    ((BaseAimlessDrivingActivity) context).setDistanceInfo(distance);
                }

                // The last point of the current road's point list is the zoom target; the map
                // zooms only when speed is above 0, using the bearing AimlessMapListener stored.
                List<MapPointModel> ptList = commonModel.m_RoadPoints.getMapPointModelList();
                LatLng latLng = new LatLng(ptList.get(ptList.size() - 1).getLat(), ptList.get(ptList.size() - 1).getLon());
                /**大于0的才移动视角*/
                if (curLocation.getSpeed() > 0) {
                    MapManager.getInstance().zoomMap4StopLine(commonModel.m_RoadPoints, latLng, commonModel.mMapBear);
                }
            }
        }
    }


    /**
     * Picks which crossing's pedestrian state to check. For each crossing in errorLightRoadList,
     * each trajectory is analyzed with the crossing centre appended as a final point. A copied
     * list is used so the stored trajectory is not extended, and state 1 selects that crossing.
     */
    public void checkDisState(Location curLocation) {
        String crossinId = "";
        if (commonModel.errorLightRoadList.size() > 0) {
            boolean isExist = false;
            for (int i = 0; i < commonModel.errorLightRoadList.size(); i++) {
                MapCrossingModel m = commonModel.errorLightRoadList.get(i);
                List<MapTrajectoryModel> trajectoryList = m.getTrajectoryList();
                for (int j = 0; j < trajectoryList.size(); j++) {
                    List<MapPointModel> pointList = new ArrayList<MapPointModel>(trajectoryList.get(j).getPoints());
                    MapPointModel point = new MapPointModel();
                    point.setLat(m.getCenterPointLat());
                    point.setLon(m.getCenterPointLng());
                    pointList.add(point);

                    PositionResultModel positionResultModel = crossingPresenter.analyzePositionWithPeopleCross(pointList, curLocation.getLatLng().getLatitude(),
                            curLocation.getLatLng().getLongitude(), curLocation.getBearing(), curLocation.getSpeed());
                    // A match on a crossing other than the current one has its distance checked.
                    // The remaining trajectories of the same crossing are still analyzed, and the
                    // outer loop stops after the first crossing with a match.
                    if (positionResultModel.State == 1) {
                        crossinId = m.getCrossingId();
                        //前方有不等于本路口id所需要查询的行人过街状态
                        if (!crossinId.equals(commonModel.m_CurrentCrossId)) {
                            checkPeopleState((int) positionResultModel.DistToStopLine, m.getCrossingId());
                        }
                        isExist = true;
                    }
                }
                if (isExist) {
                    break;
                }
            }

        }

        // With no match, or a match that is the current crossing, the current crossing's stored
        // distToStopLine is used instead; an empty error list leaves crossinId empty and ends up
        // here.
        if (crossinId.equals("") || crossinId.equals(commonModel.m_CurrentCrossId)) {
            checkPeopleState((int) commonModel.distToStopLine, commonModel.m_CurrentCrossId);
        }
    }

    /**行人过街状态处理*/
    public void checkPeopleState(int distStopLine, String crossId) {
        /**
         * 判断上次路口id和上次提示行人过街有行人的路口id是否相等
         * 不相等则重置
         */
        if (!commonModel.getPeopleCrossId().equals("") && !commonModel.getPeopleCrossId().equals(crossId)) {
            // Moving to a different crossing clears the query time, the pedestrian flag and the
            // stored id, so the new crossing gets a fresh query. The stored people crossing id
            // must be non-null for this check.
            commonModel.setLastQueryPeopleStateTime(-1);
            commonModel.setPeopleThrough(false);
            commonModel.setPeopleCrossId("");
        }

        /**
         * 判断是否超过方框区，超过重置上次查询时间
         */
        if (distStopLine <= 20) {
            // Within 20 of the stop line the same reset happens, so after passing the box zone the
            // next approach queries again.
            commonModel.setLastQueryPeopleStateTime(-1);
            commonModel.setPeopleThrough(false);
            commonModel.setPeopleCrossId("");
        }
        // Between 20 exclusive and 400 inclusive, a query is sent only while the stored time is
        // -1, and this method only ever sets it to -1. Beyond 400 nothing happens.
        if (distStopLine <= 400 && distStopLine > 20) {
            /**
             * 进入方框区，查询行人状态
             */
            if (commonModel.getLastQueryPeopleStateTime() == -1) {

                commonModel.setPeopleCrossId(crossId);
                peoplePresenter.getPeopleState(crossId, 10);

                // The announcement needs a distance of 100 or less with neither the near flag nor
                // the pedestrian flag set. Setting the near flag makes it play once, since this
                // method never clears it. For example, distance 250 only queries, while 80 queries
                // and announces.
                if (distStopLine <= 100 && !commonModel.isNearCross() && !commonModel.isPeopleThrough()) {

                    SpeechUtil.openAudioFile(ApplicationLDC.mSpeech, "前方路口注意安全");
                    commonModel.setNearCross(true);
                }
            }
        }
    }


}
