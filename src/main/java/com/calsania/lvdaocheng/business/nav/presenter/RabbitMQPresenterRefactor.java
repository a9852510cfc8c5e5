/*
 * Connects RabbitMQ deliveries and HTTP light-timing requests to the driving activity's map and
 * light-board presenters. Two consumers are created on first request and then reused. The light
 * consumer acks each delivery, parses it as a PublishLightPlanIoT and forwards it for drawing. It
 * then reports the raw message to the server through sendLight and, when the plan is for the light
 * board's crossing, asks the light-board presenter to show a trajectory. The map consumer acks,
 * converts the area and its crossings to local models and deletes any stored data for that area.
 * Polling goes through getCurrentLightListPolling, which merges a crossing into
 * commonModel.crossingLightList, requests light data for the whole cached list and then stamps
 * each cached entry with the returned publish time.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.iview.IMqttView;
import com.calsania.lvdaocheng.business.nav.manager.DatabaseHelper;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.CrossingLightInfo;
import com.calsania.lvdaocheng.business.nav.model.MapAreaModel;
import com.calsania.lvdaocheng.business.nav.model.MapBlockDb;
import com.calsania.lvdaocheng.business.nav.model.MapCrossingIoTModel;
import com.calsania.lvdaocheng.business.nav.model.MapCrossingModel;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan;
import com.calsania.lvdaocheng.business.nav.model.publishlightplan.RoadInfoModel;
import com.calsania.lvdaocheng.common.http.core.LightResponseModel;
import com.calsania.lvdaocheng.common.http.core.OnLightObserverListener;
import com.calsania.lvdaocheng.common.http.request.LightRequest;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.rabbitMQ.ChannelUtils;
import com.calsania.lvdaocheng.common.rabbitMQ.PublishLightPlanIoT;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.DeviceUtils;
import com.calsania.lvdaocheng.common.util.LightTransformUtil;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.dalbevik.togt.comm.vo.PublishAreaLightPlan;
import com.dalbevik.togt.comm.vo.PublishLightPlan;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RabbitMQPresenterRefactor<V extends IMqttView> extends BasePresenter<V> {
    /**
     * Exchange that unbindCrossing detaches the light queue from, using routing keys built by
     * getRoutingKey.
     */
    private final String lightExchangeName = "light.transfer";  //灯时交互器名
    private final String mapExchangeName = "crossing.exchange";   //地图交互器名
    private final String drivingExchangeName = "driving.exchange";
    /**
     * publishConsoleInfo declares this as a durable topic exchange before every publish to it.
     */
    private final String debugExchangeName = "debug.test.ldc";   //debug信息交互器名
    /**
     * Prefix of every name getQueueName builds, e.g. lvdaocheng-light-<deviceId>.
     */
    private String baseQueue = "lvdaocheng";   //队列名前缀 固定部分 后续拼上其他的名称
    private final Context context;
    private final AimlessDrivingCommonModel commonModel;
    private boolean consumerLight = false;
    private boolean consumerMap = false;
    /**
     * Crossing codes that recordCrossingInfo keeps free of duplicates.
     */
    private List<String> subscribeCrossing = new ArrayList<>();   //记录已经订阅过的交叉口
    private LightBoardPresenter lightBoardPresenter;
    /**
     * Each is created on the first getter call and reused afterwards, so each stays bound to the
     * channel ChannelUtils returned at that moment.
     */
    private DefaultConsumer lightConsumer, mapConsumer;

    /**
     * 基于RabbitMq 的中间者 维持长链中的灯时数据交互
     *
     * @param context     生命周期管理
     * @param commonModel 全局数据模型
     */
    public RabbitMQPresenterRefactor(Context context, AimlessDrivingCommonModel commonModel) {
        super(context);
        this.context = context;
        this.commonModel = commonModel;
        // The cast throws ClassCastException unless the context is a BaseAimlessDrivingActivity;
        // the light-board presenter is read once, here.
        lightBoardPresenter = ((BaseAimlessDrivingActivity) context).getBusLightBoardPresenter();
    }

    public DefaultConsumer getLightConsumer() {
        if (lightConsumer == null) {
            lightConsumer = new DefaultConsumer(ChannelUtils.getInstance().getLightChannelInstance()) {
                @Override
                public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {
                    // DefaultConsumer's own handleDelivery does nothing, so this call adds no
                    // behaviour.
                    super.handleDelivery(consumerTag, envelope, properties, body);
                    String lightMsg = "";
                    try {
                        // Decoded with the platform default charset; lightMsg is assigned first so
                        // the outer catch can include it in the error report.
                        lightMsg = new String(body);
                        long deliveryTag = envelope.getDeliveryTag();
                        // Acknowledges only this delivery (multiple=false) before parsing, so a
                        // message that fails to parse is not redelivered.
                        ChannelUtils.getInstance().getLightChannelInstance().basicAck(deliveryTag, false);
                        Gson lightGson = new Gson();
                        // The IoT structure is kept for the report and the light-board checks; the
                        // converted FuturePublishLightPlan below is what the map presenter draws.
                        PublishLightPlanIoT publishLightPlanIoT = lightGson.fromJson(lightMsg, new TypeToken<PublishLightPlanIoT>() {
                        }.getType());   //自定义结构数据 PublishLightPlanIoT （官方结构  用于计算）
                        FuturePublishLightPlan publishLightPlan = LightTransformUtil.publishLightPlanIoTToFuturePublishLightPlan(publishLightPlanIoT);  //用于渲染
                        ((BaseAimlessDrivingActivity) context).getTMapPresenter().lightMessageArrived_(publishLightPlan);
                        // Type 0 gives the light queue name, e.g. device abc and union id u1 give
                        // lvdaocheng-light-abc-u1; it is sent with the raw message as a receipt.
                        String queueName = getQueueName(0, DataUtil.getPreferences("unionid", ""), DeviceUtils.getDeviceId(context));
                        sendLight(publishLightPlanIoT, queueName, lightMsg);
                        // Empty when no light board code is stored; it is tested only after the
                        // road info lookup below has run.
                        String lightBoardCode = DataUtil.getPreferences("lightBoardCode", "");
                        try {
                            // When the crossing code is null or "-1", nothing is sent to the light
                            // board.
                            if (commonModel.getLightBoardCrossingCode()!=null && !commonModel.getLightBoardCrossingCode().equals("-1")) {
                                if (publishLightPlanIoT.getRoad().equals(commonModel.getLightBoardCrossingCode())) { //与当前灯板同一交叉口 拿对应相位发送灯板
                                    // Resolves the road info for the current phase at
                                    // commonModel.mTime on the vehicle's trajectory; if this
                                    // throws, the inner catch sends -1 to the light board instead.
                                    RoadInfoModel roadInfoModel = commonModel.mTrafficLightInfo.getCurrentTimePhase().getRoadInfoModel(commonModel.mTime, commonModel.m_RoadPoints.getTrajectoryCode());
                                    // With no board code there is nothing to address, so the
                                    // handler ends after the map update and the report.
                                    if (lightBoardCode.equals("")) {
                                        return;
                                    }
                                    // Work mode "error" sends trajectory code 0 instead of the
                                    // current phase's trajectory code.
                                    if (publishLightPlanIoT.getWorkmode().equals("error")){
                                        ((BaseAimlessDrivingActivity) context).getBusLightBoardPresenter().sendLightBoardRequest(0, commonModel.getLightBoardCrossingCode(), lightBoardCode);
                                    }else{
                                        ((BaseAimlessDrivingActivity) context).getBusLightBoardPresenter().sendLightBoardRequest(roadInfoModel.getTrajectoryCode(), commonModel.getLightBoardCrossingCode(), lightBoardCode);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // The map update and the report above have already run; only the
                            // light-board request is replaced by one with trajectory -1 and
                            // crossing "-1".
                            e.printStackTrace();
                            ((BaseAimlessDrivingActivity) context).getBusLightBoardPresenter().sendLightBoardRequest(-1, "-1", lightBoardCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e("解析发生异常" + e.getMessage());
                        // This error report puts the name preference in the union id slot, while
                        // the success path uses the unionid preference.
                        String queueName = getQueueName(0, DataUtil.getPreferences("name", ""), DeviceUtils.getDeviceId(context));
                        // A null plan makes sendLight report an empty crossingCode; the message is
                        // the exception text followed by the raw body.
                        sendLight(null, queueName, "异常" + e.getMessage() + lightMsg);
                    }
                }
            };

        }
        return lightConsumer;
    }

    public DefaultConsumer getMapConsumer() {
        if (mapConsumer == null) {
            mapConsumer = new DefaultConsumer(ChannelUtils.getInstance().getMapChannelInstance()) {
                @Override
                public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {
                    String allMapMsg = new String(body);
                    long deliveryTag = envelope.getDeliveryTag();
                    // Acked before parsing, so malformed JSON or a null crossings list is logged
                    // and dropped after the ack.
                    ChannelUtils.getInstance().getMapChannelInstance().basicAck(deliveryTag, false);
                    try {
                    Gson mapGson = new Gson();
                    //类似于自定义属性结构 需要转换到原生结构用于本地使用
                    MapAreaModel<MapCrossingIoTModel> mapAreaModel = mapGson.fromJson(allMapMsg, new TypeToken<MapAreaModel<MapCrossingIoTModel>>() {
                    }.getType());
                    // Rebuilds the area as MapAreaModel<MapCrossingModel> by copying the area
                    // fields one at a time and then each crossing's fields.
                    MapAreaModel<MapCrossingModel> mapModel = new MapAreaModel<>();
                    mapModel.setAreaId(mapAreaModel.getAreaId());
                    mapModel.setCityCode(mapAreaModel.getCityCode());
                    mapModel.setAreaTopic(mapAreaModel.getAreaTopic());
                    mapModel.setAreaPolygon(mapAreaModel.getAreaPolygon());
                    List<MapCrossingModel> crossingModels = new ArrayList<>();
                    // Each IoT crossing becomes a MapCrossingModel with the same ids, topics,
                    // polygon corners, points, city code and trajectories, in the same order.
                    for (MapCrossingIoTModel mapCrossingIoTModel : mapAreaModel.getCrossings()) {
                        MapCrossingModel mapCrossingModel = new MapCrossingModel();
                        mapCrossingModel.setCrossingId(mapCrossingIoTModel.getCrossingId());
                        mapCrossingModel.setType(mapCrossingIoTModel.getType());
                        mapCrossingModel.setCenterPointLat(mapCrossingIoTModel.getCenterPointLat());
                        mapCrossingModel.setCenterPointLng(mapCrossingIoTModel.getCenterPointLng());
                        mapCrossingModel.setCrossingTopic(mapCrossingIoTModel.getCrossingTopic());
                        mapCrossingModel.setAreaId(mapCrossingIoTModel.getAreaId());
                        mapCrossingModel.setAreaTopic(mapCrossingIoTModel.getAreaTopic());
                        mapCrossingModel.setAreaPolygonBeginLat(mapCrossingIoTModel.getAreaPolygonBeginLat());
                        mapCrossingModel.setAreaPolygonBeginLng(mapCrossingIoTModel.getAreaPolygonBeginLng());
                        mapCrossingModel.setAreaPolygonEndLat(mapCrossingIoTModel.getAreaPolygonEndLat());
                        mapCrossingModel.setAreaPolygonEndLng(mapCrossingIoTModel.getAreaPolygonEndLng());
                        mapCrossingModel.setPoints(mapCrossingIoTModel.getPoints());
                        mapCrossingModel.setCenterPoint(mapCrossingIoTModel.getCenterPoint());
                        mapCrossingModel.setCityCode(mapCrossingIoTModel.getCityCode());
                        mapCrossingModel.setTrajectory(mapCrossingIoTModel.getTrajectory());
                        mapCrossingModel.setTrajectoryList(mapCrossingIoTModel.getTrajectoryList());
                        crossingModels.add(mapCrossingModel);
                    }
                    mapModel.setCrossings(crossingModels);
                    // Looks up a stored block by the incoming area id; when one exists, the stored
                    // data for that area is deleted.
                    MapBlockDb mapAreaModelOld = DatabaseHelper.getInstance(context).queryMapBlockDb(mapModel.getAreaId());
                    if (mapAreaModelOld != null) {
                        //已存在则删除街道数据
                        DatabaseHelper.getInstance(context).deleteArea(mapModel.getAreaId());
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse and database errors are only logged; the delivery was already
                        // acked.
                        LogUtils.e("地图数据解析异常" + e.getMessage());
                    }
                }
            };
        }
        return mapConsumer;
    }


    /***
     * 构造队列名
     * type  0 灯时 1地图  2行车记录上传 其他 综合信息上传
     */
    public String getQueueName(int type, String unionid, String deviceId) {
        // A null unionid is treated like an empty one and drops the trailing segment. Type 1 with
        // device abc gives lvdaocheng-map-abc, type 2 with union id u1 gives
        // lvdaocheng-drivingRecord-abc-u1, and any other type, e.g. 3, gives lvdaocheng-abc-u1.
        String queueName;
        if (type == 0) {
            if (unionid != null && !unionid.equals("")) {
                queueName = baseQueue + "-light-" + deviceId + "-" + unionid;
            } else {
                queueName = baseQueue + "-light-" + deviceId;
            }
        } else if (type == 1) {
            if (unionid != null && !unionid.equals("")) {
                queueName = baseQueue + "-map-" + deviceId + "-" + unionid;
            } else {
                queueName = baseQueue + "-map-" + deviceId;
            }
        } else if (type == 2) {
            if (unionid != null && !unionid.equals("")) {
                queueName = baseQueue + "-drivingRecord-" + deviceId + "-" + unionid;
            } else {
                queueName = baseQueue + "-drivingRecord-" + deviceId;
            }
        } else {
            if (unionid != null && !unionid.equals("")) {
                queueName = baseQueue + "-" + deviceId + "-" + unionid;
            } else {
                queueName = baseQueue + "-" + deviceId;
            }
        }
        return queueName;
    }


    /**
     * Changes both arguments: entries of newList whose crossing code already appears in oldList
     * are removed, the rest are appended to oldList, and oldList itself is returned. Example: old
     * [A, B] and new [B, C] leave new as [C] and old as [A, B, C].
     */
    private List<CrossingLightInfo> getNewCrossingLightInfoList(List<CrossingLightInfo> oldList, List<CrossingLightInfo> newList) {
        List<CrossingLightInfo> duplicateCrossingLightInfoList = new ArrayList<>();
        for (CrossingLightInfo oldCrossingLightInfo : oldList) {
            for (CrossingLightInfo newCrossingLightInfo : newList) {
                if (oldCrossingLightInfo.getCrossingCode().equals(newCrossingLightInfo.getCrossingCode())) {   //旧的里有新的
                    duplicateCrossingLightInfoList.add(newCrossingLightInfo);
                }
            }
        }

        newList.removeAll(duplicateCrossingLightInfoList);  //新灯时数据列表中移除重复数据
        oldList.addAll(newList);  //缓存数据中加入不重复元素
        return oldList;
    }


    /**
     * 将列表拼接成String
     *
     * @param list
     * @return
     */
    public List<String> getParamStr(List<MapCrossingModel> list) {
        // Each string holds up to 30 crossing ids, each followed by a comma; e.g. 65 crossings
        // give three strings of 30, 30 and 5 ids, and an empty list gives an empty result.
        List<String> strings = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        //每30条数据为一组
        for (int i = 0; i < list.size(); i++) {
            stringBuilder.append(list.get(i).getCrossingId()).append(",");
            // i+1 is the count of ids appended so far, so a chunk closes after the 30th, 60th and
            // later multiples of 30.
            if ((i+1) % 30 == 0) {
                strings.add(stringBuilder.toString());
                stringBuilder.setLength(0);
            }
        }
        // Adds the last partial chunk; when the count is an exact multiple of 30 the builder was
        // just cleared and nothing is added.
        if (stringBuilder.length() > 0) {
            strings.add(stringBuilder.toString());
        }
        return strings;
    }

    /**
     * 订阅地图信息
     *
     * @param crossingId 交叉口ID
     * @return boolean
     */
    public boolean subscribeMap(String crossingId) {
        // The result is true on every call.
        basicMapConsume(crossingId);
        return true;
    }


    private void basicConsume(String crossingCode) {
    }

    private void basicMapConsume(String areaId) {
    }


    /**
     * 单独处理发布控制台信息
     *
     * @param debugInfo 调试信息
     * @param deviceId  设备ID
     */
    public void publishConsoleInfo(String debugInfo, String deviceId) {
        // Runs on a fixed pool of three threads from ThreadUtils, so the broker calls stay off the
        // caller's thread.
        ThreadUtils.executeByFixed(3, new ThreadUtils.Task<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                try {
                    // e.g. device abc publishes with routing key debug.abc.publish.
                    String key = "debug."+deviceId+".publish";
                    Channel debugChannelInstance = ChannelUtils.getInstance().getDebugChannelInstance();
                    if (debugChannelInstance != null) {
                        // Declaring the exchange before each publish makes sure it exists; AMQP
                        // accepts a repeat declaration that uses the same arguments.
                        debugChannelInstance.exchangeDeclare(debugExchangeName, "topic", true);
                        // The body uses the platform default charset and the message has no
                        // properties.
                        debugChannelInstance.basicPublish(debugExchangeName, key, null, debugInfo.getBytes());
                    } else {
                        LogUtils.e("error-行车数据上报channel为空");
                    }
                } catch (Exception e) {
                    // Exceptions are caught here, so onFail only sees throwables that are not
                    // Exceptions.
                    e.printStackTrace();
                    LogUtils.e("error-行车数据上报失败");
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.e(t.getMessage());
            }
        });
    }


    /**
     * 轮询每个当前交叉口 然后单独请求
     *
     * @param crossingId 交叉口ID
     */
    public void getCurrentLightListPolling(String crossingId) {
        List<CrossingLightInfo> crossingLightInfoList = new ArrayList<>();
        CrossingLightInfo crossingLightInfo = new CrossingLightInfo();
        crossingLightInfo.setCrossingCode(crossingId);
        // The start time is 86,400,000 ms (24 hours) before now, so a crossing not yet cached
        // enters the cache with a day-old stamp until a successful request replaces it.
        crossingLightInfo.setTime(System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
        crossingLightInfoList.add(crossingLightInfo);
        // The returned list is commonModel.crossingLightList itself, so the request below covers
        // every cached crossing, not only crossingId; a crossingId that is already cached keeps
        // its stored stamp.
        crossingLightInfoList = getNewCrossingLightInfoList(commonModel.crossingLightList, crossingLightInfoList);

        if (crossingLightInfoList.size() != 0) {
            getCrossingCodesLightList(crossingLightInfoList);
        }
    }

    /**
     * 请求交叉口灯时数据 根据传入的交叉口code 获取最新灯时数据
     *
     * @param crossingLightInfoList 带灯时时间戳的交叉口code列表
     */
    public void getCrossingCodesLightList(List<CrossingLightInfo> crossingLightInfoList) {
        // Null or empty input sends no request.
        if (crossingLightInfoList != null && crossingLightInfoList.size() != 0) {
            //重整所有灯时数据
            LightRequest.getLight(crossingLightInfoList, new OnLightObserverListener<LightResponseModel<List<PublishLightPlanIoT>>>() {
                @Override
                public void onSuccess(LightResponseModel<List<PublishLightPlanIoT>> response) {
                    try {
                        List<PublishLightPlan> publishLightPlanList = new ArrayList<>();
                        List<PublishLightPlanIoT> publishLightPlanIoTList = response.getData();
                        if (publishLightPlanIoTList == null || publishLightPlanIoTList.size() == 0) {
                            return;
                        }
                        //将物联网数据转换为original标准结构体 便于SDK渲染
                        for (int i = 0; i < publishLightPlanIoTList.size(); i++) {
                            // Each IoT plan is converted to the PublishLightPlan structure before
                            // drawing.
                            PublishLightPlan publishLightPlan = LightTransformUtil.publishLightPlanIoTToPublishLightPlan(publishLightPlanIoTList.get(i));
                            publishLightPlanList.add(publishLightPlan);
                        }
                        //分路口 单独渲染 不额外缓存灯时数据 仍然 依靠 地图传入的 交叉口和灯时对应
                        for (PublishLightPlan publishLightPlan : publishLightPlanList) {
                            // Each plan is wrapped in its own area plan with an empty area id and
                            // delivered separately, so crossings are drawn one at a time.
                            PublishAreaLightPlan areaLightPlan = new PublishAreaLightPlan();
                            areaLightPlan.setAreaId("");
                            areaLightPlan.addLightinfo(publishLightPlan);
                            ((BaseAimlessDrivingActivity) context).getTMapPresenter().currentLightMessageArrived(areaLightPlan);
                        }
                        // This is the cache list itself, so the stamps below are changed in place.
                        List<CrossingLightInfo> newCrossingLightInfoList = commonModel.crossingLightList;
                        for (int i = 0; i < publishLightPlanIoTList.size(); i++) {
                            PublishLightPlanIoT publishLightPlanIoT = publishLightPlanIoTList.get(i);
                            for (CrossingLightInfo crossingLightInfo1 : newCrossingLightInfoList) {
                                if (publishLightPlanIoT.getRoad().equals(crossingLightInfo1.getCrossingCode())) {
                                    // Both fields take the server's publish time, so the next poll
                                    // for this crossing sends that time instead of the day-old
                                    // stamp.
                                    crossingLightInfo1.setTime(publishLightPlanIoT.getFlinkPublishTime());
                                    crossingLightInfo1.setFlinkPublishTime(publishLightPlanIoT.getFlinkPublishTime());
                                }
                            }
                        }
                        commonModel.crossingLightList = newCrossingLightInfoList;
                        if (publishLightPlanIoTList.size() != 0) {
                            ((BaseAimlessDrivingActivity) context).showInfo("请求成功" + System.currentTimeMillis());
                        }
                    } catch (Exception e) {
                        // A failure before the stamping loop leaves all cached stamps unchanged.
                        LogUtils.e("echo", "灯时数据解析异常");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFault(String errorStr) {
                    // On failure no stamps change, so the next poll sends the same times again.
                    LogUtils.e("echo", "灯时接口异常" + errorStr);
                    ((BaseAimlessDrivingActivity) context).showInfo("轮询接口异常-" + errorStr);
                }
            });
        }
    }

    /**
     * 处理交叉口记录
     *
     * @param crossingId 交叉口ID
     */
    private void recordCrossingInfo(String crossingId) {
        // Adds crossingId to subscribeCrossing only if it is absent; e.g. [x, y] stays [x, y] for
        // y and becomes [x, y, z] for z. The empty-list branch gives the same result the loop
        // would.
        int count = 0;
        if (subscribeCrossing.size() != 0) {
            for (String crossingCode : subscribeCrossing) {
                if (crossingCode.equals(crossingId)) {
                    count++;
                    break;  //不重复添加
                }
            }
            if (count == 0) {
                subscribeCrossing.add(crossingId);
            }
        } else {
            subscribeCrossing.add(crossingId);
        }
    }

    public void unbindCrossing(String crossingCode) {
        // A new thread keeps the blocking unbind call off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String unionid = DataUtil.getPreferences("unionid", "");
                String deviceId = DeviceUtils.getDeviceId(context);
                // Uses the type 0 light queue name built from the unionid preference, and the key
                // crossing.<code>.light, so the binding removed is this crossing's binding on the
                // light exchange.
                String queueName = getQueueName(0, unionid, deviceId);
                try {
                    ChannelUtils.getInstance().getLightChannelInstance().queueUnbind(queueName, lightExchangeName, getRoutingKey(crossingCode));
                } catch (IOException e) {
                    e.printStackTrace();
                    // Only IOException is caught.
                    LogUtils.e(crossingCode + "取消绑定失败");
                }
            }
        }).start();


    }

    /**
     * Builds a JSON report of a received message and posts it with LightRequest.sendLight; the two
     * branches differ only in crossingCode, which is the plan's road, or empty for a null plan.
     */
    private void sendLight(PublishLightPlanIoT publishLightPlanIoT, String queueName, String lightMsg) {
        JsonObject json = new JsonObject();
        String name = DataUtil.getPreferences("name", "");
        if (publishLightPlanIoT == null) {
            json.addProperty("receiveTime", System.currentTimeMillis());
            json.addProperty("message", lightMsg);
            // e.g. name n and queue lvdaocheng-light-abc give (n)lvdaocheng-light-abc.
            json.addProperty("queueName", "(" + name + ")" + queueName);
            json.addProperty("type", "lvdaochengApp");
            json.addProperty("crossingCode", "");
        } else {
            json.addProperty("receiveTime", System.currentTimeMillis());
            json.addProperty("message", lightMsg);
            json.addProperty("queueName", "(" + name + ")" + queueName);
            json.addProperty("type", "lvdaochengApp");
            json.addProperty("crossingCode", publishLightPlanIoT.getRoad());
        }
        LightRequest.sendLight(json, new OnLightObserverListener<LightResponseModel>() {
            @Override
            public void onSuccess(LightResponseModel lightResponseModel) {

            }

            @Override
            public void onFault(String errorStr) {
                // On failure the whole JSON is logged; success is ignored.
                LogUtils.e("error-发送灯时数据到服务器异常" + new Gson().toJson(json));
            }
        });
    }

    private String getRoutingKey(String crossingCode) {
        // e.g. crossing 123 gives crossing.123.light.
        return "crossing." + crossingCode + ".light";
    }

}
