/*
 * Drives the special-duty escort task workflow: it builds JSON bodies or query maps for the
 * special-duty HTTP API and forwards each result or error message to the attached view. The API
 * covers reserving and releasing crossings, listing, creating and updating tasks, uploading track
 * points and fetching simulated light plans. startNewTask ties the parts together. It parses a
 * task's param and path into start, end and trajectory points, then reserves the crossings within
 * the first 3000 m. It also stores the task and its crossings in the shared
 * AimlessDrivingCommonModel. When the "isAPIEmulate" preference is on, a one-second timer advances
 * the model's tqTotalDistance, interpolates a fake GPS fix along the points, pushes it to
 * MapManager and asks for simulated lights at the currently followed crossing.
 * cancelSimulationTask stops that timer, and clearTQCondition resets the shared state.
 */
package com.calsania.lvdaocheng.business.reserve.presenter;

import android.content.Context;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;
import com.app.location.Location;
import com.app.model.LatLng;
import com.app.utils.MapUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan;
import com.calsania.lvdaocheng.business.nav.presenter.TMapPresenter;
import com.calsania.lvdaocheng.business.reserve.iview.TQITaskView;
import com.calsania.lvdaocheng.business.reserve.model.BookingRecord;
import com.calsania.lvdaocheng.business.reserve.model.BookingTask;
import com.calsania.lvdaocheng.business.reserve.model.LxyNewResultModel;
import com.calsania.lvdaocheng.business.reserve.model.TQResponseModel;
import com.calsania.lvdaocheng.business.reserve.model.TqCrossing;
import com.calsania.lvdaocheng.common.http.core.HttpMethods;
import com.calsania.lvdaocheng.common.http.core.OnLxyNewObserverListener;
import com.calsania.lvdaocheng.common.http.core.OnTQObserverListener;
import com.calsania.lvdaocheng.common.map.MapManager;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.LightTransformUtil;
import com.calsania.lvdaocheng.common.util.angle.AngleUtil;
import com.dalbevik.togt.comm.vo.MapPoint;
import com.dalbevik.togt.comm.vo.PublishAreaLightPlan;
import com.dalbevik.togt.comm.vo.PublishLightPlan;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class TQTaskPresenter<V extends TQITaskView> extends BasePresenter<V> {

    private Context context;
    private TMapPresenter tMapPresenter;
    private AimlessDrivingCommonModel commonModel;

    /**
     * tMapPresenter is set only when the context is a BaseAimlessDrivingActivity and stays null
     * otherwise. getTQSimulationLight passes plans to it, so that path relies on the presenter
     * being built from such an activity.
     */
    public TQTaskPresenter(Context context, AimlessDrivingCommonModel commonModel) {
        super(context);
        this.context = context;
        this.commonModel = commonModel;
        if (context instanceof BaseAimlessDrivingActivity) {
            tMapPresenter = ((BaseAimlessDrivingActivity) context).getTMapPresenter();
        }


    }

    //重试次数
    private int releaseTryTime = 1;
    //上一个位置的经纬度
    private LatLng currentLatLng = null;

    /**
     * Sets the retry counter field to 3, then runs startTask with unchanged arguments.
     * startNewTask uses this entry point for its reservation.
     */
    public void firstStartTask(boolean isAPIEmulate, int taskId, List<TqCrossing> list, int teamTime, int teamLong) {
        releaseTryTime = 3;
        startTask(isAPIEmulate, taskId, list, teamTime, teamLong);
    }

    /**
     * 预约路口
     */
    public void startTask(boolean isAPIEmulate, int taskId, List<TqCrossing> list, int teamTime, int teamLong) {
        JsonObject body = new JsonObject();
        body.addProperty("taskId", taskId);

        JsonArray array = new JsonArray();
        for (TqCrossing tqCrossing : list) {
            // Entries whose crossing id is 0 are left out of the request, matching the same skip
            // in startNewTask.
            if (tqCrossing.getCrossingId() == 0) {
                continue;
            }
            JsonObject crossingObject = new JsonObject();
            crossingObject.addProperty("crossingCode", tqCrossing.getCrossingCode());

            String phase = "";
            // The phase is the crossing's trajectory value followed by a turn letter. Direction 0
            // appends "S", 1 appends "L" and 2 appends "R". Any other direction leaves phase as
            // the empty string.
            switch (tqCrossing.getDirection()) {
                case 0:
                    //直行
                    phase = tqCrossing.getTrajectory() + "S";
                    break;
                case 1:
                    //左转
                    phase = tqCrossing.getTrajectory() + "L";
                    break;
                case 2:
                    //右转
                    phase = tqCrossing.getTrajectory() + "R";
                    break;
            }
            crossingObject.addProperty("phase", phase);
            crossingObject.addProperty("teamTime", teamTime);
            crossingObject.addProperty("teamLong", teamLong);
            crossingObject.addProperty("arriveTime", tqCrossing.getArriveTime());
            array.add(crossingObject);
        }

        body.add("crossingRequest", array);

        if (isAPIEmulate) {
            Observable<LxyNewResultModel> observable = HttpMethods.getInstance().getSpecialDutyHttpApi().reserveCrossing_(body);
            HttpMethods.getInstance().toSubscribe(observable, new OnLxyNewObserverListener<LxyNewResultModel>() {
                @Override
                public void onSuccess(LxyNewResultModel responseModel) {
                    getView().showMsg("预约成功");
                }

                @Override
                public void onFault(String errorMsg) {
                    getView().showMsg(errorMsg);
                }
            });
        } else {
            Observable<LxyNewResultModel> observable = HttpMethods.getInstance().getSpecialDutyHttpApi().reserveCrossing(body);
            HttpMethods.getInstance().toSubscribe(observable, new OnLxyNewObserverListener<LxyNewResultModel>() {
                @Override
                public void onSuccess(LxyNewResultModel responseModel) {
                    getView().showMsg("预约成功");
                }

                @Override
                public void onFault(String errorMsg) {
                    getView().showMsg(errorMsg);
                }
            });
        }

    }


    //释放路口
    public void releaseTaskCrossing(String crossingCode) {
        JsonObject body = new JsonObject();
        body.addProperty("crossingCode", crossingCode);

        Observable<LxyNewResultModel<Integer>> observable = HttpMethods.getInstance().getSpecialDutyHttpApi().releaseCrossing(body);
        HttpMethods.getInstance().toSubscribe(observable, new OnLxyNewObserverListener<LxyNewResultModel<Integer>>() {
            @Override
            public void onSuccess(LxyNewResultModel<Integer> responseModel) {
                // A null result is treated as 0, which neither branch handles, so no message is
                // shown. Result 2 (crossing not reserved) is also silent. Only result 1 shows a
                // message that includes the released crossing code.
                int res = responseModel.getResult() == null ? 0 : responseModel.getResult();
                if (res == 2) {
                    //路口未预约

                } else if (res == 1) {
                    //释放成功
                    getView().showMsg("释放" + crossingCode + "成功");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                getView().showMsg(errorMsg);
            }
        });
    }

    /**
     * 查询任务列表,单个条件查询
     */
    public void getBookingTaskList(int page, int limit, String cStatus, String eStatus, String timeRange) {
        // Only the two status filters are sent. Each is added only when it is non-empty, so
        // callers pass "" (not null) to mean no filter, since equals is called on them.
        HashMap<String, Object> params = new HashMap<>();
        if (!cStatus.equals("")) params.put("cStatus", cStatus);
        if (!eStatus.equals("")) params.put("eStatus", eStatus);

        // A null result list is reported as "no records found"; an empty list is still passed to
        // getTaskListSuccess.
        Observable<LxyNewResultModel<List<BookingTask>>> observable = HttpMethods.getInstance().getSpecialDutyHttpApi().getBookingTask(params);
        HttpMethods.getInstance().toSubscribe(observable, new OnLxyNewObserverListener<LxyNewResultModel<List<BookingTask>>>() {
            @Override
            public void onSuccess(LxyNewResultModel<List<BookingTask>> responseModel) {
                List<BookingTask> list = responseModel.getResult();
                if (list != null) {
                    getView().getTaskListSuccess(list);
                } else {
                    getView().showMsg("未找到相关记录");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                getView().showMsg(errorMsg);
            }
        });
    }

    /**
     * 查询任务列表
     */
    public void getWebBookingTask(int page, int limit, String cStatus, String eStatus, String timeRange) {
        HashMap<String, Object> params = new HashMap<>();
        // Zero acts as "use default": page 0 becomes 1 and limit 0 becomes 1000. For example, (0,
        // 20) sends page=1, limit=20.
        if (page == 0) {
            params.put("page", 1);
        } else {
            params.put("page", page);
        }
        if (limit == 0) {
            params.put("limit", 1000);
        } else {
            params.put("limit", limit);
        }
        if (!cStatus.equals("")) params.put("cStatus", cStatus);
        if (!eStatus.equals("")) params.put("eStatus", eStatus);

        Observable<LxyNewResultModel<BookingRecord>> observable = HttpMethods.getInstance().getSpecialDutyHttpApi().getBookingTaskAll(params);
        HttpMethods.getInstance().toSubscribe(observable, new OnLxyNewObserverListener<LxyNewResultModel<BookingRecord>>() {
            @Override
            public void onSuccess(LxyNewResultModel<BookingRecord> responseModel) {
                BookingRecord bookingRecord = responseModel.getResult();
                // Either a null BookingRecord or a null records list falls through to the "no
                // records found" message.
                List<BookingTask> list = bookingRecord == null ? null : bookingRecord.getRecords();
                if (list != null) {
                    getView().getTaskListSuccess(list);
                } else {
                    getView().showMsg("未找到相关记录");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                getView().showMsg(errorMsg);
            }
        });
    }

    /**
     * 创建任务
     */
    public void createBookingTask(String executeUserId, String executeUserName, String reserveUserId, String reserveUserName, String reserveTime, int carNum, String startPosition, String endPosition, String info, String param, String path) {
        JsonObject body = new JsonObject();
        body.addProperty("executeUserId", executeUserId);
        body.addProperty("executeUserName", executeUserName);
        body.addProperty("reserveUserId", reserveUserId);
        body.addProperty("reserveUserName", reserveUserName);
        body.addProperty("reserveTime", reserveTime);
        body.addProperty("carNum", carNum);
        body.addProperty("startPosition", startPosition);
        body.addProperty("endPosition", endPosition);
        body.addProperty("info", info);
        body.addProperty("param", param);
        body.addProperty("path", path);

        Observable<LxyNewResultModel> observable = HttpMethods.getInstance().getSpecialDutyHttpApi().createBookingTask(body);
        HttpMethods.getInstance().toSubscribe(observable, new OnLxyNewObserverListener<LxyNewResultModel>() {
            @Override
            public void onSuccess(LxyNewResultModel result) {
                // requireNonNull makes a detached view throw a NullPointerException here instead
                // of silently skipping the callback.
                Objects.requireNonNull(getView()).createTaskSuccess("创建特勤任务成功");
            }

            @Override
            public void onFault(String errorMsg) {
                Objects.requireNonNull(getView()).showMsg(errorMsg);
            }
        });
    }

    /**
     * 修改任务状态
     */
    public void updateBookingTask(int bookingTaskId, int executingState) {
        // Both ids are sent as strings. On success the requested state, also as a string, is
        // echoed back to the view.
        Observable<LxyNewResultModel> responseModelObservable = HttpMethods.getInstance().getSpecialDutyHttpApi().updateTaskStatus("" + bookingTaskId, "" + executingState);
        HttpMethods.getInstance().toSubscribe(responseModelObservable, new OnLxyNewObserverListener<LxyNewResultModel>() {
            @Override
            public void onSuccess(LxyNewResultModel result) {
                Objects.requireNonNull(getView()).updateTaskSuccess("" + executingState);
            }

            @Override
            public void onFault(String errorMsg) {
                Objects.requireNonNull(getView()).updateTaskFailure(errorMsg);
            }
        });
    }

    /**
     * 获取常用路线
     */
    public void getFavoriteLineNew() {
        Observable<TQResponseModel<List<BookingTask>>> responseModelObservable = HttpMethods.getInstance().getSpecialDutyHttpApi().getFavoriteLineNew();
        // This endpoint answers with TQResponseModel, so it uses OnTQObserverListener rather than
        // the LxyNew listener the other calls use.
        HttpMethods.getInstance().toSubscribe(responseModelObservable, new OnTQObserverListener<TQResponseModel<List<BookingTask>>>() {
            @Override
            public void onSuccess(TQResponseModel<List<BookingTask>> responseModel) {
                List<BookingTask> list = responseModel.getResult();
                if (list != null) {
                    getView().getFavoriteSuccess(list);
                } else {
                    getView().showMsg("未找到相关记录");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                getView().showMsg(errorMsg);
            }
        });
    }

    /**
     * 上传轨迹
     */
    public void tqReportLocationInfo(int taskId, long reportTime, double lon, double lat, double speed) {
        JsonObject body = new JsonObject();
        body.addProperty("taskId", taskId);
        body.addProperty("reportTime", reportTime);
        body.addProperty("lon", lon);
        body.addProperty("lat", lat);
        body.addProperty("speed", speed);

        Observable<LxyNewResultModel> responseModelObservable = HttpMethods.getInstance().getSpecialDutyHttpApi().tqReportLocationInfo(body);
        // Successful uploads are ignored; only failures reach the view as a message.
        HttpMethods.getInstance().toSubscribe(responseModelObservable, new OnLxyNewObserverListener<LxyNewResultModel>() {
            @Override
            public void onSuccess(LxyNewResultModel responseModel) {
            }

            @Override
            public void onFault(String errorMsg) {
                getView().showMsg(errorMsg);
            }
        });
    }

    /**
     * 获取特勤模拟数据
     */
    public void getTQSimulationLight(int taskId, String crossingCode) {
        Observable<LxyNewResultModel<List<FuturePublishLightPlan>>> responseModelObservable = HttpMethods.getInstance().getSpecialDutyHttpApi().getTQSimulationLight(taskId, crossingCode);
        HttpMethods.getInstance().toSubscribe(responseModelObservable, new OnLxyNewObserverListener<LxyNewResultModel<List<FuturePublishLightPlan>>>() {
            @Override
            public void onSuccess(LxyNewResultModel<List<FuturePublishLightPlan>> responseModel) {
                List<FuturePublishLightPlan> list = responseModel.getResult();
                // A null list ends the call with nothing sent to the map. An empty list or one
                // with only future plans also ends without a plan.
                if (list == null) {
                    return;
                }
                //取已发布的方案中发布时间最晚的一个
                FuturePublishLightPlan currentTQPLP = null;
                // Keeps the plan with the latest publishTime that is already in the past. For
                // example, with now=1000 and plans at 400, 900 and 1200, the 900 plan wins because
                // 1200 is not yet published. Ties keep the earlier list element because the
                // comparison is strict.
                for (FuturePublishLightPlan lightPlan : list) {
                    if (System.currentTimeMillis() > lightPlan.getPublishTime()) {
                        if (currentTQPLP == null) {
                            currentTQPLP = lightPlan;
                            continue;
                        }
                        if (lightPlan.getPublishTime() > currentTQPLP.getPublishTime()) {
                            currentTQPLP = lightPlan;
                        }
                    }
                }

                if (currentTQPLP != null) {
                    // The chosen plan is converted to a PublishLightPlan and wrapped alone in a
                    // PublishAreaLightPlan with an empty areaId. It is handed to the map presenter
                    // as if a light message had arrived.
                    PublishLightPlan plp = LightTransformUtil.tqFuturePublishLightPlanToPublishLightPlan(currentTQPLP);

                    List<PublishLightPlan> pList = new ArrayList<>();
                    pList.add(plp);
                    PublishAreaLightPlan palp = new PublishAreaLightPlan();
                    palp.setAreaId("");
                    palp.setLightinfos(pList);

                    tMapPresenter.tqLightMessageArrived(palp);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                getView().showMsg(errorMsg);
            }
        });
    }


    /**
     * 开始模拟
     */
    public void startSimulationTask(int taskId) {
        Observable<LxyNewResultModel> responseModelObservable = HttpMethods.getInstance().getSpecialDutyHttpApi().startSimuTask(taskId);
        HttpMethods.getInstance().toSubscribe(responseModelObservable, new OnLxyNewObserverListener<LxyNewResultModel>() {
            @Override
            public void onSuccess(LxyNewResultModel responseModel) {
                // Unlike the other callbacks, both outcomes check for a detached view first, so a
                // late response after detaching is dropped.
                if (getView() != null) {
                    getView().startSimulationTaskSuccess("开始模拟成功");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                if (getView() != null) {
                    getView().startSimulationTaskFail("开始模拟失败" + errorMsg);
                }

            }
        });
    }


    //模拟轨迹的定时器
    private Disposable mDisposable;


    /**
     * 获取任务信息
     */
    public Map<String, Object> getTaskInfo(BookingTask bt) {
        //得到起点经纬度
        String latLngStr = bt.getParam();
        // Reads a task's start/end from param and its trajectory from path into a map. The map
        // holds startLatLng, endLatLng, latLngList and tqCrossings, and startNewTask casts them
        // back by these keys. It returns null when param is null or empty, when the dash form has
        // fewer than two parts, or when path is null or empty.
        if (latLngStr == null || "".equals(latLngStr)) {
            LogUtils.i("起点、终点、途径路口点信息有误");
            return null;
        }
        String[] startArray;
        String[] endArray;

        //我的起点，终点，轨迹信息
        if (latLngStr.contains("startPoint")) {

            // JSON form: startPoint and endPoint are each a "lon,lat" string. For example,
            // "1.5,2.5" later becomes LatLng(2.5, 1.5), since index 1 is used as latitude and
            // index 0 as longitude.
            Map<String, Object> map = new Gson().fromJson(latLngStr, new TypeToken<Map<String, Object>>() {
            }.getType());
            startArray = map.get("startPoint").toString().split(",");
            endArray = map.get("endPoint").toString().split(",");
            //模拟接口的起点，终点，轨迹信息
        } else {
            // Dash form: quotes are stripped and the string is split on "-". The first segment is
            // the start and the last is the end. For "a,b-c,d-e,f", start comes from "a,b" and end
            // from "e,f", and the middle segments are ignored.
            String[] latLngArray = latLngStr.replace("\"", "").split("-");
            int length = latLngArray.length;
            if (length < 2) {
                LogUtils.i("起点、终点信息有误");
                return null;
            }
            startArray = latLngArray[0].split(",");
            endArray = latLngArray[length - 1].split(",");
        }


        //中间触发经纬度信息
        String trajectoryStr = bt.getPath();
        if (trajectoryStr != null && !"".equals(trajectoryStr)) {
            // The path is a JSON list of TqCrossing. Every crossing's trajectory points are
            // appended in order into one polyline of LatLng(lat, lon) used by the simulation.
            List<TqCrossing> taskCrossingList = new Gson().fromJson(trajectoryStr, new TypeToken<List<TqCrossing>>() {
            }.getType());
            List<LatLng> list = new ArrayList<>();
            for (TqCrossing crossing : taskCrossingList) {
                List<MapPoint> mapPointList = crossing.getTrajectoryPoints();
                for (MapPoint mapPoint : mapPointList) {
                    list.add(new LatLng(mapPoint.getLat(), mapPoint.getLon()));
                }
                Log.i("echo", new Gson().toJson(crossing));
            }
            LatLng startLatLng = new LatLng(new Double(startArray[1]), new Double(startArray[0]));
            LatLng endLatLng = new LatLng(new Double(endArray[1]), new Double(endArray[0]));

            Map<String, Object> resMap = new HashMap<>();
            resMap.put("startLatLng", startLatLng);
            resMap.put("endLatLng", endLatLng);
            resMap.put("latLngList", list);
            resMap.put("tqCrossings", taskCrossingList);

            return resMap;
        } else {
            // Here start/end were parsed but the method still returns null, so a task without a
            // path cannot be started.
            LogUtils.i("轨迹信息有误");
        }

        return null;
    }


    /**
     * 获取位置信息
     */
    public Location getNextLocation(List<LatLng> list, double totalDistance, float speed) {

        // Walks the polyline adding segment lengths until the running sum passes totalDistance,
        // then places the point that far along that segment. For example, with segments of 100 m
        // and 200 m and totalDistance 250, the sum reaches 300 on the second segment. The walk is
        // then 200-(300-250)=150 m from its start along its bearing.
        double tempDistance = 0;

        for (int i = 0; i < list.size(); i++) {
            // If no segment reaches totalDistance, the loop ends at the last index and returns the
            // final point with the last segment's bearing. This branch needs at least two points;
            // an empty list returns null.
            if (i == list.size() - 1) {
                //已经到了终点
                LatLng startLatLng = list.get(list.size() - 2);
                LatLng endLatLng = list.get(list.size() - 1);
                double angle = AngleUtil.getAngle(startLatLng, endLatLng);
                return getLocation(endLatLng, angle, speed);
            }
            LatLng startLatLng = list.get(i);
            LatLng endLatLng = list.get(i + 1);


            double currentDistance = MapUtil.calculateLineDistance(startLatLng, endLatLng);
            double angle = AngleUtil.getAngle(startLatLng, endLatLng);


            tempDistance += currentDistance;

            if (tempDistance > totalDistance) {
                //先判断有没有超出累计距离
                //已经距离拐点有多少
                double walkDistance = currentDistance - (tempDistance - totalDistance);
                // The offset is divided by 1000 before being passed to AngleUtil.getLatLng,
                // together with the segment bearing.
                LatLng latLng = AngleUtil.getLatLng(startLatLng, walkDistance / 1000, angle);
                return getLocation(latLng, angle, speed);
            }

            // On an exact hit the segment end is returned directly, skipping the interpolation.
            if (tempDistance == totalDistance) {
                return getLocation(endLatLng, angle, speed);
            }
        }
        return null;
    }

    /**
     * Builds a synthetic fix marked as provider "gps", with fixed accuracy, fixed city code, the
     * current time and the given bearing and speed.
     */
    private Location getLocation(LatLng latLng, double angle, float speed) {
        Location location = new Location();
        location.setLatLng(latLng);
        location.setAccuracy(6);
        location.setProvider("gps");
        location.setBearing((float) angle);
        location.setSpeed(speed);
        location.setCityCode("120000");
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Simulation ticks move the fleet only while this is true. It starts true, so the first
     * toggleTQPause call halts movement and the next resumes it.
     */
    private Boolean tqPause = true;

    public void toggleTQPause() {
        tqPause = !tqPause;
    }

    public void startNewTask(BookingTask bt) {
        //车队行驶相关
        commonModel.setCurrentBt(bt);
        commonModel.initReserveMap();
        commonModel.initAllTQCrossing();

        Map<String, Object> resMap = getTaskInfo(bt);
        if (resMap == null) {
            return;
        }

        //车队运动的所有经纬度
        List<LatLng> list = (List<LatLng>) resMap.get("latLngList");

        //在地图上显示 起点图标 终点图标，特勤路线
        try {
            if (getView() != null) {
                // Exceptions from drawing the route, including the casts, are only printed, so
                // reservation and simulation still proceed.
                getView().showTaskPath((LatLng) resMap.get("startLatLng"), (LatLng) resMap.get("endLatLng"), list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<TqCrossing> tqCrossingList = (List<TqCrossing>) resMap.get("tqCrossings");

        //开始任务
        List<TqCrossing> reserveTqCrossing = new ArrayList<>();

        //总距离
        double totalDistance = 0;

        // Only crossings within this cumulative distance (metres) from the start are reserved.
        double reserveDistance = 3000;

        for (TqCrossing tqCrossing : tqCrossingList) {
            // Distance is accumulated before the id-0 skip, so segments that are not real
            // crossings still count toward the 3000 m limit and the route total.
            totalDistance += tqCrossing.getDistance();
            if (tqCrossing.getCrossingId() == 0) {
                continue;
            }
            //如果距离小于3000才进行预约
            if (totalDistance <= reserveDistance) {
                //算出到达时间 当前时间加上多少秒
                int time = (int) (totalDistance / (60 / 3.6));
                tqCrossing.setArriveTime("" + (System.currentTimeMillis() + time * 1000));
                reserveTqCrossing.add(tqCrossing);

                commonModel.getReserveMap().put(tqCrossing.getCrossingCode(), tqCrossing);
            }

        }
        Log.i("echo", "总距离" + totalDistance);

        if (reserveTqCrossing.size() != 0) {
            //开始预约
            boolean isAPIEmulate = (boolean) DataUtil.getPreferences("isAPIEmulate", false);
            // The team size is carNum and the team length is carNum*1000. For example, 3 cars send
            // teamTime 3 and teamLong 3000 for every reserved crossing.
            firstStartTask(isAPIEmulate, bt.getId(), reserveTqCrossing, bt.getCarNum(), bt.getCarNum() * 1000);
        }

        // Every crossing, reserved or not, is stored so the timer can check whether the followed
        // crossing belongs to this task.
        commonModel.setAllTQCrossing(tqCrossingList);

        boolean isAPIEmulate = (boolean) DataUtil.getPreferences("isAPIEmulate", false);
        // Without the emulation preference no timer is started, and the map keeps following real
        // location updates.
        if (!isAPIEmulate) {
            return;
        }

        //一秒一次的模拟
        double finalTotalDistance = totalDistance;
        // Ticks are observed on the Android main thread, so the map and view updates in onNext run
        // on the UI thread.
        Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so cancelSimulationTask can stop this timer later.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Log.i("echo", "一秒钟一模拟");
                        if (!tqPause) {
                            return;
                        }
                        if (list.size() != 0) {
                            // The first tick, with no previous simulated position, does not
                            // advance. Later ticks add speed/3.6 metres, the distance covered in
                            // one second at a km/h speed. For example, 36 km/h adds 10 m per tick.
                            if (currentLatLng != null) {
                                commonModel.setTqTotalDistance(commonModel.getTqTotalDistance() + ((commonModel.getTqSpeed() / 3.6)));
                            }
                            Log.i("echo", "" + commonModel.getTqTotalDistance());
                            // Once the travelled distance passes the route total, the timer is
                            // disposed so no further ticks arrive.
                            if (commonModel.getTqTotalDistance() > finalTotalDistance) {
                                cancelSimulationTask();
                            }
                            Location location = getNextLocation(list, commonModel.getTqTotalDistance(), (float) ((commonModel.getTqSpeed()) / 3.6));
                            location.setType(1);
                            if (location != null) {
                                currentLatLng = location.getLatLng();
                                // The fake fix is fed to MapManager as a location change, and its
                                // position is remembered so following ticks advance the distance.
                                MapManager.getInstance().emulateOnMyLocationChange(location);
                            }

                        }


                        //请求模拟灯色
                        //获取当前跟随的路口是否在当前运行路系中,如果不在则不调用模拟灯色轨迹中
                        boolean isAPIEmulate = (boolean) DataUtil.getPreferences("isAPIEmulate", false);
                        // The preference is re-read every tick. A simulated light request is made
                        // at most once per second, and only when the followed crossing id is
                        // non-empty and belongs to this task's crossings.
                        if (!"".equals(commonModel.m_CurrentCrossId) && isAPIEmulate) {
                            if (checkCrossingIsInTask(commonModel.m_CurrentCrossId, commonModel.getAllTQCrossing())) {
                                getTQSimulationLight(bt.getId(), commonModel.m_CurrentCrossId);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Does nothing when no timer was started or it is already disposed.
     */
    public void cancelSimulationTask() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();

        }
    }

    /**
     * 清除特勤模块本地产生的变量
     */
    public void clearTQCondition() {
        // Resets the shared model and the last simulated position for a new task. It does not stop
        // the timer; cancelSimulationTask does that.
        Log.i("echo", "释放了");
        commonModel.initReserveMap();
        commonModel.initAllTQCrossing();
        commonModel.setCurrentBt(null);
        currentLatLng = null;
        commonModel.setTqTotalDistance(0);
        commonModel.setTqCurrentCrossingCode("");
        currentLatLng = null;
    }

    public boolean checkCrossingIsInTask(String crossingCode, List<TqCrossing> allTQCrossingList) {
        // A null or empty crossing list, or a null or empty code, counts as "not in the task".
        if (allTQCrossingList == null || allTQCrossingList.size() == 0) {//当前运行界面的所有路口还未传进来，按没有在管控中处理
            return false;
        }
        if (crossingCode == null || "".equals(crossingCode)) {//当前路口编号还未初始化，按没有在管控中处理
            return false;
        }
        boolean hasFound = false;
        // Linear search by crossing code that skips crossings without a code and stops at the
        // first match.
        for (TqCrossing tq : allTQCrossingList) {
            if (tq.getCrossingCode() == null) {
                continue;
            }
            if (tq.getCrossingCode().equals(crossingCode)) {
                hasFound = true;
                break;
            }
        }
        return hasFound;
    }

}
