/*
 * Keeps the car's nearby map grid blocks and the light plans of their crossings in the shared
 * AimlessDrivingCommonModel and pushes light changes to the screen. Each location fix goes through
 * updateNineBlock. When the fix leaves the centre block, blocks are loaded from the local database
 * cache or from the network. Their crossings are then flattened into commonModel.crossingList, and
 * each crossing is added to crossingLightPlanMap_ with a null value. Incoming light messages are
 * matched by crossing id against keys already in one of the light plan maps, rated normal or
 * abnormal, stored, and shown through presenters taken from the host activity. getRoadPoints
 * places a fix on a crossing trajectory, and getNextLightInfo chains that trajectory on to the
 * crossing ahead.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;
import com.app.location.Location;
import com.app.model.LatLng;
import com.app.utils.MapUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.callback.LocationAreaBlockCallback;
import com.calsania.lvdaocheng.business.nav.callback.LocationAreaBlockCallbackRefactor;
import com.calsania.lvdaocheng.business.nav.iview.ILightView;
import com.calsania.lvdaocheng.business.nav.manager.DatabaseHelper;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.MapAreaModel;
import com.calsania.lvdaocheng.business.nav.model.MapAreaModelRefactor;
import com.calsania.lvdaocheng.business.nav.model.MapBlockDb;
import com.calsania.lvdaocheng.business.nav.model.MapBlockState;
import com.calsania.lvdaocheng.business.nav.model.MapCrossingIoTModel;
import com.calsania.lvdaocheng.business.nav.model.MapCrossingModel;
import com.calsania.lvdaocheng.business.nav.model.MapPointModel;
import com.calsania.lvdaocheng.business.nav.model.MapTrajectoryModel;
import com.calsania.lvdaocheng.business.nav.model.RoadPositionModel;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePhase;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePhaseScheme;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan_;
import com.calsania.lvdaocheng.business.nav.model.publishlightplan.PublisLightPlanModel;
import com.calsania.lvdaocheng.business.nav.presenter.map_.TrafficUtil;
import com.calsania.lvdaocheng.common.http.core.NewMapResponseModel;
import com.calsania.lvdaocheng.common.http.core.OnNewMapObserverListener;
import com.calsania.lvdaocheng.common.http.core.refactor.IecResponse;
import com.calsania.lvdaocheng.common.http.core.refactor.OnObserverListener;
import com.calsania.lvdaocheng.common.http.request.MapRequest;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.util.angle.AngleUtil;
import com.calsania.lvdaocheng.common.util.angle.LinkPosRelation;
import com.dalbevik.togt.comm.vo.PublishLightPlan;
import com.ts.kit.ui.dialog.TsAlertView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * V is only the view type handed to BasePresenter. The blocks, crossings and light plans this
 * class uses live in the commonModel passed in, not in fields of its own.
 */
public class TMapPresenterRefactor<V extends ILightView> extends BasePresenter<V> {
    private Context context;
    /**
     * Holds crossingList, curAreaPolygonList, curCenterArea, nextCrossingLightList and the three
     * light plan maps (crossingLightPlanMap, crossingLightPlanMap_, crossingLightPlanMapV2) that
     * every method here reads or writes.
     */
    private AimlessDrivingCommonModel commonModel;
    public static String TAG = "TMapPresenter";
    private RabbitMQPresenterRefactor rabbitMQPresenter;
    private LightBoardPresenter lightBoardPresenter;
    private MqttPresenter mqttPresenter;
    private TsAlertView errorTip;
    private String cityCode;

    /**
     * The context must be a BaseAimlessDrivingActivity, or the casts below throw
     * ClassCastException. The RabbitMQ and light board presenters are read once here, so whatever
     * the activity returns at construction time is kept. The lighter presenters are fetched from
     * the activity on each message instead.
     */
    public TMapPresenterRefactor(Context context, AimlessDrivingCommonModel commonModel) {
        super(context);
        this.context = context;
        this.commonModel = commonModel;
        rabbitMQPresenter = ((BaseAimlessDrivingActivity) context).getRabbitMQPresenterRefactor();
        lightBoardPresenter = ((BaseAimlessDrivingActivity) context).getBusLightBoardPresenter();
    }


    /**
     * Only crossings that are already keys of crossingLightPlanMap_ are updated;
     * updateCrossingLight adds those keys with null values. A message for a road that has no key
     * there can only change nextCrossingLightList below.
     */
    public void lightMessageArrivedRefactor(List<FuturePublishLightPlan_> NEXT_CROSSING_LIGHT, String road) {
        for (MapCrossingModel mapCrossingModel : commonModel.crossingLightPlanMap_.keySet()) {
            // An empty list skips the update entirely, so the stored plans and the screen keep
            // their old state. For example, road "C1" with a three-element list replaces the value
            // stored under C1's key and refreshes C1.
            if (NEXT_CROSSING_LIGHT.size() != 0 && mapCrossingModel.getCrossingId().equals(road)) {
                //如果所有的灯色都不是正常灯
                int exceptionType = getCrossingState(NEXT_CROSSING_LIGHT);
                // put on an existing key only replaces the value, so the set of keys being
                // iterated stays the same.
                commonModel.crossingLightPlanMap_.put(mapCrossingModel, NEXT_CROSSING_LIGHT);
                    // Only the first plan in the list is drawn as the near-crossing light. The
                    // whole list is still stored for getCrossingLightPlan.
                    FuturePublishLightPlan_ publishLightPlan = NEXT_CROSSING_LIGHT.get(0);
                     /*将下一个路口的灯色情况刷新在界面上*/
                    ((BaseAimlessDrivingActivity) context).getLighterPresenterRefactor().showNearCrossingLight(publishLightPlan);
                    ((BaseAimlessDrivingActivity) context).getLighterPresenterRefactor().updateLightState(mapCrossingModel.getCrossingId(), mapCrossingModel.getCenterPointLat(), mapCrossingModel.getCenterPointLng(), exceptionType);
                    // Runs once for each matching key, after the lighter presenter has been
                    // refreshed.
                    lightBoardPresenter.sendLightBoard(true);
            }
        }

        // Runs even for an empty list. If the next crossing code equals road, the list is stored.
        // If there is no next crossing, the stored list is cleared. A different code leaves the
        // previous list untouched.
        if (commonModel.getNextCrossingCode() != null) {
            if (commonModel.getNextCrossingCode().equals(road)) {
                commonModel.nextCrossingLightList = NEXT_CROSSING_LIGHT;
            }
        } else {
            commonModel.nextCrossingLightList = null;
        }
    }

