/*
 * Runs three repeating timers that drive intersection safety voice prompts, signal-phase polling
 * and dead-reckoned positions while driving. All three read and write the shared
 * AimlessDrivingCommonModel. The one-second timer fetches crossing and bend sensor data through
 * CarRequest, whose callbacks store results back into that model, and then decides from the stored
 * results whether to speak. The phase timer hands the current and next crossing to the lighter
 * presenter. The GPS timer moves the last known location along the route's point list and feeds it
 * back to MapManager as an emulated fix.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import android.content.Context;
import android.util.Log;

import com.amap.api.navi.AMapNavi;
import com.app.location.Location;
import com.app.model.LatLng;
import com.app.utils.MapUtil;
import com.google.gson.JsonObject;
import com.calsania.lvdaocheng.ApplicationLDC;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.iview.ITimingTaskView;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.CrossingLightInfo_;
import com.calsania.lvdaocheng.business.nav.model.MapPointModel;
import com.calsania.lvdaocheng.business.nav.model.RoadPositionModel;
import com.calsania.lvdaocheng.business.nav.model.refactor.SentryDeviceInfo;
import com.calsania.lvdaocheng.business.nav.model.refactor.SentryInfo;
import com.calsania.lvdaocheng.common.http.core.refactor.IecResponse;
import com.calsania.lvdaocheng.common.http.core.refactor.OnObserverListener;
import com.calsania.lvdaocheng.common.http.request.CarRequest;
import com.calsania.lvdaocheng.common.map.MapManager;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.util.SpeechUtil;
import com.calsania.lvdaocheng.common.util.angle.AngleUtil;
import com.calsania.lvdaocheng.common.util.angle.LinkPosRelation;
import com.calsania.lvdaocheng.common.util.angle.MyLatLng;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TimingTaskPresenter<V extends ITimingTaskView> extends BasePresenter<V> {
    /**
     * Holds one subscription per timer under the keys "1000V2", "singlePhase" and "gps", so that
     * restarting a timer or tearing down can find and dispose the live subscription.
     */
    Map<String, Disposable> disposableMap = new HashMap<>();

    Context context;
    //公共的共享数据
    private final AimlessDrivingCommonModel commonModel;

    /**
     * The context must be a BaseAimlessDrivingActivity, because the constructor casts it to reach
     * the shared LighterPresenterRefactor; any other context throws ClassCastException here.
     */
    public TimingTaskPresenter(Context context, AimlessDrivingCommonModel commonModel) {
        super(context);
        this.context = context;
        this.commonModel = commonModel;
        lighterPresenter = ((BaseAimlessDrivingActivity) context).getLighterPresenterRefactor();
    }

    /**
     * 每隔1000毫秒的定时器
     */
    public void start1000TimerV2() {
        // First tick after 100 ms, then one every 1000 ms. Work is subscribed on the io scheduler
        // but observed on the main thread, so onNext and every model read below run on the main
        // thread.
        Observable.interval(100, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposing whatever is already stored under this key makes a second start
                        // replace the running timer instead of adding a parallel one.
                        Disposable value = disposableMap.get("1000V2");
                        if (value != null) {
                            value.dispose();
                        }
                        disposableMap.put("1000V2", d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        //先判断路投点位是否存在
                        if (commonModel.m_RoadPoints != null &&
                                commonModel.m_CurrentCrossId != null &&
                                !commonModel.m_CurrentCrossId.equals("")) {
                            //判断是否要设置路口防撞地磁
                            checkCrossingSentry(commonModel.m_RoadPoints);
                            //检查路口急弯
                            checkCrossingSharpBend(commonModel.m_RoadPoints);
                        }
                        // This is the exact complement of the check above, so each tick runs
                        // either the in-crossing checks or the lingering bend check, never both.
                        if (commonModel.m_RoadPoints == null ||
                                commonModel.m_CurrentCrossId == null ||
                                commonModel.m_CurrentCrossId.equals("")) {

                            //检查路口急弯
                            checkInCrossingSharpBend();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("echo12", "1000V2发生异常" + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 判断是否要设置路口防撞地磁
     *
     * @param m_roadPoints
     */
    public void checkCrossingSentry(RoadPositionModel m_roadPoints) {

        // Distances are against commonModel.distToStopLine. Configuration is requested on every
        // tick within 420 m. Live occupancy is checked within 300 m, and the one-time crossing
        // notice is given within 400 m.
        if (commonModel.distToStopLine <= 420) {
            //获取配置信息
            getCrossingSentryDeviceInfo(commonModel.m_CurrentCrossId, m_roadPoints.getTrajectoryCode());
            if (commonModel.distToStopLine <= 300) {//300米以内开始计算实际有车地磁信息，100米以外如果车速小于20则不播报
                // getSpeed is scaled by 3.6, which treats it as m/s and compares in km/h. For
                // example, at 250 m and 4 m/s (14.4 km/h) the method returns here, which also
                // skips the 400 m notice below on that tick.
                if (commonModel.distToStopLine > 100 && commonModel.curLocation.getSpeed() * 3.6 < 20) {
                    return;
                }
                //获取实时地磁信息，判断是否有车
                getCrossingSentryInfo(commonModel.m_CurrentCrossId, m_roadPoints.getTrajectoryCode());
                //结果返回有车，开始播报有车提示
                if (commonModel.getCrossingSentryInfo() != null && commonModel.getCrossingSentryInfo().getResult() == 1) {
                    // Oncoming-car prompts speak immediately on the first crossing or on a change
                    // of crossing id. For the same crossing they repeat only when more than
                    // speakInterval (10 s) has passed since the last one.
                    if (lastCrossingId == null) { //判断 上次路口id为空，说明是第1次进入。直接进行播报=
                        lastCrossingId = commonModel.m_CurrentCrossId;
                        lastSpeakTime = System.currentTimeMillis();
                        // An int-free double argument selects the overload that speaks the fixed
                        // oncoming-car sentence, not the String overload.
                        startCrossingSentryTTS(commonModel.distToStopLine);
                    } else if (!lastCrossingId.equals(commonModel.m_CurrentCrossId)) {//和上一个路口id不相同，说明现在是新的路口。直接播报
                        lastCrossingId = commonModel.m_CurrentCrossId;
                        lastSpeakTime = System.currentTimeMillis();
                        startCrossingSentryTTS(commonModel.distToStopLine);
                    } else {//都不满足，判断下上次播报的时间
                        if (System.currentTimeMillis() - lastSpeakTime > speakInterval) {
                            lastSpeakTime = System.currentTimeMillis();
                            startCrossingSentryTTS(commonModel.distToStopLine);
                        }
                    }
                }
            }
            //有路口的情况下 开始检查前方有无路口信息
            if (commonModel.distToStopLine <= 400) {
                // The configuration must be valid and must belong to the crossing currently being
                // approached, so a stale configuration from the previous crossing cannot trigger
                // the notice.
                if (commonModel.getCrossingSentryDeviceInfo() != null
                        && commonModel.getCrossingSentryDeviceInfo().isResult()
                        && commonModel.getCrossingSentryDeviceInfo().getCrossingCode() != null
                        && commonModel.getCrossingSentryDeviceInfo().getCrossingCode().equals(commonModel.m_CurrentCrossId)) {

                    // The crossing notice is spoken at most once per crossing id. Unlike the
                    // oncoming-car prompt, no interval ever repeats it for the same crossing.
                    if (lastOnceCrossingId == null) { //判断 上次路口id为空，说明是第1次进入。直接进行播报=
                        startCrossingSentryTTS(foundCrossing);
                        lastOnceCrossingId = commonModel.m_CurrentCrossId;
                    } else if (!lastOnceCrossingId.equals(commonModel.m_CurrentCrossId)) {//和上一个路口id不相同，说明现在是新的路口。直接播报
                        startCrossingSentryTTS(foundCrossing);
                        lastOnceCrossingId = commonModel.m_CurrentCrossId;
                    }
                }
            }
        }
    }

    /**
     * 判断是否要播报路口急弯信息
     *
     * @param m_roadPoints
     */
    public void checkCrossingSharpBend(RoadPositionModel m_roadPoints) {
        // The bend configuration is requested within 320 m. Live bend data and prompts start only
        // at 300 m, once a valid configuration is held.
        if (commonModel.distToStopLine <= 320) {
            //获取检查配置信息,只获取一次
            if (!commonModel.isHasCheckBendSentryDeviceInfo()) {
                // The flag is set only in the success callback, so a failed request leaves it
                // false and the request is retried on the next tick.
                getBendSentryDeviceInfo(commonModel.m_CurrentCrossId, m_roadPoints.getTrajectoryCode());
            }
            //如果获取了 路口急弯信息，并且信息是可用的
            if (commonModel.distToStopLine <= 300
                    && commonModel.getBendSentryDeviceInfo() != null
                    && commonModel.getBendSentryDeviceInfo().isResult()) {

                //获取实时急弯信息信息
                getBendSentryInfo(commonModel.m_CurrentCrossId, m_roadPoints.getTrajectoryCode());

                //播报急弯提示
                if (commonModel.getBendSentryInfo() != null) {
                    // A result of 1 means a car is present and 0 means none. Any other result can
                    // pass checkBendSpeak but then speaks nothing and leaves the speech timestamps
                    // unchanged.
                    if (checkBendSpeak(commonModel.getBendSentryInfo().getResult() == 1)) {
                        if (commonModel.getBendSentryInfo().getResult() == 1) {
                            speakBendWithCar();
                        } else if (commonModel.getBendSentryInfo().getResult() == 0) {
                            speakBendWithNoCar();
                        }
                    }
                }
                // This is refreshed on every tick inside this branch. checkInCrossingSharpBend
                // later measures its broadcast window from the last tick spent here.
                commonModel.setEnterCrossingTime(System.currentTimeMillis());//设置进入路口的 点位信息
            }
        }
    }

    /**
     * 判断在路口的急弯播报
     */
    public void checkInCrossingSharpBend() {
        //主要用于出了路口以后一段时间没有进入其他路口，闭环开启的情况，轮询最后的
        //获取急弯配置信息
        SentryDeviceInfo deviceInfo = commonModel.getBendSentryDeviceInfo();
        // This path applies when the model has no current crossing. It keeps polling the last bend
        // configuration until broadcastDuration seconds after the last entry stamp; for example, a
        // duration of 15 allows 15000 ms.
        if (deviceInfo != null
                && deviceInfo.getCrossingCode() != null
                && !deviceInfo.getCrossingCode().equals("")
                && deviceInfo.getCurTrajectory() != 0
                && deviceInfo.isResult()
                && ((System.currentTimeMillis() - commonModel.getEnterCrossingTime()) <= deviceInfo.getBroadcastDuration() * 1000)) {

            //获取实时急弯信息信息
            getBendSentryInfo(deviceInfo.getCrossingCode(), deviceInfo.getCurTrajectory());

            //播报急弯提示
            if (commonModel.getBendSentryInfo() != null) {
                if (checkBendSpeak(commonModel.getBendSentryInfo().getResult() == 1)) {
                    if (commonModel.getBendSentryInfo().getResult() == 1) {
                        speakBendWithCar();
                    } else if (commonModel.getBendSentryInfo().getResult() == 0) {
                        speakBendWithNoCar();
                    }
                }
            }
        }
    }


    /**
     * Timestamp and crossing id of the last oncoming-car prompt. Together they limit repeats for
     * the same crossing.
     */
    private long lastSpeakTime = 0;
    private String lastCrossingId = null;


    /**
     * Id of the crossing for which the one-time "crossing ahead" notice was last spoken.
     */
    private String lastOnceCrossingId = null;
    private long lastBendSpeakTime = 0;// 上次播报急弯的信息
    /**
     * Stores a timestamp when the last bend prompt reported a car and 0 when it reported none.
     * Only its zero/non-zero state is tested.
     */
    private long lastBendSpeakCar = 0;// 上次播报急弯的是否有车
    private final String foundCrossing = "前方有路口";
    private final String BEDN_NO_CAR = "前方弯道,请注意安全";
    private final String BEND_WITH_CAR = "前方弯道来车,请注意安全";
    /**
     * A 10 s repeat interval in milliseconds, shared by the oncoming-car prompt and the bend
     * prompts.
     */
    private int speakInterval = 10 * 1000;

    /**
     * 判断急弯是否进行播报
     * 即是否有车，如果是上次是无车到有车 比如 上次是无车播报 有车时也允许播报 其他不允许
     *
     * @param currentIsHasCar 是否有车
     * @return
     */
    private boolean checkBendSpeak(boolean currentIsHasCar) {

        // A zero timestamp means no bend prompt has been given yet, so the first one always
        // speaks.
        if (lastBendSpeakTime == 0) {//第一次进入播报
            return true;
        }

        if ((System.currentTimeMillis() - lastBendSpeakTime) > speakInterval) {
            return true;
        }

        //上次如果是 没有车的 并且当前是 有车的，则允许进行播报
        if (currentIsHasCar) {
            if (lastBendSpeakCar == 0) {
                return true;
            }
            return false;
        }
        return false;
    }


    /**
     * Both bend speakers stamp the time after speaking. The car flag records which prompt was last
     * given, for checkBendSpeak to compare.
     */
    private void speakBendWithCar() {
        startCrossingSentryTTS(BEND_WITH_CAR);
        lastBendSpeakTime = System.currentTimeMillis();
        lastBendSpeakCar = System.currentTimeMillis();
    }

    private void speakBendWithNoCar() {
        startCrossingSentryTTS(BEDN_NO_CAR);
        lastBendSpeakTime = System.currentTimeMillis();
        lastBendSpeakCar = 0;
    }

    /**
     * 获取路口防撞地磁正式数据
     *
     * @param curCrossingId
     */
    public void getCrossingSentryInfo(String curCrossingId, int curTrajectory) {
        // Every sensor request sends the same body: the crossing code plus the trajectory code
        // from the road points or from the stored configuration.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("crossingCode", curCrossingId);
        jsonObject.addProperty("curTrajectory", curTrajectory);
        CarRequest.getCrossingSentryInfo(jsonObject, new OnObserverListener<IecResponse<SentryInfo>>() {
            @Override
            public void onSuccess(IecResponse<SentryInfo> response) {
                commonModel.setCrossingSentryInfo(response.getData());
            }

            @Override
            public void onFault(String struckMessage) {
                // On failure the stored occupancy is cleared to null, so the next check in
                // checkCrossingSentry finds nothing and stays silent.
                commonModel.setCrossingSentryInfo(null);
            }
        });
    }

    /**
     * 获取路口防撞地磁配置信息
     *
     * @param curCrossingId
     */
    public void getCrossingSentryDeviceInfo(String curCrossingId, int curTrajectory) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("crossingCode", curCrossingId);
        jsonObject.addProperty("curTrajectory", curTrajectory);
        CarRequest.getCrossingSentryDeviceInfo(jsonObject, new OnObserverListener<IecResponse<SentryDeviceInfo>>() {
            @Override
            public void onSuccess(IecResponse<SentryDeviceInfo> response) {
                commonModel.setCrossingSentryDeviceInfo(response.getData());
            }

            @Override
            public void onFault(String struckMessage) {
                // On failure the configuration is cleared, which fails the null check before the
                // crossing notice.
                commonModel.setCrossingSentryDeviceInfo(null);
            }
        });
    }

    /**
     * 获取路口急弯配置信息
     *
     * @param curCrossingId
     */
    public void getBendSentryDeviceInfo(String curCrossingId, int curTrajectory) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("crossingCode", curCrossingId);
        jsonObject.addProperty("curTrajectory", curTrajectory);
        CarRequest.getBendSentryDeviceInfo(jsonObject, new OnObserverListener<IecResponse<SentryDeviceInfo>>() {
            @Override
            public void onSuccess(IecResponse<SentryDeviceInfo> response) {
                // On success the same data is kept both as the current bend configuration and as
                // the last bend configuration. The flag then stops further configuration requests.
                commonModel.setBendSentryDeviceInfo(response.getData());
                commonModel.setLastBendSentryInfo(response.getData());
                commonModel.setHasCheckBendSentryDeviceInfo(true);
            }

            @Override
            public void onFault(String struckMessage) {
                // On failure both copies are cleared but the check flag stays false, so
                // checkCrossingSharpBend requests again.
                commonModel.setBendSentryDeviceInfo(null);
                commonModel.setLastBendSentryInfo(null);
            }
        });
    }

    /**
     * 获取路口急弯正式信息
     *
     * @param curCrossingId
     */
    public void getBendSentryInfo(String curCrossingId, int curTrajectory) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("crossingCode", curCrossingId);
        jsonObject.addProperty("curTrajectory", curTrajectory);
        CarRequest.getBendSentryInfo(jsonObject, new OnObserverListener<IecResponse<SentryInfo>>() {
            @Override
            public void onSuccess(IecResponse<SentryInfo> response) {
                commonModel.setBendSentryInfo(response.getData());
            }

            @Override
            public void onFault(String struckMessage) {
                // On failure the live bend result is cleared, so neither bend check speaks until a
                // later request succeeds.
                commonModel.setBendSentryInfo(null);
            }
        });
    }

    //开始播放路口防撞地磁提示
    private void startCrossingSentryTTS(double distToStopLine) {
        // The build's configured speak type chooses between the app's own speech engine and the
        // AMap navigation TTS. Failures in the AMap path are only logged.
        if (SysConfig.BuildConfig.speakType == SysConfig.Speak.SYSTEM_SPEAK) {
            SpeechUtil.openAudioFile(ApplicationLDC.mSpeech, "前方路口有来车，请注意安全");
        } else {
            try {
                AMapNavi.getInstance(context).playTTS("前方路口有来车，请注意安全", true);
            } catch (Exception e) {
                Log.e("speak-error", "调用高德语音转文字报错");
            }
        }
    }

    //开始播放弯道提示
    private void startCrossingSentryTTS(String tips) {
        // The same routing as the fixed-sentence overload, but it speaks the given text; the bend
        // prompts and the crossing notice use it.
        if (SysConfig.BuildConfig.speakType == SysConfig.Speak.SYSTEM_SPEAK) {
            SpeechUtil.openAudioFile(ApplicationLDC.mSpeech, tips);
        } else {
            try {
                AMapNavi.getInstance(context).playTTS(tips, true);
            } catch (Exception e) {
                Log.e("speak-error", "调用高德语音转文字报错");
            }
        }
    }

    /**
     * This timer first ticks after 100 ms, then every 1500 ms. It only builds a request when a
     * current crossing id and road points exist.
     */
    public void startSinglePhaseListTimer() {
        Observable.interval(100, 1500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Disposable value = disposableMap.get("singlePhase");
                        if (value != null) {
                            value.dispose();
                        }
                        disposableMap.put("singlePhase", d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (commonModel.m_CurrentCrossId != null &&
                                !commonModel.m_CurrentCrossId.equals("") &&
                                commonModel.m_RoadPoints != null) {
                            //初始化相位数据
                            List<CrossingLightInfo_> lightInfo = new ArrayList<>();
                            CrossingLightInfo_ crossingLightInfo = new CrossingLightInfo_();
                            crossingLightInfo.setCrossingCode(commonModel.m_CurrentCrossId);
                            // 1000 * 3600 * 24 is 86,400,000, which fits in int. The time is set
                            // one day before now.
                            crossingLightInfo.setTime(System.currentTimeMillis() - 1000 * 3600 * 24);
                            // The phase field carries the trajectory code converted to a string.
                            crossingLightInfo.setPhase(commonModel.m_RoadPoints.getTrajectoryCode() + "");
                            lightInfo.add(crossingLightInfo);

                            // The next crossing is added as a second entry only when both its code
                            // and a non-zero trajectory code are known.
                            if (commonModel.getNextCrossingCode() != null && !"".equals(commonModel.getNextCrossingCode()) && commonModel.getNextCrossingTrajectoryCode() != 0) {
                                CrossingLightInfo_ crossingLightInfoNext = new CrossingLightInfo_();
                                crossingLightInfoNext.setCrossingCode(commonModel.getNextCrossingCode());
                                crossingLightInfoNext.setTime(System.currentTimeMillis() - 1000 * 3600 * 24);
                                crossingLightInfoNext.setPhase(commonModel.getNextCrossingTrajectoryCode() + "");
                                lightInfo.add(crossingLightInfoNext);
                            }


                            lighterPresenter.getCrossingsLightListPolling(lightInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("echo10", "singlePhase发生异常" + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private final LighterPresenterRefactor lighterPresenter;

    /**
     * This timer first ticks after 100 ms, then every 1100 ms, re-estimating the position each
     * time.
     */
    public void startGPSInferenceTimer() {
        Observable.interval(100, 1100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Disposable value = disposableMap.get("gps");
                        if (value != null) {
                            value.dispose();
                        }
                        disposableMap.put("gps", d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        RoadPositionModel model = commonModel.m_RoadPoints;
                        simulatePosition(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("echo10", "推算GPS发生异常" + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void simulatePosition(RoadPositionModel positionModel) {

        // With inference switched off, the view is told GPS simulation is inactive, and no
        // position is produced.
        if (!MapManager.getInstance().isGPSInference()) {//判断GPS智能推算选项是否开启
            if (getView() != null) {
                getView().updateGpsStatusInfo(false, null);
            }
            return;
        }

        if (positionModel == null) {//判断是否能拿到路投点位数据
            return;
        }

        // A starting fix is required. Each successful estimate is written back to lastLatLng, so
        // the next tick advances from the estimate.
        if (commonModel.lastLatLng == null) {//判断上次的点位信息是否存在
            return;
        }

        List<MapPointModel> mapPointModelList = positionModel.getMapPointModelList();
        if (mapPointModelList != null) {

            //运动的距离(米)
            double speed = commonModel.lastLatLng.getSpeed();//(m/s)
            // The step length is the distance covered in one second at the last known speed in
            // m/s. For example, 12 m/s gives 12 m.
            double runDist = speed * 1;

            boolean bhasMove = false;
            Location location = null;
            // Segments run from point i to i+1, starting at index 1. With 5 points the pairs are
            // (1,2), (2,3) and (3,4), and with fewer than 3 points nothing is visited. The index
            // is advanced inside the body.
            for (int i = 1; i < mapPointModelList.size() - 1; ) {

                MapPointModel linkStart = mapPointModelList.get(i);
                LatLng start = new LatLng(linkStart.getLat(), linkStart.getLon());

                i++;
                MapPointModel linkEnd = mapPointModelList.get(i);
                LatLng end = new LatLng(linkEnd.getLat(), linkEnd.getLon());

                // Once the start segment is found, later segments are measured from their own
                // start point. Each one either contains the rest of the step or has its full
                // length subtracted.
                if (bhasMove) {//已经在线段上移动过了
                    double linkDist = MapUtil.calculateLineDistance(start, end);//整个线段的距离

                    //获取移动后的方向角
                    double angle = AngleUtil.getAngle(new MyLatLng(start.getLatitude(), start.getLongitude()),
                            new MyLatLng(end.getLatitude(), end.getLongitude()));
                    //移动的距离大于线段 移动到下个线段进行计算
                    if (linkDist >= runDist) {
                        LatLng target = AngleUtil.getLatLng(start, runDist / 1000, angle);
                        //直接生成最新的位置信息
                        location = getLocation(target, angle, speed, commonModel.lastLatLng.getCityCode(), true);
                        break;
                    } else {
                        runDist -= linkDist;//跳过该线段
                    }
                } else {
                    // Until a matching segment is found, each one is tested for whether the last
                    // fix projects onto it. The first segment within 20 m perpendicular distance
                    // becomes the start.
                    LinkPosRelation linkRelation =
                            new LinkPosRelation(start, end, commonModel.lastLatLng.getLatLng());

                    //在线段上 并且垂直距离小于20米
                    if (linkRelation.isOnTheLink && linkRelation.verticalDist < 20) {
                        bhasMove = true; //设置移动标志 表示已经接触过线段
                        //判断移动后 是否跳过当前线段 一次性跳过多线段
                        double linkDist = MapUtil.calculateLineDistance(linkRelation.getDropFoot(), end);
                        //获取移动后的方向角
                        double angle = AngleUtil.getAngle(new MyLatLng(linkRelation.getDropFoot().getLatitude(), linkRelation.getDropFoot().getLongitude()),
                                new MyLatLng(end.getLatitude(), end.getLongitude()));
                        //移动的距离大于剩余的线段 移动到下个线段进行计算
                        if (linkDist >= runDist) {
                            //移动计算出最新的位置
                            LatLng target = AngleUtil.getLatLng(linkRelation.getDropFoot(), runDist / 1000, angle);
                            //直接生成最新的位置信息
                            location = getLocation(target, angle, speed, commonModel.lastLatLng.getCityCode(), true);
                            break;
                        } else {
                            runDist -= linkDist;//跳过该线段
                        }
                    }
                }
            }
            // A null location means the fix was not near any segment, or the step ran past the
            // last point. In that case the view is told the position cannot be estimated.
            if (location != null) {
                commonModel.lastLatLng = location;
                //调用定位
                MapManager.getInstance().emulateOnMyLocationChange(location);
                if (getView() != null) {
                    getView().updateGpsStatusInfo(true, "GSP信息异常,智能模拟中");
                }
            } else {
                if (getView() != null) {
                    getView().updateGpsStatusInfo(true, "GSP信息异常,无法推算位置");
                }
            }
        }
    }

    /**
     * 获取相位信息
     *
     * @param phase
     * @param trajectory 1左转，2右转
     * @return
     */
    private String getPhaseInfo(int phase, int trajectory) {
        //弃用 弃用 弃用 弃用 弃用 弃用 弃用 弃用 弃用 弃用
        switch (trajectory) {
            // A letter chosen by trajectory is appended to the phase number: 1 gives L, 2 gives R,
            // 3 gives D and anything else gives S. For example, phase 4 with trajectory 2 gives
            // "4R".
            case 1:
                return phase + "L";
            case 2:
                return phase + "R";
            case 3:
                return phase + "D";
            default:
                return phase + "S";
        }
    }

    @Override
    public void onDestroy() {

        // Disposes all three timers that were ever started. The entries remain in the map, and a
        // later start disposes them again before replacing them.
        for (Map.Entry<String, Disposable> entry : disposableMap.entrySet()) {
            entry.getValue().dispose();
        }
    }

    //markup 停止单相位播放逻辑
    public void destroyPhaseLight() {

        // Stops only the phase polling timer. The one-second and GPS timers keep running.
        Disposable disposable = disposableMap.get("singlePhase");
        if (disposable != null) {
            disposable.dispose();
        }
    }

    //markup 停止模拟gps逻辑
    public void destroyGPS() {

        // Stops only the GPS inference timer, so no further emulated fixes are sent to MapManager.
        Disposable disposable = disposableMap.get("gps");
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Builds an emulated fix: a fixed accuracy of 6, the "gps" provider, the heading of the
     * current segment as bearing, the current time, and the given fake flag.
     */
    private Location getLocation(LatLng location, double angle, double speed, String cityCode, boolean isFake) {
        Location loc = new Location();
        loc.setLatLng(location);
        loc.setAccuracy(6);
        loc.setProvider("gps");
        loc.setBearing((float) angle);
        loc.setSpeed((float) speed);
        loc.setCityCode(cityCode);
        loc.setTime(System.currentTimeMillis());
        loc.setFakeGps(isFake);
        return loc;
    }

}
