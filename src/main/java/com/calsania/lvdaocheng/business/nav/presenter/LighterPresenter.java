/*
 * Turns traffic-light timing plans into what the driving screen shows for the crossing ahead:
 * light icons and stop lines on the map, coloured speed bands on the dashboard and turn speed
 * boards, and a colour and countdown for each direction. Everything runs on the shared
 * AimlessDrivingCommonModel. showLightView and getNextLightInfo fill in the current and next
 * crossing's plan and route points. showTrafficLightInfo reads them, together with time, speed and
 * distance to the stop line, and turns each phase timing into speed bands through
 * getSpeedRangeList. sendRefreshState starts a handler loop that re-runs calc every 100 ms while
 * mTimerRun holds; calc caches the per-direction results that drawGreenWaveView draws and
 * removeStopLine clears.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.app.model.LatLng;
import com.app.overlay.Marker;
import com.app.utils.MapUtil;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.iview.ILightView;
import com.calsania.lvdaocheng.business.nav.manager.DistNotifyInfoManager;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.LightColorResult;
import com.calsania.lvdaocheng.business.nav.model.LightCrossingModel;
import com.calsania.lvdaocheng.business.nav.model.MapCrossingModel;
import com.calsania.lvdaocheng.business.nav.model.MapPointModel;
import com.calsania.lvdaocheng.business.nav.model.MapTrajectoryModel;
import com.calsania.lvdaocheng.business.nav.model.NextCrossingSet;
import com.calsania.lvdaocheng.business.nav.model.RoadPositionModel;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan;
import com.calsania.lvdaocheng.business.nav.model.publishlightplan.LightInfoModel;
import com.calsania.lvdaocheng.business.nav.model.publishlightplan.PhaseModel;
import com.calsania.lvdaocheng.business.nav.model.publishlightplan.PublisLightPlanModel;
import com.calsania.lvdaocheng.business.nav.model.publishlightplan.RoadInfoModel;
import com.calsania.lvdaocheng.business.nav.model.publishlightplan.TimePhaseSchemeModel;
import com.calsania.lvdaocheng.business.nav.view.HighlightCR;
import com.calsania.lvdaocheng.business.nav.view.RulerHighlight;
import com.calsania.lvdaocheng.common.map.MapManager;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.util.ToastUtil;
import com.calsania.lvdaocheng.common.util.angle.LinkPosRelation;
import com.calsania.lvdaocheng.model.SpeedListModel;
import com.dalbevik.togt.comm.vo.PublishLightPlan;
import com.ts.kit.ui.hud.TsHudUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Every view call goes through getView(), which most methods read without a null check. Only
 * drawLineToStopLine's delayed body and the refresh handler test for a detached view first.
 */
public class LighterPresenter<V extends ILightView> extends BasePresenter<V> {

    private Context context;
    private AimlessDrivingCommonModel commonModel;
    private DistNotifyInfoManager distNotifyInfoManager;
    private MqttPresenter mqttPresenter;
    /**
     * Guards sendRefreshState so that one presenter starts one refresh loop. Nothing here sets it
     * back to false.
     */
    private boolean hasCallRefreshState = false;
    private TMapPresenter tMapPresenter;
    public LighterPresenter(Context context, AimlessDrivingCommonModel commonModel) {
        super(context);
        this.context = context;
        this.commonModel = commonModel;
        // The constructor casts the context to BaseAimlessDrivingActivity, so building this
        // presenter with any other Context throws ClassCastException. The same cast is repeated in
        // updateLightState for runOnUiThread.
        tMapPresenter = ((BaseAimlessDrivingActivity)context).getTMapPresenter();
    }

    /**
     * Builds the shared manager lazily on first use. It binds the view's speaker controller and
     * then initialises the notify array, so the view must already be attached on that first call.
     * Later calls return the cached instance without rebinding the speaker.
     */
    public DistNotifyInfoManager getDistNotifyInfoManager() {
        if(distNotifyInfoManager == null) {
            distNotifyInfoManager = DistNotifyInfoManager.getInstance();
            distNotifyInfoManager.setSpeaker(getView().getSpeakerController());
            distNotifyInfoManager.initNotifyArray();
        }
        return distNotifyInfoManager;
    }

    /**
     * 显示灯源信息
     * @param tmapPlan 路口灯源配时，非空时以toast显示其工作模式
     */
    public void showLightSource(PublisLightPlanModel tmapPlan){
        // A plan with a null work mode throws NullPointerException at toUpperCase, so a non-null
        // plan must carry a work mode.
        if(tmapPlan !=null ){
            ToastUtil.showToast(context, "  " + tmapPlan.getWorkmode().toUpperCase() + "  ", true);
        }
    }

    /**
     * The icon is placed at the first point of m_RoadPoints, so the route must be set and
     * non-empty before this call. An exception code of 0 stores the plan and adds a normal icon
     * (state 0). A missing plan adds state 2 and code 1 adds state 1. Any other code adds no icon.
     * Every case except code 0 records the crossing in errorLightRoadList, which is cleared at the
     * start so it holds at most this one crossing.
     */
    public void showLightView(MapCrossingModel tmapCrossing) {
        commonModel.errorLightRoadList.clear();
        PublisLightPlanModel tmapPlan = tMapPresenter.getCrossingLightPlan(tmapCrossing);
        MapPointModel centerPoint = commonModel.m_RoadPoints.getMapPointModelList().get(0);
        // On failure mTrafficLightInfo is not touched, so a plan left from an earlier crossing
        // stays in place.
        if (tmapPlan != null && tmapPlan.getExceptionCode() == 0) {
            commonModel.mTrafficLightInfo = tmapPlan;
            getView().addLightIcon(commonModel.m_CurrentCrossId, centerPoint.getLat(),
                    centerPoint.getLon(), 0);
        } else {
            if (tmapPlan == null) {
             /*灯源丢失*/
                getView().addLightIcon(commonModel.m_CurrentCrossId, centerPoint.getLat(),
                        centerPoint.getLon(), 2);
            } else  if(tmapPlan.getExceptionCode() == 1){
             /*灯源异常*/
                getView().addLightIcon(commonModel.m_CurrentCrossId, centerPoint.getLat(),
                        centerPoint.getLon(), 1);
            }
            commonModel.errorLightRoadList.add(tmapCrossing);
        }
        // The green-wave line is rebuilt from the route on every call, whatever the plan outcome.
        setGreenWaveData(commonModel.m_RoadPoints);
    }
    /**
     * Fills m_nextRoadPoints and mNextTrafficLightInfo for showTrafficLightInfo. Both are nulled
     * unless a current plan and route exist and findNextCrossing reports an OK crossing. The
     * findNextCrossing result itself is dereferenced without a null check.
     */
    public void getNextLightInfo(){
        if(commonModel.mTrafficLightInfo!=null&&commonModel.m_RoadPoints!=null) {
            NextCrossingSet mNextCrossing = tMapPresenter.findNextCrossing(commonModel.m_RoadPoints);
            if (mNextCrossing.getOkCrossing() != null) {
                commonModel.m_nextRoadPoints = mNextCrossing.getRoadPoints();
                commonModel.mNextTrafficLightInfo = mNextCrossing.getOkLightResult();
                // index is the last position of the current route. With a 5-point current route,
                // index is 4 and positions 1 to 4 of the next route's list are removed, keeping
                // its head and whatever follows. The next list must hold at least index + 1
                // points, or subList throws IndexOutOfBoundsException.
                int index = commonModel.m_RoadPoints.getMapPointSize()-1;

                // clear() acts on the list returned by getRoadPoints(), so the removal changes the
                // next crossing's route model in place.
                commonModel.m_nextRoadPoints.getMapPointModelList().subList(1, index + 1).clear();
            }else {
                commonModel.m_nextRoadPoints = null;
                commonModel.mNextTrafficLightInfo = null;
            }
        }else {
            commonModel.m_nextRoadPoints = null;
            commonModel.mNextTrafficLightInfo = null;
        }
    }
    /**
     * 显示地图上周边灯信息
     *
     * @param tmapPlan 地图红绿灯相位配时
     */
    public void showNearCrossingLight(PublishLightPlan tmapPlan) {
        // The road id links the incoming plan to both the nearCrossingLight map and crossingList.
        String roadID = tmapPlan.getRoad();

        // For a road already in the map, an unsupported work mode takes its marker off the map,
        // and a supported one changes nothing. The entry itself stays in nearCrossingLight.
        if (commonModel.nearCrossingLight.keySet().contains(roadID)) {
            if (!checkWorkMode(tmapPlan.getWorkmode())) {
                //从地图删除
                Marker m = commonModel.nearCrossingLight.get(roadID).getMarker();
                MapManager.getInstance().getMap().removeMarker(m);
            }

        } else {
            // An unknown road with an unsupported mode is ignored. With a supported mode, every
            // crossing in crossingList with that id gets a state-3 icon, so duplicate ids give
            // duplicate icons. This method does not add the road to nearCrossingLight.
            if (!checkWorkMode(tmapPlan.getWorkmode())) {
                return;
            } else {
                //增加到地图
                for (MapCrossingModel crossingModel : commonModel.crossingList) {
                    if (crossingModel.getCrossingId().equals(roadID)) {
                        getView().addLightIcon(roadID, crossingModel.getCenterPointLat(),
                                crossingModel.getCenterPointLng(), 3);
                    }
                }
            }
        }
    }

    /**
     * 显示地图上周边灯信息
     *
     * @param tmapPlan 地图红绿灯相位配时
     */
    public void showNearCrossingLight_(FuturePublishLightPlan tmapPlan) {
        // Same rules as showNearCrossingLight, applied to a FuturePublishLightPlan.
        String roadID = tmapPlan.getRoad();

        if (commonModel.nearCrossingLight.keySet().contains(roadID)) {
            if (!checkWorkMode(tmapPlan.getWorkmode())) {
                //从地图删除
                Marker m = commonModel.nearCrossingLight.get(roadID).getMarker();
                MapManager.getInstance().getMap().removeMarker(m);
            }

        } else {
            if (!checkWorkMode(tmapPlan.getWorkmode())) {
                return;
            } else {
                //增加到地图
                for (MapCrossingModel crossingModel : commonModel.crossingList) {
                    if (crossingModel.getCrossingId().equals(roadID)) {
                        getView().addLightIcon(roadID, crossingModel.getCenterPointLat(),
                                crossingModel.getCenterPointLng(), 3);
                    }
                }
            }
        }
    }

    /**
     * Greys the boards for directions 2, 1, 4 and 6, the left, straight, right and U-turn codes
     * listed in getSpeedRangeList's doc. currentDirection is passed through unchanged as the
     * second argument.
     */
    public void updateGraySpeedBoard(int currentDirection) {
            // 将各方向车速板置灰
            getView().graySpeedBoard( 2, currentDirection);
            getView().graySpeedBoard( 1, currentDirection);
            getView().graySpeedBoard( 4, currentDirection);
            getView().graySpeedBoard( 6, currentDirection);
    }

    /**
     * Arrow values 2 and 4 have the same effect: all four boards are greyed and the current plan,
     * route, crossing id and area id are reset. The crossing id here becomes an empty string,
     * while updateLightState sets it to null. Any other arrow value does nothing.
     */
    public void updateLightInfo(int arrow,int direct) {
        if (arrow == 2) {
            getView().graySpeedBoard( 2, direct);
            getView().graySpeedBoard( 1, direct);
            getView().graySpeedBoard( 4, direct);
            getView().graySpeedBoard( 6, direct);
            commonModel.mTrafficLightInfo = null;
            commonModel.m_RoadPoints = null;
            commonModel.m_CurrentCrossId = "";
            commonModel.m_AreaId = "";
        } else if (arrow == 4) {
            getView().graySpeedBoard( 1, direct);
            getView().graySpeedBoard( 2, direct);
            getView().graySpeedBoard( 4, direct);
            getView().graySpeedBoard( 6, direct);
            commonModel.mTrafficLightInfo = null;
            commonModel.m_RoadPoints = null;
            commonModel.m_CurrentCrossId = "";
            commonModel.m_AreaId = "";
        }
    }

