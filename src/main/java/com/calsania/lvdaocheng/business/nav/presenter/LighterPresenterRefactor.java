/*
 * Drives the traffic-light part of the driving screen: it greys the speed boards, draws the line
 * to the stop line, places light icons for the current and nearby crossings, polls the light-plan
 * service and hands each crossing's plans to TMapPresenterRefactor. All state is shared through
 * AimlessDrivingCommonModel, which other presenters also write: current crossing id, road points,
 * light plans, speed, distances and the server time offset. The three sendRefresh* methods each
 * start, once, a Handler that re-posts itself every 400 or 1200 ms while commonModel.mTimerRun is
 * true. On each tick the handler reads that model and pushes countdowns, speed colour blocks,
 * green-wave bands and voice prompts to the view. Methods ending in V2 do the same work on plans
 * keyed by phase in a Map, where the others use a List.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;
import com.app.model.LatLng;
import com.app.overlay.Marker;
import com.app.utils.MapUtil;
import com.calsania.lvdaocheng.ApplicationLDC;
import com.calsania.lvdaocheng.business.nav.activity.AimlessDrivingActivityRefactor;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.iview.ILightView;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.CrossingLightInfo_;
import com.calsania.lvdaocheng.business.nav.model.LightColorResult;
import com.calsania.lvdaocheng.business.nav.model.LightCrossingModel;
import com.calsania.lvdaocheng.business.nav.model.MapCrossingModel;
import com.calsania.lvdaocheng.business.nav.model.MapPointModel;
import com.calsania.lvdaocheng.business.nav.model.MapTrajectoryModel;
import com.calsania.lvdaocheng.business.nav.model.RoadPositionModel;
import com.calsania.lvdaocheng.business.nav.model.futureLight.DashLightNum;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePhase;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePhaseScheme;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan_;
import com.calsania.lvdaocheng.business.nav.model.publishlightplan.PublisLightPlanModel;
import com.calsania.lvdaocheng.business.nav.model.publishlightplan.TimePhaseSchemeModel;
import com.calsania.lvdaocheng.business.nav.model.refactor.GreenWaveBlock;
import com.calsania.lvdaocheng.business.nav.model.refactor.LightSpeedBlock;
import com.calsania.lvdaocheng.business.nav.presenter.map_.LightUtil;
import com.calsania.lvdaocheng.business.nav.presenter.map_.TrafficUtil;
import com.calsania.lvdaocheng.common.http.core.LightResponseModel;
import com.calsania.lvdaocheng.common.http.core.OnLightObserverListener;
import com.calsania.lvdaocheng.common.http.core.refactor.IecResponse;
import com.calsania.lvdaocheng.common.http.core.refactor.OnObserverListener;
import com.calsania.lvdaocheng.common.http.request.LightRequest;
import com.calsania.lvdaocheng.common.http.request.LogRequest;
import com.calsania.lvdaocheng.common.map.MapManager;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.util.angle.AngleUtil;
import com.calsania.lvdaocheng.common.util.angle.LinkPosRelation;
import com.calsania.lvdaocheng.common.util.angle.MyLatLng;
import com.ts.kit.ui.hud.TsHudUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 红绿灯显示
 */
public class LighterPresenterRefactor<V extends ILightView> extends BasePresenter<V> {

    private final Context context;
    private final AimlessDrivingCommonModel commonModel;
    /**
     * Taken from the hosting activity in the constructor, so this presenter only works inside a
     * BaseAimlessDrivingActivity.
     */
    private final TMapPresenterRefactor tMapPresenter;
    /**
     * One-shot guards for the sendRefresh* methods. Nothing shown resets them, so each refresh
     * loop can be started at most once per presenter, even after it has stopped because mTimerRun
     * went false.
     */
    private boolean hasCallRefreshState = false;
    private boolean hasCallRefreshLightBlockState = false;
    private boolean hasCallRefreshLightNextCrossingState = false;
    // 最低绿灯开始算法车速, 20KM/H
    private final float minLightSpeed = 5.555556F;

    /**
     * Voice output for light-change prompts, used by checkSingleDirection.
     */
    private final SpeakerPresenter speakerPresenter;

    /**
     * The context must be both a BaseAimlessDrivingActivity and an AimlessDrivingActivityRefactor.
     * Any other context fails with a ClassCastException here, before the presenter exists.
     */
    public LighterPresenterRefactor(Context context, AimlessDrivingCommonModel commonModel) {
        super(context);
        this.context = context;
        this.commonModel = commonModel;
        tMapPresenter = ((BaseAimlessDrivingActivity) context).getTMapPresenterRefactor();
        speakerPresenter = ((AimlessDrivingActivityRefactor) context).getSpeakerPresenter();
    }

    // 更新报警信息
    public void updateLightInfo(int mWarningType, int speed) {
        // Warning types 2 and 4 both grey the four direction boards (1, 2, 4, 6, the codes
        // getDirection gives for S, L, R, D) and drop the current crossing. Any other type changes
        // nothing.
        if (mWarningType == 2) {
            getView().graySpeedBoard(2, speed);
            getView().graySpeedBoard(1, speed);
            getView().graySpeedBoard(4, speed);
            getView().graySpeedBoard(6, speed);
            // Clearing the plan and the road points makes the refresh handlers take their "no
            // data" branch on the next tick and show the empty light state.
            commonModel.mTrafficLightInfo_ = null;
            commonModel.m_RoadPoints = null;
            commonModel.m_CurrentCrossId = "";
            commonModel.m_AreaId = "";
        } else if (mWarningType == 4) {
            getView().graySpeedBoard(1, speed);
            getView().graySpeedBoard(2, speed);
            getView().graySpeedBoard(4, speed);
            getView().graySpeedBoard(6, speed);
            commonModel.mTrafficLightInfo_ = null;
            commonModel.m_RoadPoints = null;
            commonModel.m_CurrentCrossId = "";
            commonModel.m_AreaId = "";
        }
    }

    /**
     * Same as updateLightInfo, but it clears the map-shaped plan mTrafficLightInfoV2 that the V2
     * flow uses.
     */
    public void updateLightInfoV2(int mWarningType, int speed) {
        if (mWarningType == 2) {
            getView().graySpeedBoard(2, speed);
            getView().graySpeedBoard(1, speed);
            getView().graySpeedBoard(4, speed);
            getView().graySpeedBoard(6, speed);
            commonModel.mTrafficLightInfoV2 = null;
            commonModel.m_RoadPoints = null;
            commonModel.m_CurrentCrossId = "";
            commonModel.m_AreaId = "";
        } else if (mWarningType == 4) {
            getView().graySpeedBoard(1, speed);
            getView().graySpeedBoard(2, speed);
            getView().graySpeedBoard(4, speed);
            getView().graySpeedBoard(6, speed);
            commonModel.mTrafficLightInfoV2 = null;
            commonModel.m_RoadPoints = null;
            commonModel.m_CurrentCrossId = "";
            commonModel.m_AreaId = "";
        }
    }

    // 更新轮询接口后各个路口，相位的信息
    public void updateCurrentPhaseInfo(List<CrossingLightInfo_> mCurrentPhaseList, List<FuturePublishLightPlan_> crossingLightPlan) {
        // 各个路口，相位的信息
        for (FuturePublishLightPlan_ item : crossingLightPlan) {
            // Each polled plan is matched against every current-phase entry. When several entries
            // match one plan, each match trims the already trimmed string again.
            for (CrossingLightInfo_ current : mCurrentPhaseList) {
                // 针对同一个路口
                if (current.getCrossingCode().equals(item.getRoad()) && item.getPhase().contains(current.getPhase())) {
                    String temp = current.getPhase();
                    int index = item.getPhase().indexOf(temp);
                    // Keeps two characters starting at the current phase, and only when a second
                    // character exists. Example: plan phase "123" with current phase "2" gives
                    // index 1 and length 3 > 2, so the plan becomes "23". With current phase "3",
                    // index 2 fails 3 > 3 and the plan is left unchanged.
                    if (item.getPhase().length() > index + 1) {
                        // 只保留从该相位开始的两个字符
                        item.setPhase(item.getPhase().substring(index, index + 2));
                    }
                }
            }
        }
    }

    /**
     * Clears both drawings and the four per-direction colour results, so the next crossing starts
     * with no colour left over.
     */
    public void removeStopLine() {
        getView().removeStopLine();
        getView().getGreenWaveViewRefactor().removeAll();
        leftStat = null;
        rightStat = null;
        straightStat = null;
        aroundStat = null;
    }

    /**
     * Greys the same four boards as updateLightInfo, without touching the model.
     */
    public void updateGraySpeedBoard(int speed) {
        getView().graySpeedBoard(2, speed);
        getView().graySpeedBoard(1, speed);
        getView().graySpeedBoard(4, speed);
        getView().graySpeedBoard(6, speed);
    }

