/*
 * Static wrappers for signal-light requests: light plans for a set of crossings, phase plans for
 * one crossing, sending light data, and reading or updating light boards. Each method builds its
 * observable from one of three APIs on the HttpMethods singleton (light, check and light board)
 * and passes it with an OnLightObserverListener to toSubscribe.
 */
package com.calsania.lvdaocheng.common.http.request;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.calsania.lvdaocheng.business.nav.model.CrossingLightInfo;
import com.calsania.lvdaocheng.business.nav.model.LightBoardInfo;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan_;
import com.calsania.lvdaocheng.common.http.core.HttpMethods;
import com.calsania.lvdaocheng.common.http.core.LightResponseModel;
import com.calsania.lvdaocheng.common.http.core.OnLightObserverListener;
import com.calsania.lvdaocheng.common.rabbitMQ.PublishLightPlanIoT;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * des:灯
 */
public class LightRequest {

    public static final String MD5_KEY = "YOUR_MD5_KEY";

    public static final String MD5_KEY_V2 = "YOUR_MD5_KEY_V2";


    /**
     * Builds one JSON object per crossing, in list order, holding its crossingCode and time. An
     * empty list still sends an empty array.
     */
    public static void getLight(List<CrossingLightInfo> crossingLightInfos,
                                OnLightObserverListener<LightResponseModel<List<PublishLightPlanIoT>>> listener) {
        try {
            JsonArray housList = new JsonArray();
            for (CrossingLightInfo info : crossingLightInfos) {
                JsonObject map = new JsonObject();
                map.addProperty("crossingCode", info.getCrossingCode());
                map.addProperty("time", info.getTime());
                housList.add(map);
            }
            Observable<LightResponseModel<List<PublishLightPlanIoT>>> observable = HttpMethods.getInstance().getLightHttpApi().getLight(housList);
            HttpMethods.getInstance().toSubscribe(observable, listener);
        } catch (Exception e) {
            LogUtils.e("请求灯时异常");
        }
    }

    public static void getPhaseLight(String crossingCode, OnLightObserverListener<LightResponseModel<List<FuturePublishLightPlan_>>> listener) {
        Observable<LightResponseModel<List<FuturePublishLightPlan_>>> observable = HttpMethods.getInstance().getLightHttpApi().getPhaseList(crossingCode);
        HttpMethods.getInstance().toSubscribe(observable, listener);
    }

    /**
     * This second version of the phase query returns the same plan type in a map keyed by string
     * instead of a list. Both versions pass crossingCode straight through.
     */
    public static void getPhaseListV2(String crossingCode, OnLightObserverListener<LightResponseModel<Map<String, FuturePublishLightPlan_>>> listener) {
        Observable<LightResponseModel<Map<String, FuturePublishLightPlan_>>> observable = HttpMethods.getInstance().getLightHttpApi().getPhaseListV2(crossingCode);
        HttpMethods.getInstance().toSubscribe(observable, listener);
    }

    /**
     * Unlike the other senders here, this call goes through the check API, and the raw
     * LightResponseModel means no payload type is declared.
     */
    public static void sendLight(JsonObject jsonObject, OnLightObserverListener<LightResponseModel> listener) {
        Observable<LightResponseModel> observable = HttpMethods.getInstance().getCheckHttpApi().sendLight(jsonObject);
        HttpMethods.getInstance().toSubscribe(observable, listener);
    }

    /**
     * The three light-board calls share one API: send and update post the caller's JSON, while the
     * read takes only a device number.
     */
    public static void sendLightBoardInfo(JsonObject jsonObject, OnLightObserverListener<LightResponseModel> listener){
        Observable<LightResponseModel> observable = HttpMethods.getInstance().getLightBoardHttpApi().sendLightBoardInfo(jsonObject);
        HttpMethods.getInstance().toSubscribe(observable, listener);
    }

    public static void getLightBoardInfo(String deviceNo, OnLightObserverListener<LightResponseModel<LightBoardInfo>> listener) {
        Observable<LightResponseModel<LightBoardInfo>> observable = HttpMethods.getInstance().getLightBoardHttpApi().getLightBoardInfo(deviceNo);
        HttpMethods.getInstance().toSubscribe(observable, listener);
    }

    public static void updateLightBoardInfo(JsonObject jsonObject, OnLightObserverListener<LightResponseModel> listener) {
        Observable<LightResponseModel> observable = HttpMethods.getInstance().getLightBoardHttpApi().updateLightBoardInfo(jsonObject);
        HttpMethods.getInstance().toSubscribe(observable, listener);
    }
}