    /**
     * 画路口附近的停车线
     *
     * @param result 轨迹列表
     * @return 如果当前在路线中返回true
     */
    public boolean drawNearCrossingLine(List<MapTrajectoryModel> result) {

        // Returns false without drawing when there is no current route. A null result list throws
        // NullPointerException at the loop, and an empty one draws nothing but still returns true.
        if (commonModel.m_RoadPoints == null ||
                commonModel.m_RoadPoints.getMapPointSize() < 1) {
            return false;
        }

        // Each trajectory becomes its own polyline, so several trajectories give several separate
        // stop lines rather than one joined line.
        for (MapTrajectoryModel mapTrajectoryModel : result) {
            List<MapPointModel> mapPointModelList = mapTrajectoryModel.getPoints();
            List<LatLng> positionTrajectory = new ArrayList<>();
            // 多个轨迹曲线
            for (MapPointModel mapPointModel : mapPointModelList) {
                positionTrajectory.add(new LatLng(mapPointModel.getLat(), mapPointModel.getLon()));
            }
            getView().drawStopLine(positionTrajectory);
        }


        return true;
    }

    /**
     * 延时1.5秒后，从垂足点起画到停车线的线
    
     * @param dropFoot 当前路线垂足点
    
     * @return 总是返回true
     */