    /**
     * Accepts four work modes: auto, dynamic, learn and auto.fixedcycle. The List and Map
     * overloads below accept a different set: auto, yellow and red.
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

    // 根据车的位置绘制当前路口停止线
    public boolean drawLineToStopLine(final LatLng locationLatLng) {

        // The draw is posted to the UI thread and runs 1.5 s later, so the checks below see the
        // model and the screen as they are at that moment, not when this is called.
        Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // 没有车道点或已有灯时信息时不绘制
                if ((getView() == null) || (commonModel.m_RoadPoints == null) || (commonModel.m_RoadPoints.getMapPointSize() < 1)) {
                    return;
                }
                if (commonModel.mTrafficLightInfo_ != null) {
                    return;
                }

                // 添加车当前位置点到list
                LatLng currentLatLng = new LatLng((float) locationLatLng.getLatitude(), (float) locationLatLng.getLongitude());

                // 找出当前车投影到路线哪一段点列中，添加投影点到list,用于绘制停止线
                List<LatLng> listLatLng = new ArrayList<>();

                // Walks segments (i, i+1) from index 1. Point 0 never takes part. The first
                // segment that LinkPosRelation says the car lies on contributes the car position,
                // and every later point up to the last-but-one is then added. Example with points
                // 0..4: the car on segment (2,3) gives [car, p3], and the line below appends p4.
                boolean validLocation = false;
                for (int nVirSPt = 1; nVirSPt < commonModel.m_RoadPoints.getMapPointSize() - 1; nVirSPt++) {
                    if (!validLocation) {
                        LatLng test1 = new LatLng(commonModel.m_RoadPoints.getMapPointLat(nVirSPt), commonModel.m_RoadPoints.getMapPointLon(nVirSPt));
                        LatLng test2 = new LatLng(commonModel.m_RoadPoints.getMapPointLat(nVirSPt + 1), commonModel.m_RoadPoints.getMapPointLon(nVirSPt + 1));
                        LinkPosRelation tt = new LinkPosRelation(test1, test2, currentLatLng);
                        if (tt.isOnTheLink) {
                            listLatLng.add(currentLatLng);
                            validLocation = true;
                        }
                    } else {
                        listLatLng.add(new LatLng(commonModel.m_RoadPoints.getMapPointLat(nVirSPt), commonModel.m_RoadPoints.getMapPointLon(nVirSPt)));
                    }
                }

                // The last road point is always appended. If the car was on no segment, the line
                // is just that one point. With a single road point the loop is skipped and the
                // list is [p0].
                listLatLng.add(new LatLng(commonModel.m_RoadPoints.getMapPointLat(commonModel.m_RoadPoints.getMapPointSize() - 1),
                        commonModel.m_RoadPoints.getMapPointLon(commonModel.m_RoadPoints.getMapPointSize() - 1)));

                // 添加到shpview
                getView().drawStopLine(listLatLng);
            }
        });

        // Returns true at once, before the delayed draw has run or been skipped, so the result
        // says nothing about whether a line was drawn.
        return true;
    }

    // 根据车的位置绘制当前路口停止线
    public boolean drawLineToStopLineV2(final LatLng locationLatLng) {

        // Same delayed draw as drawLineToStopLine. The only difference is that it skips when the
        // V2 plan map is already present.
        Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // 没有车道点或已有灯时信息时不绘制
                if ((getView() == null) || (commonModel.m_RoadPoints == null) || (commonModel.m_RoadPoints.getMapPointSize() < 1)) {
                    return;
                }
                if (commonModel.mTrafficLightInfoV2 != null) {
                    return;
                }

                // 添加车当前位置点到list
                LatLng currentLatLng = new LatLng((float) locationLatLng.getLatitude(), (float) locationLatLng.getLongitude());

                // 找出当前车投影到路线哪一段点列中，添加投影点到list,用于绘制停止线
                List<LatLng> listLatLng = new ArrayList<>();

                boolean validLocation = false;
                for (int nVirSPt = 1; nVirSPt < commonModel.m_RoadPoints.getMapPointSize() - 1; nVirSPt++) {
                    if (!validLocation) {
                        LatLng test1 = new LatLng(commonModel.m_RoadPoints.getMapPointLat(nVirSPt), commonModel.m_RoadPoints.getMapPointLon(nVirSPt));
                        LatLng test2 = new LatLng(commonModel.m_RoadPoints.getMapPointLat(nVirSPt + 1), commonModel.m_RoadPoints.getMapPointLon(nVirSPt + 1));
                        LinkPosRelation tt = new LinkPosRelation(test1, test2, currentLatLng);
                        if (tt.isOnTheLink) {
                            listLatLng.add(currentLatLng);
                            validLocation = true;
                        }
                    } else {
                        listLatLng.add(new LatLng(commonModel.m_RoadPoints.getMapPointLat(nVirSPt), commonModel.m_RoadPoints.getMapPointLon(nVirSPt)));
                    }
                }

                listLatLng.add(new LatLng(commonModel.m_RoadPoints.getMapPointLat(commonModel.m_RoadPoints.getMapPointSize() - 1),
                        commonModel.m_RoadPoints.getMapPointLon(commonModel.m_RoadPoints.getMapPointSize() - 1)));

                // 添加到shpview
                getView().drawStopLine(listLatLng);
            }
        });

        return true;
    }


    /**
     * Per-direction colour results, reset to null by removeStopLine.
     */
    LightColorResult leftStat, rightStat, straightStat, aroundStat;

    /**
     * Needs commonModel.m_RoadPoints set and non-empty, because the icon is placed at its first
     * point. The crossing counts as lit when any plan's phase mentions the current trajectory code
     * and the plan's mode is auto, red or yellow. Otherwise the icon gets state 1 and the crossing
     * is recorded in errorLightRoadList, which is cleared first, so it only ever holds this
     * crossing.
     */
    public void showLightView(final MapCrossingModel item) {
        commonModel.errorLightRoadList.clear();
        List<FuturePublishLightPlan_> crossingLightPlan = tMapPresenter.getCrossingLightPlan(item);
        boolean isLight = false;
        List<MapPointModel> mapPointModels = commonModel.m_RoadPoints.getMapPointModelList();
        MapPointModel mapPointModel = mapPointModels.get(0);
        if (crossingLightPlan != null && crossingLightPlan.size() != 0) {
            for (FuturePublishLightPlan_ futurePublishLightPlan_ : crossingLightPlan) {
                // The match is a substring test on the decimal text of the trajectory code, so
                // code 1 also matches a phase string such as "12".
                if (futurePublishLightPlan_.getPhase().contains("" + commonModel.m_RoadPoints.getTrajectoryCode())) { // 包含相位
                    if (futurePublishLightPlan_.getWorkmode().equals("auto") || futurePublishLightPlan_.getWorkmode().equals("red") || futurePublishLightPlan_.getWorkmode().equals("yellow")) { // 判断work mode
                        isLight = true;
                    }
                }
            }
            if (isLight) {
                getView().addLightIcon(commonModel.m_CurrentCrossId, mapPointModel.getLat(), mapPointModel.getLon(), 0);
            } else {
                getView().addLightIcon(commonModel.m_CurrentCrossId, mapPointModel.getLat(), mapPointModel.getLon(), 1);
                commonModel.errorLightRoadList.add(item);
            }
        } else {
            getView().addLightIcon(commonModel.m_CurrentCrossId, mapPointModel.getLat(), mapPointModel.getLon(), 1);
            commonModel.errorLightRoadList.add(item);
        }
        // Runs on every path, lit or not, so the green-wave view always gets the current road's
        // polyline.
        setGreenWaveData(commonModel.m_RoadPoints);
    }


    /**
     * Map version of showLightView. Null plan values are skipped, and the mode test uses null-safe
     * equals, so a plan with no mode does not count as lit.
     */
    public void showLightViewV2(final MapCrossingModel item) {
        commonModel.errorLightRoadList.clear();
        Map<String, FuturePublishLightPlan_> crossingLightPlan = tMapPresenter.getCrossingLightPlanV2(item);
        boolean isLight = false;
        List<MapPointModel> mapPointModels = commonModel.m_RoadPoints.getMapPointModelList();
        MapPointModel mapPointModel = mapPointModels.get(0);
        if (crossingLightPlan != null && crossingLightPlan.keySet().size() != 0) {
            for (Map.Entry<String, FuturePublishLightPlan_> entry : crossingLightPlan.entrySet()) {
                if (entry.getValue() != null) {
                    if (entry.getValue().getPhase().contains("" + commonModel.m_RoadPoints.getTrajectoryCode())) { // 包含相位
                        if ("auto".equals(entry.getValue().getWorkmode()) || "red".equals(entry.getValue().getWorkmode())|| "yellow".equals(entry.getValue().getWorkmode())) { // 判断work mode
                            isLight = true;
                        }
                    }
                }
            }
            if (isLight) {
                getView().addLightIcon(commonModel.m_CurrentCrossId, mapPointModel.getLat(), mapPointModel.getLon(), 0);
            } else {
                getView().addLightIcon(commonModel.m_CurrentCrossId, mapPointModel.getLat(), mapPointModel.getLon(), 1);
                commonModel.errorLightRoadList.add(item);
            }
        } else {
            getView().addLightIcon(commonModel.m_CurrentCrossId, mapPointModel.getLat(), mapPointModel.getLon(), 1);
            commonModel.errorLightRoadList.add(item);
        }
        setGreenWaveData(commonModel.m_RoadPoints);
    }


    /**
     * Hands the road's points to the green-wave view, leaving out index 0, so n points give an n-1
     * point polyline.
     */
    public void setGreenWaveData(RoadPositionModel roadPointsModel) {
        List<MapPointModel> mapPointModels = roadPointsModel.getMapPointModelList();
        List<LatLng> link = new ArrayList<>();
        for (int i = 1; i < mapPointModels.size(); i++) {
            link.add(new LatLng(mapPointModels.get(i).getLat(), mapPointModels.get(i).getLon()));
        }
        getView().getGreenWaveViewRefactor().setLatlonList(link);
    }