    /**
     * 收到mqtt Broker发送的灯色信息消息并解析调用的函数
     */
    public void lightMessageArrivedV2(Map<String, FuturePublishLightPlan_> NEXT_CROSSING_LIGHT, String road) {
        // Unlike the list version, there is no empty check. An empty map is still stored, and
        // getCrossingStateV2 rates it 1 because it finds no usable light.
        for (MapCrossingModel mapCrossingModel : commonModel.crossingLightPlanMapV2.keySet()) {
            if (mapCrossingModel.getCrossingId().equals(road)) {
                //如果所有的灯色都不是正常灯
                int exceptionType = getCrossingStateV2(NEXT_CROSSING_LIGHT);
                // The map is stored before the screen is refreshed, so a read through
                // getCrossingLightPlanV2 during the refresh already sees the new plans.
                commonModel.crossingLightPlanMapV2.put(mapCrossingModel, NEXT_CROSSING_LIGHT);
                ((BaseAimlessDrivingActivity) context).getLighterPresenterRefactor().showNearCrossingLightV2(NEXT_CROSSING_LIGHT, road);
                /*刷新灯色*/
                ((BaseAimlessDrivingActivity) context).getLighterPresenterRefactor().updateLightStateV2(mapCrossingModel.getCrossingId(), exceptionType);
                // Each matching crossing also pushes an update to the light board.
                lightBoardPresenter.sendLightBoard(true);
            }
        }
    }

    /**
     * 收到mqtt Broker发送的灯色信息消息并解析调用的函数 路口盒子
     */
    public void lightMessageArrived_(FuturePublishLightPlan futurePublishLightPlan) {
        // A null plan matches nothing, so the method does nothing. Matching keys are looked up in
        // crossingLightPlanMap, which holds the converted PublisLightPlanModel and not the raw
        // plan. The screen is updated through getLighterPresenter, not the Refactor one.
        for (MapCrossingModel mapCrossingModel : commonModel.crossingLightPlanMap.keySet()) {
            if (futurePublishLightPlan != null && mapCrossingModel.getCrossingId().equals(futurePublishLightPlan.getRoad())) {
                //转换灯色
                PublisLightPlanModel publisLightPlanModel = transformLightPlan_(futurePublishLightPlan);
                //如果所有的灯色都不是正常灯
                int exceptionType = getLightExceptionType(publisLightPlanModel);//异常编码
                //缓存并刷新灯色和异常编码等信息
                commonModel.crossingLightPlanMap.put(mapCrossingModel, publisLightPlanModel);
                //刷新灯色
                ((BaseAimlessDrivingActivity) context).getLighterPresenter().updateLightState(mapCrossingModel.getCrossingId(), mapCrossingModel.getCenterPointLat(), mapCrossingModel.getCenterPointLng(), exceptionType);
                ((BaseAimlessDrivingActivity) context).getLighterPresenter().showNearCrossingLight_(futurePublishLightPlan);
            }
        }
    }

    /**
     * 收到mqtt Broker发送的灯色信息消息并解析调用的函数 交通标志牌详情界面
     */
    public void areaLightMessageArrived(FuturePublishLightPlan_ FUTURE_PUBLISH_LIGHT_PLAN) {
        // The plan is only shown, for each key of crossingLightPlanMap_ whose id equals its road;
        // nothing is written to the map. FUTURE_PUBLISH_LIGHT_PLAN must be non-null because
        // getRoad is called on it directly.
        for (MapCrossingModel mapCrossingModel : commonModel.crossingLightPlanMap_.keySet()) {
            if (mapCrossingModel.getCrossingId().equals(FUTURE_PUBLISH_LIGHT_PLAN.getRoad())) {
                int exceptionType = getSingleCrossingState(FUTURE_PUBLISH_LIGHT_PLAN);
                ((BaseAimlessDrivingActivity) context).getLighterPresenterRefactor().showNearCrossingLight(FUTURE_PUBLISH_LIGHT_PLAN);
            }
        }
    }

    /**
     * 去除不是正常色的灯，查看是否还有正常灯色可以用
     */
    private int getCrossingState(List<FuturePublishLightPlan_> mapCrossingModel) {
        // Returns 0 when at least one plan has workmode "yellow", "red" or "auto", and 1
        // otherwise. For example, workmodes ["x", "auto"] give 0, while ["x", "y"] or an empty
        // list give 1. A null workmode is harmless because the literal is the receiver of equals,
        // but a null element would throw.
        boolean hasNormalLight = false;
        for (FuturePublishLightPlan_ fuPublishLightPlan : mapCrossingModel) {
            if ("yellow".equals(fuPublishLightPlan.getWorkmode())
                    || "red".equals(fuPublishLightPlan.getWorkmode())
                    || "auto".equals(fuPublishLightPlan.getWorkmode())) {
                hasNormalLight = true;
            }
        }
        return !hasNormalLight ? 1 : 0;
    }