    public boolean drawLineToStopLine(LatLng dropFoot) {

        // Observable.timer emits on RxJava's computation scheduler by default, so the body is
        // observed on the UI thread and runs 1.5 s later. The route is read at that time, not at call time,
        // and a screen that has gone by then gets nothing.
        Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            // The line is drawn only when no usable plan exists, that is when the plan is null or
            // its exception code is nonzero. With a valid plan the speed boards stand in for it.
            @Override
            public void call(Long aLong) {
                if (getView() == null || commonModel.m_RoadPoints == null ||
                        commonModel.m_RoadPoints.getMapPointSize() < 1) {
                    return ;
                }
                if (commonModel.mTrafficLightInfo != null &&
                        commonModel.mTrafficLightInfo.getExceptionCode() == 0) {
                    return ;
                }

                // Walks segments (i, i+1) for i from 1 to size-2, skipping the head point. Example
                // with points P0 to P4: if the foot lies on P1–P2 at i=1, the foot is added; i=2
                // then adds P2 and i=3 adds P3; after the loop P4 is appended, giving foot, P2,
                // P3, P4.
                boolean shouldInclude = false;
                // The foot's coordinates are narrowed to float before the on-link test, and the
                // same narrowed point is stored as the line's first vertex.
                LatLng dropFootLatLng = new LatLng((float) dropFoot.getLatitude(),(float) dropFoot.getLongitude());
                List<LatLng> positionTrajectory = new ArrayList<>();
                for (int i = 1; i < commonModel.m_RoadPoints.getMapPointSize()-1; i++) {
                    if(shouldInclude){
                        positionTrajectory.add(new LatLng(commonModel.m_RoadPoints.getMapPointLat(i),
                                commonModel.m_RoadPoints.getMapPointLon(i)));
                    }else if(new LinkPosRelation(new LatLng(commonModel.m_RoadPoints.getMapPointLat(i),
                            commonModel.m_RoadPoints.getMapPointLon(i)),new LatLng(commonModel.m_RoadPoints.getMapPointLat(i+1),
                            commonModel.m_RoadPoints.getMapPointLon(i+1)),dropFootLatLng).isOnTheLink){
                        shouldInclude = true;
                        positionTrajectory.add(dropFootLatLng);
                    }

                }
                // The last route point is appended even when the foot matched no segment, in which
                // case the line has just that one point.
                positionTrajectory.add(new LatLng(commonModel.m_RoadPoints.getMapPointLat(commonModel.m_RoadPoints.getMapPointSize()-1),
                        commonModel.m_RoadPoints.getMapPointLon(commonModel.m_RoadPoints.getMapPointSize()-1)));
                getView().drawStopLine(positionTrajectory);

            }
        });
            // Returns before the timer fires, so true says nothing about whether a line was drawn.
            return true;
    }

    /**
     * 求到停车线的距离，计算出现异常时返回-1
     *
     * @return 到停车线的距离米 ，计算出现异常时返回-1
     */
    public double calcDistanceToStopLine() {
        // Finds the first segment from index 1 that mMyLocation projects onto and counts from its
        // foot to the segment end, then whole segments after it. Example: on P2–P3 with the foot
        // 30 m short of P3, and P3–P4 being 50 m, the result is 80. A later segment that also
        // reports on-link contributes its foot-to-end part instead of its full length.
        double distance = 0f;
        boolean shouldInclude = false;
        try {
            for (int i = 1; i < commonModel.m_RoadPoints.getMapPointSize() - 1; i++) {

                LatLng pathOrigin = new LatLng(commonModel.m_RoadPoints.getMapPointLat(i),
                        commonModel.m_RoadPoints.getMapPointLon(i));
                LatLng pathEnd = new LatLng(commonModel.m_RoadPoints.getMapPointLat(i + 1),
                        commonModel.m_RoadPoints.getMapPointLon(i + 1));
                LinkPosRelation linkPosRelation = new LinkPosRelation(pathOrigin, pathEnd, commonModel.mMyLocation);

                // Once set, shouldInclude stays true for the rest of the loop. A position that
                // matches no segment therefore returns 0.
                if (linkPosRelation.isOnTheLink) {
                    shouldInclude = true;
                }

                if (shouldInclude) {
                    distance += linkPosRelation.isOnTheLink ?
                            MapUtil.calculateLineDistance(linkPosRelation.getDropFoot(),
                                    pathEnd) :
                            MapUtil.calculateLineDistance(pathOrigin,
                                    pathEnd);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a null route or location, becomes -1 so callers can treat it
            // as no distance.
            return -1;
        }
        return distance;
    }

    /**
     * 计算各方向灯源的车速范围
     */
    public void showTrafficLightInfo() {
        // calcDistanceToStopLine must be able to read m_RoadPoints, and the current plan must have
        // a current time phase set, or the lookup below throws.
        double distance = calcDistanceToStopLine();
        // A result of 0 or -1 is replaced by 1 metre. This keeps the speed bands positive, since
        // each speed is distance divided by time and a zero distance would make every band 0 km/h.
        if (distance <= 0) {
            //距离停车线太近 计算绿波车速
            distance = 1;
        }

        // Below 120 the straight-board limit is 120, and at 130 or above it is 160. A speed from
        // 120 up to just under 130 leaves the limit at 0.
        int highSpeed = 0;
        if (commonModel.mSpeed < 120) {
            highSpeed = 120;
        } else if(commonModel.mSpeed >= 130){
            highSpeed = 160;
        }

        // The straight entry is looked up for the model time and the current route's trajectory
        // code. It may be null, and calLeft, calRight and calAround below accept that.
        RoadInfoModel straightLightInfo = commonModel.mTrafficLightInfo.getCurrentTimePhase()
                .getRoadInfoModel(commonModel.mTime,commonModel.m_RoadPoints.getTrajectoryCode());

        if (straightLightInfo == null ||
                straightLightInfo.getStraight() == null ||
                straightLightInfo.getStraight().isEmpty()) {
            calStraight(null,highSpeed);
        } else {
            //直行灯源车速信息
            List<SpeedListModel> speedRangeList = getSpeedRangeList(commonModel.mTime,
                    (float) distance, straightLightInfo.getTrajectoryCode(),
                    1, commonModel.mTrafficLightInfo);
            // Suggested speed is taken from the straight bands only when the current direction is
            // 1. The turn methods do the same for 2, 4 and 6.
            if(commonModel.getCurrentDirection()==1){
                getSuggestSpeed(speedRangeList);
            }

            calStraight(speedRangeList,highSpeed);
        }

        if(commonModel.mNextTrafficLightInfo == null){
            calNextStraight(null,highSpeed);
        }else {
            RoadInfoModel nextStraightLightInfo = commonModel.mNextTrafficLightInfo.getCurrentTimePhase()
                    .getRoadInfoModel(commonModel.mTime,commonModel.m_nextRoadPoints.getTrajectoryCode());
            if (nextStraightLightInfo == null ||
                    nextStraightLightInfo.getStraight() == null ||
                    nextStraightLightInfo .getStraight().isEmpty()||commonModel.mSpeed<=1) {
                calNextStraight(null,highSpeed);
            } else {
                // Estimated time in ms to reach the current stop line at mSpeed: 200 m at speed 10
                // gives 200/10*1000 = 20000 ms. The next crossing's bands are computed as of that
                // future time, using the next route's own stop-line distance. The mSpeed<=1 guard
                // above keeps this division away from zero and tiny speeds.
                double time = (0 + distance)/commonModel.mSpeed*1000;
                float nextStopLine = distToStopLine(commonModel.m_nextRoadPoints);
                //下一路口直行灯源车速信息
                List<SpeedListModel> speedRangeList = getSpeedRangeList(commonModel.mTime+(long)time,
                        nextStopLine, nextStraightLightInfo.getTrajectoryCode(),
                        1, commonModel.mNextTrafficLightInfo);

                calNextStraight(speedRangeList,highSpeed);
            }

        }
        //左转、右转、掉头灯源车速计算
        calLeft(straightLightInfo, distance);
        calRight(straightLightInfo, distance);
        calAround(straightLightInfo, distance);
    }

    /**
     * Both limits are reset to 0 first, so a null list, or one with no matching green band, leaves
     * 0/0. The first green band (colour 2) overlapping 20–80 is clamped into that range, comparing
     * values after an int cast. Examples: band 15–60 gives 20–60, band 30–100 gives 30–80, and
     * band 10–90 gives 20–80.
     */
    public void getSuggestSpeed(List<SpeedListModel> list) {
        commonModel.setSpeedMax(0);
        commonModel.setSpeedMin(0);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (((int) list.get(i).getSpeedMin() <= 80
                    && (int) list.get(i).getSpeedMax() >= 20)
                    && list.get(i).getColor() == 2) {
                if ((int) list.get(i).getSpeedMin() <= 20 && (int) list.get(i).getSpeedMax() >= 20
                        && (int) list.get(i).getSpeedMax() <= 80) {
                    commonModel.setSpeedMax((int) list.get(i).getSpeedMax());
                    commonModel.setSpeedMin(20);
                    return;
                } else if ((int) list.get(i).getSpeedMin() >= 20 && (int) list.get(i).getSpeedMax() <= 80) {
                    commonModel.setSpeedMax((int) list.get(i).getSpeedMax());
                    commonModel.setSpeedMin((int) list.get(i).getSpeedMin());
                    return;
                } else if ((int) list.get(i).getSpeedMin() >= 20 && (int) list.get(i).getSpeedMax() >= 80) {
                    commonModel.setSpeedMax(80);
                    commonModel.setSpeedMin((int) list.get(i).getSpeedMin());
                    return;
                } else if ((int) list.get(i).getSpeedMin() <= 20 && (int) list.get(i).getSpeedMax() >= 80) {
                    commonModel.setSpeedMax(80);
                    commonModel.setSpeedMin(20);
                    return;
                }
            }
        }
    }

    /**
     * Bands whose minimum exceeds 181 are dropped before drawing. The filtered list goes both to
     * the dashboard, clipped at highSpeed, and to the view's straight colour callback. A null or
     * empty list greys board 1 and sets status 3 for direction 1.
     */
    private void calStraight(List<SpeedListModel> speedListModels,int highSpeed) {
        if (speedListModels != null && speedListModels.size() != 0) {
            List<SpeedListModel> speedList = new ArrayList<>();
            for (SpeedListModel speedListModel : speedListModels) {
                if (speedListModel.getSpeedMin() <= 181)
                    speedList.add(speedListModel);
            }
            drawSpeedBoard(speedList, 1, highSpeed);
            commonModel.setHasStraightLight(true);
            getView().getStraightColorAndRange(speedList);
        } else {
            commonModel.setHasStraightLight(false);
            getView().getStraightColorAndRange(null);
            getView().graySpeedBoard( 1, (int)commonModel.mSpeed);//控制少灯时灯光显示
            getView().setLightStat( 3, 0, 1);
        }
    }

    /**
     * The next crossing's bands go to the dashboard's outer stripe with the same 181 filter.
     * Without them the outer stripe is cleared with null.
     */
    private void calNextStraight(List<SpeedListModel> speedListModels, int highSpeed) {
        if (speedListModels != null
                && speedListModels.size() != 0) {
            List<SpeedListModel> speedList = new ArrayList<>();
            for (SpeedListModel speedListModel : speedListModels) {
                if (speedListModel.getSpeedMin() <= 181)
                    speedList.add(speedListModel);
            }
            drawOutSpeedBoard(speedList, 1, highSpeed);
        } else {// 控制少灯时灯光显示
            getView().getDashboardView().setOutStripeHighlightColorAndRange(null);
        }
    }

    /**
     * A null entry returns before touching any view state. With no left light, the left board is
     * greyed only when a U-turn light exists and matches straight; otherwise the left state from
     * the previous call remains. With a left light that has the same colour as straight, the left
     * range is cleared. A distinct left light gets its own bands, drawn with a 90 limit.
     */
    private void calLeft(RoadInfoModel roadInfoModel, double distance) {
        if (roadInfoModel == null) {
            return;
        }
        if (roadInfoModel.getLeft() == null || roadInfoModel.getLeft().isEmpty()) {

            //提示异常_除掉头
            if (roadInfoModel.getAround() != null && !roadInfoModel.getAround().isEmpty()) {
                if (roadInfoModel.getStraight() != null && roadInfoModel.isAroundStraightSame()) {
                    //直行掉头同色 不提示

                    getView().graySpeedBoard( 2, (int)commonModel.mSpeed);
                    getView().setLightStat( 3, 0, 2);

                    getView().getLeftColorAndRange(null);
                    commonModel.setHasLeftLight(false);
                }
            }

        } else {
            //直行左转同色 不提示
            if (roadInfoModel.getStraight() != null && roadInfoModel.isLeftStraightSame()) {

                getView().getLeftColorAndRange(null);
                commonModel.setHasLeftLight(false);
            } else {
                List<SpeedListModel> speedRangeList = getSpeedRangeList(commonModel.mTime, (float) distance,
                        roadInfoModel.getTrajectoryCode(), 2, commonModel.mTrafficLightInfo);
                drawSpeedBoard(speedRangeList, 2, 90);
                getView().getLeftColorAndRange(speedRangeList);
                commonModel.setHasLeftLight(true);
                if(commonModel.getCurrentDirection()==2){
                    getSuggestSpeed(speedRangeList);
                }

            }
        }

    }

    /**
     * Mirrors calLeft with the roles swapped. With no U-turn light, board 2 is greyed only when a
     * left light exists and matches straight. A U-turn light that matches straight changes
     * nothing, so the previous U-turn flags and ranges stay.
     */
    private void calAround(RoadInfoModel roadInfoModel, double distance) {
        if (roadInfoModel == null) {
            return;
        }

        if (roadInfoModel.getAround() == null || roadInfoModel.getAround().isEmpty()) {
            //提示异常_除掉头
            if (roadInfoModel.getLeft() != null && !roadInfoModel.getLeft().isEmpty()) {
                if (roadInfoModel.getStraight() != null && roadInfoModel.isLeftStraightSame()) {

                    //直行左转同色 不提示
                    getView().graySpeedBoard( 2, (int)commonModel.mSpeed);
                    getView().setLightStat( 3, 0, 2);

                    getView().getAroundColorAndRange(null);
                    commonModel.setHasAroundLight(false);
                }
            }

        } else {
            if (roadInfoModel.getStraight() != null && roadInfoModel.isAroundStraightSame()) {
                //直行掉头同色 不提示
            } else {

                List<SpeedListModel> speedRangeList = getSpeedRangeList(commonModel.mTime, (float) distance,
                        roadInfoModel.getTrajectoryCode(), 6, commonModel.mTrafficLightInfo);
                drawSpeedBoard(speedRangeList, 6, 90);
                getView().getAroundColorAndRange(speedRangeList);
                commonModel.setHasAroundLight(true);
                if(commonModel.getCurrentDirection()==6){
                    getSuggestSpeed(speedRangeList);
                }
              }
        }

    }

    /**
     * Unlike calLeft and calAround, a null entry here greys the right board and clears the right
     * range and flag, just as an entry with no right light does.
     */
    private void calRight(RoadInfoModel roadInfoModel, double distance) {
        if (roadInfoModel == null || roadInfoModel.getRight() == null || roadInfoModel.getRight().isEmpty()) {

            //提示异常_除掉头
            getView().graySpeedBoard( 4, (int)commonModel.mSpeed);
            getView().setLightStat( 3, 0, 4);

            getView().getRightColorAndRange(null);
            commonModel.setHasRightLight(false);
        } else {
            List<SpeedListModel> speedRangeList = getSpeedRangeList(commonModel.mTime, (float) distance,
                    roadInfoModel.getTrajectoryCode(), 4, commonModel.mTrafficLightInfo);
            drawSpeedBoard(speedRangeList, 4, 90);
            getView().getRightColorAndRange(speedRangeList);
            commonModel.setHasRightLight(true);
            if(commonModel.getCurrentDirection()==4){
                getSuggestSpeed(speedRangeList);
            }

        }

    }


    private float speedToDegree(float speed) {
        // Relies on the dashboard view for the speed-to-angle mapping, so it needs an attached
        // view.
        return getView().getDashboardView().getAngleFromResult(speed);
    }

    /**
     * 画车速灯源板信息,
     */
    public void drawSpeedBoard(List<SpeedListModel> speedListModels, int type, float carLimite) {
        // A null list is treated as empty, so type 1 then clears the dashboard stripe. Colour
        // codes 2, 1 and 0 draw green, yellow and red, and other codes are skipped. Types other
        // than 1, 2, 4 and 6 draw nothing.
        if (speedListModels == null) {
            speedListModels = new ArrayList<>();
        }
        float maxSpeed = 0;
        List<RulerHighlight> drawST = null;
        int green = GREEN;
        int yellow = YELLOW;
        int red = RED;
        if (type == 1) {
            //显示到直行
            List<HighlightCR> mHLCRList = new ArrayList<>();
            for (SpeedListModel s : speedListModels) {
                float speedMinAngle = speedToDegree(s.getSpeedMin());
                float speedMaxAngle = speedToDegree(s.getSpeedMax());
                if (s.getSpeedMax() > maxSpeed) {
                    maxSpeed = s.getSpeedMax();
                }
                // Bands starting above carLimite are left out, and a band crossing it is cut at
                // the limit. With limit 120, a green band 100–150 becomes an arc starting at
                // angle(100) with a sweep of angle(120) − angle(100).
                if (s.getSpeedMin() <= carLimite) {
                    if(s.getSpeedMax() > carLimite){
                        speedMaxAngle = speedToDegree(carLimite);
                    }
                    switch (s.getColor()) {
                        case 2:
                            mHLCRList.add(new HighlightCR(speedMinAngle,
                                    speedMaxAngle-speedMinAngle, green));
                            break;
                        case 1:
                            mHLCRList.add(new HighlightCR(speedMinAngle,
                                    speedMaxAngle-speedMinAngle, yellow));
                            break;
                        case 0:
                            mHLCRList.add(new HighlightCR(speedMinAngle,
                                    speedMaxAngle-speedMinAngle, red));
                    }
                }
            }
            getView().getDashboardView().setStripeHighlightColorAndRange(mHLCRList);
        } else {
            //显示到转弯
            switch (type) {
                case 2:
                case 6:
                    drawST = new ArrayList<>();
                    //先画灰色的 车速范围改为0到90
                    drawST.add(new RulerHighlight(0, 90, ContextCompat.getColor(mContext,R.color.text_color_gray)));
                    for (SpeedListModel s : speedListModels) {
                        float startSpeed = -1;
                        float endSpeed = -1;
                        // A band at least carLimite wide, or starting at or above it, is redrawn
                        // as start 5 with span carLimite. With limit 90, bands 10–110 and 95–120
                        // both become (5, 90).
                        if ((s.getSpeedMax() - s.getSpeedMin() >= carLimite)||(s.getSpeedMin() >= carLimite)) {
                            startSpeed = 5;
                            endSpeed = carLimite;
                        } else {
                            startSpeed = s.getSpeedMin();
                            endSpeed = s.getSpeedMax() - s.getSpeedMin();
                        }
                        switch (s.getColor()) {
                            case 2:
                                drawST.add(new RulerHighlight(startSpeed, endSpeed, GREEN));
                                break;
                            case 1:
                                drawST.add(new RulerHighlight(startSpeed, endSpeed, YELLOW));
                                break;
                            case 0:
                                drawST.add(new RulerHighlight(startSpeed, endSpeed, RED));
                                break;
                        }

                    }
                    if(type == 2||type == 6){
                        getView().getLeftSpeedBoard().setStripeHighlightColorAndRange(drawST);
                    }

                    break;

                case 4:
                    //画右转灯
                    drawST = new ArrayList<>();
                    //先画灰色的 车速范围改为0到90
                    drawST.add(new RulerHighlight(0, 90, ContextCompat.getColor(mContext,R.color.text_color_gray)));
                    for (SpeedListModel s : speedListModels) {
                        float startSpeed = -1;
                        float endSpeed = -1;
                        if ((s.getSpeedMax() - s.getSpeedMin() >= carLimite)||(s.getSpeedMin() >= carLimite)) {
                            startSpeed = 5;
                            endSpeed = carLimite;
                        } else {
                            startSpeed = s.getSpeedMin();
                            endSpeed = s.getSpeedMax() - s.getSpeedMin();
                        }
                        switch (s.getColor()) {
                            case 2:
                                drawST.add(new RulerHighlight(startSpeed, endSpeed, GREEN));
                                break;
                            case 1:
                                drawST.add(new RulerHighlight(startSpeed, endSpeed, YELLOW));
                                break;
                            case 0:
                                drawST.add(new RulerHighlight(startSpeed, endSpeed, RED));
                                break;
                        }
                    }
                    getView().getRightSpeedBoard().setStripeHighlightColorAndRange(drawST);
                    break;
            }
        }
    }


    /**
     * 获取转向车速灯源板的高亮区间
     */
    public List<RulerHighlight> getRulerHighlight(List<SpeedListModel> speedListModels, int type, float carLimite) {
        // Builds the same turn-board list as drawSpeedBoard but returns it instead of drawing.
        // Types 2, 4 and 6 need a non-null list. Any other type, including 1, returns an empty
        // list.
        List<RulerHighlight> drawST = new ArrayList<>();

        //显示到转弯
        switch (type) {
            case 2:
            case 6:
                //先画灰色的 车速范围改为0到90
                drawST.add(new RulerHighlight(0, 90, ContextCompat.getColor(mContext,R.color.text_color_gray)));
                for (SpeedListModel s : speedListModels) {
                    float startSpeed = -1;
                    float endSpeed = -1;
                    if ((s.getSpeedMax() - s.getSpeedMin() >= carLimite)||(s.getSpeedMin() >= carLimite)) {
                        startSpeed = 5;
                        endSpeed = carLimite;
                    } else {
                        startSpeed = s.getSpeedMin();
                        endSpeed = s.getSpeedMax() - s.getSpeedMin();
                    }
                    switch (s.getColor()) {
                        case 2:
                            drawST.add(new RulerHighlight(startSpeed, endSpeed, GREEN));
                            break;
                        case 1:
                            drawST.add(new RulerHighlight(startSpeed, endSpeed, YELLOW));
                            break;
                        case 0:
                            drawST.add(new RulerHighlight(startSpeed, endSpeed, RED));
                            break;
                    }

                }
                break;

            case 4:
                //画右转灯
                //先画灰色的 车速范围改为0到90
                drawST.add(new RulerHighlight(0, 90, ContextCompat.getColor(mContext,R.color.text_color_gray)));
                for (SpeedListModel s : speedListModels) {
                    float startSpeed = -1;
                    float endSpeed = -1;
                    if ((s.getSpeedMax() - s.getSpeedMin() >= carLimite)||(s.getSpeedMin() >= carLimite)) {
                        startSpeed = 5;
                        endSpeed = carLimite;
                    } else {
                        startSpeed = s.getSpeedMin();
                        endSpeed = s.getSpeedMax() - s.getSpeedMin();
                    }
                    switch (s.getColor()) {
                        case 2:
                            drawST.add(new RulerHighlight(startSpeed, endSpeed, GREEN));
                            break;
                        case 1:
                            drawST.add(new RulerHighlight(startSpeed, endSpeed, YELLOW));
                            break;
                        case 0:
                            drawST.add(new RulerHighlight(startSpeed, endSpeed, RED));
                            break;
                    }
                }
                break;
        }
        return drawST;
    }
    /**
     * 画下一路口车速灯源板信息,
     */
    public void drawOutSpeedBoard(List<SpeedListModel> speedListModels, int type, float carLimite) {
        // The list must not be null, since the loop reads it directly. calNextStraight passes only
        // non-null, non-empty lists, and only with type 1.
        float maxSpeed = 0;
        List<RulerHighlight> drawST = null;
        int green = GREEN;
        int yellow = YELLOW;
        int red = RED;
        if (type == 1) {
            //显示到直行
            List<HighlightCR> mHLCRList = new ArrayList<>();
            // Lays a grey arc over the whole 0–180 range first, with its angles cut to int, so
            // coloured bands are drawn over it and uncovered speeds show grey.
            mHLCRList.add(new HighlightCR((int) speedToDegree(0), (int) (speedToDegree(180) - speedToDegree(0)), ContextCompat.getColor(mContext,R.color.text_color_gray)));
            for (SpeedListModel s : speedListModels) {
                float speedMinAngle = speedToDegree(s.getSpeedMin());
                float speedMaxAngle = speedToDegree(s.getSpeedMax());
                if (s.getSpeedMax() > maxSpeed) {
                    maxSpeed = s.getSpeedMax();
                }
                if (s.getSpeedMin() <= carLimite) {
                    if(s.getSpeedMax() > carLimite){
                        speedMaxAngle = speedToDegree(carLimite);
                    }
                    switch (s.getColor()) {
                        case 2:
                            mHLCRList.add(new HighlightCR(speedMinAngle,
                                    speedMaxAngle-speedMinAngle, green));
                            break;
                        case 1:
                            mHLCRList.add(new HighlightCR(speedMinAngle,
                                    speedMaxAngle-speedMinAngle, yellow));
                            break;
                        case 0:
                            mHLCRList.add(new HighlightCR(speedMinAngle,
                                    speedMaxAngle-speedMinAngle, red));
                    }
                }
            }
            getView().getDashboardView().setOutStripeHighlightColorAndRange(mHLCRList);
        } else {
            //显示到转弯
            switch (type) {
                // The turn branch covers only types 2 and 4 and uses fixed hex colours rather than
                // the GREEN, YELLOW and RED constants. Type 6 draws nothing here.
                case 2:
                    drawST = new ArrayList<>();
                    //先画灰色的 车速范围改为0到90
                    drawST.add(new RulerHighlight(0, 90, ContextCompat.getColor(mContext,R.color.text_color_gray)));

                    for (SpeedListModel s : speedListModels) {
                        float startSpeed = -1;
                        float endSpeed = -1;
                        if ((s.getSpeedMax() - s.getSpeedMin() >= carLimite)||(s.getSpeedMin() >= carLimite)) {
                            startSpeed = 5;
                            endSpeed = carLimite;
                        } else {
                            startSpeed = s.getSpeedMin();
                            endSpeed = s.getSpeedMax() - s.getSpeedMin();
                        }
                        switch (s.getColor()) {
                            case 2:
                                drawST.add(new RulerHighlight(startSpeed, endSpeed, Color.parseColor("#4CAF50")));
                                break;
                            case 1:
                                drawST.add(new RulerHighlight(startSpeed, endSpeed, Color.parseColor("#FFEB3B")));
                                break;
                            case 0:
                                drawST.add(new RulerHighlight(startSpeed, endSpeed, Color.parseColor("#F44336")));
                                break;
                        }
                    }
                    getView().getLeftSpeedBoard().setStripeHighlightColorAndRange(drawST);
                    break;

                case 4:
                    //画右转灯
                    drawST = new ArrayList<>();
                    //先画灰色的 车速范围改为0到90
                    drawST.add(new RulerHighlight(0, 90, ContextCompat.getColor(mContext,R.color.text_color_gray)));
                    for (SpeedListModel s : speedListModels) {
                        float startSpeed = -1;
                        float endSpeed = -1;
                        if ((s.getSpeedMax() - s.getSpeedMin() >= carLimite)||(s.getSpeedMin() >= carLimite)) {
                            startSpeed = 5;
                            endSpeed = carLimite;
                        } else {
                            startSpeed = s.getSpeedMin();
                            endSpeed = s.getSpeedMax() - s.getSpeedMin();
                        }
                        switch (s.getColor()) {
                            case 2:
                                drawST.add(new RulerHighlight(startSpeed, endSpeed, Color.parseColor("#4CAF50")));
                                break;
                            case 1:
                                drawST.add(new RulerHighlight(startSpeed, endSpeed, Color.parseColor("#FFEB3B")));
                                break;
                            case 0:
                                drawST.add(new RulerHighlight(startSpeed, endSpeed, Color.parseColor("#F44336")));
                                break;
                        }
                    }
                    getView().getRightSpeedBoard().setStripeHighlightColorAndRange(drawST);
                    break;
            }
        }
    }



    /**
     * 按固定周期计算各灯色的车速范围，每组依次为灯色、最小车速、最大车速
     *
     * @param SystemCurTimestamp     系统时间
     * @param distance               到停止线距离
     * @param TimeStamp              周期起始时间戳
     * @param startTimeStamp         开始时间戳
     * @param cycle                  灯源周期
     * @param offset                 偏移值
     * @param green                  绿灯时长
     * @param yellow                 黄灯时长
     * @return 车速范围数据
     */
    private double[] getSpeedRangeList(long SystemCurTimestamp, double distance, long TimeStamp,
                                             long startTimeStamp,
                                             int cycle, int offset, int green, int yellow) {
        // Takes a fixed cycle of green, then yellow, then red, and returns flat triples of colour,
        // minimum speed and maximum speed. A positive offset is folded into the base timestamp as
        // offset − cycle and then zeroed, so the later arithmetic uses the base alone. Red is
        // whatever time in the cycle is left after green and yellow.
        if (offset > 0) {
            TimeStamp = TimeStamp + offset - cycle;
            offset = 0;
        }
        int red = cycle - green - yellow;
        //以当前时间到开始时间的时间戳差，对cycle取余，得到cycle的偏移
        int cycloff = (int) (SystemCurTimestamp - (TimeStamp + offset));
        if (cycloff < 0) {
            cycloff = (cycloff + cycle) % cycle;
        } else {
            cycloff = cycloff % cycle;
        }
        List<Double> lstSpeedBoardData = new LinkedList<>();
        // Cycle i starts at now − cycloff + i*cycle, so only i=0 can contain the current time.
        // Every later cycle lies ahead and uses the final else branch.
        for (int i = 0; i < 500; ++i) {
            long s0 = SystemCurTimestamp - cycloff + i * cycle,
                    e0 = s0 + green,
                    s1 = e0,
                    e1 = s1 + yellow,
                    s2 = e1,
                    e2 = s2 + red;
            double greenMinAG, greenMaxAG, yellowMinAG, yellowMaxAG, redMinAG, redMaxAG;
            //判断
            if ((SystemCurTimestamp >= s0) && (SystemCurTimestamp < e0)) {
                //绿灯
                yellowMaxAG = distance / ((e0 - SystemCurTimestamp) / 1000.0) * 3.6;
                redMaxAG = distance / ((e1 - SystemCurTimestamp) / 1000.0) * 3.6;
                redMinAG = distance / ((e2 - SystemCurTimestamp) / 1000.0) * 3.6;
                // 181 and 180 mark the top of the speed range, used where a colour has no upper
                // bound in the current phase.
                greenMaxAG = 181;
                greenMinAG = yellowMaxAG;
                yellowMinAG = redMaxAG;
            } else if ((SystemCurTimestamp >= s1) && (SystemCurTimestamp < e1)) {
                //黄灯
                yellowMaxAG = 180;
                yellowMinAG = distance / ((e1 - SystemCurTimestamp) / 1000.0) * 3.6;
                greenMinAG = 181;
                redMinAG = distance / ((e2 - SystemCurTimestamp) / 1000.0) * 3.6;
                redMaxAG = yellowMinAG;
                greenMaxAG = greenMinAG;
            } else if ((SystemCurTimestamp >= s2) && (SystemCurTimestamp < e2)) {
                //红灯
                redMinAG = distance / ((e2 - SystemCurTimestamp) / 1000.0) * 3.6;
                greenMinAG = 181;
                redMaxAG = 180;
                greenMaxAG = greenMinAG;
                yellowMinAG = greenMaxAG;
                yellowMaxAG = yellowMinAG;
            } else {
                yellowMaxAG = distance / ((e0 - SystemCurTimestamp) / 1000.0) * 3.6;
                yellowMinAG = distance / ((e1 - SystemCurTimestamp) / 1000.0) * 3.6;
                redMinAG = distance / ((e2 - SystemCurTimestamp) / 1000.0) * 3.6;
                redMaxAG = yellowMinAG;
                greenMaxAG = distance / ((s0 - SystemCurTimestamp) / 1000.0) * 3.6;
                greenMinAG = yellowMaxAG;
            }
            // Each cycle adds nine values: 2.0, 1.0 and 0.0 (green, yellow, red), each followed by
            // its minimum and maximum speed.
            lstSpeedBoardData.add(2.0);
            lstSpeedBoardData.add(greenMinAG);
            lstSpeedBoardData.add(greenMaxAG);

            lstSpeedBoardData.add(1.0);
            lstSpeedBoardData.add(yellowMinAG);
            lstSpeedBoardData.add(yellowMaxAG);

            lstSpeedBoardData.add(0.0);
            lstSpeedBoardData.add(redMinAG);
            lstSpeedBoardData.add(redMaxAG);
            //车速低于5时不再计算后续周期
            if (greenMinAG < 5 ||
                    greenMinAG < 5 ||
                    redMaxAG < 5 ||
                    yellowMinAG < 5 ||
                    yellowMaxAG < 5) {
                break;
            }
        }
        double[] speedBoardData = new double[lstSpeedBoardData.size()];
        for (int i = 0; i < lstSpeedBoardData.size(); ++i) {
            speedBoardData[i] = lstSpeedBoardData.get(i);
        }
        return speedBoardData;
    }




    /**
     * Four work modes are accepted. Any other string, or null, returns false, and callers then
     * skip the plan or remove its marker.
     */
    private boolean checkWorkMode(String workMode) {
        if ("auto".equals(workMode)) {
            return true;
        } else if ("dynamic".equals(workMode)) {
            return true;
        } else if ("learn".equals(workMode)) {
            return true;
        } else if ("auto.fixedcycle".equals(workMode)) {
            return true;
        }
        return false;
    }


    /**
     * view层获得红绿灯车速范围值
     *
     * @param currTimeStamp  当前时间戳
     * @param dis            距离停止线距离
     * @param TrajectoryCode 轨迹编码
     * @param dirIndex       1直行、2左转、4右转、6掉头
     * @param lightResult    正在解析的地图灯源结果
     * @return 车速范围
     */
    public List<SpeedListModel> getSpeedRangeList(long currTimeStamp, float dis, int TrajectoryCode, int dirIndex, PublisLightPlanModel lightResult) {

        if(SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_ZIBO){

        }
        // An unsupported mode returns null. calStraight, getSuggestSpeed and drawSpeedBoard accept
        // null.
        if(!checkWorkMode(lightResult.getWorkmode())){
            return null;
        }

        long startTimeStamp,endTimeStamp;
        //以80km/h到达停止线的时间戳
        startTimeStamp = currTimeStamp + (int) (dis /(80/3.6f)) * 1000;
        //以10km/h到达停止线的时间戳
        endTimeStamp = currTimeStamp + (int) (dis /(10/3.6f)) * 1000;

        List<TimePhaseSchemeModel> okRoads = new ArrayList<>();
        for (TimePhaseSchemeModel timePhaseSchemeModel : lightResult.getPhaseSchemes()) {
            long tmpStartTimeStamp,tmpEndtimeStamp;
            tmpStartTimeStamp = timePhaseSchemeModel.getStartTimeStamp();
            tmpEndtimeStamp = timePhaseSchemeModel.getEndTimeStamp();
            // A scheme with end 0 is treated as open for 30 days after its start, here and in
            // getTimePhaseSchemeSpeedRangeList.
            if(tmpEndtimeStamp==0){
                tmpEndtimeStamp = tmpStartTimeStamp + 30*24*60*60*1000L;
            }

            if(isOverlap(tmpStartTimeStamp,tmpEndtimeStamp,startTimeStamp,endTimeStamp)){
                okRoads.add(timePhaseSchemeModel);
            }
        }
        List<SpeedListModel> outSpeedListModel = new ArrayList<>();
        // 没找到符合条件的相位配时计划，则直接最左边为10km/h,最右边为80km/h
        if(okRoads.size()==0){
            // With no overlapping scheme, the result is a single band of colour 1 spanning 10–80.
            outSpeedListModel.add(new SpeedListModel(1,10,80));
        }else {
            float startSpeed = 80;
            String roadLight = "";

            for (int i = 0; i < okRoads.size(); i++) {
                TimePhaseSchemeModel timePhaseSchemeModel = okRoads.get(i);
                // The phase key is the trajectory code plus S, L, R or D for directions 1, 2, 4
                // and 6. Any other direction falls back to S.
                if (dirIndex == 1) {
                    roadLight = (TrajectoryCode + "S").toUpperCase();
                } else if (dirIndex == 2) {
                    roadLight = (TrajectoryCode + "L").toUpperCase();
                } else if (dirIndex == 4) {
                    roadLight = (TrajectoryCode + "R").toUpperCase();
                } else if (dirIndex == 6) {
                    roadLight = (TrajectoryCode + "D").toUpperCase();
                } else {
                    roadLight = (TrajectoryCode + "S").toUpperCase();
                }

                // The first scheme is evaluated from the 80 km/h arrival time, and later schemes
                // from their own start.
                List<SpeedListModel> theOutlist =
                        getTimePhaseSchemeSpeedRangeList(startSpeed, roadLight, currTimeStamp, i == 0 ?
                                startTimeStamp : timePhaseSchemeModel.getStartTimeStamp(), dis, timePhaseSchemeModel);

                if (theOutlist != null) {
                    outSpeedListModel.addAll(theOutlist);
                    // startSpeed carries the last band's minimum into the next scheme, so bands
                    // continue downward. A scheme where the key matches no phase returns null and
                    // is skipped, leaving startSpeed unchanged.
                    startSpeed = theOutlist.get(theOutlist.size() - 1).getSpeedMin();
                }
            }
        }

        return outSpeedListModel;
    }


    /**
     * Picks the phase whose name contains roadLight as a substring, then walks cycle by cycle from
     * startTimeStamp. For each cycle it emits bands, each given as colour, lowest speed and
     * highest speed. A later boundary means a lower speed, so bands run from fast to slow.
     */
    private List<SpeedListModel> getTimePhaseSchemeSpeedRangeList(float startSpeed, String roadLight, long currTimeStamp, long startTimeStamp,
                                                                  float dis, TimePhaseSchemeModel timePhaseSchemeModel) {


        PhaseModel phase = null;
        //一个相位存在两个配时时，按周期内的时间选择其一
        if(timePhaseSchemeModel.isMutCycle()){

            // In a multi-cycle scheme, the first and second phases matching the key are kept. With
            // only one match, both slots hold that phase.
            PhaseModel[] phaseModels = new PhaseModel[2];

            for (PhaseModel phase0 : timePhaseSchemeModel.getPhases()) {
                if (phase0.getPhase().contains(roadLight) && phaseModels[0] == null) {
                    phaseModels[0] = phase0;
                    phaseModels[1] = phase0;

                } else if(phase0.getPhase().contains(roadLight) && phaseModels[0] != null){
                     phaseModels[1] = phase0;
                     break;
                }
            }
            if (phaseModels[0] == null) {
                return null;
            }
            // tmpTime is startTimeStamp's position in the cycle. The first phase is used before
            // the later of the two begins minus 1000 ms, and the second from then on. Example:
            // begins 5000 and 40000, with tmpTime 30000 below 39000, selects the first.
            int tmpTime = (int) ((startTimeStamp - timePhaseSchemeModel.getStartTimeStamp())%timePhaseSchemeModel.getCycle());
            int tmpBegin = 0;
            for(int i = 0;i<phaseModels.length;i++){
                if(tmpBegin<phaseModels[i].getBegin()){
                    tmpBegin = phaseModels[i].getBegin();
                }
            }
            tmpBegin = tmpBegin - 1000;
            if(tmpTime < tmpBegin){
                phase = phaseModels[0];
            }else {
                phase = phaseModels[1];
            }
        }else {
            for (PhaseModel phase0 : timePhaseSchemeModel.getPhases()) {
                if (phase0.getPhase().contains(roadLight)) {
                    phase = phase0;
                    break;
                }
            }

        }
        if (phase==null){
            return null;
        }

        int cycle = timePhaseSchemeModel.getCycle();
        int offsetT = phase.getBegin();
        int green = phase.getGreen();
        int yellow = phase.getYellow();
        int red = phase.getRed();
        long startTS = timePhaseSchemeModel.getStartTimeStamp();
        long endTS = timePhaseSchemeModel.getEndTimeStamp();
        if(endTS==0){
            endTS = startTS + 30*24*60*60*1000L;
        }
        List<SpeedListModel> outSpeedListModels = new ArrayList<>();
        // period is the number of whole cycles between the scheme start and startTimeStamp, so
        // periodStartTS is the start of the cycle that contains it.
        int period = (int) ((startTimeStamp - startTS) / cycle);

        while (true) {
            int startOffsetTS = (int) ((startTimeStamp - startTS) % cycle);
            //每个周期的开始时间戳
            long periodToNow = (long) period * cycle;
            long periodStartTS = startTS + periodToNow;
            period++;
            long periodEndTS = startTS + (long) period * cycle;

            // Worked case: 200 m, green begins 10 s from now and lasts 30 s, yellow 3 s, cycle
            // ends 60 s from now, startSpeed 80. This yields red 72–80, green 18–72, yellow about
            // 16.7–18 and red 12–16.7, since 200/10*3.6 = 72, 200/40*3.6 = 18, 200/43*3.6 ≈ 16.7
            // and 200/60*3.6 = 12.
            if (startOffsetTS <= offsetT) {
                long testGreenEndTS = periodStartTS + offsetT;
                float testGreenEndSPD = dis / ((testGreenEndTS - currTimeStamp) / (float) 1000) * 3.6f;
                outSpeedListModels.add(new SpeedListModel(0, testGreenEndSPD, startSpeed));

                long testYellowEndTS = testGreenEndTS + green;
                float testYellowEndSPD = dis / ((testYellowEndTS - currTimeStamp) / (float) 1000) * 3.6f;
                outSpeedListModels.add(new SpeedListModel(2, testYellowEndSPD, testGreenEndSPD));

                float testRedEndSPD = dis / ((testYellowEndTS + yellow - currTimeStamp) / (float) 1000) * 3.6f;
                outSpeedListModels.add(new SpeedListModel(1, testRedEndSPD, testYellowEndSPD));
                float testPeriodEndSPD = dis / ((periodEndTS - currTimeStamp) / (float) 1000) * 3.6f;
                outSpeedListModels.add(new SpeedListModel(0, testPeriodEndSPD, testRedEndSPD));

            } else if (startOffsetTS > offsetT && startOffsetTS <= offsetT + green) {
                long testGreenEndTS = periodStartTS + offsetT + green;
                float testGreenEndSPD = dis / ((testGreenEndTS - currTimeStamp) / (float) 1000) * 3.6f;
                SpeedListModel tmp  = new SpeedListModel(2, testGreenEndSPD, startSpeed);
                tmp.setColor(2);
                outSpeedListModels.add(tmp);

                long testYellowEndTS = testGreenEndTS + yellow;
                float testYellowEndSPD = dis / ((testYellowEndTS - currTimeStamp) / (float) 1000) * 3.6f;
                outSpeedListModels.add(new SpeedListModel(1, testYellowEndSPD, testGreenEndSPD));

                float testRedEndSPD = dis / ((periodEndTS - currTimeStamp) / (float) 1000) * 3.6f;
                outSpeedListModels.add(new SpeedListModel(0, testRedEndSPD, testYellowEndSPD));

            } else if (startOffsetTS > offsetT + green && startOffsetTS <= offsetT + green + yellow) {
                long testYellowEndTS = periodStartTS + offsetT + green + yellow;
                float testYellowEndSPD = dis / ((testYellowEndTS - currTimeStamp) / (float) 1000) * 3.6f;
                outSpeedListModels.add(new SpeedListModel(1, testYellowEndSPD, startSpeed));

                float testRedEndSPD = dis / ((periodEndTS - currTimeStamp) / (float) 1000) * 3.6f;
                outSpeedListModels.add(new SpeedListModel(0, testRedEndSPD, testYellowEndSPD));

            } else {
                float testRedEndSPD = dis / ((periodEndTS - currTimeStamp) / (float) 1000) * 3.6f;
                outSpeedListModels.add(new SpeedListModel(0, testRedEndSPD, startSpeed));
            }

            // The next cycle starts 1 s into the following period, at periodEndTS + 1000, with the
            // speed chained from this cycle's slowest band. In the example, startSpeed becomes 12
            // and another cycle is computed.
            startSpeed = outSpeedListModels.get(outSpeedListModels.size()-1).getSpeedMin();
            //下一周期从本周期结束后1秒开始
            startTimeStamp = periodEndTS + 1000;

            // Stops once speeds fall below 10, or once the walk passes the scheme's end, so the
            // loop ends even when a scheme covers many cycles.
            if(startSpeed < 10   || startTimeStamp > endTS){
                break;
            }

        }

        // A boundary already passed gives a negative time and so a negative speed. Bands lying
        // wholly below 5 are removed, and a band reaching above 5 has its minimum raised to 5.
        // Walking backwards lets remove() run without skipping entries.
        for (int i = outSpeedListModels.size() - 1; i >= 0; i--) {
            SpeedListModel out = outSpeedListModels.get(i);
            float maxTmp = out.getSpeedMax();
            float minTmp = out.getSpeedMin();
            if(maxTmp < 0 && minTmp <  0){
                outSpeedListModels.remove(out);
            }else if(maxTmp < 5 && minTmp <  5){
                outSpeedListModels.remove(out);
            }else if(maxTmp >= 5 && minTmp <  5) {
                out.setSpeedMin(5);
            } else if(maxTmp < 0 && minTmp >  0) {
                outSpeedListModels.remove(out);
            }
        }

        return outSpeedListModels;

    }





    /**
     * The Handler is created with no Looper argument, so it runs on the thread that called
     * sendRefreshState. Each message refreshes every direction's colour and countdown.
     */
    private class RefreshStateHandler extends Handler {

        /**
         * The time used for phase lookup here is device time minus the model's mTimeDiff. The
         * lookups inside calc also read commonModel.mTime.
         */
        private long mTime = 0;
        private int mLastColor = 0;
        /**
         * Set to the model time when straight shows red with 1.2 s or less left, at most once
         * every 10 s.
         */
        private long mLastDingTime = 0;
        private int mLastCrossingId = -1;
        /**
         * Held for the whole body and released in finally, even on the early returns.
         */
        private Lock mLock = new ReentrantLock();

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                mLock.lock();
                // Every early return, including the one for a detached view, still passes through
                // finally, so the loop keeps rescheduling while mTimerRun holds.
                if (getView() == null) {
                    return;
                }

                //刷新各方向灯源状态
                Log.i("echo12", "v2版本刷新灯时");

                if (commonModel.mTrafficLightInfo == null || commonModel.m_RoadPoints == null) {
                    // With no plan or route, status 3 goes to direction 5, the same status
                    // updateLightState sends when a light changes.
                    getView().setLightStat( 3, 0, 5);
                    mLastColor = 2;
                } else {
                    mTime = System.currentTimeMillis() - commonModel.mTimeDiff;
                    // A flashing-yellow plan gets status 4 for direction 5, and per-direction
                    // refresh is skipped for this tick.
                    if (checkTreaffficLightYellowBlink()) {
                        getView().setLightStat( 4, 0, 5);
                        return;
                    }
                    RoadInfoModel straightLightInfo = commonModel.mTrafficLightInfo.getCurrentTimePhase()
                            .getRoadInfoModel(mTime,commonModel.m_RoadPoints.getTrajectoryCode());
                    if (straightLightInfo == null) {
                        return;
                    }

                    // Each refresh call runs calc, which may move the plan's current and next time
                    // phase. Directions refreshed later in the tick see the phase chosen by
                    // earlier ones.
                    refreshLeftStat(commonModel.m_RoadPoints.getTrajectoryCode(),mTime);
                    refreshAroundStat(commonModel.m_RoadPoints.getTrajectoryCode(),mTime);
                    refreshRightStat(commonModel.m_RoadPoints.getTrajectoryCode(),mTime);
                    if (straightLightInfo.getStraight() != null && !straightLightInfo.getStraight().isEmpty()) {
                        // straightStat, like the left, U-turn and right results, is kept on the
                        // presenter for drawGreenWaveView.
                        straightStat = calc(commonModel.mTrafficLightInfo,commonModel.m_RoadPoints.getTrajectoryCode(),1, mTime);
                        refreshStraightStat(straightStat);
                    }
                }
            }catch (Exception e){
                // Exceptions from any lookup are printed and swallowed, so one bad tick does not
                // end the loop.
                e.printStackTrace();
            }
            finally {
                mLock.unlock();
                // Rescheduling every 100 ms depends only on mTimerRun, checked after each tick.
                // Clearing it stops the loop after the current message.
                if (commonModel.mTimerRun) {
                    sendEmptyMessageDelayed(0, 100);
                }
            }
        }

        //判断时候是黄色闪烁的灯源
        private boolean checkTreaffficLightYellowBlink() {
            // "yellow" mode counts as flashing. "dynamic" counts as flashing unless the model
            // time, cut to whole seconds, falls inside some scheme's first road-info window:
            // 12345678 becomes 12345000 before the comparison. Every other mode returns false.
            if (commonModel.mTrafficLightInfo != null && commonModel.mTrafficLightInfo.getWorkmode().equals("yellow")) {
                return true;
            }

            if (commonModel.mTrafficLightInfo != null && commonModel.mTrafficLightInfo.getWorkmode().equals("dynamic")) {
                int count = commonModel.mTrafficLightInfo.getPhaseSchemes().size();
                for (int i = 0; i < count; ++i) {
                    TimePhaseSchemeModel scheme = commonModel.mTrafficLightInfo.getPhaseSchemes().get(i);

                    long startTimestamp = scheme.getRoadInfoModels().get(0).getTimestamp();
                    long endTimestamp = scheme.getRoadInfoModels().get(0).getEndTimestamp();

                    long nowTimestampZero = commonModel.mTime / 1000 * 1000;

                    if (nowTimestampZero >= startTimestamp && nowTimestampZero <= endTimestamp) {
                        // 在当前时段的红绿灯计划内
                        return false;
                    }
                }

                return true;
            }
            return false;

        }

        /**
         * 刷新直行灯源状态
         *
         * @param info 灯源状态
         */
        private void refreshStraightStat(LightColorResult info) {
            // Sends the straight colour and remaining ticks to direction 1 on every tick.
            getView().setLightStat( info.color, (int) info.tick, 1);
            if (info.color == 0 && info.tick <= 1200 && (commonModel.mTime - mLastDingTime) >= 10 * 1000) {
                mLastDingTime = commonModel.mTime;
            }


        }

        /**
         * 刷新左转灯源状态
         */
        private void refreshLeftStat(int TrajectoryCode,long mTime) {
            // A left light with the same colour as straight is not pushed to the view, and
            // leftStat keeps its last value.
            RoadInfoModel leftLightInfo = commonModel.mTrafficLightInfo.getCurrentTimePhase()
                    .getRoadInfoModel(mTime,TrajectoryCode);
            if (leftLightInfo.getLeft() == null || leftLightInfo.getLeft().isEmpty()) {
                //无左转灯源
            } else {
                //直行左转同色 不提示
                if (leftLightInfo.getStraight() != null && leftLightInfo.isLeftStraightSame()) {

                } else {
                    leftStat = calc(commonModel.mTrafficLightInfo,commonModel.m_RoadPoints.getTrajectoryCode(),2, mTime);
                    getView().setLightStat( leftStat.color, (int) leftStat.tick, 2);

                }
            }

        }
        /**
         * 刷新掉头灯源状态
         */
        private void refreshAroundStat(int TrajectoryCode,long mTime) {
            // Unlike the left refresh, the same-colour test here runs without checking that a
            // straight light exists.
            RoadInfoModel aroundLightInfo = commonModel.mTrafficLightInfo.getCurrentTimePhase()
                    .getRoadInfoModel(mTime,TrajectoryCode);

            if (aroundLightInfo.getAround() == null || aroundLightInfo.getAround().isEmpty()) {
                //无掉头灯源

            } else {
                //直行掉头同色 不提示
                if (aroundLightInfo.isAroundStraightSame()) {

                } else {
                    aroundStat = calc(commonModel.mTrafficLightInfo,commonModel.m_RoadPoints.getTrajectoryCode(),6, mTime);
                    getView().setLightStat( aroundStat.color, (int) aroundStat.tick, 6);

                }
            }


        }
        /**
         * 刷新右转灯源状态
         */
        public void refreshRightStat(int TrajectoryCode,long mTime) {
            // A null entry is tolerated here, and no same-as-straight test is made, so any right
            // light is always refreshed.
            RoadInfoModel rightLightInfo = commonModel.mTrafficLightInfo.getCurrentTimePhase()
                    .getRoadInfoModel(mTime,TrajectoryCode);

            if (rightLightInfo == null || rightLightInfo.getRight() == null || rightLightInfo.getRight().isEmpty()) {
                //无右转灯源

            } else {

                {
                    rightStat = calc(commonModel.mTrafficLightInfo,commonModel.m_RoadPoints.getTrajectoryCode(),4, mTime);
                    getView().setLightStat(  rightStat.color, (int) rightStat.tick, 4);

                }
            }
        }


    }


    /**
     * The latest result for each direction. The refresh handler writes these fields,
     * drawGreenWaveView reads them, and removeStopLine resets them to null.
     */
    LightColorResult leftStat;
    LightColorResult rightStat;
    LightColorResult straightStat;
    LightColorResult aroundStat;
    /**
     * Picks the scheme whose first road-info window contains mTime, with its start moved 999 ms
     * earlier, and stores it as the plan's current phase. The following scheme, or the first after
     * the last, becomes the next phase. If no window matches, the current phase from an earlier
     * call stays.
     */
    private LightColorResult calc(PublisLightPlanModel lightInfo, int TrajectoryCode,int flag,long mTime) {
        int timeSize = lightInfo.getPhaseSchemes().size();

        for (int i = 0; i < timeSize; i++) {
            TimePhaseSchemeModel timePhaseSchemeModel = lightInfo.getPhaseSchemes().get(i);
            //开始时间提前999毫秒
            long startTimeStamp = timePhaseSchemeModel.getRoadInfoModels().get(0).getTimestamp() - 999;
            long endTimeStamp = timePhaseSchemeModel.getRoadInfoModels().get(0).getEndTimestamp();

            if ((mTime < startTimeStamp) || (mTime > endTimeStamp)) {
                continue;
            } else {
                lightInfo.setCurrentTimePhase(timePhaseSchemeModel);
                if (i == (timeSize - 1)) {
                    //如果是最后一个，下一个时间相位为第一个
                    lightInfo.setNextTimePhase(lightInfo.getPhaseSchemes().get(0));
                } else {
                    lightInfo.setNextTimePhase(lightInfo.getPhaseSchemes().get(i + 1));
                }
                break;
            }
        }

        // Time since the road-info start, floored at 0. With start T, mTime T + 95000 and cycle
        // 90000, mod is 5000. A cycle of 0 makes the modulo throw ArithmeticException.
        long showTime = mTime - lightInfo.getCurrentTimePhase().getRoadInfoModel(commonModel.mTime,TrajectoryCode).getTimestamp();

        if (showTime < 0) {
            showTime = 0;
        }


        long sumCyc = lightInfo.getCurrentTimePhase().getRoadInfoModel(commonModel.mTime,TrajectoryCode).getCycle();


        long mod = showTime % sumCyc;

        LightInfoModel curStraightLight = null, nextStraightLight = null;


        TimePhaseSchemeModel currentTimePhase = lightInfo.getCurrentTimePhase();//当前时段的信息

        // flag 1, 2, 4 or 6 selects the straight, left, right or U-turn light from the current
        // phase, and the same direction from the next phase when there is one. A missing light for
        // that direction leaves the result null.
        if(flag==1&&currentTimePhase.getRoadInfoModel(commonModel.mTime,TrajectoryCode).getStraight()!=null&&
                !currentTimePhase.getRoadInfoModel(commonModel.mTime,TrajectoryCode).getStraight().isEmpty()){
            //直行
            curStraightLight = currentTimePhase.getRoadInfoModel(commonModel.mTime,TrajectoryCode).getStraight();

            if (lightInfo.getNextTimePhase() != null && !lightInfo.getNextTimePhase().isEmpty()) {
                TimePhaseSchemeModel nextTimePhase = lightInfo.getNextTimePhase();
                nextStraightLight = nextTimePhase.getRoadInfoModel(commonModel.mTime,TrajectoryCode).getStraight();
            }
        }else if(flag==2&&currentTimePhase.getRoadInfoModel(commonModel.mTime,TrajectoryCode).getLeft()!=null&&
                !currentTimePhase.getRoadInfoModel(commonModel.mTime,TrajectoryCode).getLeft().isEmpty()){
            //左转
            curStraightLight = lightInfo.getCurrentTimePhase().getRoadInfoModel(commonModel.mTime,TrajectoryCode).getLeft();
            if (lightInfo.getNextTimePhase() != null && !lightInfo.getNextTimePhase().isEmpty()) {
                TimePhaseSchemeModel nextTimePhase = lightInfo.getNextTimePhase();
                nextStraightLight = nextTimePhase.getRoadInfoModel(commonModel.mTime,TrajectoryCode).getLeft();

            }
        }else if(flag==4&&currentTimePhase.getRoadInfoModel(commonModel.mTime,TrajectoryCode).getRight()!=null&&
                !currentTimePhase.getRoadInfoModel(commonModel.mTime,TrajectoryCode).getRight().isEmpty()){
            //右转

            curStraightLight = lightInfo.getCurrentTimePhase().getRoadInfoModel(commonModel.mTime,TrajectoryCode).getRight();
            if (lightInfo.getNextTimePhase() != null && !lightInfo.getNextTimePhase().isEmpty()) {
                TimePhaseSchemeModel nextTimePhase = lightInfo.getNextTimePhase();
                nextStraightLight = nextTimePhase.getRoadInfoModel(commonModel.mTime,TrajectoryCode).getRight();
            }
        }else if(flag==6&&currentTimePhase.getRoadInfoModel(commonModel.mTime,TrajectoryCode).getAround()!=null&&
                !currentTimePhase.getRoadInfoModel(commonModel.mTime,TrajectoryCode).getAround().isEmpty()){
            //掉头
            curStraightLight = lightInfo.getCurrentTimePhase().getRoadInfoModel(commonModel.mTime,TrajectoryCode).getAround();
            if (lightInfo.getNextTimePhase() != null && !lightInfo.getNextTimePhase().isEmpty()) {
                TimePhaseSchemeModel nextTimePhase = lightInfo.getNextTimePhase();
                nextStraightLight = nextTimePhase.getRoadInfoModel(commonModel.mTime,TrajectoryCode).getAround();
            }
        }


        LightColorResult statusInfo = null;
        if (curStraightLight != null) {
            statusInfo = calcLightColor2_(curStraightLight, nextStraightLight, inLastCycle(lightInfo , mTime,TrajectoryCode), sumCyc, mod);
        }


        return statusInfo;
    }

    /**
     * True within the final cycle before the road-info end. With end 1000000 and cycle 90000, that
     * covers 910000 through 1000000.
     */
    private boolean inLastCycle(PublisLightPlanModel lightInfo,long mTime,int TrajectoryCode) {
        long endTimestamp = lightInfo.getCurrentTimePhase().getRoadInfoModel(commonModel.mTime,TrajectoryCode).getEndTimestamp();
        return mTime >= (endTimestamp - lightInfo.getCurrentTimePhase().getRoadInfoModel(commonModel.mTime,TrajectoryCode).getCycle())&&
                mTime <= endTimestamp;
    }

    /**
     * Works out colour and countdown from one green window per cycle. Each countdown has 1 s
     * added. After yellow, with no second start, the countdown runs to the next cycle's green. In
     * the last cycle that uses the next phase's begin: cycle 90000, begin 10000, green 30000,
     * yellow 3000 and mod 50000 give 90000 − 50000 + 10000 + 1000 = 51000.
     */
    private LightColorResult calcLightColor2(LightInfoModel curStraightLight, LightInfoModel nextStraightLight,
                                             boolean isLastCycle, long sumCyc, long mod) {
        long greenBeginTime = curStraightLight.getBigin();

        long nextCycleGreenBeginTime = greenBeginTime;
        if (nextStraightLight != null) {
            nextCycleGreenBeginTime = nextStraightLight.getBigin();
        }

        long greenLength = curStraightLight.getGreen();
        long yellowLength = curStraightLight.getYellow();
        long redLength = curStraightLight.getRed();
        long nextStartPoint = curStraightLight.getNextBegin();
        if (nextStartPoint != -1) {
            nextStartPoint = greenBeginTime;
        }

        LightColorResult statusInfo = new LightColorResult();
        statusInfo.green = greenLength;
        statusInfo.yellow = yellowLength;
        statusInfo.red = redLength;


        if (mod < greenBeginTime) {
            //红灯
            statusInfo.color = 0;
            statusInfo.tick = greenBeginTime - mod + 1000;//要加1s
        } else if (mod >= greenBeginTime && mod < greenBeginTime + greenLength) {
            //绿灯
            statusInfo.color = 2;
            statusInfo.tick = greenBeginTime + greenLength - mod + 1000;
        } else if (mod >= greenBeginTime + greenLength && mod < greenBeginTime + greenLength + yellowLength) {
            //黄灯
            statusInfo.color = 1;
            statusInfo.tick = greenBeginTime + greenLength + yellowLength - mod + 1000;
        } else {
            statusInfo.color = 0;

            if (nextStartPoint == -1) {
                if (isLastCycle) {
                    statusInfo.tick = sumCyc - mod + nextCycleGreenBeginTime + 1000;
                } else {
                    statusInfo.tick = sumCyc - mod + greenBeginTime + 1000;
                }
            } else if (greenBeginTime < nextStartPoint) {
                //红灯
                statusInfo.color = 0;
                statusInfo.tick = nextStartPoint - mod;
            } else {
                statusInfo.color = 0;
                statusInfo.tick = sumCyc - mod + nextStartPoint;
            }
        }

        return statusInfo;

    }

    /**
     * Computes colour and countdown, adding 1 s to every countdown. Single window example: cycle
     * 90000, begin 10000, green 30000 and yellow 3000. Mod 5000 gives red with 6000, mod 20000
     * gives green with 21000, mod 41000 gives yellow with 3000, and mod 60000 gives red with 90000
     * + 10000 − 60000 + 1000 = 41000.
     */
    private LightColorResult calcLightColor2_(LightInfoModel curStraightLight, LightInfoModel nextStraightLight,
                                              boolean isLastCycle, long sumCyc, long mod) {
        long greenBeginTime = curStraightLight.getBigin();

        long greenLength = curStraightLight.getGreen();
        long nextStartPoint = curStraightLight.getNextBegin();
        long yellowLength = curStraightLight.getYellow();
        long redLength = curStraightLight.getRed();
        LightColorResult statusInfo = new LightColorResult();
        statusInfo.green = greenLength;
        statusInfo.yellow = yellowLength;
        statusInfo.red = redLength;


        // A next begin other than -1 means two green windows per cycle, taken in start order and
        // sharing one green and yellow length. With begins 10000 and 50000, green 20000 and yellow
        // 3000, mod 35000 falls between the two and gives red with 50000 − 35000 + 1000 = 16000.
        if (nextStartPoint != -1) {
            //一个周期内有两次绿灯，按开始时间先后排列
            long firstRedBegin = greenBeginTime;
            long secondRedBegin = nextStartPoint;
            if (firstRedBegin > secondRedBegin) {
                long temp = firstRedBegin;
                firstRedBegin = secondRedBegin;
                secondRedBegin = temp;
            }
            if (mod < firstRedBegin) {
                //红灯
                statusInfo.color = 0;
                statusInfo.tick = firstRedBegin - mod + 1000;//要加1s
            } else if (mod >= firstRedBegin && mod < firstRedBegin + greenLength) {
                //绿灯
                statusInfo.color = 2;
                statusInfo.tick = firstRedBegin + greenLength - mod + 1000;
            } else if (mod >= firstRedBegin + greenLength && mod < firstRedBegin + greenLength + yellowLength) {
                //黄灯
                statusInfo.color = 1;
                statusInfo.tick = firstRedBegin + greenLength + yellowLength - mod + 1000;
            } else if (mod >= firstRedBegin + greenLength + yellowLength && mod < secondRedBegin) {
                statusInfo.color = 0;
                statusInfo.tick = secondRedBegin - mod + 1000;
            } else if (mod >= secondRedBegin && mod < secondRedBegin + greenLength) {
                //绿灯
                statusInfo.color = 2;
                statusInfo.tick = secondRedBegin + greenLength - mod + 1000;
            } else if (mod >= secondRedBegin + greenLength && mod < secondRedBegin + greenLength + yellowLength) {
                //黄灯
                statusInfo.color = 1;
                statusInfo.tick = secondRedBegin + greenLength + yellowLength - mod + 1000;
            } else {
                statusInfo.color = 0;
                statusInfo.tick = sumCyc + firstRedBegin - mod + 1000;
            }


        } else {
            if (mod < greenBeginTime) {
                //红灯
                statusInfo.color = 0;
                statusInfo.tick = greenBeginTime - mod + 1000;//要加1s
            } else if (mod >= greenBeginTime && mod < greenBeginTime + greenLength) {
                //绿灯
                statusInfo.color = 2;
                statusInfo.tick = greenBeginTime + greenLength - mod + 1000;
            } else if (mod >= greenBeginTime + greenLength && mod < greenBeginTime + greenLength + yellowLength) {
                //黄灯
                statusInfo.color = 1;
                statusInfo.tick = greenBeginTime + greenLength + yellowLength - mod + 1000;
            } else {
                statusInfo.color = 0;
                statusInfo.tick = sumCyc + greenBeginTime - mod + 1000;
            }
        }

        return statusInfo;

    }


    /**
     * 按周期计算灯色及剩余时间
     * @param curStraightLight 灯源信息
     * @param sumCyc 周期
     * @param mod 周期内的时间
     * @return 灯色及剩余时间
     */
    private LightColorResult calcLightColor(LightInfoModel curStraightLight,
                                            long sumCyc, long mod) {
        // Unlike the methods above, this one handles windows that run past the cycle end and wrap
        // to 0. Its three cases are: green and yellow both fit in the cycle, only yellow wraps, or
        // green itself wraps. Range tests here include both ends.
        LightColorResult lastest = new LightColorResult();

        //存储直行灯源，绿灯，黄灯，红灯
        lastest.green = curStraightLight.getGreen();
        lastest.yellow = curStraightLight.getYellow();
        lastest.red = curStraightLight.getRed();

        if (curStraightLight.getBigin() + curStraightLight.getGreen() + curStraightLight.getYellow() <= sumCyc) {
            //到达停车线为绿灯
            if (mod >= curStraightLight.getBigin() && mod <= curStraightLight.getBigin() + curStraightLight.getGreen()) {
                lastest.color = 2;
                lastest.tick = curStraightLight.getGreen() - (mod - curStraightLight.getBigin()) + 1000;

            } else if (mod > curStraightLight.getBigin() + curStraightLight.getGreen() &&
                    mod <= curStraightLight.getBigin() + curStraightLight.getGreen() + curStraightLight.getYellow()) {
                //到达停车线为黄灯
                lastest.color = 1;
                lastest.tick = curStraightLight.getBigin() + curStraightLight.getGreen() + curStraightLight.getYellow() - mod + 1000;

            } else {
                //到达停车线为红灯
                lastest.color = 0;
                if (mod - (curStraightLight.getBigin() + curStraightLight.getGreen()
                        + curStraightLight.getYellow()) < 0) {
                    lastest.tick = sumCyc - (curStraightLight.getGreen() + curStraightLight.getYellow())
                            - (mod - (curStraightLight.getBigin() + curStraightLight.getGreen()
                            + curStraightLight.getYellow()) + sumCyc) + 1000;
                } else {
                    lastest.tick = sumCyc - (curStraightLight.getGreen() + curStraightLight.getYellow())
                            - (mod - (curStraightLight.getBigin() + curStraightLight.getGreen()
                            + curStraightLight.getYellow())) + 1000;
                }
            }
        } else if (curStraightLight.getBigin() + curStraightLight.getGreen() + curStraightLight.getYellow()
                > sumCyc &&
                curStraightLight.getBigin() + curStraightLight.getGreen() <= sumCyc) {
            if (mod >= curStraightLight.getBigin() && mod <= curStraightLight.getBigin() + curStraightLight.getGreen()) {
                //到达停车线为绿灯
                lastest.color = 2;
                lastest.tick = curStraightLight.getGreen() - (mod - curStraightLight.getBigin()) + 1000;

            } else if (mod > (curStraightLight.getBigin() + curStraightLight.getGreen())
                    && mod <= sumCyc
                    || (mod >= 0 && mod <= (curStraightLight.getBigin() + curStraightLight.getGreen()
                    + curStraightLight.getYellow() - sumCyc))) {
                //到达停车线为黄灯
                lastest.color = 1;
                if (mod - (curStraightLight.getBigin() + curStraightLight.getGreen()) < 0) {
                    lastest.tick = curStraightLight.getYellow() - (mod - (curStraightLight.getBigin() + curStraightLight.getGreen()) + sumCyc) + 1000;
                } else {
                    lastest.tick = curStraightLight.getYellow() - (mod - (curStraightLight.getBigin() + curStraightLight.getGreen())) + 1000;
                }

            } else {
                //到达停车线为红灯
                lastest.color = 0;
                if (mod - (curStraightLight.getBigin() + curStraightLight.getGreen()
                        + curStraightLight.getYellow()) < 0) {
                    lastest.tick = sumCyc - (curStraightLight.getGreen() + curStraightLight.getYellow())
                            - (mod - (curStraightLight.getBigin() + curStraightLight.getGreen()
                            + curStraightLight.getYellow()) + sumCyc) + 1000;
                } else {
                    lastest.tick = sumCyc - (curStraightLight.getGreen() + curStraightLight.getYellow())
                            - (mod - (curStraightLight.getBigin() + curStraightLight.getGreen()
                            + curStraightLight.getYellow())) + 1000;
                }
            }
        } else if (sumCyc >= curStraightLight.getBigin() &&
                sumCyc < curStraightLight.getBigin() + curStraightLight.getGreen()) {

            // Wrapped-green example: cycle 90000, begin 80000 and green 20000, so green covers
            // 80000–90000 and 0–10000. At mod 5000 the countdown is 20000 − (5000 − 80000 + 90000)
            // + 1000 = 6000.
            if (mod >= curStraightLight.getBigin() && mod <= sumCyc
                    || (mod >= 0 && mod <= (curStraightLight.getBigin() + curStraightLight.getGreen() - sumCyc))
            ) {
                //到达停车线为绿灯
                lastest.color = 2;
                if (mod - curStraightLight.getBigin() < 0) {
                    lastest.tick = curStraightLight.getGreen() - (mod - curStraightLight.getBigin() + sumCyc) + 1000;
                } else {
                    lastest.tick = curStraightLight.getGreen() - (mod - curStraightLight.getBigin()) + 1000;

                }
            } else if (mod > curStraightLight.getBigin() + curStraightLight.getGreen() - sumCyc
                    && mod <= curStraightLight.getBigin() + curStraightLight.getGreen()
                    + curStraightLight.getYellow() - sumCyc) {
                //到达停车线为黄灯
                lastest.color = 1;
                long nMod = mod - curStraightLight.getBigin();
                if (nMod < 0) {
                    nMod += sumCyc;
                }
                nMod -= curStraightLight.getGreen();
                lastest.tick = curStraightLight.getYellow() - nMod + 1000;
            } else {
                //到达停车线为红灯
                lastest.color = 0;
                long nMod = mod - curStraightLight.getBigin();
                if (nMod < 0) {
                    nMod += sumCyc;
                }
                nMod -= curStraightLight.getGreen() + curStraightLight.getYellow();
                lastest.tick = sumCyc - curStraightLight.getGreen() - curStraightLight.getYellow() - nMod + 1000;
            }
        }

        return lastest;
    }

    /**
     * Starts at index 1, leaving out the first route point that showLightView uses as the icon
     * position. A single-point route sends an empty list.
     */
    public void setGreenWaveData(RoadPositionModel roadPositionModel) {
        List<MapPointModel> mapPointModelList = roadPositionModel.getMapPointModelList();
        List<LatLng> latLongies = new ArrayList<>();
        for (int i = 1; i < mapPointModelList.size(); i++) {
            latLongies.add(new LatLng(mapPointModelList.get(i).getLat(),
                    mapPointModelList.get(i).getLon()));
        }
        getView().getGreenWaveView().setLatlonList(latLongies);
    }
    /**
     * Countdowns and durations go from ms to whole seconds by integer division. Left takes
     * precedence over U-turn, so only one of them is drawn, while straight and right are each
     * drawn when present.
     */
    public void drawGreenWaveView(){
        if (straightStat != null) {
            getView().drawGreenWaveView( 1, straightStat.color,
                    (int) (straightStat.tick / 1000),
                    commonModel.mSpeed, (int) (straightStat.red / 1000)
                    , (int) (straightStat.yellow / 1000), (int) (straightStat.green / 1000));
        }
        if (leftStat != null) {
            getView().drawGreenWaveView( 2, leftStat.color,
                    (int)leftStat.tick / 1000, commonModel.mSpeed, (int) (leftStat.red / 1000)
                    , (int) (leftStat.yellow / 1000), (int) (leftStat.green / 1000));
        }else if (aroundStat != null) {
            getView().drawGreenWaveView( 6, aroundStat.color,
                    (int)aroundStat.tick / 1000, commonModel.mSpeed, (int) (aroundStat.red / 1000)
                    , (int) (aroundStat.yellow / 1000), (int) (aroundStat.green / 1000));
        }
        if (rightStat != null) {
            getView().drawGreenWaveView( 4, rightStat.color,
                    (int)rightStat.tick / 1000, commonModel.mSpeed, (int) (rightStat.red / 1000)
                    , (int) (rightStat.yellow / 1000), (int) (rightStat.green / 1000));
        }
    }

    /**
     * Starts at most one loop per presenter, with the first tick after 300 ms. It must be called
     * on a thread with a Looper, or the Handler constructor throws.
     */
    public void sendRefreshState() {
        if (!hasCallRefreshState) {
            RefreshStateHandler mRefreshStateHandler = new RefreshStateHandler();
            mRefreshStateHandler.sendEmptyMessageDelayed(0, 300);
            hasCallRefreshState = true;
        }

    }

    /**
     * Clearing the cached results means drawGreenWaveView draws nothing until the next refresh
     * tick repopulates them.
     */
    public void removeStopLine() {
        getView().removeStopLine();
        getView().getGreenWaveView().removeAll();
        leftStat = null;
        rightStat = null;
        straightStat = null;
        aroundStat = null;
    }

    /**
     * 更新灯源状态
     *
     * @param road  路口
     * @param lat   位置
     * @param lng   位置
     * @param state 状态
     */
    public void updateLightState(String road, double lat, double lng, int state) {

        // Roads missing from crossingLight are ignored. A changed state drops the current
        // crossing's route, plan and ids, and greys the boards on the UI thread. Any nonzero new
        // state also shows a 5-second HUD warning.
        if (commonModel.crossingLight.keySet().contains(road)) {
            LightCrossingModel lightCrossingModel = commonModel.crossingLight.get(road);
            if (lightCrossingModel.getState() != state) {
                commonModel.m_RoadPoints = null;
                commonModel.m_CurrentCrossId = null;
                commonModel.m_AreaId = "";
                commonModel.m_CrossWithDevice = false;
                commonModel.mTrafficLightInfo = null;
                //提示，设置不亮灯
                ((BaseAimlessDrivingActivity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().graySpeedBoard( 1, (int)commonModel.mSpeed);
                        getView().graySpeedBoard( 2, (int)commonModel.mSpeed);
                        getView().graySpeedBoard( 4, (int)commonModel.mSpeed);
                        getView().setLightStat( 3, 0, 5);
                        if (state != 0) {
                            TsHudUtils.showMsgHud(context, "灯时正在切换，请注意安全！", 5000);
                        }
                    }
                });

            } else {
                // An unchanged state of 0 reloads the plan for the crossing at the current route's
                // centre. This needs m_RoadPoints to be non-null.
                if (lightCrossingModel.getState() == state && state == 0) {
                    MapCrossingModel tmapCrossing = tMapPresenter.getTmapCrossing(commonModel.m_RoadPoints.getCenterLat(),
                            commonModel.m_RoadPoints.getCenterLon());
                    commonModel.mTrafficLightInfo = tMapPresenter.getCrossingLightPlan(tmapCrossing);

                }
            }
        }
    }

    /**
     * Adds up the route's segment lengths from point 1 to the end, leaving out the first point.
     * With fewer than three points the sum is 0.
     */
    public float distToStopLine(RoadPositionModel roadPositions) {
        List<MapPointModel> mapPointModelList = roadPositions.getMapPointModelList();
        float distance = 0;
        int mapSize = mapPointModelList.size();
        for (int i = 1; i < mapSize-1; i++) {
            LatLng s = new LatLng(mapPointModelList.get(i).getLat(), mapPointModelList.get(i).getLon());
            LatLng e = new LatLng(mapPointModelList.get(i + 1).getLat(), mapPointModelList.get(i + 1).getLon());
            distance += MapUtil.calculateLineDistance(s, e);
        }
        return distance;
    }

    /**
     * 判断两个时间段是否重叠
     * @param start1 第一个时间段开始
     * @param end1 第一个时间段结束
     * @param start2 第二个时间段开始
     * @param end2 第二个时间段结束
     * @return 重叠时返回true
     */
    private boolean isOverlap(long start1,long end1,long start2,long end2){
        // Ends count as inside. [0,10] against [5,20] overlaps, [0,10] against [11,20] does not,
        // and [5,6] against [0,20] matches through the containment test.
        if((start2>=start1&&start2<=end1)||(end2>=start1&&end2<=end1)){
            return true;
        }
        if((start2<=start1&&end2>=end1)){
            return true;
        }
        return false;
    }



}
