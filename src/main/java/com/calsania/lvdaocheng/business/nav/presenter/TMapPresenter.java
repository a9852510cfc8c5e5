/*
 * Keeps the shared AimlessDrivingCommonModel in step with the map around the vehicle and with live
 * signal-light plans. Location updates go through scanLocationArea and updateNineBlock. These load
 * the surrounding areas from the local database or the server, keep the crossings that have
 * trajectories in commonModel.crossingList, and subscribe newly seen crossings to light plans
 * through MqttPresenter. Incoming light messages replace entries of
 * commonModel.crossingLightPlanMap and are forwarded to the activity's lighter presenter.
 * getRoadPoints and findNextCrossing match the vehicle onto a crossing trajectory, look for the
 * next crossing ahead and classify its light state. checkMapBlockState, updateMapBlock and
 * updateAllCrossingTime compare the cached area timestamps with the server's and refresh or drop
 * cached areas.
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
import com.calsania.lvdaocheng.business.nav.iview.ICityView;
import com.calsania.lvdaocheng.business.nav.iview.IMqttView;
import com.calsania.lvdaocheng.business.nav.manager.DatabaseHelper;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.MapAreaModel;
import com.calsania.lvdaocheng.business.nav.model.MapBlockDb;
import com.calsania.lvdaocheng.business.nav.model.MapBlockState;
import com.calsania.lvdaocheng.business.nav.model.MapCrossingIoTModel;
import com.calsania.lvdaocheng.business.nav.model.MapCrossingModel;
import com.calsania.lvdaocheng.business.nav.model.MapCrossingPointModel;
import com.calsania.lvdaocheng.business.nav.model.MapPointModel;
import com.calsania.lvdaocheng.business.nav.model.MapTrajectoryModel;
import com.calsania.lvdaocheng.business.nav.model.NextCrossingSet;
import com.calsania.lvdaocheng.business.nav.model.RoadPositionModel;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan;
import com.calsania.lvdaocheng.business.nav.model.publishlightplan.PublisLightPlanModel;
import com.calsania.lvdaocheng.common.http.core.MapResponseModel;
import com.calsania.lvdaocheng.common.http.core.NewMapResponseModel;
import com.calsania.lvdaocheng.common.http.core.OnMapObserverListener;
import com.calsania.lvdaocheng.common.http.core.OnNewMapObserverListener;
import com.calsania.lvdaocheng.common.http.request.MapRequest;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.util.angle.AngleUtil;
import com.calsania.lvdaocheng.common.util.angle.LinkPosRelation;
import com.dalbevik.togt.comm.vo.MapUpdateNotice;
import com.dalbevik.togt.comm.vo.PublishAreaLightPlan;
import com.dalbevik.togt.comm.vo.PublishLightPlan;
import com.ts.kit.ui.dialog.TsAlertView;
import com.ts.kit.ui.dialog.TsAlertViewUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 地图交互逻辑
 */
public class TMapPresenter<V extends ICityView> extends BasePresenter<V> {

    public static String TAG = "TMapPresenter";


    /**
     * Used both as the database context and, by casting, as the hosting
     * BaseAimlessDrivingActivity, so it must be that activity type.
     */
    private Context context;
    private MqttPresenter mqttPresenter;
    private RabbitMQPresenter rabbitMQPresenter;
    private AimlessDrivingCommonModel commonModel;

    private TsAlertView errorTip;
    /**
     * City code that last triggered a reload in scanLocationArea; it starts as null.
     */
    private String cityCode;//当前城市code


    /**
     * The context must be a BaseAimlessDrivingActivity that also implements IMqttView, otherwise
     * the casts below throw ClassCastException during construction.
     */
    public TMapPresenter(Context context, AimlessDrivingCommonModel commonModel) {

        super(context);

        this.context = context;
        this.commonModel = commonModel;

        this.rabbitMQPresenter = (((BaseAimlessDrivingActivity) context).getRabbitMQPresenter());
        // Every subscribe and unsubscribe call in this class goes through this MqttPresenter; it
        // is attached to the activity as its view before getMqttClient is called.
        this.mqttPresenter = new MqttPresenter(context, commonModel);
        mqttPresenter.attachView((IMqttView) context);
        mqttPresenter.getMqttClient();

    }



    /**
     * 添加预加载实时路口推送的方法
     * @param curLatLng
     */
    public void preloadingTMapPresenter(LatLng curLatLng,String cityCode){
        // Delegates to updateNineBlock, which returns without loading anything for a null point or
        // one outside its latitude and longitude bounds.
        updateNineBlock(curLatLng);//重新获取当前路口数据
    }

    /**判断当前的位置是否在中心分区，如果不在，切换当前中心分区*/
    public void scanLocationArea(Location location) {
        // Concatenating with an empty string turns a null code into the text "null", so the
        // comparison never throws; on the first call the field is null, so any non-null
        // commonModel.cityCode counts as a change and triggers a reload.
        String currentC = cityCode + "";//城市码
        String locationC = commonModel.cityCode + "";//地图定位城市码
        if (!currentC.equals(locationC)) {
            cityCode = commonModel.cityCode;
            preloadingTMapPresenter(location.getLatLng(), cityCode);
        }
        // This check runs even after a city change above, so a single call can start two loads; it
        // is skipped until a first load has filled the area list and the centre.
        if (null != commonModel.curAreaPolygonList && null != commonModel.curCenterArea) {
            MapAreaModel<MapCrossingModel> curAreaPolyModel = getLocationArea(location, commonModel.curAreaPolygonList);
            // A null result means the location lies in none of the loaded areas, which also forces
            // a reload around the new point.
            if (null == curAreaPolyModel || !curAreaPolyModel.getAreaId().equals(commonModel.curCenterArea.getAreaId())) {
                updateNineBlock(location.getLatLng());//重新获取当前路口数据
            }
        }
    }

    /**筛选有轨迹线的路口*/
    private List<MapCrossingModel> filterTMapArea(List<MapAreaModel<MapCrossingModel>> areaModel) {
        // Keeps only crossings whose trajectory list is non-empty, and flattens them from all
        // areas into one list; the crossing objects themselves are modified in place, not copied.
        List<MapCrossingModel> newAreaModel = new ArrayList();
        for (MapAreaModel<MapCrossingModel> mapAreaModel : areaModel) {
            for (MapCrossingModel crossingModel : mapAreaModel.getCrossings()) {
                if (crossingModel.getTrajectoryList() != null && crossingModel.getTrajectoryList().size() > 0) {
                    crossingModel.setAreaId(mapAreaModel.getAreaId());
                    // The trajectory list is stored as a JSON string because getRoadPoints and
                    // getNextLightInfo read it back from this field with Gson rather than from the
                    // list.
                    crossingModel.setTrajectory(new Gson().toJson(crossingModel.getTrajectoryList()));
                    if (null != crossingModel.getCenterPoint()) {
                        crossingModel.setCenterPointLng(crossingModel.getCenterPoint().getLon());
                        crossingModel.setCenterPointLat(crossingModel.getCenterPoint().getLat());
                    }
                    newAreaModel.add(crossingModel);
                }
            }
        }
        return newAreaModel;
    }

