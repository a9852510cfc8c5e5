/*
 * Static entry points for vehicle-side requests: one uploads a traffic report, and four query
 * sentry information for crossings and bends. Each method takes the observable from the matching
 * API on the HttpMethods singleton and hands it, with the caller's listener, to toSubscribe. The
 * refactor OnObserverListener then decides between onSuccess and onFault.
 */
package com.calsania.lvdaocheng.common.http.request;

import com.google.gson.JsonObject;
import com.calsania.lvdaocheng.business.nav.model.refactor.SentryDeviceInfo;
import com.calsania.lvdaocheng.business.nav.model.refactor.SentryInfo;
import com.calsania.lvdaocheng.business.nav.model.refactor.TrafficReport;
import com.calsania.lvdaocheng.common.http.core.HttpMethods;
import com.calsania.lvdaocheng.common.http.core.refactor.IecResponse;
import com.calsania.lvdaocheng.common.http.core.refactor.OnObserverListener;

import io.reactivex.Observable;

/**
 *
 * 车辆请求
 */
public class CarRequest {

    /**
     * 上传路段信息
     * @param trafficReport
     * @param listener
     */
    public static void uploadLocation(TrafficReport trafficReport, OnObserverListener<IecResponse> listener){
        // The listener uses the raw IecResponse type, so no payload type is declared for this
        // upload.
        Observable<IecResponse> observable = HttpMethods.getInstance().getUploadLocationHttpApi().uploadTrafficReport(trafficReport);
        HttpMethods.getInstance().toSubscribe(observable,listener);
    }

    /**
     * The JSON body goes through unchanged; the caller sets its fields.
     */
    public static void getCrossingSentryInfo(JsonObject jsonObject, OnObserverListener<IecResponse<SentryInfo>> listener){
        Observable<IecResponse<SentryInfo>> observable = HttpMethods.getInstance().getSentinelApi().getCrossingSentryInfo(jsonObject);
        HttpMethods.getInstance().toSubscribe(observable,listener);
    }
    /**
     * Same body style as the crossing sentry query, but the response payload is device information
     * rather than sentry information.
     */
    public static void getCrossingSentryDeviceInfo(JsonObject jsonObject, OnObserverListener<IecResponse<SentryDeviceInfo>> listener){
        Observable<IecResponse<SentryDeviceInfo>> observable = HttpMethods.getInstance().getSentinelApi().getCrossingSentryDeviceInfo(jsonObject);
        HttpMethods.getInstance().toSubscribe(observable,listener);
    }
    /**
     * The bend queries mirror the crossing pair, using separate endpoints on the same sentinel
     * API.
     */
    public static void getBendSentryDeviceInfo(JsonObject jsonObject, OnObserverListener<IecResponse<SentryDeviceInfo>> listener){
        Observable<IecResponse<SentryDeviceInfo>> observable = HttpMethods.getInstance().getSentinelApi().getBendSentryDeviceInfo(jsonObject);
        HttpMethods.getInstance().toSubscribe(observable,listener);
    }
    public static void getBendSentryInfo(JsonObject jsonObject, OnObserverListener<IecResponse<SentryInfo>> listener){
        Observable<IecResponse<SentryInfo>> observable = HttpMethods.getInstance().getSentinelApi().getBendSentryInfo(jsonObject);
        HttpMethods.getInstance().toSubscribe(observable,listener);
    }

}
