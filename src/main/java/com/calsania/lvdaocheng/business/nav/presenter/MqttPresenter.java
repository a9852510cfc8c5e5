/*
 * Manages two MQTT connections: a main one for traffic-light plan and city map change topics, and
 * a record one that sends driving records. getMqttClient fills commonModel.configModel from
 * preferences when it is absent, asks getMqttConnModel(type) for each connection's settings, and
 * connects each client at most once, each with its own callback. The main callback waits,
 * re-subscribes crossing light plans through the activity's map presenter, polls until a city code
 * is known, and clears cached light state. The subscribe methods need the main client to exist and
 * return false instead of throwing.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.iview.IMqttView;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.ConfigModel;
import com.calsania.lvdaocheng.business.nav.model.MapCrossingModel;
import com.calsania.lvdaocheng.business.nav.model.MqttConnModel;
import com.calsania.lvdaocheng.common.mqtt.MqttCallbackExtended;
import com.calsania.lvdaocheng.common.mqtt.MqttClient;
import com.calsania.lvdaocheng.common.mqtt.MqttClientFactory;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.dalbevik.togt.comm.MiniUtils;
import com.dalbevik.togt.comm.channel.Terminal;
import com.dalbevik.togt.comm.channel.VehicleSendFlag;
import com.dalbevik.togt.comm.vo.DrivingRecord;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.fenbetor.rock.comm.communicate.TerminalId;

public class MqttPresenter<V extends IMqttView> extends BasePresenter<V> {
    /**
     * Main client; it stays null until getMqttClient gets a non-null MAIN model, and
     * reSetMqttClient sets it back to null.
     */
    private MqttClient mqttClientHelper;

    private MqttClient recordClientHelper; // 上传轨迹的mqtt连接

    private AimlessDrivingCommonModel commonModel;

    private Context context;

    /**
     * Clients in creation order, so the main client comes first when both are created in one call;
     * the same list object is returned on every call.
     */
    private List<MqttClient> clientList = new ArrayList<>();

    public MqttPresenter(Context context, AimlessDrivingCommonModel commonModel) {
        super(context);
        this.context = context;
        this.commonModel = commonModel;
    }

    /**
     * Repeated calls do not reconnect, because each client is created only while its field is
     * null; a connection whose model is null (no config yet, or RECORD in emulate mode) is simply
     * left out of the list.
     */
    public List<MqttClient> getMqttClient() {
        // Both connections use the stored broker (mqttAddr, mqttPort).
        if (commonModel.configModel == null) {
            MqttConnModel stored = getMqttConnModel();
            if (stored != null) {
                ConfigModel config = new ConfigModel();
                config.setMqttAddr1(stored.getHost());
                config.setMqttPort1(stored.getPort());
                config.setMqttHeart1(stored.getMqttHeart());
                config.setMqttAddr2(stored.getHost());
                config.setMqttPort2(stored.getPort());
                config.setMqttHeart2(stored.getMqttHeart());
                commonModel.configModel = config;
            }
        }
        MqttConnModel mqttConnModel = getMqttConnModel(MqttClientFactory.MqttClientType.MAIN);
        // A null model means no broker is known yet, so the client is not created and a later call
        // can still create it.
        if (mqttClientHelper == null && mqttConnModel != null) {
            mqttClientHelper = MqttClientFactory.createMqttClient(MqttClientFactory.MqttClientType.MAIN);
            mqttClientHelper.connectMqttServer(context, mqttConnModel, mMqttCallBack);
            clientList.add(mqttClientHelper);
        }
        //添加路口上传轨迹mqtt的连接
        MqttConnModel recordConnModel = getMqttConnModel(MqttClientFactory.MqttClientType.RECORD);
        if (recordClientHelper == null && recordConnModel != null) {
            recordClientHelper = MqttClientFactory.createMqttClient(MqttClientFactory.MqttClientType.RECORD);
            recordClientHelper.connectMqttServer(context, recordConnModel, mRecordMqttCallBack);
            clientList.add(recordClientHelper);
        }
        return clientList;
    }

    /**
     * The main client must already exist, or this throws; after it, the next getMqttClient call
     * creates and connects a fresh main client.
     */
    public void reSetMqttClient() {
        mqttClientHelper.disconnect();
        mqttClientHelper = null;
    }

    /**
     * 订阅车辆的主题
     *
     * @param vehicleId
     * @param plateNo
     */
    public boolean subCarPublish(String vehicleId, String plateNo) {
        try {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 路口mqtt - 登录成功订阅地图变更主题
     *
     * @param cityCode
     */
    public boolean subscribeCityChange(String cityCode) {
        // Any failure, including a null main client when no broker was configured, is caught and
        // reported as false.
        try {
            Terminal terminalId = Terminal.of((short) 0, "lightSvr");
            // The topic is formed by merging terminal 0 "lightSvr" with the city's map-publish
            // flag, so unsubscribing must build it the same way to match.
            TerminalId[] mapPublish = {MiniUtils.mergeVehicleSendFlag(terminalId,
                    VehicleSendFlag.ofMapPublish(cityCode))};
            mqttClientHelper.subscribePublish(mapPublish);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 路口mqtt - 关闭客户端取消地图变更的主题订阅
     *
     * @param cityCode
     */
    public boolean unsubscribeCityChange(String cityCode) {
        try {
            Terminal terminalId = Terminal.of((short) 0, "lightSvr");
            TerminalId[] mapPublish = {MiniUtils.mergeVehicleSendFlag(terminalId,
                    VehicleSendFlag.ofMapPublish(cityCode))};
            mqttClientHelper.unsubscribePublish(mapPublish);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 车辆路口灯控mqtt - 订阅路口灯控计划的主题
     *
     * @param areaCodes
     */
    public boolean subscribeLightPlan(List<MapCrossingModel> areaCodes) {
        try {
            Terminal terminal = Terminal.of((short) 0, "lightSvr");
            // Builds one topic per crossing, with index i matching areaCodes.get(i); an empty list
            // sends an empty array, and a null list throws inside the try and yields false.
            TerminalId[] publish = new TerminalId[areaCodes.size()];
            for (int i = 0, j = areaCodes.size(); i < j; i++) {
                MapCrossingModel elem = areaCodes.get(i);
                publish[i] = MiniUtils.mergeVehicleSendFlag(terminal,
                        VehicleSendFlag.ofLightPublish(elem.getAreaId(), elem.getCrossingId()));
            }
            mqttClientHelper.subscribePublish(publish);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 车辆路口灯控mqtt - 取消订阅路口灯控计划的主题
     *
     * @param areaCodes
     */
    public boolean unsubscribeLightPlan(List<MapCrossingModel> areaCodes) {
        try {
            Terminal terminal = Terminal.of((short) 0, "lightSvr");
            // Built exactly as in subscribeLightPlan so that the unsubscribed topics match the
            // subscribed ones.
            TerminalId[] publish = new TerminalId[areaCodes.size()];
            for (int i = 0, j = areaCodes.size(); i < j; i++) {
                MapCrossingModel elem = areaCodes.get(i);
                publish[i] = MiniUtils.mergeVehicleSendFlag(terminal,
                        VehicleSendFlag.ofLightPublish(elem.getAreaId(), elem.getCrossingId()));
            }
            mqttClientHelper.unsubscribePublish(publish);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 车辆路口上传轨迹mqtt - 上传轨迹
     *
     * @param vehicleId
     * @param plateNo
     * @param drivingRecord
     * @param consumer      上传结果回调，true表示成功，false表示失败
     */
    public void uploadDrivingRecord(String vehicleId, String plateNo, DrivingRecord drivingRecord,
            org.fenbetor.rock.core.function.Consumer<Boolean> consumer) {
        try {
            // In emulate mode the record client is never created, so this throws inside the try
            // and the consumer is not called here; the failure is only printed.
            recordClientHelper.sendMessage(VehicleSendFlag.ofCarReport(vehicleId, plateNo), 10111,
                    drivingRecord, consumer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 路口mqtt状态监听回调
     */
    public MqttCallbackExtended mRecordMqttCallBack = new MqttCallbackExtended() {
        @Override
        public void connectionLost() {
            LogUtils.d("位置mqtt - 连接失败");
        }

        @Override
        public void connectComplete() {
            // Runs on a new thread so the one-second wait does not block the MQTT callback thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("位置mqtt - 连接成功");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    subCarPublish(null, null);
                }
            }).start();
        }
    };

    /**
     * 灯时mqtt状态监听回调
     */
    public MqttCallbackExtended mMqttCallBack = new MqttCallbackExtended() {
        @Override
        public void connectionLost() {
            LogUtils.d("灯时mqtt - 连接失败");
        }

        @Override
        public void connectComplete() {
            LogUtils.d("灯时mqtt - 连接成功");
            // configModel is non-null here, because the main client is only created after
            // getMqttConnModel found a config.
            getView().setTextInfo("灯时：" + commonModel.configModel.getMqttAddr1() + ":" + commonModel.configModel.getMqttPort1());

            // The work moves to a new thread so the 1.5 s pause before re-subscribing does not
            // hold up the connect callback.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1500);

                        ((BaseAimlessDrivingActivity) mContext).getTMapPresenter().reSubCrossingLightPlan();
                        // Ticks come at 0, 5, 10 s and so on until the city is known; that tick
                        // subscribes the city's map changes and ends the stream.
                        Observable.interval(0, 5, TimeUnit.SECONDS)
                                .takeUntil(new Predicate<Long>() {
                                    @Override
                                    public boolean test(Long aLong) throws Exception {
                                        // cityCode为空时继续轮询
                                        return !TextUtils.isEmpty(commonModel.cityCode);
                                    }
                                })
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        // 订阅城市地图变更
                                        if (!TextUtils.isEmpty(commonModel.cityCode)) {
                                            ((BaseAimlessDrivingActivity) mContext).getTMapPresenter().subCityMapChange(commonModel.cityCode);
                                        }
                                    }
                                });

                        //清除之前的灯时信息
                        commonModel.mTrafficLightInfo = null;
                        commonModel.m_CurrentCrossId = "";
                        commonModel.m_AreaId = "";
                        commonModel.m_RoadPoints = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    };

    /**
     * Writes into the shared commonModel.mqttConnModel instead of a new object, so every caller
     * gets the same instance, and getRecordMqttConnModel later reads its client id; that field
     * must be non-null.
     */
    public MqttConnModel getMqttConnModel() {
        // Reads settings from preferences, with a default heartbeat of 300. Returns null when
        // address or port is empty. The port must be numeric, or parseInt throws.
        // -Dlvdaocheng.mqtt.host / .port give a broker (e.g. this machine) while none is stored.
        String mqttAddr = DataUtil.getPreferences("mqttAddr", System.getProperty("lvdaocheng.mqtt.host", ""));
        String mqttPort = DataUtil.getPreferences("mqttPort", System.getProperty("lvdaocheng.mqtt.port", ""));
        // For example, if no heartbeat is stored, 300 is used.
        int mqttHeart = DataUtil.getPreferences("mqttHeart", 300);
        String deviceNo = DataUtil.getPreferences("deviceNo", "");

        if (TextUtils.isEmpty(mqttAddr) || TextUtils.isEmpty(mqttPort)) {
            return null;
        }

        commonModel.mqttConnModel.setHost(mqttAddr);
        commonModel.mqttConnModel.setMqttHeart(mqttHeart);
        commonModel.mqttConnModel.setPort(Integer.parseInt(mqttPort));
        commonModel.mqttConnModel.setClientId(deviceNo);
        commonModel.mqttConnModel.setUserName("admin");
        commonModel.mqttConnModel.setPassWord("password");
        return commonModel.mqttConnModel;
    }

    /**
     * Returns null while configModel is unset, and that null is what stops getMqttClient from
     * creating a client.
     */
    public MqttConnModel getMqttConnModel(MqttClientFactory.MqttClientType mqttClientType) {
        if (commonModel.configModel == null) return null;
        // In emulate mode only MAIN is served, built from the address-1 settings.
        if (SysConfig.BuildConfig.mEmulate) {
            //这里简单处理，如果不是灯时的类型套接字，就不返回，不让链接
            if (mqttClientType != MqttClientFactory.MqttClientType.MAIN)
                return null;

            String host = commonModel.configModel.getMqttAddr1();
            // The port becomes a string and is parsed back at once, so for example 1883 goes to
            // "1883" and back to 1883 unchanged.
            String port = commonModel.configModel.getMqttPort1() + "";
            int heart = commonModel.configModel.getMqttHeart1();
            String deviceNo = DataUtil.getPreferences("deviceNo", "");

            MqttConnModel mqttConnModel = new MqttConnModel();
            mqttConnModel.setHost(host);
            mqttConnModel.setPort(Integer.parseInt(port));
            mqttConnModel.setUserName("admin");
            mqttConnModel.setPassWord("password");
            mqttConnModel.setClientId(deviceNo);
            mqttConnModel.setMqttHeart(heart);

            return mqttConnModel;
        } else {
            // A type other than MAIN or RECORD gets a model with no fields set.
            MqttConnModel mqttConnModel = new MqttConnModel();
            // MAIN uses the address-1 settings and RECORD the address-2 settings, each from
            // configModel.
            if (mqttClientType == MqttClientFactory.MqttClientType.MAIN) {
                String deviceNo = DataUtil.getPreferences("deviceNo", "");
                mqttConnModel.setHost(commonModel.configModel.getMqttAddr1());
                mqttConnModel.setPort(commonModel.configModel.getMqttPort1());
                mqttConnModel.setUserName("admin");
                mqttConnModel.setPassWord("password");
                mqttConnModel.setClientId(deviceNo);
                mqttConnModel.setMqttHeart(commonModel.configModel.getMqttHeart1());
            } else if (mqttClientType == MqttClientFactory.MqttClientType.RECORD) {
                String deviceNo = DataUtil.getPreferences("deviceNo", "");
                mqttConnModel.setHost(commonModel.configModel.getMqttAddr2());
                mqttConnModel.setPort(commonModel.configModel.getMqttPort2());
                mqttConnModel.setUserName("admin");
                mqttConnModel.setPassWord("password");
                // The suffix gives the record connection a client id distinct from the main one,
                // for example "D01" and "D01a"; MQTT brokers drop an existing session when a
                // second client connects with the same id.
                mqttConnModel.setClientId(deviceNo + "a");
                mqttConnModel.setMqttHeart(commonModel.configModel.getMqttHeart2());
            }
            return mqttConnModel;
        }
    }

    /**
     * Unlike getMqttConnModel(RECORD), this takes its client id from the shared mqttConnModel
     * without a suffix and sets no heartbeat.
     */
    public MqttConnModel getRecordMqttConnModel() {
        ConfigModel configModel = commonModel.configModel;
        if (configModel == null) {
            return null;
        }
        MqttConnModel mqttConnModel = new MqttConnModel();
        mqttConnModel.setClientId(commonModel.mqttConnModel.getClientId());
        mqttConnModel.setHost(configModel.getMqttAddr2());
        mqttConnModel.setPort(configModel.getMqttPort2());
        mqttConnModel.setUserName("admin");
        mqttConnModel.setPassWord("password");
        return mqttConnModel;
    }
}