    /**获取当前位置分区及附近所有的地图分区*/
    private void getCurLocationAreaBlock(LatLng latLng, LocationAreaBlockCallback areaCallback) {



        // The local cache is looked up by coordinate first; a non-empty JSON result is parsed as a
        // list of areas and handed to the callback without any network request.
        String json = DatabaseHelper.getInstance(context).selectAreaJson(latLng.getLatitude(), latLng.getLongitude());
        if (!TextUtils.isEmpty(json)) {
            List<MapAreaModel<MapCrossingModel>> curAreaPolygonList = new Gson().fromJson(json, new TypeToken<List<MapAreaModel<MapCrossingModel>>>() {
            }.getType());
            areaCallback.curLocationAreaBlock(curAreaPolygonList);
        } else {
            // On a cache miss the areas are fetched from the server; the callback is invoked only
            // from onSuccess or onFault, so the caller must not expect a result synchronously.
            MapRequest.getCitymapAreaBlockNew(latLng.getLatitude(), latLng.getLongitude(), 5, new OnNewMapObserverListener<NewMapResponseModel<List<MapAreaModel<MapCrossingIoTModel>>>>() {
                @Override
                public void onSuccess(NewMapResponseModel<List<MapAreaModel<MapCrossingIoTModel>>> model) {
                    List<MapAreaModel<MapCrossingIoTModel>> areaList = model.getData();
                    List<MapAreaModel<MapCrossingModel>> areaList2 = new ArrayList<MapAreaModel<MapCrossingModel>>();
                    for (MapAreaModel<MapCrossingIoTModel> areaModel : areaList) {
                        MapAreaModel<MapCrossingModel> areaModel2 = new MapAreaModel<MapCrossingModel>();
                        areaModel2.setAreaId(areaModel.getAreaId());
                        areaModel2.setCityCode(areaModel.getCityCode());
                        areaModel2.setAreaTopic(areaModel.getAreaTopic());
                        areaModel2.setAreaPolygon(areaModel.getAreaPolygon());
                        List<MapCrossingModel> crossingList = new ArrayList<MapCrossingModel>();
                        for (MapCrossingIoTModel crossingIoTModel : areaModel.getCrossings()) {
                            // Each server crossing is copied field by field into a
                            // MapCrossingModel so that cached and fetched data reach the callback
                            // as the same type.
                            MapCrossingModel crossing = new MapCrossingModel();//转化为MapCrossingModel
                            crossing.setCrossingId(crossingIoTModel.getCrossingId());
                            crossing.setType(crossingIoTModel.getType());
                            crossing.setCenterPointLat(crossingIoTModel.getCenterPointLat());
                            crossing.setCenterPointLng(crossingIoTModel.getCenterPointLng());
                            crossing.setAreaId(crossingIoTModel.getAreaId());
                            crossing.setAreaPolygonBeginLat(crossingIoTModel.getAreaPolygonBeginLat());
                            crossing.setAreaPolygonBeginLng(crossingIoTModel.getAreaPolygonBeginLng());
                            crossing.setAreaPolygonEndLat(crossingIoTModel.getAreaPolygonEndLat());
                            crossing.setAreaPolygonEndLng(crossingIoTModel.getAreaPolygonEndLng());
                            crossing.setPoints(crossingIoTModel.getPoints());
                            crossing.setCenterPoint(crossingIoTModel.getCenterPoint());
                            crossing.setCityCode(crossingIoTModel.getCityCode());
                            crossing.setTrajectory(crossingIoTModel.getTrajectory());
                            crossing.setTrajectoryList(crossingIoTModel.getTrajectoryList());
                            crossing.setAreaId(crossingIoTModel.getAreaId());
                            crossingList.add(crossing);
                        }
                        areaModel2.setCrossings(crossingList);
                        areaList2.add(areaModel2);
                    }
                    // The callback runs before caching, so the map data is used even when
                    // insertCache fails, since insertCache swallows every exception.
                    areaCallback.curLocationAreaBlock(areaList2);
                    insertCache(areaList2);//添加缓存
                }

                @Override
                public void onFault(String error) {
                    areaCallback.fail(error);
                }
            });
        }
    }

    /**添加缓存*/
    private void insertCache(List<MapAreaModel<MapCrossingModel>> list) {
        // Any failure, such as an empty list making get(0) throw or an area polygon with fewer
        // than two points, is caught, and nothing is cached.
        try {
            // Only the first area's id and its two corner points are stored as the lookup key,
            // while the JSON holds the whole list, so one row represents the full block set
            // returned for that location.
            MapAreaModel<MapCrossingModel> firstModel = list.get(0);
            double topLat = firstModel.getAreaPolygon().get(0).getLat();
            double topLon = firstModel.getAreaPolygon().get(0).getLon();
            double bottomLat = firstModel.getAreaPolygon().get(1).getLat();
            double bottomLon = firstModel.getAreaPolygon().get(1).getLon();
            //MapAreaModel<MapCrossingModel>列表对象转json字符串
            String newAreaJsonString = new Gson().toJson(list);//后续上传到数据库中的Json字符串信息
            String curAreaJsonString = DatabaseHelper.getInstance(context).queryArea(firstModel.getAreaId());//查询本地数据库中的Json字符串信息
            // A row is inserted only when no JSON is stored yet for that area id; an existing row
            // is left unchanged here and is replaced only by updateMapBlock.
            if (curAreaJsonString.equals("")) {
                DatabaseHelper.getInstance(context).insertAreaJson(firstModel.getAreaId(), commonModel.cityCode, System.currentTimeMillis() + "", topLat, topLon, bottomLat, bottomLon, newAreaJsonString);
            }
        } catch (Exception e) {
        }
    }

    /**订阅路况*/
    public boolean subCarPublish(){
        // Both arguments are passed as null.
        return mqttPresenter.subCarPublish((String) null, (String) null);
    }