    /**
     * 去除不是正常色的灯，查看是否还有正常灯色可以用
     */
    private int getCrossingStateV2(Map<String, FuturePublishLightPlan_> mapCrossingModel) {
        boolean hasNormalLight = false;
        Set<Map.Entry<String, FuturePublishLightPlan_>> set = mapCrossingModel.entrySet();
        Iterator<Map.Entry<String, FuturePublishLightPlan_>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, FuturePublishLightPlan_> me = it.next();
            // Null values are skipped, so a map holding only null values returns 1, the same as an
            // empty map.
            if (me.getValue() == null) {
                continue;
            }
            String workmode = me.getValue().getWorkmode();
            if ("yellow".equals(workmode)
                    || "red".equals(workmode)
                    || "auto".equals(workmode)) {
                hasNormalLight = true;
            }
        }
        return !hasNormalLight ? 1 : 0;
    }

    /**
     * 去除不是正常色的灯，查看是否还有正常灯色可以用 私有协议展示单灯色异常方法
     */
    private int getSingleCrossingState(FuturePublishLightPlan_ futurePublishLightPlan) {
        // Returns 1 only when no phase scheme has any phases, which includes an empty scheme list,
        // and 0 as soon as one scheme has at least one phase. getPhaseSchemes and each scheme's
        // getPhases must be non-null.
        boolean hasNormalLight = true;
        List<FuturePhaseScheme> fuPhaseScheme = futurePublishLightPlan.getPhaseSchemes();
        for (FuturePhaseScheme phaseScheme : fuPhaseScheme) {
            if (phaseScheme.getPhases().size() > 0) {
                hasNormalLight = false;
            }
        }
        return hasNormalLight ? 1 : 0;
    }


    /**
     * Splits the first phase scheme of a plan into one plan per phase. Each output carries its own
     * single scheme with a single phase, plus the source's device, road, time and workmode fields.
     * Only scheme index 0 is read, so an empty scheme list throws IndexOutOfBoundsException. For
     * example, a scheme with phases 1, 2 and 3 yields three plans, each holding one phase.
     */
    public List<FuturePublishLightPlan_> getAllPhaseLight_(FuturePublishLightPlan futurePublishLightPlan) {
        List<FuturePublishLightPlan_> futurePublishLight_List = new ArrayList<FuturePublishLightPlan_>();
        FuturePhaseScheme futurePhaseScheme = futurePublishLightPlan.getPhaseSchemes().get(0);
        for (FuturePhase phase : futurePhaseScheme.getPhases()) {
            FuturePublishLightPlan_ futurePublishLight_ = new FuturePublishLightPlan_();
            futurePublishLight_.setDeviceNo(futurePublishLightPlan.getDeviceNo());
            futurePublishLight_.setDeviceType(futurePublishLightPlan.getDeviceType());
            futurePublishLight_.setPublishTime(futurePublishLightPlan.getPublishTime());
            futurePublishLight_.setPhase(phase.getPhase());

            //相位
            List<FuturePhaseScheme> futurePhaseSchemeList = new ArrayList<FuturePhaseScheme>();
            // A new scheme and a new phase list are built for every phase, so the returned plans
            // share no scheme or phase list. Start, end, template and cycle are copied from the
            // source scheme.
            FuturePhaseScheme futurePhaseScheme_ = new FuturePhaseScheme();

            futurePhaseScheme_.setStartTime(futurePhaseScheme.getStartTime());
            futurePhaseScheme_.setEndTime(futurePhaseScheme.getEndTime());
            futurePhaseScheme_.setTemplate(futurePhaseScheme.getTemplate());
            futurePhaseScheme_.setCycle(futurePhaseScheme.getCycle());
            //Phases
            List<FuturePhase> futurePhases = new ArrayList<FuturePhase>();
            // The copied phase keeps only phase, red, green, yellow and begin from the source
            // phase.
            FuturePhase e = new FuturePhase();
            e.setPhase(phase.getPhase());
            e.setRed(phase.getRed());
            e.setGreen(phase.getGreen());
            e.setYellow(phase.getYellow());
            e.setBegin(phase.getBegin());
            futurePhases.add(e);
            futurePhaseScheme_.setPhases(futurePhases);
            futurePhaseSchemeList.add(futurePhaseScheme_);
            futurePublishLight_.setPhaseSchemes(futurePhaseSchemeList);

            futurePublishLight_.setRoad(futurePublishLightPlan.getRoad());
            futurePublishLight_.setFlinkPublishTime(futurePublishLightPlan.getFlinkPublishTime());
            futurePublishLight_.setWorkmode(futurePublishLightPlan.getWorkmode());
            futurePublishLight_List.add(futurePublishLight_);
        }
        return futurePublishLight_List;
    }

    /**
     * 根据当前位置更新所处的地图宫格
     *
     * @param location 当前位置
     */
    public void scanLocationArea(com.app.location.Location location) {
        // location must be non-null. A null LatLng from it is ignored by updateNineBlock.
        updateNineBlock(location.getLatLng());
    }

    private void updateNineBlock(final LatLng latLng) {
        if (latLng == null) {
            return;
        }

        // A reload starts whenever the fix is outside the centre block or no blocks are loaded
        // yet. If the reload fails, this is retried on the next fix because curAreaPolygonList
        // stays unchanged.
        if (!checkMapBlock(latLng, commonModel.curAreaPolygonList)) {
            //当前位置不在原地图宫格则需要重新加载地图宫格
            getCurLocationAreaBlock(latLng, new LocationAreaBlockCallback() {
                @Override
                public void curLocationAreaBlock(List<MapAreaModel<MapCrossingModel>> blocks) {
                    // On the cache path this callback runs before getCurLocationAreaBlock returns.
                    // On the network path it runs later, when the request completes.
                    commonModel.curAreaPolygonList = blocks;
                    // Index 0 is taken as the center block; an empty block list leaves no center block.
                    commonModel.curCenterArea = blocks.isEmpty() ? null : blocks.get(0);//加入中心格
                    // Clearing first drops crossings of the old blocks from crossingList. Their
                    // keys in crossingLightPlanMap_ are not removed and keep any stored plans.
                    commonModel.crossingList.clear();
                    List<MapCrossingModel> mapCrossingModels = filterTMapArea(blocks);

                    commonModel.crossingList.addAll(mapCrossingModels);
                    // Adds a null-valued entry for every new crossing, so later light messages for
                    // it find a key to update.
                    updateCrossingLight();
                }

                @Override
                public void fail(String errorMsg) {
                    // A failed load is only logged; blocks and crossings keep their previous
                    // values.
                    Log.e("9宫格异常", errorMsg);
                }
            });
        }

    }

    /**
     * 判断当前位置是否在地图宫格之内
     */
    private boolean checkMapBlock(LatLng currentPosition, List<MapAreaModel<MapCrossingModel>> blocks) {
        // Only the first block, the centre, is tested. Polygon point 0 is the top-left corner
        // (largest latitude, smallest longitude) and point 1 is the bottom-right, with inclusive
        // bounds. For example, with corners (30.10, 120.00) and (30.00, 120.10), the position
        // (30.05, 120.05) is inside and (30.11, 120.05) is outside. An empty list or a polygon
        // with fewer than two points gives false, which forces a reload.
        if (blocks == null) {
            return false;
        }
        boolean inBlock = false;
        if (blocks != null && blocks.size() > 0) {
            MapAreaModel<MapCrossingModel> area = blocks.get(0);//中心宫格的位置信息
            List<MapPointModel> points = area.getAreaPolygon();
            if (points.size() >= 2) {
                //多边形面的左上角坐标
                MapPointModel pointT = points.get(0);
                //多边形面的右下角坐标
                MapPointModel pointB = points.get(1);

                if (pointT.getLat() >= currentPosition.getLatitude() && pointB.getLat() <= currentPosition.getLatitude() &&
                        pointT.getLon() <= currentPosition.getLongitude() && pointB.getLon() >= currentPosition.getLongitude()) {
                    inBlock = true;
                }
            }
        }
        return inBlock;
    }


    /**
     * 获取当前位置所处的宫格以及周围宫格
     *
     * @param currentPosition 当前位置
     * @param callback        回调
     */

    private void getCurLocationAreaBlock(final LatLng currentPosition, final LocationAreaBlockCallback callback) {
        // Cached JSON for the position is parsed and returned at once, with no network request. An
        // empty or null string falls through to the server request.
        String jsonStr = DatabaseHelper.getInstance(context).selectAreaJson(currentPosition.getLatitude(), currentPosition.getLongitude());
        if (!TextUtils.isEmpty(jsonStr)) {
            List<MapAreaModel<MapCrossingModel>> curAreaPolygonList = new Gson().fromJson(jsonStr, new TypeToken<List<MapAreaModel<MapCrossingModel>>>() {
            }.getType());
            callback.curLocationAreaBlock(curAreaPolygonList);

            return;
        }

        //获取附近宫格详情
        MapRequest.getCitymapAreaBlockNew(currentPosition.getLatitude(), currentPosition.getLongitude(), 5, new OnNewMapObserverListener<NewMapResponseModel<List<MapAreaModel<MapCrossingIoTModel>>>>() {
            @Override
            public void onSuccess(NewMapResponseModel<List<MapAreaModel<MapCrossingIoTModel>>> model) {
                List<MapAreaModel<MapCrossingModel>> curAreaPolygonList = new ArrayList<MapAreaModel<MapCrossingModel>>();
                List<MapAreaModel<MapCrossingIoTModel>> mapAreaModels_ = model.getData();
                for (MapAreaModel<MapCrossingIoTModel> mapAreaModel : mapAreaModels_) {
                    MapAreaModel<MapCrossingModel> mapAreaModelNew = new MapAreaModel<MapCrossingModel>();
                    mapAreaModelNew.setAreaId(mapAreaModel.getAreaId());
                    mapAreaModelNew.setCityCode(mapAreaModel.getCityCode());
                    mapAreaModelNew.setAreaTopic(mapAreaModel.getAreaTopic());
                    mapAreaModelNew.setAreaPolygon(mapAreaModel.getAreaPolygon());
                    List<MapCrossingModel> crossings = new ArrayList<MapCrossingModel>();
                    for (MapCrossingIoTModel mapCrossingIoTModel : mapAreaModel.getCrossings()) {
                        MapCrossingModel gridCrossing_ = new MapCrossingModel();
                        gridCrossing_.setCrossingId(mapCrossingIoTModel.getCrossingId());
                        gridCrossing_.setType(mapCrossingIoTModel.getType());
                        gridCrossing_.setCenterPointLat(mapCrossingIoTModel.getCenterPointLat());
                        gridCrossing_.setCenterPointLng(mapCrossingIoTModel.getCenterPointLng());
                        gridCrossing_.setAreaId(mapCrossingIoTModel.getAreaId());
                        gridCrossing_.setAreaPolygonBeginLat(mapCrossingIoTModel.getAreaPolygonBeginLat());
                        gridCrossing_.setAreaPolygonBeginLng(mapCrossingIoTModel.getAreaPolygonBeginLng());
                        gridCrossing_.setAreaPolygonEndLat(mapCrossingIoTModel.getAreaPolygonEndLat());
                        gridCrossing_.setAreaPolygonEndLng(mapCrossingIoTModel.getAreaPolygonEndLng());
                        gridCrossing_.setPoints(mapCrossingIoTModel.getPoints());
                        gridCrossing_.setCenterPoint(mapCrossingIoTModel.getCenterPoint());
                        gridCrossing_.setCityCode(mapCrossingIoTModel.getCityCode());
                        gridCrossing_.setTrajectory(mapCrossingIoTModel.getTrajectory());
                        gridCrossing_.setTrajectoryList(TrafficUtil.getDistinctMapTrajectoryModel(mapCrossingIoTModel.getTrajectoryList()));
                        gridCrossing_.setAreaId(mapCrossingIoTModel.getAreaId());
                        crossings.add(gridCrossing_);
                    }
                    mapAreaModelNew.setCrossings(crossings);
                    curAreaPolygonList.add(mapAreaModelNew);
                }

                // The callback runs before the cache write, so the model is updated first. Any
                // exception in insertCache is caught there and cannot undo the callback.
                callback.curLocationAreaBlock(curAreaPolygonList);
                insertCache(curAreaPolygonList);
            }

            @Override
            public void onFault(String errorMsg) {
                // The error text is only forwarded; nothing is written to the cache.
                callback.fail(errorMsg);
            }
        });
    }

    /**
     * Same cache-then-network lookup as getCurLocationAreaBlock, but for MapAreaModelRefactor
     * blocks, which are handed on unconverted. A null or empty server list still reaches the
     * callback but is not cached.
     */
    private void getCurLocationAreaBlock_(final LatLng currentPosition, final LocationAreaBlockCallbackRefactor callback) {
        String jsonStr = DatabaseHelper.getInstance(context).selectAreaJson(currentPosition.getLatitude(), currentPosition.getLongitude());
        if (!TextUtils.isEmpty(jsonStr)) {
            List<MapAreaModelRefactor> curAreaPolygonList = new Gson().fromJson(jsonStr, new TypeToken<List<MapAreaModelRefactor>>() {
            }.getType());
            callback.curLocationAreaBlock(curAreaPolygonList);

            return;
        }
        //获取附近宫格详情
        MapRequest.getCityMapAreaBlockRefactor(currentPosition.getLatitude(), currentPosition.getLongitude(), 5, new OnObserverListener<IecResponse<List<MapAreaModelRefactor>>>() {
            @Override
            public void onSuccess(IecResponse<List<MapAreaModelRefactor>> model) {
                List<MapAreaModelRefactor> curAreaPolygonList = model.getData();
                callback.curLocationAreaBlock(curAreaPolygonList);
                if (curAreaPolygonList != null && curAreaPolygonList.size() != 0) {
                    insertCacheRefactor(curAreaPolygonList);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                callback.fail(errorMsg);
            }
        });
    }

        /**
         * Uses the first block's first two polygon points as the bounding box of the cached row.
         * The whole block list is stored as JSON under the first block's area id, with the current
         * time in milliseconds as a string. A row is written only when queryArea returns an empty
         * string, so an existing row is never overwritten. Any exception is caught and logged,
         * such as one from an empty list or a polygon with fewer than two points.
         */
        private void insertCache(List<MapAreaModel<MapCrossingModel>> curAreaPolygonList){
            try{
                MapAreaModel<MapCrossingModel> mapAreaModelNew=curAreaPolygonList.get(0);
                double minPointLat = mapAreaModelNew.getAreaPolygon().get(0).getLat();
                double minPointLon = mapAreaModelNew.getAreaPolygon().get(0).getLon();
                double maxPointLat = mapAreaModelNew.getAreaPolygon().get(1).getLat();
                double maxPointLon = mapAreaModelNew.getAreaPolygon().get(1).getLon();
                String cachecurAreaPolygonList=new Gson().toJson(curAreaPolygonList);
                // The timestamp written here is parsed back with Long.parseLong in
                // updateAllCrossingTime.
                if(DatabaseHelper.getInstance(context).queryArea(mapAreaModelNew.getAreaId()).equals("")){
                    DatabaseHelper.getInstance(context).insertAreaJson(mapAreaModelNew.getAreaId(),commonModel.cityCode,System.currentTimeMillis()+"",minPointLat,minPointLon,maxPointLat,maxPointLon,cachecurAreaPolygonList);
                }
        }catch (Exception e){
            Log.i("echo","缓存地图发生异常");
        }
   }

    /**
     * Same caching steps as insertCache for MapAreaModelRefactor blocks, again keyed by the first
     * block's area id.
     */
    private void insertCacheRefactor(List<MapAreaModelRefactor> curAreaPolygonList){
        try{
            MapAreaModelRefactor mapAreaModelNew=curAreaPolygonList.get(0);
            double minPointLat = mapAreaModelNew.getAreaPolygon().get(0).getLat();
            double minPointLon = mapAreaModelNew.getAreaPolygon().get(0).getLon();
            double maxPointLat = mapAreaModelNew.getAreaPolygon().get(1).getLat();
            double maxPointLon = mapAreaModelNew.getAreaPolygon().get(1).getLon();
            String cachecurAreaPolygonList=new Gson().toJson(curAreaPolygonList);
            if(DatabaseHelper.getInstance(context).queryArea(mapAreaModelNew.getAreaId()).equals("")){
                DatabaseHelper.getInstance(context).insertAreaJson(mapAreaModelNew.getAreaId(),commonModel.cityCode,System.currentTimeMillis()+"",minPointLat,minPointLon,maxPointLat,maxPointLon,cachecurAreaPolygonList);
            }
        }catch (Exception e){
            Log.i("echo","缓存地图发生异常");
        }
    }

    /**
     * 把TMAP的一个大的宫格分散为很多路口放入集合内
     */
    private List<MapCrossingModel> filterTMapArea(List<MapAreaModel<MapCrossingModel>> blocks) {
        // Flattens all crossings of all blocks into one list and skips crossings with a null or
        // empty trajectory list. For example, blocks with 3 and 2 crossings, one of them without
        // trajectories, give 4. The crossing objects are changed in place: they get the block's
        // area id, and their trajectory list is serialised to JSON for getRoadPoints and
        // getNextLightInfo to parse.
        List<MapCrossingModel> crossingModels = new ArrayList<>();
        for (MapAreaModel<MapCrossingModel> block : blocks) {
            for (MapCrossingModel gridCrossingModel : block.getCrossings()) {
                if (gridCrossingModel.getTrajectoryList() == null || gridCrossingModel.getTrajectoryList().size() <= 0) {
                    continue;
                }
                gridCrossingModel.setAreaId(block.getAreaId());
                gridCrossingModel.setTrajectory(new Gson().toJson(gridCrossingModel.getTrajectoryList()));
                // When a centre point object exists, it overrides the separate centre lat and lng
                // fields that getTmapCrossing and the light messages use.
                if (gridCrossingModel.getCenterPoint() != null) {
                    gridCrossingModel.setCenterPointLng(gridCrossingModel.getCenterPoint().getLon());
                    gridCrossingModel.setCenterPointLat(gridCrossingModel.getCenterPoint().getLat());
                }
                crossingModels.add(gridCrossingModel);
            }
        }
        return crossingModels;
    }

    /**
     * Same steps as filterTMapArea: skips crossings without trajectories and sets area id,
     * trajectory JSON and centre coordinates in place.
     */
    private List<MapCrossingModel> filterTMapArea_(List<MapAreaModel<MapCrossingModel>> blocks) {
        List<MapCrossingModel> crossingModels = new ArrayList<>();
        for (MapAreaModel<MapCrossingModel> block : blocks) {
            for (MapCrossingModel gridCrossingModel_ : block.getCrossings()) {
                if (gridCrossingModel_.getTrajectoryList() == null || gridCrossingModel_.getTrajectoryList().size() <= 0) {
                    continue;
                }
                gridCrossingModel_.setAreaId(block.getAreaId());
                gridCrossingModel_.setTrajectory(new Gson().toJson(gridCrossingModel_.getTrajectoryList()));
                if (gridCrossingModel_.getCenterPoint() != null) {
                    gridCrossingModel_.setCenterPointLng(gridCrossingModel_.getCenterPoint().getLon());
                    gridCrossingModel_.setCenterPointLat(gridCrossingModel_.getCenterPoint().getLat());
                }
                crossingModels.add(gridCrossingModel_);
            }
        }
        return crossingModels;
    }

    /**
     * 通过灯色集合判断出哪些路口未订阅灯色
     */
    public void updateCrossingLight() {
        // A crossing that is already a key keeps its stored plan, even a null one. Membership
        // depends on the key type's equals and hashCode, because containsKey is used.
        List<MapCrossingModel> unSubCrossingList = new ArrayList<>();
        for (MapCrossingModel model : commonModel.crossingList) {
            if (!commonModel.crossingLightPlanMap_.containsKey(model)) {
                unSubCrossingList.add(model);
                commonModel.crossingLightPlanMap_.put(model, null);
            }
        }
    }

    /**
     * crossingModelList must be non-null. An empty list returns without starting the 5-second
     * RxJava timer.
     */
    public void subCrossingLightPlan(List<MapCrossingModel> crossingModelList) {
        if (crossingModelList.size() > 0) {
            Observable.timer(5, TimeUnit.SECONDS).subscribe(new Observer<Long>() {
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Long aLong) {
                }
            });
        }
    }


    /**
     * 判断当前轨迹点是否在前方路口的轨迹序列中
     *
     * @param location 当前位置
     */
    public RoadPositionModel getRoadPoints(com.app.location.Location location) {
        // Fixes are rejected, returning null, when accuracy is above 30, speed is below 1, or
        // bearing is exactly 0. Otherwise the first trajectory segment that the fix lies on,
        // within a vertical distance under 30 and a heading within 30 of the segment direction,
        // wins. For example, segment angle 90 with bearing 110 matches, while bearing 130 does
        // not.
        RoadPositionModel roadPositionModel = new RoadPositionModel();
        if (location.getAccuracy() > 30f || location.getSpeed() < 1 || location.getBearing() == 0) {
            return null;
        }
        for (MapCrossingModel crossingModel : commonModel.crossingList) {
            // The trajectory JSON written by filterTMapArea is parsed again for every crossing on
            // every call.
            List<MapTrajectoryModel> mapInfo = new Gson().fromJson(crossingModel.getTrajectory(), new TypeToken<List<MapTrajectoryModel>>() {
            }.getType());
            for (MapTrajectoryModel model : mapInfo) {
                int code = model.getCode();
                List<MapPointModel> pointModelList = model.getPoints();
                // Consecutive points form the segments, so a trajectory with fewer than two points
                // is never tested.
                for (int i = 0; i < pointModelList.size() - 1; i++) {
                    LatLng lastPoint = MapPointModel.parseLatLng(pointModelList.get(i));
                    LatLng nextPoint = MapPointModel.parseLatLng(pointModelList.get(i + 1));
                    double map_h = AngleUtil.getAngle(lastPoint, nextPoint);
                    LatLng pointA = location.getLatLng();
                    LinkPosRelation linkPosRelation = new LinkPosRelation(lastPoint, nextPoint, pointA);
                    if (linkPosRelation.isOnTheLink && linkPosRelation.verticalDist < 30) {
                        double head_ = location.getBearing();
                        if (AngleUtil.getAngleDiff(map_h, head_) <= 30) {
                            // The result list starts with the crossing centre, followed by every
                            // trajectory point. getNextLightInfo relies on that layout and reads
                            // the last two points as the exit road.
                            MapPointModel mapPointModel_ = new MapPointModel();
                            mapPointModel_.setLat(crossingModel.getCenterPointLat());
                            mapPointModel_.setLon(crossingModel.getCenterPointLng());
                            roadPositionModel.getMapPointModelList().add(mapPointModel_);
                            for (int j = 0; j < pointModelList.size(); j++) {
                                MapPointModel mapPointModel = new MapPointModel();
                                mapPointModel.setLat(pointModelList.get(j).getLat());
                                mapPointModel.setLon(pointModelList.get(j).getLon());
                                roadPositionModel.getMapPointModelList().add(mapPointModel);
                            }
                            roadPositionModel.setTrajectoryCode(code);
                            return roadPositionModel;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据路口中心点坐标查找路口
     */
    public MapCrossingModel getTmapCrossing(double centerPointLat, double centerPointLng) {
        // Comparing at float precision lets coordinates that were narrowed to float, like the
        // points getNextLightInfo builds, still match their double originals.
        for (MapCrossingModel crossingModel : commonModel.crossingList) {
            if ((float) crossingModel.getCenterPointLat() == (float) centerPointLat && (float) crossingModel.getCenterPointLng() == (float) centerPointLng) {
                return crossingModel;
            }
        }
        return null;
    }

    /**
     * 根据路口编号查找路口
     */
    public MapCrossingModel getTmapCrossing(String crossingId) {
        // Returns the first crossing with this id. Every crossing in the list must have a non-null
        // id.
        for (MapCrossingModel crossingModel : commonModel.crossingList) {
            if (crossingModel.getCrossingId().equals(crossingId)) {
                return crossingModel;
            }
        }
        return null;
    }


    /**
     * 出口返回重新设置灯色
     */
    public void removeLightCache(String crossingId) {
        // The value is reset to null rather than the key being removed, so later light messages
        // for this crossing still find a key. Only the first matching key is reset.
        for (MapCrossingModel crossingModel : commonModel.crossingLightPlanMap_.keySet()) {
            if (crossingModel.getCrossingId().equals(crossingId)) {
                commonModel.crossingLightPlanMap_.put(crossingModel, null);
                break;
            }
        }
    }

    /**
     * 出口返回重新设置灯色
     */
    public void removeLightCacheV2(String crossingId) {
        // Same reset for crossingLightPlanMapV2: the key stays and the value becomes null.
        for (MapCrossingModel crossingModel : commonModel.crossingLightPlanMapV2.keySet()) {
            if (crossingModel.getCrossingId().equals(crossingId)) {
                commonModel.crossingLightPlanMapV2.put(crossingModel, null);
                break;
            }
        }
    }

    /**
     * 获取当前路口的灯色
     */
    public List<FuturePublishLightPlan_> getCrossingLightPlan(MapCrossingModel crossingModel) {
        // Returns null both for a crossing that is not a key and for one whose value was seeded or
        // reset to null.
        List<FuturePublishLightPlan_> mapCrossingModel = commonModel.crossingLightPlanMap_.get(crossingModel);
        return mapCrossingModel;
    }

    /**
     * 获取当前路口的灯色
     */
    public Map<String, FuturePublishLightPlan_> getCrossingLightPlanV2(MapCrossingModel crossingModel) {
        // Returns null both for an unknown crossing and for one whose value is null.
        Map<String, FuturePublishLightPlan_> mapCrossingModel = commonModel.crossingLightPlanMapV2.get(crossingModel);
        return mapCrossingModel;
    }


    /**
     * 进行Json结构转换
     */
    public PublisLightPlanModel transformLightPlan(PublishLightPlan futurePublisLightPlan) {
        // Workmodes "auto", "learn", "dynamic" and "auto.fixedcycle" are converted by
        // PublisLightPlanModel. Any other workmode gets an empty model with exception code 1, so
        // "yellow", for example, gives code 1. The workmode must be non-null because equals is
        // called on it.
        PublisLightPlanModel publisLightPlan = new PublisLightPlanModel();
        String workMode = futurePublisLightPlan.getWorkmode();
        if (workMode.equals("auto") ||
                workMode.equals("learn") ||
                workMode.equals("dynamic") ||
                workMode.equals("auto.fixedcycle")) {
            //路口异常编码
            //0 正常 1 全异常 -1 部分异常
            //全定时
            publisLightPlan = PublisLightPlanModel.transPublishLightPlan(futurePublisLightPlan);
        } else {
            //全异常
            publisLightPlan.setExceptionCode(1);
        }

        return publisLightPlan;
    }

    /**
     * 获取灯色异常状态
     */
    public int getLightExceptionType(PublisLightPlanModel publisLightPlan) {
//        0 正常
//        1 全异常
        int exceptionType = 0;
        // A null model or exception code 1 gives 1, and code 0 gives 0. Any other code gives -1,
        // so code 2, for example, returns -1.
        if (publisLightPlan != null && publisLightPlan.getExceptionCode() == 0) {
            //0 正常
            exceptionType = 0;
        } else if (publisLightPlan == null || publisLightPlan.getExceptionCode() == 1) {
            //全异常
            exceptionType = 1;
        } else {
            //部分异常
            exceptionType = -1;
        }
        return exceptionType;
    }

    /**
     * 进行Json结构转换 路口盒子
     */
    public PublisLightPlanModel transformLightPlan_(FuturePublishLightPlan futurePublishLightPlan) {
        // Same workmode rule as transformLightPlan, but converts a FuturePublishLightPlan through
        // transPublishLightPlan_.
        PublisLightPlanModel publisLightPlan_ = new PublisLightPlanModel();
        String workMode = futurePublishLightPlan.getWorkmode();
        if (workMode.equals("auto") ||
                workMode.equals("learn") ||
                workMode.equals("dynamic") ||
                workMode.equals("auto.fixedcycle")) {
            //路口异常编码
            //0 正常 1 全异常 -1 部分异常
            //全定时
            publisLightPlan_ = PublisLightPlanModel.transPublishLightPlan_(futurePublishLightPlan);
        } else {
            //全异常
            publisLightPlan_.setExceptionCode(1);
        }
        return publisLightPlan_;
    }


    /**
     * 车辆进入路口后判断路口的下一路口信息包括地图，红绿灯等信息
     */

    private RoadPositionModel getNextLightInfo(RoadPositionModel roadPositionModel) {
        //获取当前位置是出现在路口中心，路口那条出口道路的终点 根据终点判断车辆运动轨迹是不是CS()之间
        MapPointModel endMapPoint = roadPositionModel.getMapPointModelList().get(roadPositionModel.getMapPointSize() - 1);
        // The last two points of the model from getRoadPoints form the exit road. The model
        // therefore needs at least two points, and its centre must match a crossing in
        // crossingList.
        LatLng endPoint = new LatLng(endMapPoint.getLat(), endMapPoint.getLon());
        //获取当前位置是出现在路口中心，路口那条出口道路的起始点 根据起点判断出口道路的方向角信息
        MapPointModel stratMapPoint = roadPositionModel.getMapPointModelList().get(roadPositionModel.getMapPointSize() - 2);
        LatLng startPoint = new LatLng(stratMapPoint.getLat(), stratMapPoint.getLon());

        // A null result would throw on the next line. The centre comes from the model and is
        // matched at float precision.
        MapCrossingModel curCrossingModel = getTmapCrossing(roadPositionModel.getCenterLat(), roadPositionModel.getCenterLon());

        String curAreaId = curCrossingModel.getCrossingId();//获取当前所处路口的编号

        LatLng centerPoint = new LatLng(roadPositionModel.getCenterLat(), roadPositionModel.getCenterLon());//获取当前中心点坐标


        double car_h;
        // Direction of the exit road; each candidate's entry trajectory is compared against it.
        car_h = AngleUtil.getAngle(startPoint, endPoint);//根据轨迹点的最后两点的距离计算出角度（当前道路的方向角信息）
        // Distance cap: a candidate at 200 or farther from the current centre never wins.
        double minDis = 200;//初始最小的距离有多小就取那里
        MapCrossingModel minCrossingModel = null;
        MapTrajectoryModel minMapTrajectoryModel = null;
        for (MapCrossingModel crossingModel : commonModel.crossingList) {//遍历缓存的所有路口轨迹信息
            // The current crossing is skipped, so its own trajectories cannot be chosen as the
            // next ones.
            if (curAreaId.equals(crossingModel.getCrossingId())) {
                //不能与本路口比较
                continue;
            }
            List<MapTrajectoryModel> mapInfo = new Gson().fromJson(crossingModel.getTrajectory(), new TypeToken<List<MapTrajectoryModel>>() {
            }.getType());
            for (MapTrajectoryModel model : mapInfo) {
                //通过每条轨迹起始两点的方向角以及与当前路口中心的距离做判断
                List<MapPointModel> pointModelList = model.getPoints();
                // Only a trajectory's first two points are read, for its entry direction and start
                // point. Every trajectory here must have at least two points.
                LatLng iStartLatLng = new LatLng(pointModelList.get(0).getLat(), pointModelList.get(0).getLon());
                LatLng nextStartLatLng = new LatLng(pointModelList.get(1).getLat(), pointModelList.get(1).getLon());
                double iMapH = AngleUtil.getAngle(iStartLatLng, nextStartLatLng);
                double distance = MapUtil.calculateLineDistance(iStartLatLng, centerPoint);
                double course = AngleUtil.getAngle(endPoint, iStartLatLng);
                // The candidate's entry direction must be within 30 of the exit heading. The
                // bearing from the exit end to the candidate's start must also be within 30, so
                // the candidate lies ahead and not beside or behind. For example, exit heading 0
                // with entry 10 and bearing 20 passes, while a bearing of 45 fails.
                if (AngleUtil.getAngleDiff(car_h, iMapH) < 30 && AngleUtil.getAngleDiff(car_h, course) < 30) {
                    // Strict less-than keeps the first candidate found when two distances are
                    // equal.
                    if (distance < minDis) {
                        minDis = distance;
                        minCrossingModel = crossingModel;
                        minMapTrajectoryModel = model;
                    }
                }
            }
        }

        if (minCrossingModel != null && minMapTrajectoryModel != null && minDis < 200) {//下一个路口的轨迹信息
            //代表找到下一个路口的信息
            float curCenterPointLat = (float) minCrossingModel.getCenterPointLat();
            float curCenterPointLng = (float) minCrossingModel.getCenterPointLng();

            //取出下一路口的所有路口点信息
            Float[] nextTrajectoryList = new Float[minMapTrajectoryModel.getPoints().size() * 2];
            // Flattens the chosen trajectory into lat, lon pairs narrowed to float, for example 3
            // points become 6 floats.
            for (int w = 0; w < minMapTrajectoryModel.getPoints().size(); w++) {
                nextTrajectoryList[w * 2] = (float) minMapTrajectoryModel.getPoints().get(w).getLat();
                nextTrajectoryList[w * 2 + 1] = (float) minMapTrajectoryModel.getPoints().get(w).getLon();
            }

            //在当前路口的最后一个轨迹点前，取出到进入路口之前所有的路口点信息
            Float[] curTrajectoryList = new Float[(roadPositionModel.getMapPointSize() - 1) * 2];
            // Index 0, the centre added by getRoadPoints, is skipped. Points 1 to size-1 are
            // copied, so a model of the centre plus 4 points gives 8 floats.
            for (int j = 1, z = 0; z < curTrajectoryList.length; z += 2, j++) {
                curTrajectoryList[z] = (float) roadPositionModel.getMapPointModelList().get(j).getLat();
                curTrajectoryList[z + 1] = (float) roadPositionModel.getMapPointModelList().get(j).getLon();
            }

            List<Float> allTrajectoryList = new ArrayList<Float>();
            // The new path starts at the chosen next crossing's centre, then runs along the
            // current trajectory points and then the next trajectory's points.
            allTrajectoryList.add(curCenterPointLat);//中心点的纬度
            allTrajectoryList.add(curCenterPointLng);//中心点的经度
            allTrajectoryList.addAll(Arrays.asList(curTrajectoryList));//中心点到最后路口点的所有点
            allTrajectoryList.addAll(Arrays.asList(nextTrajectoryList));//下一路口的所有点

            RoadPositionModel roadPositionModel1 = new RoadPositionModel();
            roadPositionModel1.setTrajectoryCode(minMapTrajectoryModel.getCode());

            // List转数组
            final Float[] trajectoryListFloat = allTrajectoryList.toArray(new Float[allTrajectoryList.size()]);
            // Unboxes the Float values into a primitive float array.
            float[] trajectoryList = new float[trajectoryListFloat.length];
            for (int i = 0; i < allTrajectoryList.size(); i++) {
                trajectoryList[i] = trajectoryListFloat[i];
            }

            // Steps two floats at a time, since the loop and the body each increment i, and
            // rebuilds one point per lat, lon pair. For example, 2 + 8 + 6 floats give 8 points.
            // The length is always even, so the last pair is kept.
            for (int i = 0; i < trajectoryList.length - 1; i++) {
                MapPointModel pointModel = new MapPointModel();
                pointModel.setLat(trajectoryList[i]);
                pointModel.setLon(trajectoryList[i + 1]);
                roadPositionModel1.getMapPointModelList().add(pointModel);
                i++;
            }
            // The new model uses the next trajectory's code and starts with a centre point, the
            // same layout getRoadPoints produces.
            return roadPositionModel1;
        }
        return null;
    }

    /**
     * 验证缓存的地图包是否过期，过期则删除
     */
    public void updateAllCrossingTime() {
        // Each cached block is checked against the server's latest modified time. A cached row
        // whose stored time is earlier is deleted; for example, stored 1000 against server 1500
        // gives -500 and the row is removed. Equal times keep the row. An empty or null list sends
        // no request.
        List<MapBlockDb> list = DatabaseHelper.getInstance(context).getAllMapBlockDb();
        if (list != null && list.size() > 0) {
            MapRequest.getBlockLatestTime(list, new OnNewMapObserverListener<NewMapResponseModel<List<MapBlockState>>>() {
                @Override
                public void onSuccess(NewMapResponseModel<List<MapBlockState>> model) {
                    for (MapBlockState param : model.getData()) {
                        for (MapBlockDb mapBlockDb : list) {
                            // The stored update time must be a numeric string, or Long.parseLong
                            // throws inside this callback.
                            if (mapBlockDb.getAreaId().equals(param.getAreaId()) && Long.parseLong(mapBlockDb.getUpdateTime()) - param.getModifiedTime() < 0) {
                                DatabaseHelper.getInstance(context).deleteArea(mapBlockDb.getAreaId());
                            }
                        }
                    }
                }

                @Override
                public void onFault(String errorMsg) {
                    // On failure nothing is deleted; the cached rows stay until a later check
                    // succeeds.
                    LogUtils.tag("echo").e("开机验证地图包逻辑出现异常");
                }
            });
        }

    }

    /**
     * 预加载当前位置所处的地图宫格
     */
    public void preloadingTMapPresenter(LatLng latLng, String cityCode){
        // Runs the same block check and load as scanLocationArea for a raw LatLng. A null latLng
        // is ignored.
        updateNineBlock(latLng);
    }
}
