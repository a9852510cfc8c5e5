/*
 * Connects the driving screen to RabbitMQ push feeds for traffic-light plans and crossing map
 * data, and adds an HTTP request for current light plans. subscribeLight and subscribeMap bind
 * this device's queue to a routing key on a background thread and attach one lazily built consumer
 * per channel. The light consumer acks each delivery, converts the plan and passes it to the map
 * presenter, echoes it to the server through sendLight, and may update the light-board presenter.
 * getCurrentLightListPolling merges a crossing into the shared commonModel.crossingLightList,
 * fetches plans over HTTP and writes their publish times back into that list. Queue names come
 * from getQueueName using the stored unionid and the device id, so binding, consuming and
 * unbinding address the same queue only while that preference is unchanged.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.iview.IMqttView;
import com.calsania.lvdaocheng.business.nav.manager.DatabaseHelper;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.CrossingLightInfo;
import com.calsania.lvdaocheng.business.nav.model.IoTDrivingRecord;
import com.calsania.lvdaocheng.business.nav.model.MapAreaModel;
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

public class RabbitMQPresenter<V extends IMqttView> extends BasePresenter<V> {
    private String lightExchangeName = "light.transfer";
    private String mapExchangeName = "crossing.exchange";
    private String drivingExchangeName = "driving.exchange";
    private String baseQueue = "lvdaocheng";
    /**
     * Set once a consumer is attached to the light or map channel; read and written only inside
     * synchronized(this) blocks, so each channel gets a single consumer however many subscriptions
     * race.
     */
    private boolean consumerLight = false;
    private boolean consumerMap = false;
    /**
     * Crossing codes currently bound through subscribeLight; it skips codes already listed, and
     * unbindCrossing removes them.
     */
    private List<String> subscribeCrossing;

    private Context context;
    private LightBoardPresenter lightBoardPresenter;
    private DefaultConsumer lightConsumer;
    private DefaultConsumer mapConsumer;

    public RabbitMQPresenter(Context context, AimlessDrivingCommonModel commonModel) {
        super(context);
        subscribeCrossing = new ArrayList<>();
        this.context = context;
        this.commonModel = commonModel;
        // The context must be a BaseAimlessDrivingActivity, or this cast throws
        // ClassCastException; the consumers and callbacks below cast it the same way.
        lightBoardPresenter = ((BaseAimlessDrivingActivity)context).getBusLightBoardPresenter();
    }

    private AimlessDrivingCommonModel commonModel;

    /**
     * Lazily builds the consumer on the light channel; basicConsume calls it inside its
     * synchronized block, which keeps the creation to one instance.
     */
    public DefaultConsumer getLightConsumer() {
        if (lightConsumer == null) {

            lightConsumer = new DefaultConsumer(ChannelUtils.getInstance().getLightChannelInstance()) {
                @Override
                public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {
                    // The DefaultConsumer base method does nothing, so this call has no effect on
                    // the handling below.
                    super.handleDelivery(consumerTag, envelope, properties, body);
                    String jsonData = "";
                    try {
                        // Decoded with the platform default charset, which is UTF-8 on Android.
                        jsonData = new String(body);

                        long deliveryTag = envelope.getDeliveryTag();
                        // The queue is consumed with autoAck false, so this manual ack is
                        // required; it runs before parsing, so a body that fails below is not
                        // redelivered. multiple=false acks only this delivery.
                        ChannelUtils.getInstance().getLightChannelInstance().basicAck(deliveryTag, false);

                        Gson gson = new Gson();
                        PublishLightPlanIoT publishLightPlan = gson.fromJson(jsonData, new TypeToken<PublishLightPlanIoT>() {
                        }.getType());
                        // The map presenter receives the plan in its FuturePublishLightPlan form,
                        // not the raw IoT object.
                        FuturePublishLightPlan futurePublishLightPlan = LightTransformUtil.publishLightPlanIoTToFuturePublishLightPlan(publishLightPlan);
                        ((BaseAimlessDrivingActivity)RabbitMQPresenter.this.context).getTMapPresenter().lightMessageArrived_(futurePublishLightPlan);

                        String unionId = DataUtil.getPreferences("unionid", "");
                        // The raw JSON is echoed to the server labelled with this device's light
                        // queue, for example lvdaocheng-light-abc-u1 when unionid is u1 and the
                        // device id is abc.
                        String queueName = getQueueName(0, unionId, DeviceUtils.getDeviceId(context));
                        sendLight(publishLightPlan, queueName, jsonData);
                        // When no light-board code is stored, the handler returns inside the block
                        // below after the echo has already been sent.
                        String code = DataUtil.getPreferences("lightBoardCode", "");


                        try {
                            // The board is updated only when the pushed plan's road equals the
                            // crossing the board follows; "-1" marks that no crossing is followed.
                            if (commonModel.getLightBoardCrossingCode() != null && !commonModel.getLightBoardCrossingCode().equals("-1")) {
                                if (publishLightPlan.getRoad().equals(commonModel.getLightBoardCrossingCode())) {
                                    //获取相位穿过的路口信息
                                    RoadInfoModel roadInfoModel = commonModel.mTrafficLightInfo.getCurrentTimePhase(). //获取最新相位
                                            getRoadInfoModel(commonModel.mTime, commonModel.m_RoadPoints.getTrajectoryCode());//获取穿过路口的信息
                                    if (code.equals("")) {
                                        return;
                                    }
                                    // An "error" work mode sends trajectory 0; any other mode
                                    // sends the trajectory code of the road info found above.
                                    if (publishLightPlan.getWorkmode().equals("error")) {
                                        ((BaseAimlessDrivingActivity)RabbitMQPresenter.this.context).getBusLightBoardPresenter().
                                                sendLightBoardRequest(0, commonModel.getLightBoardCrossingCode(), code);
                                    } else {
                                        ((BaseAimlessDrivingActivity)RabbitMQPresenter.this.context).getBusLightBoardPresenter().
                                                sendLightBoardRequest(roadInfoModel.getTrajectoryCode(), commonModel.getLightBoardCrossingCode(), code);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any failure here, such as a null work mode or phase, resets the
                            // board with trajectory -1 and crossing "-1" rather than leaving its
                            // last state.
                            e.printStackTrace();
                            ((BaseAimlessDrivingActivity)RabbitMQPresenter.this.context).getBusLightBoardPresenter().sendLightBoardRequest(-1, "-1", code);
                        }

                    } catch (Exception e) {
                        // Reached when the body cannot be parsed or converted; the message was
                        // already acked, so it is dropped, and the raw text goes to the server
                        // with an error prefix and an empty crossing code.
                        e.printStackTrace();
                        LogUtils.e("解析发生异常" + e.getMessage());
                        // The queue label in this branch takes the stored name preference as its
                        // suffix.
                        String unionId = DataUtil.getPreferences("name", "");
                        String queueName = getQueueName(0, unionId, DeviceUtils.getDeviceId(context));
                        sendLight(null, queueName, "异常" + e.getMessage() + jsonData);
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
                    String jsonData = new String(body);
                    long deliveryTag = envelope.getDeliveryTag();
                    // Acknowledged before parsing, so a malformed body or a null crossings list is
                    // logged and dropped after the ack.
                    ChannelUtils.getInstance().getMapChannelInstance().basicAck(deliveryTag, false);
                    try {
                    Gson gson = new Gson();
                    MapAreaModel<MapCrossingIoTModel> mapAreaModel = gson.fromJson(jsonData, new TypeToken<MapAreaModel<MapCrossingIoTModel>>() {
                    }.getType());
                    // The parsed IoT area is copied field by field into a plain MapAreaModel whose
                    // crossings are MapCrossingModel objects.
                    MapAreaModel mapAreaModel0 = new MapAreaModel();

                    mapAreaModel0.setAreaId(mapAreaModel.getAreaId());
                    mapAreaModel0.setCityCode(mapAreaModel.getCityCode());
                    mapAreaModel0.setAreaTopic(mapAreaModel.getAreaTopic());
                    mapAreaModel0.setAreaPolygon(mapAreaModel.getAreaPolygon());

                    List<MapCrossingModel> mapModelList = new ArrayList<>();
                    for (MapCrossingIoTModel item : mapAreaModel.getCrossings()) {
                        MapCrossingModel mapModel = new MapCrossingModel();
                        mapModel.setCrossingId(item.getCrossingId());
                        mapModel.setType(item.getType());
                        mapModel.setCenterPointLat(item.getCenterPointLat());
                        mapModel.setCenterPointLng(item.getCenterPointLng());
                        mapModel.setCrossingTopic(item.getCrossingTopic());
                        mapModel.setAreaId(item.getAreaId());
                        mapModel.setAreaTopic(item.getAreaTopic());
                        mapModel.setAreaPolygonBeginLat(item.getAreaPolygonBeginLat());
                        mapModel.setAreaPolygonBeginLng(item.getAreaPolygonBeginLng());
                        mapModel.setAreaPolygonEndLat(item.getAreaPolygonEndLat());
                        mapModel.setAreaPolygonEndLng(item.getAreaPolygonEndLng());
                        mapModel.setPoints(item.getPoints());
                        mapModel.setCenterPoint(item.getCenterPoint());
                        mapModel.setCityCode(item.getCityCode());
                        mapModel.setTrajectory(item.getTrajectory());
                        mapModel.setTrajectoryList(item.getTrajectoryList());
                        mapModelList.add(mapModel);
                    }
                    mapAreaModel0.setCrossings(mapModelList);

                    // 查询数据库, 是否有相关区域数据
                    // 有：删除区域数据
                    if (DatabaseHelper.getInstance(context).queryMapBlockDb(mapAreaModel0.getAreaId()) != null) {
                        DatabaseHelper.getInstance(context).deleteArea(mapAreaModel0.getAreaId());
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e("地图数据解析异常" + e.getMessage());
                    }
                }
            };
        }
        return mapConsumer;
    }

    /**
     * Type 0 selects the light queue, 1 the map queue and 2 the driving-record queue; any other
     * type gives the bare prefix. A null or empty unionId drops the suffix: type 1, device abc
     * gives lvdaocheng-map-abc, and with unionId u1 gives lvdaocheng-map-abc-u1.
     */
    public String getQueueName(int type, String unionId, String deviceId) {
        if (type == 0) {
            if (unionId == null || unionId.equals("")) {
                return baseQueue + "-light-" + deviceId;
            } else {
                return baseQueue + "-light-" + deviceId + "-" + unionId;
            }
        } else if (type == 1) {
            if (unionId == null || unionId.equals("")) {
                return baseQueue + "-map-" + deviceId;
            } else {
                return baseQueue + "-map-" + deviceId + "-" + unionId;
            }
        } else if (type == 2) {
            if (unionId == null || unionId.equals("")) {
                return baseQueue + "-drivingRecord-" + deviceId;
            } else {
                return baseQueue + "-drivingRecord-" + deviceId + "-" + unionId;
            }
        } else {
            if (unionId == null || unionId.equals("")) {
                return baseQueue + "-" + deviceId;
            } else {
                return baseQueue + "-" + deviceId + "-" + unionId;
            }
        }
    }


    /**
     * list去重，过滤调已经存在的路口编号，添加新的路口编号
     * newList-oldList
     *
     * @param newList 新数据
     * @param oldList 老数据list
     * @return list
     */
    private List<CrossingLightInfo> getNewCrossingLightInfoList(List<CrossingLightInfo> oldList, List<CrossingLightInfo> newList) {

        // Compares each old entry with each new one by crossing code; noAdd holds the very
        // elements of newList, so removeAll drops them. Both lists are mutated and oldList itself
        // is returned: old [A], new [A, B] leaves old as [A, B].
        List<CrossingLightInfo> noAdd = new ArrayList<>();
        for (CrossingLightInfo on : oldList) {
            for (CrossingLightInfo nn : newList) {
                if (on.getCrossingCode().equals(nn.getCrossingCode())) {
                    noAdd.add(nn);
                }
            }
        }
        newList.removeAll(noAdd);
        oldList.addAll(newList);
        return oldList;
    }

    /**
     * Splits crossing ids into strings of 30, each id followed by a comma: 65 crossings give three
     * strings holding 30, 30 and 5 ids; an empty list gives an empty result.
     */
    public List<String> getParamStr(List<MapCrossingModel> list) {
        List<String> dateList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).getCrossingId()).append(",");
            if ((i + 1) % 30 == 0) {
                //把30个路口放到一个String元素
                dateList.add(sb.toString());
                sb.setLength(0);
            }
        }
        // Flushes the final partial group; when the count is an exact multiple of 30 the builder
        // is already empty and nothing is added.
        if (sb.length() > 0) {
            dateList.add(sb.toString());
        }
        return dateList;
    }

    /**
     * Binds this device's light queue to the crossing, once while it stays subscribed; pushed
     * plans then reach the map presenter through the light consumer.
     */
    public boolean subscribeLight(String code) {
        // Only codes not yet recorded are bound, so repeated calls for one crossing start no extra
        // threads.
        if (!subscribeCrossing.contains(code)) {
            recordCrossingInfo(code);
            basicConsume(code);
        }
        // Binding runs asynchronously, so true is returned before the bind completes; bind
        // failures are only logged.
        return true;
    }

    public boolean subscribeMap(String code) {
        // There is no duplicate check here; binding the same queue, exchange and key again in
        // RabbitMQ leaves a single binding.
        basicMapConsume(code);
        return true;
    }

    public void getCurrentLightListPolling(String code) {
        List<CrossingLightInfo> list = new ArrayList<>();
        CrossingLightInfo crossingLightInfo = new CrossingLightInfo();
        crossingLightInfo.setCrossingCode(code);
        // The entry starts one day back, 86,400,000 ms before now; onSuccess later overwrites its
        // time with the plan's publish time.
        crossingLightInfo.setTime(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        list.add(crossingLightInfo);
        // The merged list is commonModel.crossingLightList itself, so every crossing seen so far
        // is requested, not only the new code.
        getCrossingCodesLightList(getNewCrossingLightInfoList(commonModel.crossingLightList, list));
    }

    public void getCrossingCodesLightList(List<CrossingLightInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // The request is asynchronous; results arrive in the listener below.
        LightRequest.getLight(list, new OnLightObserverListener<LightResponseModel<List<PublishLightPlanIoT>>>() {
            @Override
            public void onSuccess(LightResponseModel<List<PublishLightPlanIoT>> data) {
                try {
                    List<PublishLightPlan> lightPlanList = new ArrayList<>();
                    List<PublishLightPlanIoT> dateList = data.getData();
                    if (dateList == null || dateList.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < dateList.size(); i++) {
                        lightPlanList.add(LightTransformUtil.publishLightPlanIoTToPublishLightPlan(dateList.get(i)));
                    }
                    for (PublishLightPlan item : lightPlanList) {
                        // Each plan is wrapped in its own area plan with an empty area id, so the
                        // map presenter gets one message per crossing.
                        PublishAreaLightPlan publishAreaLightPlan = new PublishAreaLightPlan();
                        publishAreaLightPlan.setAreaId("");
                        publishAreaLightPlan.addLightinfo(item);
                        ((BaseAimlessDrivingActivity)RabbitMQPresenter.this.context).getTMapPresenter().currentLightMessageArrived(publishAreaLightPlan);
                    }

                    // data_list is the same object as commonModel.crossingLightList, so the
                    // updates below change the shared list directly; each entry whose crossing
                    // code matches a returned road takes that plan's publish time.
                    List<CrossingLightInfo> data_list = commonModel.crossingLightList;
                    for (PublishLightPlanIoT item : dateList) {
                        for (CrossingLightInfo data_item : data_list) {
                            if (item.getRoad().equals(data_item.getCrossingCode())) {
                                data_item.setTime(item.getFlinkPublishTime());
                                data_item.setFlinkPublishTime(item.getFlinkPublishTime());
                            }
                        }
                    }
                    commonModel.crossingLightList = data_list;
                    if (dateList.size() != 0) {
                        ((BaseAimlessDrivingActivity)RabbitMQPresenter.this.context).showInfo("请求成功" + System.currentTimeMillis());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("echo", "灯时数据解析异常");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogUtils.e("echo", "灯时接口异常" + errorMsg);
                ((BaseAimlessDrivingActivity)RabbitMQPresenter.this.context).showInfo("轮询接口异常-" + errorMsg);
            }
        });

    }

    private void basicConsume(String code) {
        // Binding and consuming are network I/O: off the caller's thread. The queue of this device
        // is bound once per crossing; the light consumer is attached once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Channel channel = ChannelUtils.getInstance().getLightChannelInstance();
                    String queueName = getQueueName(0, DataUtil.getPreferences("unionid", ""), DeviceUtils.getDeviceId(context));
                    // The routing key wraps the code as crossing.<code>.light; the bind runs
                    // outside the lock, so every crossing's bind still happens.
                    ChannelUtils.bindQueue(channel, lightExchangeName, queueName, getRoutingKey(code));
                    // Locks on the presenter so that concurrent subscription threads attach only
                    // one consumer to the light queue.
                    synchronized (RabbitMQPresenter.this) {
                        if (!consumerLight) {
                            // autoAck is false, which is why the handler acks each delivery
                            // itself.
                            channel.basicConsume(queueName, false, getLightConsumer());
                            consumerLight = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(code + "绑定失败");
                }
            }
        }).start();
    }

    private void basicMapConsume(String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Channel channel = ChannelUtils.getInstance().getMapChannelInstance();
                    String queueName = getQueueName(1, DataUtil.getPreferences("unionid", ""), DeviceUtils.getDeviceId(context));
                    // Unlike the light feed, the map binding uses the code itself as the routing
                    // key.
                    ChannelUtils.bindQueue(channel, mapExchangeName, queueName, code);
                    synchronized (RabbitMQPresenter.this) {
                        if (!consumerMap) {
                            channel.basicConsume(queueName, false, getMapConsumer());
                            consumerMap = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(code + "地图订阅失败");
                }
            }
        }).start();
    }

    /**
     * Adds the code only when it is absent; noReapted becomes true when a matching entry is found.
     */
    private void recordCrossingInfo(String code) {
        if (subscribeCrossing.size() != 0) {
            boolean noReapted = false;
            for (String item : subscribeCrossing) {
                if (item.equals(code)) {
                    noReapted = true;
                    break;
                }
            }
            if (!noReapted) {
                subscribeCrossing.add(code);
            }
        } else {
            subscribeCrossing.add(code);
        }
    }

    public void unbindCrossing(String code) {
        // The code leaves the list before the unbind finishes on its thread; if the unbind fails
        // the queue stays bound, and a later subscribeLight for the code binds it again.
        subscribeCrossing.remove(code);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String unionId = DataUtil.getPreferences("unionid", "");
                String queueNameTmp = getQueueName(0, unionId, DeviceUtils.getDeviceId(context));
                try {
                    // Uses the same queue, exchange and routing key as basicConsume's bind, so it
                    // removes exactly that binding.
                    ChannelUtils.getInstance().getLightChannelInstance().queueUnbind(queueNameTmp, lightExchangeName, getRoutingKey(code));
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.e(code + "取消绑定失败");
                }
            }
        });
        t.start();
    }

    // Publishing driving records is disabled; always reports success
    public boolean publishDR(IoTDrivingRecord drivingRecord) {
        return true;
    }

    /**
     * An id of 1001 gives crossing.1001.light.
     */
    private String getRoutingKey(String areaId) {
        return "crossing." + areaId + ".light";
    }

    /**
     * @param publishLightPlanIoT
     * @param queueName
     * @param info                IoTCrossingLightInfo  -> json, crossingCode -> getRoad
     */
    private void sendLight(PublishLightPlanIoT publishLightPlanIoT, String queueName, String info) {
        // .getRoad: crossingCode
        final JsonObject jsonObject = new JsonObject();
        // The queue label is prefixed with the stored name in parentheses, such as
        // (n)lvdaocheng-light-abc.
        String unionId = DataUtil.getPreferences("name", "");
        // Both branches build the same fields; only crossingCode differs, empty when no plan was
        // parsed.
        if (publishLightPlanIoT == null) {
            jsonObject.addProperty("receiveTime", System.currentTimeMillis());
            jsonObject.addProperty("message", info);
            jsonObject.addProperty("queueName", "(" + unionId + ")" + queueName);
            jsonObject.addProperty("type", "lvdaochengApp");
            jsonObject.addProperty("crossingCode", "");
        } else {
            jsonObject.addProperty("receiveTime", System.currentTimeMillis());
            jsonObject.addProperty("message", info);
            jsonObject.addProperty("queueName", "(" + unionId + ")" + queueName);
            jsonObject.addProperty("type", "lvdaochengApp");
            jsonObject.addProperty("crossingCode", publishLightPlanIoT.getRoad());
        }
        // The request is not awaited; success is ignored and a failure logs the payload that was
        // not delivered.
        LightRequest.sendLight(jsonObject, new OnLightObserverListener<LightResponseModel>() {
            @Override
            public void onSuccess(LightResponseModel data) {
            }

            @Override
            public void onFault(String errorMsg) {
                LogUtils.e("error-发送灯时数据到服务器异常" + new Gson().toJson(jsonObject));
            }
        });

    }
}