    /**订阅城市地图发生改变的主题*/
    public boolean subCityMapChange(String cityCode) {
        LogUtils.d("订阅城市信息：" + cityCode);
        return mqttPresenter.subscribeCityChange(cityCode);
    }

    /**取消订阅城市地图发生改变的主题*/
    public boolean unsubCityMapChange(String cityCode) {
        return mqttPresenter.unsubscribeCityChange(cityCode);
    }

    /**订阅路口灯色信息*/
    public void subCrossingLightPlan(List<MapCrossingModel> crossingList) {
        // An empty list subscribes nothing; otherwise subscription is deferred by five seconds
        // through Observable.timer, which by default fires on RxJava's computation scheduler, so
        // subscribeLightPlan runs off the calling thread.
        if (crossingList.size() > 0) {
            Observable.timer(5L, TimeUnit.SECONDS).subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                }

                @Override
                public void onNext(Long aLong) {
                    mqttPresenter.subscribeLightPlan(crossingList);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**取消订阅路口灯色信息*/
    public boolean unSubCrossingLightPlan(List<MapCrossingModel> crossings) {
        return mqttPresenter.unsubscribeLightPlan(crossings);
    }

    /**地图消息改变推送*/
    public void mapChangeMessageArrived(MapUpdateNotice mapUpdateNoticeDto){
        // The database cleanup runs before updateNineBlock, so the reload's cache lookup in
        // getCurLocationAreaBlock sees the database as clearInvalidCity left it and falls back to
        // the server when no JSON remains for the location.
        LogUtils.d("城市信息改变："+mapUpdateNoticeDto.getCityCode()+" "+mapUpdateNoticeDto.getUpdatetime());
        DatabaseHelper.getInstance(context).clearInvalidCity(mapUpdateNoticeDto.getCityCode(),mapUpdateNoticeDto.getUpdatetime());
        updateNineBlock(commonModel.mMyLocation);//重新更新附近路口
    }

    /**订阅灯色message */
    public void lightMessageArrived(PublishAreaLightPlan publishSignalLightPlan){
        // For every tracked crossing the message is checked again; only its first light info is
        // used, and an empty or null info list leaves all crossings unchanged.
        for (MapCrossingModel mapCrossingModel:commonModel.crossingLightPlanMap.keySet()){//本地所有的路口
            List<PublishLightPlan> infos= publishSignalLightPlan.getLightinfos();
            if (infos == null || infos.size() == 0) {
                continue;//跳过本次循环，继续执行
            }
            PublishLightPlan plan = infos.get(0);
            if (mapCrossingModel.getCrossingId().equals(plan.getRoad())) {
                PublisLightPlanModel mPublisLightPlan = transformLightPlan(plan);
                int errtype = getLightExceptionType(mPublisLightPlan);
                // The plan is stored even when its error type is not 0, so getCrossingLightPlan
                // later returns the exception plan and findNextCrossing reports YELLOW or OTHER
                // instead of NO_FIND.
                commonModel.crossingLightPlanMap.put(mapCrossingModel, mPublisLightPlan);//更新当前的灯色方案
                ((BaseAimlessDrivingActivity) context).getLighterPresenter().updateLightState(
                        mapCrossingModel.getCrossingId(), mapCrossingModel.getCenterPointLat(), mapCrossingModel.getCenterPointLng(), errtype);
                ((BaseAimlessDrivingActivity) context).getLighterPresenter().showNearCrossingLight(plan);

            }
        }
    }//灯色


    //接收新的灯色数据，准备更新
    public void lightMessageArrived_(FuturePublishLightPlan futureLightPlan){
        // A null plan matches no crossing, so nothing changes; unlike tqLightMessageArrived there
        // is no publish-time check, so any plan for a tracked crossing replaces the stored one.
        for (MapCrossingModel mapCrossingModel:commonModel.crossingLightPlanMap.keySet()){//本地所有的路口
            if (null!=futureLightPlan&&mapCrossingModel.getCrossingId().equals(futureLightPlan.getRoad())){
                PublisLightPlanModel mPublisLightPlan = transformLightPlan_(futureLightPlan);
                int errtype = getLightExceptionType(mPublisLightPlan);
                commonModel.crossingLightPlanMap.put(mapCrossingModel, mPublisLightPlan);//更新当前的灯色方案
                ((BaseAimlessDrivingActivity) context).getLighterPresenter().updateLightState(
                        mapCrossingModel.getCrossingId(), mapCrossingModel.getCenterPointLat(), mapCrossingModel.getCenterPointLng(), errtype);
                ((BaseAimlessDrivingActivity) context).getLighterPresenter().showNearCrossingLight_(futureLightPlan);
            }
        }
    }


    /**订阅灯色message */
    public void currentLightMessageArrived(PublishAreaLightPlan publishSignalLightPlan){
        // Same flow as lightMessageArrived: the newest message always wins, whatever its publish
        // time.
        for (MapCrossingModel mapCrossingModel:commonModel.crossingLightPlanMap.keySet()){//本地所有的路口
            List<PublishLightPlan> infos= publishSignalLightPlan.getLightinfos();
            if (infos == null || infos.size() == 0) {
                continue;//跳过本次循环，继续执行
            }
            PublishLightPlan plan = infos.get(0);
            if (mapCrossingModel.getCrossingId().equals(plan.getRoad())) {
                PublisLightPlanModel oldPlan=commonModel.crossingLightPlanMap.get(mapCrossingModel);
                PublisLightPlanModel mPublisLightPlan = transformLightPlan(plan);
                int errtype = getLightExceptionType(mPublisLightPlan);
                commonModel.crossingLightPlanMap.put(mapCrossingModel, mPublisLightPlan);//更新当前的灯色方案
                ((BaseAimlessDrivingActivity) context).getLighterPresenter().updateLightState(
                        mapCrossingModel.getCrossingId(), mapCrossingModel.getCenterPointLat(), mapCrossingModel.getCenterPointLng(), errtype);
                ((BaseAimlessDrivingActivity) context).getLighterPresenter().showNearCrossingLight(plan);
            }
        }
    }//灯色


    /**订阅灯色message */
    public void tqLightMessageArrived(PublishAreaLightPlan publishSignalLightPlan){
        for (MapCrossingModel mapCrossingModel:commonModel.crossingLightPlanMap.keySet()) {//本地所有的路口
            List<PublishLightPlan> infos = publishSignalLightPlan.getLightinfos();
            if (infos == null || infos.size() == 0) {
                continue;//跳过本次循环，继续执行
            }
            PublishLightPlan plan = infos.get(0);
            if (mapCrossingModel.getCrossingId().equals(plan.getRoad())) {
                PublisLightPlanModel oldPlan=commonModel.crossingLightPlanMap.get(mapCrossingModel);
                PublisLightPlanModel mPublisLightPlan = transformLightPlan(plan);
                // Stale plans are dropped: with a stored publish time of 1000, a new plan
                // published at 1000 is skipped and one at 1001 replaces it; a crossing with no
                // stored plan always accepts the first one.
                if(null!=oldPlan&&oldPlan.getCurrentTimePhase().getPublishTime()>=mPublisLightPlan.getCurrentTimePhase().getPublishTime()){
                    continue;//灯色需要时间点的更近
                }
                int errtype = getLightExceptionType(mPublisLightPlan);
                commonModel.crossingLightPlanMap.put(mapCrossingModel, mPublisLightPlan);//更新当前的灯色方案
                ((BaseAimlessDrivingActivity) context).getLighterPresenter().updateLightState(
                        mapCrossingModel.getCrossingId(), mapCrossingModel.getCenterPointLat(), mapCrossingModel.getCenterPointLng(), errtype);
                ((BaseAimlessDrivingActivity) context).getLighterPresenter().showNearCrossingLight(plan);

            }
        }
    }//灯色

    /**更新PublisLightPlanModel*/
    public void updateLightInfo(PublisLightPlanModel lightInfo){
        // Replaces the plan of every tracked crossing whose id equals the plan's road; when no
        // crossing matches, the map is left unchanged.
        for (MapCrossingModel mapCrossingModel:commonModel.crossingLightPlanMap.keySet()){
            if (mapCrossingModel.getCrossingId().equals(lightInfo.getRoad())) {
                commonModel.crossingLightPlanMap.put(mapCrossingModel,lightInfo);//更新当前的灯色方案
            }
        }
    }

    /**判断灯色数据是否异常 0正常 1黄灯或无方案 -1其他方案*/
    public int getLightExceptionType(PublisLightPlanModel mPublisLightPlan){
        // Mapping: a null plan gives 1; exception code 0 gives 0; code 1 gives 1; any other code,
        // for example 2, gives -1.
        int errtype = 1;
        if (null != mPublisLightPlan && mPublisLightPlan.getExceptionCode() == 0) {//做活
            errtype = 0;
        } else if (null != mPublisLightPlan && mPublisLightPlan.getExceptionCode() != 1) {
            errtype = -1;
        }
        return errtype;
    }

    public PublisLightPlanModel transformLightPlan(PublishLightPlan plan){
        PublisLightPlanModel mPublisLightPlan=new PublisLightPlanModel();
        String workmodel = plan.getWorkmode();
        // Only these four work modes are converted; any other mode yields an otherwise empty model
        // with exception code 1, which getLightExceptionType reports as 1 and findNextCrossing as
        // YELLOW.
        if (workmodel.equals("auto") || workmodel.equals("learn") || workmodel.equals("dynamic") || workmodel.equals("auto.fixedcycle")) {//只接受以上工作模式，其他表现为黄灯
            mPublisLightPlan = PublisLightPlanModel.transPublishLightPlan(plan);//转成我们可控的灯态
        }else{
            mPublisLightPlan.setExceptionCode(1);
        }
        return mPublisLightPlan;
    }


    //转换为实体类
    public PublisLightPlanModel transformLightPlan_(FuturePublishLightPlan futureLightPlan){
        PublisLightPlanModel publisLightPlanModel=new PublisLightPlanModel();
        String workmodel = futureLightPlan.getWorkmode();
        // Same work-mode filter as transformLightPlan, applied to the future-plan message type.
        if (workmodel.equals("auto") || workmodel.equals("learn") || workmodel.equals("dynamic") || workmodel.equals("auto.fixedcycle")) {//只接受以上工作模式，其他表现为黄灯
            publisLightPlanModel = PublisLightPlanModel.transPublishLightPlan_(futureLightPlan);//转成我们可控的灯态
        }else{
            publisLightPlanModel.setExceptionCode(1);
        }
        return publisLightPlanModel;
    }


    /**根据分区编号的最大值推算中心分区*/
    MapAreaModel<MapCrossingModel> centerArea(List<MapAreaModel<MapCrossingModel>> areaPolygonList) {
        int bIndex = 0;//前三位
        int bId = 0;//后三位
        for (MapAreaModel areaModel : areaPolygonList) {
            int b = Integer.parseInt(areaModel.getAreaId().substring(0, 3), 36);
            int q = Integer.parseInt(areaModel.getAreaId().substring(3, 6), 36);
            if (b > bIndex) {
                bIndex = b;
            }
            if (q > bId) {
                bId = q;
            }
        }
        int length = areaPolygonList.size();
        int xl = (int) Math.sqrt(length) / 2;//单维度长度
        bId = bId - xl;//中心区域点y
        bIndex = bIndex - xl;//中心区域点x

        String targetBIndex = Long.toString(bIndex, 36).toUpperCase();
        if (targetBIndex.length() == 1) {
            targetBIndex = "00" + targetBIndex;
        } else if (targetBIndex.length() == 2) {
            targetBIndex = "0" + targetBIndex;
        }
        String targetBId = Long.toString(bId, 36).toUpperCase();
        if (targetBId.length() == 1) {
            targetBId = "00" + targetBId;
        } else if (targetBId.length() == 2) {
            targetBId = "0" + targetBId;
        }
        String excludeTCenterBlockId = targetBIndex + targetBId;//中心地图分区id
        for (MapAreaModel mapAreaModel : areaPolygonList) {
            if (mapAreaModel.getAreaId().equals(excludeTCenterBlockId)) {
                return mapAreaModel;
            }
        }
        return null;
    }

    /**判断当前位置是否在中心分区中*/
    public boolean isInCenterArea(Location curLoc, MapAreaModel<MapCrossingModel> areaModel) {
        // The area polygon is read as two opposite corners, element 0 and element 1, and expanded
        // into an axis-aligned rectangle; a polygon with fewer than two points throws here.
        double topLat = areaModel.getAreaPolygon().get(0).getLat();
        double topLon = areaModel.getAreaPolygon().get(0).getLon();
        double bottomLat = areaModel.getAreaPolygon().get(1).getLat();
        double bottomLon = areaModel.getAreaPolygon().get(1).getLon();
        LatLng topLeft = new LatLng(topLat, topLon);
        LatLng topRight = new LatLng(topLat, bottomLon);
        LatLng bottomLeft = new LatLng(bottomLat, topLon);
        LatLng bottomRight = new LatLng(bottomLat, bottomLon);
        // Corners are added in ring order (top-left, top-right, bottom-right, bottom-left) so
        // consecutive points form the rectangle's edges for isInPolygon.
        List<LatLng> polygon = new ArrayList<LatLng>();
        polygon.add(topLeft);
        polygon.add(topRight);
        polygon.add(bottomRight);
        polygon.add(bottomLeft);
        return isInPolygon(curLoc.getLatLng(), polygon);
    }

    /**判断当前位置所属分区*/
    public MapAreaModel<MapCrossingModel> getLocationArea(Location curLoc, List<MapAreaModel<MapCrossingModel>> mapAreaModelList) {
        // Returns the first area whose rectangle contains the location, or null when none does or
        // the list is empty.
        for (MapAreaModel<MapCrossingModel> areaModel : mapAreaModelList) {
            if (isInCenterArea(curLoc, areaModel)) {
                return areaModel;
            }
        }
        return null;
    }

    /**判断当前定位位置是否在地图分区之中*/
    public boolean isInPolygon(LatLng position, List<LatLng> polygon) {
        // Ray casting along latitude: each edge spanning the point's longitude is intersected at
        // that longitude, and an odd number of crossings above the point means the point is
        // inside.
        int counter = 0;
        int size = polygon.size();
        for (int i = 0; i < size; i++) {
            LatLng first = polygon.get(i);
            LatLng c = polygon.get((i + 1) % size);
            // Edges of constant longitude are skipped, which also avoids dividing by zero below.
            if (c.getLongitude() != first.getLongitude()) {
                // The half-open range counts a shared vertex for only one of its two edges; a
                // point exactly on the larger longitude of the rectangle therefore counts as
                // outside.
                if ((position.getLongitude() >= Math.min(first.getLongitude(), c.getLongitude())) && position.getLongitude() < Math.max(first.getLongitude(), c.getLongitude())) {
                    // Linear interpolation of the edge's latitude at the point's longitude,
                    // compared with the point's latitude.
                    if (((position.getLongitude() - first.getLongitude()) * (c.getLatitude() - first.getLatitude()) / (c.getLongitude() - first.getLongitude())) + (first.getLatitude()) > position.getLatitude()) {
                        counter++;
                    }
                }
            }
        }
        // Example with the rectangle lat 30 to 31, lon 120 to 121 and point (30.5, 120.5): only
        // the top edge, at latitude 31, lies above the point, so counter is 1 and the result is
        // true.
        return (counter % 2 == 1);
    }


    /**更新中心分区路口列表Model*/
    private void updateNineBlock(LatLng curLatLng) {
        if(null==curLatLng){
            return;
        }
        // Points outside latitude 3 to 53 or longitude 73.66 to 135.05 are ignored; for example,
        // latitude 2.5 returns without any lookup.
        if (curLatLng.getLatitude() < 3d || curLatLng.getLatitude() > 53d||curLatLng.getLongitude()>135.05d||curLatLng.getLongitude()<73.66d) {
            return;
        }else{
            Log.i("echo20","查询路口数据");
        }
        getCurLocationAreaBlock(curLatLng, new LocationAreaBlockCallback() {
            @Override
            public void curLocationAreaBlock(List<MapAreaModel<MapCrossingModel>> curAreaPolygonList) {
                commonModel.curAreaPolygonList = curAreaPolygonList;
                // The centre is simply the first area returned, not the one found by centerArea.
                // An empty list leaves no centre.
                commonModel.curCenterArea = curAreaPolygonList.isEmpty() ? null : curAreaPolygonList.get(0);
                // The list is cleared before refilling so crossings of the previous areas drop
                // out; crossingLightPlanMap is not cleared, so their light entries remain keys
                // there.
                commonModel.crossingList.clear();
                //筛选有轨迹线的路口
                List<MapCrossingModel> newCrossList = filterTMapArea(curAreaPolygonList);
                if (null != newCrossList) {
                    //筛选后的List<MapCrossingModel>;
                    commonModel.crossingList.addAll(newCrossList);
                }
                // Subscribes light plans only for crossings not yet present in
                // crossingLightPlanMap.
                updateCrossingLight();
            }

            @Override
            public void fail(String error) {
                // On failure only an alert is shown; the area list, centre and crossing list keep
                // their previous values.
                TsAlertViewUtils.showOnce(context, error);
            }
        });

    }

    /**更新所有路口的时间戳*/
    public void updateAllCrossingTime() {
        // Area rows whose local timestamp is older than the server's modification time are
        // deleted, so the next lookup of those areas misses the cache and refetches them from the
        // server.
        List<MapBlockDb> allList = DatabaseHelper.getInstance(context).getAllMapBlockDb();
        if (null != allList && allList.size() > 0) {
            //更新分区最新时间戳
            MapRequest.getBlockLatestTime(allList, new OnNewMapObserverListener<NewMapResponseModel<List<MapBlockState>>>() {
                @Override
                public void onSuccess(NewMapResponseModel<List<MapBlockState>> model) {
                    List<MapBlockState> mapBlockStateList = model.getData();
                    for (MapBlockState mapBlockState : mapBlockStateList) {
                        for (MapBlockDb mapBlockDb : allList) {
                            if (mapBlockDb.getAreaId().equals(mapBlockState.getAreaId())) {
                                // updateTime is the stored millisecond string written by
                                // insertCache or updateMapBlock; with local 1000 and server 1500
                                // the interval is -500, so the area row is deleted, while equal
                                // times keep it.
                                long interval = Long.parseLong(mapBlockDb.getUpdateTime()) - mapBlockState.getModifiedTime();
                                if (interval < 0) {
                                    DatabaseHelper.getInstance(context).deleteArea(mapBlockDb.getAreaId());
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFault(String error) {
                    LogUtils.tag("echo").e("开机验证地图包逻辑出现异常");
                }
            });
        }
    }

    /**重新订阅灯色方案*/
    public void reSubCrossingLightPlan() {
        // Collects every crossing that has ever been tracked, including ones whose plans are still
        // null, and subscribes them again with the same five-second delay.
        List<MapCrossingModel> crossingModelList = new ArrayList();
        for (MapCrossingModel mapCrossingModel : commonModel.crossingLightPlanMap.keySet()) {
            crossingModelList.add(mapCrossingModel);
        }
        subCrossingLightPlan(crossingModelList);
    }

    /**更新路口灯色状态*/
    public void updateCrossingLight() {
        //判断当前路口是否包含灯色方案
        List<MapCrossingModel> subCrossingModelList = new ArrayList();//需要订阅的路口集合
        // A null plan is put in as a placeholder so later calls do not subscribe the same crossing
        // twice; until a message arrives, getCrossingLightPlan returns null and findNextCrossing
        // reports NO_FIND.
        for (MapCrossingModel mapCrossingModel : commonModel.crossingList) {
            if (!commonModel.crossingLightPlanMap.containsKey(mapCrossingModel)) {
                commonModel.crossingLightPlanMap.put(mapCrossingModel, null);
                subCrossingModelList.add(mapCrossingModel);
            }
        }
        //订阅新获取路口信息
        if (!subCrossingModelList.isEmpty()) {
            subCrossingLightPlan(subCrossingModelList);
        }
    }

    /**获取当前定位路口*/
    public MapCrossingModel getTmapCrossing(double lat, double lon) {
        for (MapCrossingModel crossingModel : commonModel.crossingList) {
            // Both coordinates are compared after narrowing to float, so a centre that went
            // through float, as the points built in getNextLightInfo do, still matches the
            // crossing's double centre; the first match in crossingList wins.
            if ((float) (crossingModel.getCenterPointLat()) == (float) (lat) && (float) (crossingModel.getCenterPointLng()) == (float) (lon)) {
                return crossingModel;
            }
        }
        return null;
    }

    /**获取当前路口*/
    public MapCrossingModel getTmapCrossing(String crossingId) {
        // Returns the first crossing with this id in the current crossing list, or null.
        for (MapCrossingModel crossingModel : commonModel.crossingList) {
            if (crossingModel.getCrossingId().equals(crossingId)) {
                return crossingModel;
            }
        }
        return null;
    }

    //查找下一个路口及其灯色状态
    public NextCrossingSet findNextCrossing(RoadPositionModel roadPositionModel) {
        // Works on a clone so the caller's model is untouched; when no next trajectory or no
        // matching crossing is found, an empty NextCrossingSet is returned.
        RoadPositionModel clonePositionModel = roadPositionModel.clone();
        NextCrossingSet nextCrossingSet = new NextCrossingSet();
        clonePositionModel = getNextLightInfo(clonePositionModel);
        if (null != clonePositionModel) {
            //通过clonePositionModel查找到对应的路口
            MapCrossingModel crossingModel = getTmapCrossing(clonePositionModel.getCenterLat(), clonePositionModel.getCenterLon());
            if (null != crossingModel) {
                //根据crossingModel获得路口灯色信息
                PublisLightPlanModel lightPlanModel = getCrossingLightPlan(crossingModel);
                // Only a plan with exception code 0 counts as usable; every other case goes into
                // the error lists with a matching error type.
                if (null != lightPlanModel && lightPlanModel.getExceptionCode() == 0) {
                    //灯色信息为正常的情况
                    nextCrossingSet.setOkCrossing(crossingModel);
                    nextCrossingSet.setOkLightResult(lightPlanModel);
                    nextCrossingSet.setRoadPoints(clonePositionModel);
                } else {
                    // NO_FIND covers both a crossing that never got a plan and one still holding
                    // the null placeholder from updateCrossingLight.
                    if (null == lightPlanModel) {
                        nextCrossingSet.getErrorCrossingList().add(crossingModel);//异常路口列表
                        nextCrossingSet.getErrorTypeList().add(NextCrossingSet.ErrorType.NO_FIND);
                    } else if (null != lightPlanModel && lightPlanModel.getExceptionCode() == 1) {
                        nextCrossingSet.getErrorCrossingList().add(crossingModel);//异常路口列表
                        nextCrossingSet.getErrorTypeList().add(NextCrossingSet.ErrorType.YELLOW);
                    } else {
                        nextCrossingSet.getErrorCrossingList().add(crossingModel);//异常路口列表
                        nextCrossingSet.getErrorTypeList().add(NextCrossingSet.ErrorType.OTHER);
                    }
                    nextCrossingSet.setRoadPoints(clonePositionModel);
                }
            }
        }
        return nextCrossingSet;
    }

    private RoadPositionModel getNextCrossingInfo(RoadPositionModel roadPositionModel){
        RoadPositionModel roadPositionModel2 = null;
        int traCode = roadPositionModel.getTrajectoryCode();
        MapCrossingModel crossingModel = getTmapCrossing(roadPositionModel.getCenterLat(), roadPositionModel.getCenterLon());
        List<MapCrossingPointModel> pointModelList = crossingModel.getPoints();
        List<MapCrossingPointModel> clonePointModelList = new ArrayList();
        MapCrossingPointModel mMapCrossingPointModel = null;
        for (MapCrossingPointModel point : pointModelList) {//自身路口Code
            if (point.getCode() == traCode && point.getOwner().equals(crossingModel.getCrossingId())) {
                mMapCrossingPointModel = point;
            }
            if (!point.getOwner().equals(crossingModel.getCrossingId())) {
                clonePointModelList.add(point);
            }
        }
        //mMapCrossingPointModel:当前点位
        //clonePointModelList：周边其他点位
        //获取当前车头朝向
        int pointSize = roadPositionModel.getMapPointModelList().size();
        MapPointModel lastPointModel = roadPositionModel.getMapPointModelList().get(pointSize - 1);
        MapPointModel lastPointModel2 = roadPositionModel.getMapPointModelList().get(pointSize - 2);
        LatLng l2=new LatLng(lastPointModel.getLat(),lastPointModel.getLon());
        LatLng l1=new LatLng(lastPointModel2.getLat(),lastPointModel2.getLon());
        double originAngle = AngleUtil.getAngle(l1,l2);
        String targeWay = "";
        double oldAngle = 40d;

        for (MapCrossingPointModel point : clonePointModelList) {
            LatLng l3=new LatLng(mMapCrossingPointModel.getLat(),mMapCrossingPointModel.getLon());
            LatLng l4=new LatLng(point.getLat(),point.getLon());
            double chaAngle = AngleUtil.getAngleDiff(AngleUtil.getAngle((l3), (l4)), originAngle);
            if (chaAngle < oldAngle && !point.getOwner().equals("")) {
                targeWay = point.getOwner();
                oldAngle = chaAngle;
            }
        }
        if (oldAngle < 40d && !targeWay.equals("")) {
            //根据targeWay找到对应的路口信息
            MapCrossingModel nextCross = getTmapCrossing(targeWay);
            //得到对应路口的轨迹
            List<MapTrajectoryModel> trajectoryModelList = nextCross.getTrajectoryList();
        }
        return roadPositionModel2;
    }

    /** 获取下一个路口的轨迹，没有则返回空*/
    private RoadPositionModel getNextLightInfo(RoadPositionModel roadPositionModel) {
        // The last point of the model is taken as the car head and the one before it as the tail,
        // so the model needs at least two points; heading is the angle from tail to head.
        MapPointModel mapPointModel = roadPositionModel.getMapPointModelList().get(roadPositionModel.getMapPointSize() - 1);
        LatLng carHeadPoint = new LatLng(mapPointModel.getLat(), mapPointModel.getLon());
        mapPointModel = roadPositionModel.getMapPointModelList().get(roadPositionModel.getMapPointSize() - 2);
        LatLng carTailPiont = new LatLng(mapPointModel.getLat(), mapPointModel.getLon());
        // Identifies the crossing currently being passed so it is excluded from the search for the
        // next one.
        String centerCrossingId = getTmapCrossing(roadPositionModel.getCenterLat(), roadPositionModel.getCenterLon()).getCrossingId();
        LatLng referCenterPoint = new LatLng(roadPositionModel.getCenterLat(), roadPositionModel.getCenterLon());
        double baseAngle = AngleUtil.getAngle(carTailPiont, carHeadPoint);
        MapCrossingModel targetCrossingModel = null;
        MapTrajectoryModel targetTrajectoryModel = null;
        // Starts the search radius at 200 in the units of MapUtil.calculateLineDistance; each
        // accepted candidate shrinks it, so the closest qualifying trajectory start wins.
        double out2OutDistance = 200;//记录距离最近的路口点距中心的距离200的范围
        for (MapCrossingModel crossingModel : commonModel.crossingList) {
            if (centerCrossingId.equals(crossingModel.getCrossingId())) {
                continue;//查找周边
            }
            List<MapTrajectoryModel> trajectoryModelList =
                    new Gson().fromJson(crossingModel.getTrajectory(),
                            new TypeToken<List<MapTrajectoryModel>>() {
                            }.getType());
            // Only the first two points of each trajectory are used, to get its starting direction
            // and start position; a trajectory with fewer than two points throws.
            for (MapTrajectoryModel model : trajectoryModelList) {
                List<MapPointModel> points = model.getPoints();
                LatLng p1 = new LatLng(points.get(0).getLat(), points.get(0).getLon());
                LatLng p2 = new LatLng(points.get(1).getLat(), points.get(1).getLon());
                double xAngle = AngleUtil.getAngle(p1, p2);//轨迹起点朝向
                double middleDistance = MapUtil.calculateLineDistance(p1, referCenterPoint);//计算轨迹起点距离中心的距离
                double angle2p1 = AngleUtil.getAngle(carHeadPoint, p1);//车头点与轨迹点之间的角度
                double angleChag1 = AngleUtil.getAngleDiff(baseAngle, xAngle);//车头朝向与轨迹起点朝向的角度差
                double angleChag2 = AngleUtil.getAngleDiff(baseAngle, angle2p1);//车头与轨迹点的角度
                // A trajectory is accepted when its start direction is within 30 degrees of the
                // heading and its start point lies within 30 degrees of straight ahead of the car
                // head, so trajectories behind or crossing sideways are rejected.
                if (angleChag1 < 30 && angleChag2 < 30 && middleDistance < out2OutDistance) { //如果过滤后的距离近
                    out2OutDistance = middleDistance;
                    targetCrossingModel = crossingModel;
                    targetTrajectoryModel = model;
                }
            }
        }
        if (null != targetCrossingModel && null != targetTrajectoryModel && out2OutDistance < 200) {
            float lat = (float) targetCrossingModel.getCenterPointLat();
            float lng = (float) targetCrossingModel.getCenterPointLng();
            // Flattens the chosen trajectory into alternating lat, lon floats.
            Float[] buwei = new Float[targetTrajectoryModel.getPoints().size() * 2];
            for (int i = 0; i < targetTrajectoryModel.getPoints().size(); i++) {
                buwei[i * 2] = (float) (targetTrajectoryModel.getPoints().get(i).getLat());
                buwei[2 * i + 1] = (float) (targetTrajectoryModel.getPoints().get(i).getLon());
            }
            // Copies the car's points from index 1 onwards, skipping point 0, which getRoadPoints
            // fills with the current crossing's centre.
            Float[] cartou = new Float[(roadPositionModel.getMapPointSize() - 1) * 2];
            int index = 1;
            for (int i = 0; i < cartou.length; i = i + 2) {
                cartou[i] = (float) (roadPositionModel.getMapPointModelList().get(index).getLat());
                cartou[i + 1] = (float) (roadPositionModel.getMapPointModelList().get(index).getLon());
                index++;
            }
            // Resulting layout: target centre, then the car points after the old centre, then the
            // target trajectory; for example a 4-point input and a 5-point trajectory give 1 + 3 +
            // 5 = 9 points.
            List<Float> newFloatList = new ArrayList();
            newFloatList.add(lat);//顺序不变
            newFloatList.add(lng);
            newFloatList.addAll(Arrays.asList(cartou));
            newFloatList.addAll(Arrays.asList(buwei));
            RoadPositionModel mRoadPositionModel = new RoadPositionModel();
            mRoadPositionModel.setTrajectoryCode(targetTrajectoryModel.getCode());
            Float[] newObjectList = new Float[newFloatList.size()];
            newFloatList.toArray(newObjectList);
            // Unboxes into a primitive array; every element is set from the lists above, so no
            // null is unboxed.
            float[] newFlotlist = new float[newObjectList.length];
            for (int i = 0; i < newFloatList.size(); i++) {
                newFlotlist[i] = newObjectList[i];
            }
            // Rebuilds points pairwise; the bound of length - 1 keeps i + 1 in range.
            for (int i = 0; i < newFlotlist.length - 1; i = i + 2) {//转Model
                MapPointModel pointModel = new MapPointModel();
                pointModel.setLat(newFlotlist[i]);
                pointModel.setLon(newFlotlist[i + 1]);
                mRoadPositionModel.getMapPointModelList().add(pointModel);
            }
            return mRoadPositionModel;
        }
        return null;
    }

    /**根据定位
     * 获取车头朝向，获得向量AB
     * 遍历出所有路口中的轨迹线，与当前车头向量平行
     * 如果不存在，返回null
     * ，获得路口中心点，加上轨迹的所有点，得到所需点
     * */
    public RoadPositionModel getRoadPoints(Location mLocation) {
        RoadPositionModel mRoadPositionModel = new RoadPositionModel();
        // Fixes that are inaccurate beyond 30, slower than 1, or with a bearing of exactly 0
        // return null without searching any trajectory.
        if (mLocation.getAccuracy() > 30f || mLocation.getSpeed() < 1f || mLocation.getBearing() == 0f) {
            return null;
        }
        for (MapCrossingModel mapCrossingModel : commonModel.crossingList) {
            String jsonStr = mapCrossingModel.getTrajectory();
            List<MapTrajectoryModel> trajectoryModelList =
                    new Gson().fromJson(jsonStr,
                            new TypeToken<List<MapTrajectoryModel>>() {
                            }.getType());
            //获取到所有的路口Model，遍历
            for (MapTrajectoryModel model : trajectoryModelList) {
                int code = model.getCode();//轨迹code
                List<MapPointModel> pointModelList = model.getPoints();
                int index = 0;
                for (int ll = 0; ll < pointModelList.size() - 1; ll++) {
                    LatLng point1 = MapPointModel.parseLatLng(pointModelList.get(ll));
                    LatLng point2 = MapPointModel.parseLatLng(pointModelList.get(ll + 1));
                    double angle1 = AngleUtil.getAngle(point1, point2);
                    LatLng curPosition = mLocation.getLatLng();
                    LinkPosRelation mLinkPosRelation = new LinkPosRelation(point1, point2, curPosition);
                    // A segment qualifies only if the position projects onto it and lies within 30
                    // of it, as LinkPosRelation reports.
                    if (mLinkPosRelation.isOnTheLink && mLinkPosRelation.verticalDist < 30) {
                        double bear = mLocation.getBearing();
                        double chag1 = AngleUtil.getAngleDiff(AngleUtil.getAngle(point1, point2), bear);
                        // The segment direction must also be within 30 degrees of the fix's
                        // bearing, so a vehicle on the opposite lane's trajectory is not matched.
                        if (chag1 <= 30) {
                            //如果存在；遍历点集合，写入RoadPositionModel
                            MapPointModel mapPointModel = new MapPointModel();
                            mapPointModel.setLat(mapCrossingModel.getCenterPointLat());
                            mapPointModel.setLon(mapCrossingModel.getCenterPointLng());
                            mRoadPositionModel.getMapPointModelList().add(mapPointModel);
                            // index is still 0 here, so the whole trajectory is copied after the
                            // crossing centre, not only the part ahead of the matched segment.
                            for (; index < pointModelList.size(); index++) {
                                mapPointModel = new MapPointModel();
                                mapPointModel.setLat(pointModelList.get(index).getLat());
                                mapPointModel.setLon(pointModelList.get(index).getLon());
                                mRoadPositionModel.getMapPointModelList().add(mapPointModel);
                            }
                            mRoadPositionModel.setTrajectoryCode(code);
                            // The first qualifying segment in crossing-list order is returned, not
                            // the nearest one.
                            return mRoadPositionModel;
                        }
                    }
                }
            }
        }
        return null;
    }

    public PublisLightPlanModel getCrossingLightPlan(MapCrossingModel crossingModel) {
        // Returns null both for an untracked crossing and for a tracked one whose plan has not
        // arrived yet.
        return commonModel.crossingLightPlanMap.get(crossingModel);
    }

    //检测地图包状态
    public void checkMapBlockState(final List<MapBlockDb> mapBlockArray) {
        // A null or empty list returns without a request; failures of the request are ignored.
        if (null == mapBlockArray || mapBlockArray.size() == 0) {
            return;
        }
        //1.获取分区最新时间戳
        MapRequest.getBlockLatestTime(mapBlockArray, new OnNewMapObserverListener<NewMapResponseModel<List<MapBlockState>>>() {
            @Override
            public void onSuccess(NewMapResponseModel<List<MapBlockState>> model) {
                List<MapBlockState> mapBlockStateList = model.getData();
                List<MapBlockDb> updateBlockDbList = new ArrayList();//需要更新的地图分区
                for (MapBlockState mapBlockState : mapBlockStateList) {
                    for (MapBlockDb dbModel : mapBlockArray) {
                        if (dbModel.getAreaId().equals(mapBlockState.getAreaId())) {//找到地图分块
                            // Example: a local update time of 1000 against a server modification
                            // time of 1500 marks the area for update; equal times do not.
                            if (Long.parseLong(dbModel.getUpdateTime()) < mapBlockState.getModifiedTime()) {
                                updateBlockDbList.add(dbModel);
                            }
                        }
                    }
                }
                // Only one batch request is made, and only when at least one area is out of date.
                if (updateBlockDbList.size() != 0) {
                    updateMapBlock(updateBlockDbList);
                }
            }

            @Override
            public void onFault(String error) {
            }
        });
    }

    //更新地图分区
    public void updateMapBlock(final List<MapBlockDb> mapBlockArray) {
        // Each returned area is written back with the current time as its update time, which later
        // timestamp comparisons in checkMapBlockState and updateAllCrossingTime read.
        MapRequest.getOneBlockCrossings(mapBlockArray, new OnMapObserverListener<MapResponseModel<List<MapAreaModel<MapCrossingIoTModel>>>>() {
            @Override
            public void onSuccess(MapResponseModel<List<MapAreaModel<MapCrossingIoTModel>>> model) {
                List<MapAreaModel<MapCrossingIoTModel>> areaModelList=model.getResult();
                for(MapAreaModel<MapCrossingIoTModel> mapAreaModel:areaModelList){//分区
                    List<MapAreaModel> areaList=new ArrayList<MapAreaModel>();
                    double topLat = mapAreaModel.getAreaPolygon().get(0).getLat();
                    double topLon = mapAreaModel.getAreaPolygon().get(0).getLon();
                    double bottomLat = mapAreaModel.getAreaPolygon().get(1).getLat();
                    double bottomLon = mapAreaModel.getAreaPolygon().get(1).getLon();
                    areaList.add(mapAreaModel);
                    // A single area is wrapped in a list before serializing, so the stored JSON
                    // keeps the list shape that getCurLocationAreaBlock parses.
                    String json=new Gson().toJson(areaList);
                    DatabaseHelper.getInstance(context).updateAreaJson(
                            mapAreaModel.getAreaId(),
                            mapAreaModel.getCityCode(),
                            System.currentTimeMillis() + "",
                            topLat,
                            topLon,
                            bottomLat,
                            bottomLon,
                            json);
                }
            }
            @Override
            public void onFault(String error) {
            }
        });
    }

    public void removeLightCache(String str) {
    }
}