    /**
     * Acts only for crossings already in commonModel.crossingLight. States 0 and 3 reload the
     * light plan from the crossing found at the road centre. Any other state that differs from the
     * stored one drops the current crossing and shows the empty light state.
     */
    public void updateLightState(String crossingId, double lat, double lng, int lightState) {
        if (commonModel.crossingLight.keySet().contains(crossingId)) {
            LightCrossingModel crossingLight = commonModel.crossingLight.get(crossingId);

            // The reload only runs while road points exist, because their centre is what locates
            // the crossing.
            if (lightState == 0 || lightState == 3) {
                // 刷新灯时数据
                if (commonModel.m_RoadPoints != null) {
                    MapCrossingModel tmapCrossing = tMapPresenter.getTmapCrossing(commonModel.m_RoadPoints.getCenterLat(), commonModel.m_RoadPoints.getCenterLon());
                    commonModel.mTrafficLightInfo_ = tMapPresenter.getCrossingLightPlan(tmapCrossing);
                }
            } else {
                // Compares with the stored state. Nothing here stores the new state, so a later
                // call with the same value resets the crossing again.
                if (crossingLight.getState() != lightState) {
                    commonModel.m_RoadPoints = null;
                    commonModel.m_CurrentCrossId = null;
                    commonModel.m_AreaId = "";
                    commonModel.m_CrossWithDevice = false;
                    commonModel.mTrafficLightInfo_ = null;

                    ((BaseAimlessDrivingActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread because this method may be called from a
                            // background thread. Only boards 1, 2 and 4 are greyed here; board 6
                            // is left as it was.
                            getView().graySpeedBoard(1, (int) commonModel.mSpeed);
                            getView().graySpeedBoard(2, (int) commonModel.mSpeed);
                            getView().graySpeedBoard(4, (int) commonModel.mSpeed);
                            getView().setLightStat(3, 0, 5);

                            if (lightState != 0) {
                                TsHudUtils.showMsgHud(context, "灯时正在切换，请注意安全！", 5000);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * V2 form of updateLightState: same flow, but it takes no position and refreshes or clears
     * mTrafficLightInfoV2.
     */
    public void updateLightStateV2(String crossingId, int lightState) {
        if (commonModel.crossingLight.keySet().contains(crossingId)) {
            LightCrossingModel crossingLight = commonModel.crossingLight.get(crossingId);

            if (lightState == 0 || lightState == 3) {
                // 刷新灯时数据
                if (commonModel.m_RoadPoints != null) {
                    MapCrossingModel tmapCrossing = tMapPresenter.getTmapCrossing(commonModel.m_RoadPoints.getCenterLat(), commonModel.m_RoadPoints.getCenterLon());
                    commonModel.mTrafficLightInfoV2 = tMapPresenter.getCrossingLightPlanV2(tmapCrossing);
                }
            } else {
                if (crossingLight.getState() != lightState) {
                    commonModel.m_RoadPoints = null;
                    commonModel.m_CurrentCrossId = null;
                    commonModel.m_AreaId = "";
                    commonModel.m_CrossWithDevice = false;
                    commonModel.mTrafficLightInfoV2 = null;

                    ((BaseAimlessDrivingActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().graySpeedBoard(1, (int) commonModel.mSpeed);
                            getView().graySpeedBoard(2, (int) commonModel.mSpeed);
                            getView().graySpeedBoard(4, (int) commonModel.mSpeed);
                            getView().setLightStat(3, 0, 5);

                            if (lightState != 0) {
                                TsHudUtils.showMsgHud(context, "灯时正在切换，请注意安全！", 5000);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * For a crossing whose icon already exists, a mode outside checkWorkMode(String)'s four
     * removes its marker from the map; the entry stays in nearCrossingLight. For a new crossing
     * with an accepted mode, an icon in state 3 goes at each matching crossing's centre. In either
     * case, a crossing whose stored light state is 1 also gets a state 0 icon.
     */
    public void showNearCrossingLight(FuturePublishLightPlan_ plan_) {
        String id = plan_.getRoad();
        if (commonModel.nearCrossingLight.keySet().contains(id)) {
            // Only the map marker is removed. Because the nearCrossingLight entry stays, a later
            // call with an accepted mode takes this same branch and does not re-add the state 3
            // icon.
            if (!checkWorkMode(plan_.getWorkmode())) {
                Marker mark = commonModel.nearCrossingLight.get(id).getMarker();
                MapManager.getInstance().getMap().removeMarker(mark);
            } else {
                if (commonModel.crossingLight != null) {
                    LightCrossingModel crossingLight = commonModel.crossingLight.get(plan_.getRoad());
                    if (crossingLight != null) {
                        if (crossingLight.getState() == 1) {
                            ((ILightView) getView()).addLightIcon(plan_.getRoad(), crossingLight.getLat(), crossingLight.getLng(), 0);
                        }
                    }
                }
            }
        } else {
            // Every crossing in crossingList with this id gets an icon, so duplicate ids in that
            // list add duplicate icons.
            if (checkWorkMode(plan_.getWorkmode())) {
                List<MapCrossingModel> crossingList = commonModel.crossingList;
                for (MapCrossingModel crossingModel : crossingList) {
                    if (crossingModel.getCrossingId().equals(id)) {
                        ((ILightView) getView()).addLightIcon(id, crossingModel.getCenterPointLat(), crossingModel.getCenterPointLng(), 3);

                        if (commonModel.crossingLight != null) {
                            LightCrossingModel crossingLight = commonModel.crossingLight.get(plan_.getRoad());
                            if (crossingLight != null) {
                                if (crossingLight.getState() == 1) {
                                    ((ILightView) getView()).addLightIcon(plan_.getRoad(), crossingModel.getCenterPointLat(), crossingModel.getCenterPointLng(), 0);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same flow as showNearCrossingLight(FuturePublishLightPlan_), but the id is passed in and the
     * mode test passes when any plan in the map is auto, yellow or red.
     */
    public void showNearCrossingLightV2(Map<String, FuturePublishLightPlan_> result, String id) {
        if (commonModel.nearCrossingLight.keySet().contains(id)) {
            if (!checkWorkModeV2(result)) {
                Marker mark = commonModel.nearCrossingLight.get(id).getMarker();
                MapManager.getInstance().getMap().removeMarker(mark);
            } else {
                if (commonModel.crossingLight != null) {
                    LightCrossingModel crossingLight = commonModel.crossingLight.get(id);
                    if (crossingLight != null) {
                        if (crossingLight.getState() == 1) {
                            ((ILightView) getView()).addLightIcon(id, crossingLight.getLat(), crossingLight.getLng(), 0);
                        }
                    }
                }
            }
        } else {
            if (checkWorkModeV2(result)) {
                List<MapCrossingModel> crossingList = commonModel.crossingList;
                for (MapCrossingModel crossingModel : crossingList) {
                    if (crossingModel.getCrossingId().equals(id)) {
                        ((ILightView) getView()).addLightIcon(id, crossingModel.getCenterPointLat(), crossingModel.getCenterPointLng(), 3);

                        if (commonModel.crossingLight != null) {
                            LightCrossingModel crossingLight = commonModel.crossingLight.get(id);
                            if (crossingLight != null) {
                                if (crossingLight.getState() == 1) {
                                    ((ILightView) getView()).addLightIcon(id, crossingModel.getCenterPointLat(), crossingModel.getCenterPointLng(), 0);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * List form: the crossing id is taken from the first plan, so an empty list throws
     * IndexOutOfBoundsException. It only removes or adds the state 3 icon and never adds the state
     * 0 overlay.
     */
    public void showNearCrossingLight(List<FuturePublishLightPlan_> plan_) {
        String id = plan_.get(0).getRoad();
        if (commonModel.nearCrossingLight.keySet().contains(id)) {
            if (!checkWorkMode(plan_)) {
                Marker mark = commonModel.nearCrossingLight.get(id).getMarker();
                MapManager.getInstance().getMap().removeMarker(mark);
            }
        } else {
            if (checkWorkMode(plan_)) {
                List<MapCrossingModel> crossingList = commonModel.crossingList;
                for (MapCrossingModel crossingModel : crossingList) {
                    if (crossingModel.getCrossingId().equals(id)) {
                        ((ILightView) getView()).addLightIcon(id, crossingModel.getCenterPointLat(), crossingModel.getCenterPointLng(), 3);
                    }
                }
            }
        }
    }

    /**
     * True as soon as one plan is auto, yellow or red. An empty list gives false.
     */
    private boolean checkWorkMode(List<FuturePublishLightPlan_> plan_) {
        for (FuturePublishLightPlan_ futurePublishLightPlan_ : plan_) {
            if ("auto".equals(futurePublishLightPlan_.getWorkmode())
                    || "yellow".equals(futurePublishLightPlan_.getWorkmode())
                    || "red".equals(futurePublishLightPlan_.getWorkmode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Map form of the check above. Null values are skipped, and an empty map gives false.
     */
    private boolean checkWorkModeV2(Map<String, FuturePublishLightPlan_> result) {
        for (Map.Entry<String, FuturePublishLightPlan_> entry : result.entrySet()) {
            if (entry.getValue() != null) {
                if ("auto".equals(entry.getValue().getWorkmode())
                        || "yellow".equals(entry.getValue().getWorkmode())
                        || "red".equals(entry.getValue().getWorkmode())) {
                    return true;
                }
            }
        }

        return false;
    }

    public void sendRefreshState() {
        if (!hasCallRefreshState) {
            RefreshStateHandler refreshHandler = new RefreshStateHandler();
            // First tick after 100 ms. From then on the handler re-posts itself.
            refreshHandler.sendEmptyMessageDelayed(0, 100);
            hasCallRefreshState = true;
        }
    }

    public void sendRefreshLightBlockState() {
        if (!hasCallRefreshLightBlockState) {
            RefreshLightBlockStateHandler refreshLightBlockStateHandler = new RefreshLightBlockStateHandler();
            refreshLightBlockStateHandler.sendEmptyMessageDelayed(0, 100);
            hasCallRefreshLightBlockState = true;
        }
    }

    public void sendRefreshNextCrossingLightState() {
        if (!hasCallRefreshLightNextCrossingState) {
            RefreshNextLightBlockStateHandler refreshNextLightBlockStateHandler = new RefreshNextLightBlockStateHandler();
            refreshNextLightBlockStateHandler.sendEmptyMessageDelayed(0, 100);
            hasCallRefreshLightNextCrossingState = true;
        }
    }

    /**
     * Every 1200 ms while mTimerRun holds, it builds the speed colour blocks and green-wave bands
     * for the next crossing ahead. It uses the next crossing's plans, distance and points from
     * commonModel.
     */
    public class RefreshNextLightBlockStateHandler extends Handler {

        private long mTime = 0;
        private int mLastColor = 0;
        private Lock mLock = new ReentrantLock();

        public RefreshNextLightBlockStateHandler() {
            super();
        }

        /**
         * Created with the no-argument Handler constructor, so messages run on the Looper of the
         * thread that called sendRefreshNextCrossingLightState.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                mLock.lock();
                // Returning inside try still runs finally, so a missing view skips this tick but
                // keeps the loop alive.
                if (getView() == null) {
                    return;
                }
                // 获取在线灯时计划成功
                if (commonModel.getNextCrossingLightList() != null && commonModel.m_RoadPoints != null) {
                    // 计算交通灯颜色
                    if (commonModel.getNextCrossingCode() != null) {
                        // 获取色条
                        if (commonModel.getNextCrossingLightList() != null && commonModel.getNextCrossingLightList().size() != 0) {
                            float nextCrossingDistance = (float) commonModel.nextCrossingDistance;
                            long currentTimeMillis = System.currentTimeMillis() - commonModel.mTimeDiff;
                            double speed = commonModel.mSpeed;
                            // The speed used for arrival is never below 30 km/h, so a stopped car
                            // still gets a finite arrival time.
                            if (commonModel.mSpeed < 30.0 / 3.6) {
                                speed = 30.0d / 3.6;
                            }
                            // The cast truncates to whole seconds before scaling to ms. Example:
                            // 70 m at 8.33 m/s is 8.4 s, which gives 8000 ms. The offset comes
                            // from distToStopLine, while the blocks below use
                            // nextCrossingDistance.
                            long diffTime = (long) (commonModel.distToStopLine / speed) * 1000;
                            long arriveTime = currentTimeMillis + diffTime;
                            // Arrival time is server-adjusted now (mTimeDiff removed) plus that
                            // offset, so the colours are those the light should show when the car
                            // gets there.
                            List<List<LightSpeedBlock>> allSpeedColor = LightUtil.getAllSpeedColor(commonModel.getNextCrossingLightList(), nextCrossingDistance, arriveTime);

                            getView().setNextCrossingSpeedBlock(allSpeedColor);

                            // 绿波算法
                            if (commonModel.getNextCrossingPoint() == null || commonModel.getNextCrossingPoint().size() < 2) {
                                // 没有点无法绿波
                            } else {
                                // Copies the LatLng points into MapPointModel form, which
                                // TrafficUtil and LightUtil take.
                                List<MapPointModel> mapPointModels = new ArrayList<>();
                                for (LatLng latLng : commonModel.getNextCrossingPoint()) {
                                    MapPointModel mapPointModel = new MapPointModel();
                                    mapPointModel.setLat(latLng.getLatitude());
                                    mapPointModel.setLon(latLng.getLongitude());
                                    mapPointModels.add(mapPointModel);
                                }

                                // The last point of the path becomes the band's end, and a
                                // reversed copy is passed so that the walk starts from that end.
                                // The original list is left in its order.
                                LatLng endLatLng = new LatLng(mapPointModels.get(mapPointModels.size() - 1).getLat(), mapPointModels.get(mapPointModels.size() - 1).getLon());
                                double trajectoryDistance = TrafficUtil.calcDistanceToStopLine(mapPointModels);
                                List<MapPointModel> mapPointModels1 = new ArrayList<>();
                                mapPointModels1.addAll(mapPointModels);
                                Collections.reverse(mapPointModels1);
                                // Speed bounds of 80 and 30 km/h, converted to m/s by the
                                // ×1000/3600 factor, along with the floored speed from above.
                                List<List<GreenWaveBlock>> greenWave = LightUtil.getGreenWave(80f * 1000 / 3600, 30f * 1000 / 3600, (float) speed, endLatLng, mapPointModels1, commonModel.getNextCrossingLightList(), trajectoryDistance, arriveTime);
                                getView().drawNextGreenWaveView(greenWave);
                            }
                        } else {
                            getView().setNextCrossingSpeedBlock(null);
                        }
                    } else {
                        getView().setNextCrossingSpeedBlock(null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mLock.unlock();
                // Re-posting in finally keeps the loop running after exceptions as well. Once
                // mTimerRun is false the loop ends, and the one-shot flag keeps it from being
                // started again.
                if (commonModel.mTimerRun) {
                    sendEmptyMessageDelayed(0, 1200);
                }
            }
        }
    }

    /**
     * Every 1200 ms it draws the current crossing's green-wave bands and speed colour blocks from
     * crossingLightPlanMap_ and the car's trajectory.
     */
    public class RefreshLightBlockStateHandler extends Handler {

        private long mTime = 0;
        private int mLastColor = 0;
        private Lock mLock = new ReentrantLock();

        public RefreshLightBlockStateHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                mLock.lock();
                if (getView() == null) {
                    return;
                }

                // Without a plan or road points it shows the empty state and clears the
                // per-direction list. mLastColor is set but not read in this class.
                if (commonModel.mTrafficLightInfo_ == null || commonModel.m_RoadPoints == null) {
                    getView().setLightStat(3, 0, 5);
                    mLastColor = 2;
                    getView().setLightStat_(null);
                } else {
                    // Now in the light server's clock. All phase timing below is measured against
                    // this value.
                    mTime = System.currentTimeMillis() - commonModel.mTimeDiff;

                    // 计算交通灯颜色
                    Iterator iter = commonModel.crossingLightPlanMap_.entrySet().iterator();

                    List<FuturePublishLightPlan_> lightList = new ArrayList<>();
                    MapCrossingModel crossingModel = null;
                    while (iter.hasNext()) {

                        Map.Entry entry = (Map.Entry) iter.next();

                        MapCrossingModel mapHashKey = (MapCrossingModel) entry.getKey();

                        // Finds the plan list keyed by the current crossing. If there is none,
                        // lightList stays empty and the green wave is skipped below.
                        if (commonModel.m_CurrentCrossId.equals(mapHashKey.getCrossingId())) {
                            lightList = (List<FuturePublishLightPlan_>) entry.getValue();
                            crossingModel = mapHashKey;
                            break;
                        }
                    }

                    // Narrows the crossing's plans to those that serve the car's trajectory code.
                    List<FuturePublishLightPlan_> currentDirectionLightList = LightUtil.getCurrentDirectionLightList(commonModel.m_RoadPoints.getTrajectoryCode(), lightList);


                    if (crossingModel != null) {
                        List<MapTrajectoryModel> trajectoryList = crossingModel.getTrajectoryList();

                        List<MapPointModel> pointModelList = new ArrayList<>();

                        // The last trajectory whose code matches wins. With no match the list
                        // stays empty, get(0) below throws, and the catch ends this tick after the
                        // direction filter but before any drawing.
                        for (MapTrajectoryModel trajectoryModel : trajectoryList) {
                            if (trajectoryModel.getCode() == commonModel.m_RoadPoints.getTrajectoryCode()) {
                                pointModelList = trajectoryModel.getPoints();
                            }
                        }

                        LatLng startLatLng = new LatLng(pointModelList.get(0).getLat(), pointModelList.get(0).getLon());
                        LatLng endLatLng = new LatLng(pointModelList.get(pointModelList.size() - 1).getLat(), pointModelList.get(pointModelList.size() - 1).getLon());
                        double trajectoryDistance = TrafficUtil.calcDistanceToStopLine(pointModelList);
                        List<MapPointModel> mapPointModels = new ArrayList<>();
                        mapPointModels.addAll(pointModelList);
                        Collections.reverse(mapPointModels);
                        // Lower bound here is 15 km/h, not 30, and the raw current speed is passed
                        // with no floor.
                        List<List<GreenWaveBlock>> greenWave = LightUtil.getGreenWave(80f * 1000 / 3600, 15f * 1000 / 3600, (float) commonModel.mSpeed, endLatLng, mapPointModels, currentDirectionLightList, trajectoryDistance, mTime);
                        getView().drawGreenWaveView_(greenWave);
                    }

                    // Speed colour blocks use the distance along the current road and the same
                    // adjusted time.
                    List<List<LightSpeedBlock>> allSpeedColor = LightUtil.getAllSpeedColor(currentDirectionLightList, commonModel.currentRoadDistance, mTime);
                    getView().setSpeedBlock(allSpeedColor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mLock.unlock();
                if (commonModel.mTimerRun) {
                    sendEmptyMessageDelayed(0, 1200);
                }
            }
        }

    }

    /**
     * Every 400 ms it computes the per-direction light colour and countdown for the current
     * crossing, sends them to the view, and may trigger a voice prompt.
     */
    private class RefreshStateHandler extends Handler {
        private long mTime = 0; // 当前时刻
        private int mLastColor = 0;
        private long mLastDingTime = 0;
        /**
         * -1 means no crossing has been seen yet.
         */
        private int mLastCrossingId = -1; // 上一次路口ID
        private Lock mLock = new ReentrantLock();

        public RefreshStateHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                mLock.lock();
                if (getView() == null) {
                    return;
                }

                // Same no-data handling as RefreshLightBlockStateHandler.
                if (commonModel.mTrafficLightInfo_ == null || commonModel.m_RoadPoints == null) {
                    getView().setLightStat(3, 0, 5);
                    mLastColor = 2;
                    getView().setLightStat_(null);
                } else {
                    // The plan lookup below is the same as in RefreshLightBlockStateHandler,
                    // without keeping the crossing model.
                    mTime = System.currentTimeMillis() - commonModel.mTimeDiff;

                    // 计算交通灯颜色
                    Iterator iter = commonModel.crossingLightPlanMap_.entrySet().iterator();

                    List<FuturePublishLightPlan_> lightList = new ArrayList<>();
                    while (iter.hasNext()) {

                        Map.Entry entry = (Map.Entry) iter.next();

                        MapCrossingModel mapHashKey = (MapCrossingModel) entry.getKey();

                        if (commonModel.m_CurrentCrossId.equals(mapHashKey.getCrossingId())) {
                            lightList = (List<FuturePublishLightPlan_>) entry.getValue();
                            break;
                        }
                    }

                    List<FuturePublishLightPlan_> currentDirectionLightList = LightUtil.getCurrentDirectionLightList(commonModel.m_RoadPoints.getTrajectoryCode(), lightList);


                    // One DashLightNum per direction plan, computed at the adjusted time.
                    // lightSpeak reads their colour, remaining time and phase.
                    List<DashLightNum> result = LightUtil.refreshAllStat_(currentDirectionLightList, mTime);
                    getView().setLightStat_(result);
                    // the light-change prompt near the stop line, which nothing else calls
                    lightSpeak(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mLock.unlock();
                if (commonModel.mTimerRun) {
                    // Faster period than the block handlers, so the countdown updates more often
                    // than the colour blocks do.
                    sendEmptyMessageDelayed(0, 400);
                }
            }
        }


        /**
         * Checks letters in a fixed order: S 1, L 2, R 4, D 6, else 0. A phase holding several
         * letters gets the first in that order, so "LS" gives 1.
         */
        private int getDirection(String phase) {
            if (phase.contains("S")) return 1;
            if (phase.contains("L")) return 2;
            if (phase.contains("R")) return 4;
            if (phase.contains("D")) return 6;

            return 0;
        }

        /**
         * Splits the speed range from maxSpeed down to minSpeed (both km/h) into blocks, each with
         * the light colour seen on arrival at that speed. Example: 200 m, 60 to 20 km/h, arrival
         * at offset 12000 in a phase with green 0 to 30000, yellow to 33000 and the next phase at
         * 40000. Result: green 60 to 24 km/h (200 m / 30 s), yellow 24 to 21.8, and red 21.8 down
         * to 20, clamped.
         */
        private List<LightSpeedBlock> getSpeedColor(float minSpeed, float maxSpeed, FuturePublishLightPlan_ futurePublishLightPlan_, long lightArriveTime, float distanceToPre) {
            List<LightSpeedBlock> result = new ArrayList<>();

            // Converts to m/s here; each block converts back with ×3.6 when its speed is stored.
            maxSpeed = maxSpeed / 3.6f;
            minSpeed = minSpeed / 3.6f;
            float distance = distanceToPre; // 米
            float time = distance / maxSpeed * 1000;

            // Uses only the first phase scheme, so a plan with no schemes throws here.
            long prePublishTime = futurePublishLightPlan_.getPublishTime();
            List<FuturePhaseScheme> phaseSchemes = futurePublishLightPlan_.getPhaseSchemes();

            FuturePhaseScheme futurePhaseScheme = phaseSchemes.get(0);
            int cycle = futurePhaseScheme.getCycle();
            List<FuturePhase> phases = futurePhaseScheme.getPhases();


            // 获取请求时的偏移时间即当前请求的时刻
            long w = lightArriveTime - prePublishTime;
            // 获取在未来时间的当前时间点
            long s = w + (long) time;
            // 需要给出s时刻的速度范围
            while (maxSpeed > minSpeed) {
                // 添加对象
                LightSpeedBlock colorWithMaxMinSpeed = new LightSpeedBlock();
                colorWithMaxMinSpeed.setType(getDirection(futurePublishLightPlan_.getPhase()));
                colorWithMaxMinSpeed.setMaxSpeed(3.6f * maxSpeed);

                // (int) binds to s before %, so the cycle position is taken on the truncated long.
                // Each loop adds the time to the next colour change, and the speed that reaches
                // the light exactly then becomes the block's lower bound.
                int color = getColorWithTime(phases, (int) s % cycle); // 获取颜色
                colorWithMaxMinSpeed.setColor(color);
                // 获取下个颜色开始时间
                int time2NextColor = getNextTime(phases, (int) s % cycle, cycle);
                // 计算time2NextColor段时间跑完的距离
                time = time + (float) time2NextColor;
                // 计算最大速度
                maxSpeed = distance / (time / 1000);
                // The clamp ends the loop after this block, so the last block always stops at
                // minSpeed.
                if (maxSpeed < minSpeed) {
                    maxSpeed = minSpeed;
                }
                // 赋值
                colorWithMaxMinSpeed.setMinSpeed(3.6f * maxSpeed);
                // 将s时刻增加
                s = s + (long) time2NextColor;

                result.add(colorWithMaxMinSpeed);
            }
            // 添加记录
            return result;
        }

        /**
         * Returns 2 for green, 1 for yellow and 0 otherwise, checking at most the first two
         * phases, since the second pass always returns. Example with phase A at 0 (green 30000,
         * yellow 3000) and phase B at 40000: 35000 passes A, then is before B's start, so 0. An
         * empty list returns -1.
         */
        private int getColorWithTime(List<FuturePhase> phases, int checkTime) {
            // 获取色条颜色的时间点
            for (int i = 0; i < phases.size(); i++) {
                FuturePhase futurePhase = phases.get(i);
                // 当前时刻小于首个颜色开始时间
                if (checkTime < futurePhase.getBegin()) {
                    return 0;
                }
                // 当前时刻处于该相位的绿灯时间内
                if (checkTime < futurePhase.getBegin() + futurePhase.getGreen() && checkTime >= futurePhase.getBegin()) {
                    return 2;
                }
                // 当前时刻处于该相位的黄灯时间内
                if (checkTime < futurePhase.getBegin() + futurePhase.getGreen() + futurePhase.getYellow() && checkTime >= futurePhase.getBegin() + futurePhase.getGreen()) {
                    return 1;
                }
                // 如果只有一部分相位
                if (phases.size() <= 1) {
                    // With a single phase, any time past its yellow counts as red for the rest of
                    // the cycle.
                    return 0;
                } else {
                    // 检测第二个相位
                    if (i == 1) {
                        // 当前时刻小于该相位开始时间
                        if (checkTime < futurePhase.getBegin()) {
                            return 0;
                        }
                        // 当前时刻处于该相位的绿灯时间内
                        if (checkTime < futurePhase.getBegin() + futurePhase.getGreen() && checkTime >= futurePhase.getBegin()) {
                            return 2;
                        }
                        // 当前时刻处于该相位的黄灯时间内
                        if (checkTime < futurePhase.getBegin() + futurePhase.getGreen() + futurePhase.getYellow() && checkTime >= futurePhase.getBegin() + futurePhase.getGreen()) {
                            return 1;
                        }
                        return 0;
                    }
                }

            }

            // Reached only when the phase list is empty.
            return -1;
        }

        /**
         * Returns the ms until the colour reported by getColorWithTime changes, using the same
         * two-phase layout. Example with A 0 to 33000, B at 40000 (green 20000, yellow 3000) and
         * cycle 90000: 35000 gives 5000, and 70000 gives 0 + 90000 − 70000 = 20000, the next
         * cycle's A.
         */
        private int getNextTime(List<FuturePhase> phases, int currentTime, int cycle) {
            // 获取色条颜色的时间点
            FuturePhase futurePhase = phases.get(0);
            // 当前时刻小于首个颜色开始时间
            if (currentTime < futurePhase.getBegin()) {
                return futurePhase.getBegin() - currentTime;
            }
            // 当前时刻处于该相位的绿灯时间内
            if (currentTime >= futurePhase.getBegin() && currentTime < futurePhase.getBegin() + futurePhase.getGreen()) {
                return futurePhase.getBegin() + futurePhase.getGreen() - currentTime;
            }
            // 当前时刻处于该相位的黄灯时间内
            if (currentTime >= futurePhase.getBegin() + futurePhase.getGreen() && currentTime < futurePhase.getBegin() + futurePhase.getGreen() + futurePhase.getYellow()) {
                return futurePhase.getBegin() + futurePhase.getGreen() + futurePhase.getYellow() - currentTime;
            }

            // 如果只有一部分相位
            if (phases.size() <= 1) {
                // Single phase: time left until the same phase begins in the next cycle.
                return futurePhase.getBegin() + cycle - currentTime;
            } else {
                FuturePhase nextFuturePhase = phases.get(1);
                // 处于第一个相位结束与第二个相位开始之间
                if (currentTime >= futurePhase.getBegin() + futurePhase.getGreen() + futurePhase.getYellow() && currentTime < nextFuturePhase.getBegin()) {
                    return nextFuturePhase.getBegin() - currentTime;
                }
                // 当前时刻处于该相位的绿灯时间内
                if (currentTime >= nextFuturePhase.getBegin() && currentTime < nextFuturePhase.getBegin() + nextFuturePhase.getGreen()) {
                    return nextFuturePhase.getBegin() + nextFuturePhase.getGreen() - currentTime;
                }
                // 当前时刻处于该相位的黄灯时间内
                if (currentTime >= nextFuturePhase.getBegin() + nextFuturePhase.getGreen() && currentTime < nextFuturePhase.getBegin() + nextFuturePhase.getGreen() + nextFuturePhase.getYellow()) {
                    return nextFuturePhase.getBegin() + nextFuturePhase.getGreen() + nextFuturePhase.getYellow() - currentTime;
                }

                // 取下一周期首个相位的开始时间
                return futurePhase.getBegin() + cycle - currentTime;
            }
        }

        /**
         * For each plan, cuts the path into blocks whose lengths are how far a fixed speed travels
         * while each light colour lasts, from the current time until the crossing distance is used
         * up. endLatLng is read from the first point before any reversal.
         */
        private List<List<GreenWaveBlock>> getGreenWave(LatLng startLatLng, List<MapPointModel> mapPointModelList, List<FuturePublishLightPlan_> lightList, double distanceToCrossing, long currentTime) {
            if (mapPointModelList.size() == 0) {
                return new ArrayList<>(); // 不支持绿波状态
            }
            LatLng endLatLng = new LatLng(mapPointModelList.get(0).getLat(), mapPointModelList.get(0).getLon());
            List<List<GreenWaveBlock>> allLine = new ArrayList<>();
            for (FuturePublishLightPlan_ prePublishLight : lightList) {
                // 将所有相位画到视图上
                List<GreenWaveBlock> od = new ArrayList<>();

                // 从当前颜色开始
                long currentPublishTime = prePublishLight.getPublishTime();
                long relativeTime = currentTime - currentPublishTime;
                float dis = 0;
                List<FuturePhaseScheme> phaseSchemes = prePublishLight.getPhaseSchemes();
                FuturePhaseScheme futurePhaseScheme = phaseSchemes.get(0);
                int cycle = futurePhaseScheme.getCycle();
                List<FuturePhase> phases = futurePhaseScheme.getPhases();
                // 原地翻转点列
                Collections.reverse(mapPointModelList);
                // The point list was reversed in place just above, once for every plan, so each
                // plan sees the opposite order from the one before, and the caller's list is
                // changed.
                LatLng blockStartLatLng = startLatLng;

                while (dis < distanceToCrossing) {
                    // 生成初始结构
                    GreenWaveBlock greenWaveBlock = new GreenWaveBlock();
                    greenWaveBlock.setStartLatLng(blockStartLatLng);
                    int direction = getDirection(prePublishLight.getPhase());
                    greenWaveBlock.setType(direction);
                    // Position in the cycle after the plan's publish time, truncated to int before
                    // the modulus.
                    int checkTime = (int) relativeTime % cycle; // 判断每个时段信号灯的状态
                    int colorWithTime = getColorWithTime(phases, checkTime);
                    greenWaveBlock.setColor(colorWithTime);
                    int nextTime = getNextTime(phases, checkTime, cycle); // 获取该时段持续的时间
                    relativeTime = relativeTime + nextTime;
                    // Fixed rate times the period in seconds. Example: a period of 18000 ms moves
                    // 11.111112 × 18 = 200 units along the path.
                    float distanceMove = 11.111112f * (float) nextTime / 1000f; // 需要移动的距离
                    dis = dis + distanceMove;
                    // The block that passes the crossing distance is cut at the path end and the
                    // walk stops, so every plan's line finishes at endLatLng.
                    if (dis > distanceToCrossing) {
                        greenWaveBlock.setEndLatLng(endLatLng);
                        od.add(greenWaveBlock);
                        break;
                    } else {
                        blockStartLatLng = getNextLatLng(dis, mapPointModelList);
                        greenWaveBlock.setEndLatLng(blockStartLatLng);
                        od.add(greenWaveBlock);
                    }
                }
                // 添加到其中
                allLine.add(od);
            }

            return allLine;
        }

        /**
         * Like getGreenWave, but it handles modes: auto plans are walked period by period. Yellow
         * and red plans paint every path segment with colour 1 or 5. A plan in any other mode adds
         * no line, so the result can hold fewer lines than there are plans.
         */
        private List<List<GreenWaveBlock>> getGreenWave_(LatLng startLatLng, List<MapPointModel> mapPointModelList, List<FuturePublishLightPlan_> lightList, double distanceToCrossing, long currentTime) {
            if (mapPointModelList.size() == 0) {
                return new ArrayList<>(); // 不支持绿波状态
            }

            List<List<GreenWaveBlock>> allLine = new ArrayList<>();
            for (FuturePublishLightPlan_ prePublishLight : lightList) {
                // A plan with a null work mode throws here, which ends the whole call.
                if (prePublishLight.getWorkmode().equals("auto")) {
                    // 将所有相位画到视图上
                    List<GreenWaveBlock> od = new ArrayList<>();

                    // 从当前颜色开始
                    long currentPublishTime = prePublishLight.getPublishTime();
                    long relativeTime = currentTime - currentPublishTime;
                    float dis = 0;
                    List<FuturePhaseScheme> phaseSchemes = prePublishLight.getPhaseSchemes();
                    FuturePhaseScheme futurePhaseScheme = phaseSchemes.get(0);
                    int cycle = futurePhaseScheme.getCycle();
                    List<FuturePhase> phases = futurePhaseScheme.getPhases();

                    LatLng endLatLng = startLatLng;
                    // Each period's blocks join onto the previous end point, starting from
                    // startLatLng, so the line has no gaps.
                    while (dis < distanceToCrossing) {
                        int checkTime = (int) relativeTime % cycle; // 判断每个时段信号灯的状态
                        int colorWithTime = getColorWithTime(phases, checkTime);
                        int nextTime = getNextTime(phases, checkTime, cycle); // 获取该时段持续的时间
                        relativeTime = relativeTime + nextTime;
                        float distanceMove = 11.111112f * (float) nextTime / 1000f; // 需要移动的距离
                        dis = dis + distanceMove;
                        // 绿波算法支持
                        List<LatLng> nextLatLngList = getNextLatLng_(dis - distanceMove, distanceMove, mapPointModelList);
                        // One block per point that getNextLatLng_ returns for this period's
                        // stretch, all with the period's colour.
                        for (int i = 0; i < nextLatLngList.size(); i++) {
                            LatLng nextLatLng = nextLatLngList.get(i);
                            GreenWaveBlock greenWaveBlock = new GreenWaveBlock();
                            greenWaveBlock.setStartLatLng(endLatLng);
                            greenWaveBlock.setColor(colorWithTime);
                            greenWaveBlock.setEndLatLng(nextLatLng);
                            int direction = getDirection(prePublishLight.getPhase());
                            greenWaveBlock.setType(direction);
                            od.add(greenWaveBlock);
                            endLatLng = nextLatLng;
                        }
                    }
                    // 添加到其中
                    allLine.add(od);
                } else if (prePublishLight.getWorkmode().equals("yellow")) {
                    // Needs at least one segment. Shorter paths skip this plan and do not stop the
                    // loop.
                    if (mapPointModelList.size() < 2) {
                        continue;
                    }
                    List<GreenWaveBlock> od = new ArrayList<>();
                    for (int i = 0; i < mapPointModelList.size() - 1; i++) {
                        MapPointModel start = mapPointModelList.get(i);
                        MapPointModel end = mapPointModelList.get(i + 1);
                        GreenWaveBlock greenWaveBlock = new GreenWaveBlock();
                        greenWaveBlock.setStartLatLng(new LatLng(start.getLat(), start.getLon()));
                        greenWaveBlock.setColor(1);
                        greenWaveBlock.setEndLatLng(new LatLng(end.getLat(), end.getLon()));
                        int direction = getDirection(prePublishLight.getPhase());
                        greenWaveBlock.setType(direction);
                        od.add(greenWaveBlock);
                    }

                    // 添加到其中
                    allLine.add(od);
                } else if (prePublishLight.getWorkmode().equals("red")) {
                    if (mapPointModelList.size() < 2) {
                        continue;
                    }
                    List<GreenWaveBlock> od = new ArrayList<>();
                    for (int i = 0; i < mapPointModelList.size() - 1; i++) {
                        MapPointModel start = mapPointModelList.get(i);
                        MapPointModel end = mapPointModelList.get(i + 1);
                        GreenWaveBlock greenWaveBlock = new GreenWaveBlock();
                        greenWaveBlock.setStartLatLng(new LatLng(start.getLat(), start.getLon()));
                        greenWaveBlock.setColor(5);
                        greenWaveBlock.setEndLatLng(new LatLng(end.getLat(), end.getLon()));
                        int direction = getDirection(prePublishLight.getPhase());
                        greenWaveBlock.setType(direction);
                        od.add(greenWaveBlock);
                    }

                    // 添加到其中
                    allLine.add(od);
                }
            }

            return allLine;
        }

        /**
         * Logs, under tag "echo10", only lines whose first block is type 1 (S). Each block is
         * logged with its colour name and both end points.
         */
        private void printGreenWave(List<List<GreenWaveBlock>> greenWave) {
            for (List<GreenWaveBlock> line : greenWave) {
                if (line.size() != 0 && line.get(0).getType() == 1) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (GreenWaveBlock greenWaveBlock : line) {
                        if (greenWaveBlock.getColor() == 2) {
                            stringBuilder.append("绿色");
                        } else if (greenWaveBlock.getColor() == 0) {
                            stringBuilder.append("红色");
                        } else if (greenWaveBlock.getColor() == 1) {
                            stringBuilder.append("黄色");
                        } else {
                            stringBuilder.append("无色");
                        }
                        stringBuilder.append(" ");
                        stringBuilder.append(greenWaveBlock.getStartLatLng().getLongitude());
                        stringBuilder.append(",");
                        stringBuilder.append(greenWaveBlock.getStartLatLng().getLatitude());
                        stringBuilder.append("-----");
                        stringBuilder.append(greenWaveBlock.getEndLatLng().getLongitude());
                        stringBuilder.append(",");
                        stringBuilder.append(greenWaveBlock.getEndLatLng().getLatitude());
                    }
                    Log.i("echo10", stringBuilder.toString());
                    Log.i("echo10", "数量" + line.size());
                    Log.i("echo10", "*********************************");
                }
            }
        }

        /**
         * Returns the point at distanceM along the polyline, placed on the first segment where the
         * running total reaches it. Example: segments 100 and 100 with distanceM 150 land 50 into
         * the second segment. Past the end it returns null.
         */
        private LatLng getNextLatLng(float distanceM, List<MapPointModel> mapPointModelList) {
            // 绿波算法支持
            float distanceSum = 0;
            for (int i = 0; i < mapPointModelList.size() - 1; i++) {
                MapPointModel start = mapPointModelList.get(i);
                LatLng startLatLng = new LatLng(start.getLat(), start.getLon());
                MapPointModel end = mapPointModelList.get(i + 1);
                LatLng endLatLng = new LatLng(end.getLat(), end.getLon());
                // 计算两点
                float distance = (float) MapUtil.calculateLineDistance(startLatLng, endLatLng);
                distanceSum = distanceSum + distance;

                if (distanceSum >= distanceM) {
                    // 偏移的距离
                    float v = distanceM - (distanceSum - distance);
                    // The offset is divided by 1000 before AngleUtil.getLatLng, which takes it
                    // with the segment's bearing from its start point.
                    float rangeM1 = v / 1000;
                    MyLatLng latLon = new MyLatLng(startLatLng.getLatitude(), startLatLng.getLongitude());
                    MyLatLng nextLatLon = new MyLatLng(endLatLng.getLatitude(), endLatLng.getLongitude());
                    float angle = (float) AngleUtil.getAngle(latLon, nextLatLon);
                    LatLng next = AngleUtil.getLatLng(startLatLng, rangeM1, angle);
                    return next;
                }
            }
            return null;
        }

        /**
         * Returns the polyline points that fall in (distanceM, distanceM + length]: each segment
         * end once the total reaches distanceM, and then a point placed at distanceM + length.
         * Example: segments of 100 each, distanceM 50, length 120 gives [point at 100, point at
         * 170].
         */
        private List<LatLng> getNextLatLng_(float distanceM, float length, List<MapPointModel> mapPointModelList) {
            List<LatLng> nextLatLngList = new ArrayList<>();
            // 绿波算法支持
            float distanceSum = 0;
            for (int i = 0; i < mapPointModelList.size() - 1; i++) {
                MapPointModel start = mapPointModelList.get(i);
                LatLng startLatLng = new LatLng(start.getLat(), start.getLon());
                MapPointModel end = mapPointModelList.get(i + 1);
                LatLng endLatLng = new LatLng(end.getLat(), end.getLon());
                // 计算两点
                float distance = (float) MapUtil.calculateLineDistance(startLatLng, endLatLng);
                distanceSum = distanceSum + distance;
                if (distanceSum >= distanceM) {
                    if (distanceSum > distanceM + length) {
                        // 偏移的距离
                        float v = distance - (distanceSum - (distanceM + length));
                        float rangeM = v / 1000;
                        MyLatLng latLon = new MyLatLng(startLatLng.getLatitude(), startLatLng.getLongitude());
                        MyLatLng nextLatLon = new MyLatLng(endLatLng.getLatitude(), endLatLng.getLongitude());
                        float angle = (float) AngleUtil.getAngle(latLon, nextLatLon);
                        LatLng next = AngleUtil.getLatLng(startLatLng, rangeM, angle);
                        nextLatLngList.add(next);
                        break;
                    }
                    // If the path ends before distanceM + length, the list ends at the last vertex
                    // with no placed point.
                    nextLatLngList.add(endLatLng);
                }
            }
            return nextLatLngList;
        }

        /**
         * Returns the start of every segment before distanceM, followed by the point placed at
         * distanceM. If the path is shorter, the placed point is left out.
         */
        private List<LatLng> getNextLatLng__(float distanceM, List<MapPointModel> mapPointModelList) {
            List<LatLng> nextLatLngList = new ArrayList<>();
            // 绿波算法支持
            float distanceSum = 0;
            for (int i = 0; i < mapPointModelList.size() - 1; i++) {
                MapPointModel start = mapPointModelList.get(i);
                LatLng startLatLng = new LatLng(start.getLat(), start.getLon());
                MapPointModel end = mapPointModelList.get(i + 1);
                LatLng endLatLng = new LatLng(end.getLat(), end.getLon());
                // 计算两点
                float distance = (float) MapUtil.calculateLineDistance(startLatLng, endLatLng);
                distanceSum = distanceSum + distance;
                if (distanceSum >= distanceM) {
                    // 偏移的距离
                    float v = distanceM - (distanceSum - distance);
                    float rangeM = v / 1000;
                    MyLatLng latLon = new MyLatLng(startLatLng.getLatitude(), startLatLng.getLongitude());
                    MyLatLng nextLatLon = new MyLatLng(endLatLng.getLatitude(), endLatLng.getLongitude());
                    float angle = (float) AngleUtil.getAngle(latLon, nextLatLon);
                    LatLng next = AngleUtil.getLatLng(startLatLng, rangeM, angle);
                    nextLatLngList.add(next);
                    break;
                } else {
                    nextLatLngList.add(startLatLng);
                }
            }
            return nextLatLngList;
        }

        /**
         * True when the old-format plan mTrafficLightInfo is in yellow mode. In dynamic mode it is
         * true only when no phase scheme's first road window contains the current time. Any other
         * mode, or no plan, gives false.
         */
        private boolean checkTreaffficLightYellowBlink() {
            if (commonModel.mTrafficLightInfo != null && commonModel.mTrafficLightInfo.getWorkmode().equals("yellow")) {
                return true;
            }

            if (commonModel.mTrafficLightInfo != null && commonModel.mTrafficLightInfo.getWorkmode().equals("dynamic")) {
                int size = commonModel.mTrafficLightInfo.getPhaseSchemes().size();
                for (int i = 0; i < size; i++) {
                    TimePhaseSchemeModel timePhaseSchemeModel = commonModel.mTrafficLightInfo.getPhaseSchemes().get(i);
                    long s = timePhaseSchemeModel.getRoadInfoModels().get(0).getTimestamp();
                    long e = timePhaseSchemeModel.getRoadInfoModels().get(0).getEndTimestamp();
                    // Truncates mTime to whole seconds before comparing. Example: 12345 becomes
                    // 12000. Both window bounds are inclusive.
                    long currentO = commonModel.mTime / 1000 * 1000;
                    if (currentO < s || currentO > e) {
                        continue;
                    } else {
                        return false;
                    }
                }

                return true;
            }

            return false;
        }

        /**
         * Same test as checkTreaffficLightYellowBlink. The plan list passed in is not read.
         */
        private boolean checkUnAutoWorkMode(List<FuturePublishLightPlan_> crossingLightPlan) {
            if (commonModel.mTrafficLightInfo != null && commonModel.mTrafficLightInfo.getWorkmode().equals("yellow")) {
                return true;
            }

            if (commonModel.mTrafficLightInfo != null && commonModel.mTrafficLightInfo.getWorkmode().equals("dynamic")) {
                int size = commonModel.mTrafficLightInfo.getPhaseSchemes().size();
                for (int i = 0; i < size; i++) {
                    TimePhaseSchemeModel timePhaseSchemeModel = commonModel.mTrafficLightInfo.getPhaseSchemes().get(i);
                    long s = timePhaseSchemeModel.getRoadInfoModels().get(0).getTimestamp();
                    long e = timePhaseSchemeModel.getRoadInfoModels().get(0).getEndTimestamp();
                    long currentO = commonModel.mTime / 1000 * 1000;
                    if (currentO < s || currentO > e) {
                        continue;
                    } else {
                        return false;
                    }
                }

                return true;
            }

            return false;
        }

        // 是否处于最后一个周期内
        private boolean inLastCycle(PublisLightPlanModel mTrafficLightInfo, long remainTime, int id) {
            // True when remainTime lies in the last cycle of the current road window, that is in
            // [end − cycle, end], inclusive at both ends.
            long rightEnd = mTrafficLightInfo.getCurrentTimePhase().getRoadInfoModel(commonModel.mTime, id).getEndTimestamp();
            if (remainTime >= rightEnd - mTrafficLightInfo.getCurrentTimePhase().getRoadInfoModel(commonModel.mTime, id).getCycle() && remainTime <= rightEnd) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Polls one crossing and phase. The query time is set a fixed 86400000 ms before now.
     */
    public void getCurrentLightListPolling(String crossId, int phaseId) {
        List<CrossingLightInfo_> crossingLightInfo_List = new ArrayList<>();
        CrossingLightInfo_ crossingLightInfo_ = new CrossingLightInfo_();
        crossingLightInfo_.setCrossingCode(crossId);
        crossingLightInfo_.setTime(System.currentTimeMillis() - 86400000);
        crossingLightInfo_.setPhase("" + phaseId);
        crossingLightInfo_List.add(crossingLightInfo_);
        getPhaseLightList(crossingLightInfo_List);
    }

    public void getCrossingsLightListPolling(List<CrossingLightInfo_> crossingLightInfo_List) {
        getPhaseLightList(crossingLightInfo_List);
    }

    /**
     * Appends the second list into the first, which is changed, then keeps one entry per crossing
     * code, sorted by code. The TreeSet ignores later duplicates, so [A(t1), B] + [A(t2), C] gives
     * [A(t1), B, C].
     */
    private List<CrossingLightInfo_> getNewCrossingLightInfoList(List<CrossingLightInfo_> crossingLightInfo_List, List<CrossingLightInfo_> crossingLightInfoList) {
        crossingLightInfo_List.addAll(crossingLightInfoList);
        return crossingLightInfo_List.stream().collect(Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(CrossingLightInfo_::getCrossingCode))), ArrayList::new));
    }

    /**
     * An empty list returns before the trailing-comma trim below, which would otherwise fail on an
     * empty builder.
     */
    public void getPhaseLightList(List<CrossingLightInfo_> querytCrossingList) {
        if (querytCrossingList.size() == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (CrossingLightInfo_ crossingLightInfo_ : querytCrossingList) {
            // Each crossing adds four ids, its phase followed by S, L, R and D. Example: crossing
            // "c1" with phase "2" gives c1_2S,c1_2L,c1_2R,c1_2D.
            builder.append(crossingLightInfo_.getCrossingCode()).append("_").append(crossingLightInfo_.getPhase() + "S").append(",").
                    append(crossingLightInfo_.getCrossingCode()).append("_").append(crossingLightInfo_.getPhase() + "L").append(",").
                    append(crossingLightInfo_.getCrossingCode()).append("_").append(crossingLightInfo_.getPhase() + "R").append(",").
                    append(crossingLightInfo_.getCrossingCode()).append("_").append(crossingLightInfo_.getPhase() + "D").append(",");
        }

        int last = builder.length();
        // Drops the final comma.
        StringBuilder stringBuilder = new StringBuilder(builder.substring(0, last - 1));

        if (!stringBuilder.equals("")) {
            LightRequest.getPhaseLight(stringBuilder.toString(), new OnLightObserverListener<LightResponseModel<List<FuturePublishLightPlan_>>>() {
                @Override
                public void onFault(String msg) {
                    LogUtils.e("灯时接口异常" + msg);
                    ((BaseAimlessDrivingActivity) context).showInfo("轮询接口异常" + "-" + msg);
                }

                @Override
                public void onSuccess(LightResponseModel<List<FuturePublishLightPlan_>> result) {
                    try {
                        List<FuturePublishLightPlan_> data = result.getData();

                        // Groups the answer by crossing, and TMapPresenterRefactor gets each
                        // crossing's plans separately. A null data list throws here, and the catch
                        // below only logs it.
                        Map<String, List<FuturePublishLightPlan_>> listMap = data.stream().collect(Collectors.groupingBy(o -> o.getRoad()));
                        for (Map.Entry<String, List<FuturePublishLightPlan_>> entry : listMap.entrySet()) {
                            ((BaseAimlessDrivingActivity) context).getTMapPresenterRefactor().lightMessageArrivedRefactor(entry.getValue(), entry.getKey());
                        }

                        // Shows a timestamp only when the answer held plans.
                        if (data != null && data.size() != 0) {
                            ((BaseAimlessDrivingActivity) context).showInfo("-" + System.currentTimeMillis());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e("echo", "灯时数据解析异常");
                    }
                }
            });
        }
    }

    /**
     * V2 query: one id per crossing, crossing code and phase joined by "_", with no direction
     * suffix added.
     */
    public void getPhaseLightListV2(List<CrossingLightInfo_> querytCrossingList) {
        if (querytCrossingList.size() == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (CrossingLightInfo_ crossingLightInfo_ : querytCrossingList) {
            builder.append(crossingLightInfo_.getCrossingCode()).append("_").append(crossingLightInfo_.getPhase()).append(",");
        }

        int last = builder.length();
        StringBuilder stringBuilder = new StringBuilder(builder.substring(0, last - 1));

        if (!stringBuilder.equals("")) {
            LightRequest.getPhaseListV2(stringBuilder.toString(), new OnLightObserverListener<LightResponseModel<Map<String, FuturePublishLightPlan_>>>() {
                @Override
                public void onFault(String msg) {
                    LogUtils.e("灯时接口异常" + msg);
                    ((BaseAimlessDrivingActivity) context).showInfo("轮询接口异常" + "-" + msg);
                }

                @Override
                public void onSuccess(LightResponseModel<Map<String, FuturePublishLightPlan_>> result) {
                    Map<String, FuturePublishLightPlan_> data = result.getData();
                    Map<String, Map<String, FuturePublishLightPlan_>> stringMapMap = new HashMap<>();
                    // Regroups the flat answer by crossing. A key such as "c1_2S" puts the plan
                    // under "c1" with inner key "2S". A key with no "_" throws on split[1], and
                    // this callback has no catch.
                    for (Map.Entry<String, FuturePublishLightPlan_> entry : data.entrySet()) {
                        String key = entry.getKey();
                        String[] split = key.split("_");
                        String s = split[0];
                        Map<String, FuturePublishLightPlan_> tempMap = stringMapMap.get(s);
                        if (tempMap == null) {
                            tempMap = new HashMap<>();
                        }
                        // The inner map is put back on each entry, so a crossing's first entry
                        // also creates its group.
                        tempMap.put(split[1], entry.getValue());
                        stringMapMap.put(s, tempMap);
                    }


                    for (Map.Entry<String, Map<String, FuturePublishLightPlan_>> entry : stringMapMap.entrySet()) {
                        Map<String, FuturePublishLightPlan_> value = entry.getValue();
                        if (value != null) {
                            ((BaseAimlessDrivingActivity) context).getTMapPresenterRefactor().lightMessageArrivedV2(value, entry.getKey());
                        }
                    }
                }
            });
        }
    }


    /**
     * Copies the first plan's publish time into the time and flinkPublishTime of each matching
     * query entry. Crossings with no plans keep their old values. It changes and returns the same
     * list.
     */
    private List<CrossingLightInfo_> updateQueryCrossing(List<CrossingLightInfo_> querytCrossingList, Map<String, List<FuturePublishLightPlan_>> stringListMap) {
        for (CrossingLightInfo_ crossingLightInfo_ : querytCrossingList) {
            List<FuturePublishLightPlan_> futurePublishLightPlans = stringListMap.get(crossingLightInfo_.getCrossingCode());
            if (futurePublishLightPlans != null && futurePublishLightPlans.size() != 0) {
                FuturePublishLightPlan_ futurePublishLightPlan_ = futurePublishLightPlans.get(0);
                // 解析
                crossingLightInfo_.setTime(futurePublishLightPlan_.getFlinkPublishTime());
                crossingLightInfo_.setFlinkPublishTime(futurePublishLightPlan_.getFlinkPublishTime());
            }
        }
        return querytCrossingList;
    }

    public void hideNextCrossingLight() {
        getView().setNextCrossingSpeedBlock(null);
    }

    /**
     * 上传灯时信息
     */
    public void uploadLightInfo() {
        // Uploads the current crossing's plan with the server-adjusted time. With no current
        // crossing it reports success without a request.
        if (commonModel.m_CurrentCrossId != null && (!commonModel.m_CurrentCrossId.equals(""))) {
            try {
                LogRequest.uploadLightLog(System.currentTimeMillis() - commonModel.mTimeDiff, commonModel.m_CurrentCrossId, commonModel.mTrafficLightInfo_, new OnObserverListener<IecResponse>() {
                    @Override
                    public void onFault(String errorMsg) {
                        getView().uploadLightFail();
                    }

                    @Override
                    public void onSuccess(IecResponse result) {
                        getView().uploadLightSuccess();
                    }
                });
            } catch (Exception e) {
                // Only catches exceptions thrown while the request is being set up; failures after
                // that come through onFault.
                getView().uploadLightFail();
            }
        } else {
            getView().uploadLightSuccess();
        }
    }

    public void drawGreenWaveView() {
    }

    /**
     * True when any plan is auto, yellow or red. An empty list gives false, and a plan with a null
     * mode throws.
     */
    public boolean checkLightNormal(List<FuturePublishLightPlan_> datum) {
        for (FuturePublishLightPlan_ futurePublishLightPlan_ : datum) {
            if (futurePublishLightPlan_.getWorkmode().equals("auto") || futurePublishLightPlan_.getWorkmode().equals("yellow") || futurePublishLightPlan_.getWorkmode().equals("red")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Speaks at most one prompt per tick, and only when there is a trajectory code other than 0
     * and the car is within (0, 50] of the stop line.
     */
    private void lightSpeak(List<DashLightNum> dashLightNumList) {
        if (dashLightNumList.size() == 0) {
            return;
        }
        if (commonModel.m_RoadPoints == null || commonModel.m_RoadPoints.getTrajectoryCode() == 0) {
            return;
        }
        if (commonModel.distToStopLine <= 0 || commonModel.distToStopLine > 50) {
            return;
        }

        for (DashLightNum dashLightNum : dashLightNumList) {
            // In navigation mode only entries whose direction matches the route's current
            // direction (and is not 0) are checked. Otherwise every entry is checked in list order
            // until one prompt is spoken.
            if (ApplicationLDC.getInstance().isNav()) {
                // 获取当前路口对应下发的直行，左转，右转，以及掉头colCode信息
                int direction = LightUtil.getDirectionV2(dashLightNum.getPhase(), commonModel.m_RoadPoints.getTrajectoryCode());
                // 获取当前路口方向
                int currentDirection = commonModel.getCurrentDirection();
                if (direction == currentDirection && direction != 0) {
                    // 满足条件,看如果有，就播报并且直接跳出
                    if (checkSingleDirection(dashLightNum, commonModel.m_RoadPoints.getTrajectoryCode())) {
                        return;
                    }
                }
            } else {
                // 直接去比较灯时是否播报并且返回了
                if (checkSingleDirection(dashLightNum, commonModel.m_RoadPoints.getTrajectoryCode())) {
                    return;
                }
            }
        }
    }

    /**
     * 只要有一个播报了就行
     */
    private boolean checkSingleDirection(DashLightNum dashLightNum, int direction) {
        // 灯时方向
        int phaseDirection = LightUtil.getDirectionV2(dashLightNum.getPhase(), direction);
        // Green with under 5000 ms left while faster than the speed limit here gives prompt 10002.
        // Red with under 5000 ms left at or below it gives 10001. Anything else speaks nothing and
        // returns false.
        if (dashLightNum.getColor() == 2 && dashLightNum.getTime() < 5000 && commonModel.mSpeed > 5.555555820465088) {
            speakerPresenter.startLightSpeak(phaseDirection, 10002);
            return true;
        } else if (dashLightNum.getColor() == 0 && dashLightNum.getTime() < 5000 && commonModel.mSpeed <= 5.555555820465088) {
            speakerPresenter.startLightSpeak(phaseDirection, 10001);
            return true;
        }
        return false;
    }


    // 判断时间段是否重叠
    private boolean isOverlap(long startTime, long endTime, long blockStartTime, long blockEndTime) {
        // Closed intervals: touching ends count as overlap. Example: range 10 to 20 overlaps 5 to
        // 25 (containment) and 20 to 30 (shared end), but not 21 to 30.
        if (blockStartTime >= startTime && blockStartTime <= endTime) { // 起点时间是否重合
            return true;
        } else if (blockEndTime >= startTime && blockEndTime <= endTime) { // 终点时间是否重合
            return true;
        } else {
            if ((blockStartTime <= startTime) && (blockEndTime >= endTime)) { // 是否包含当前时间段
                return true;
            } else {
                return false;
            }
        }
    }
}
