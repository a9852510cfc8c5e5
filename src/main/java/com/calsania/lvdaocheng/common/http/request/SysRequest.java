/*
 * Static wrappers for system data: app version checks, per-city information and picture URL, and
 * the car type list. Each method takes its observable from an API on the HttpMethods singleton and
 * passes it, with the caller's listener, to toSubscribe.
 */
package com.calsania.lvdaocheng.common.http.request;

import android.content.Context;

import com.calsania.lvdaocheng.business.nav.model.MultiCity;
import com.calsania.lvdaocheng.common.http.core.HttpMethods;
import com.calsania.lvdaocheng.common.http.core.OnQyObserverListener;
import com.calsania.lvdaocheng.common.http.core.QyResponseModel;
import com.calsania.lvdaocheng.common.http.core.refactor.IecResponse;
import com.calsania.lvdaocheng.common.http.core.refactor.OnObserverListener;
import com.calsania.lvdaocheng.model.CarTypeInfoModel;
import com.calsania.lvdaocheng.model.ResponseModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class SysRequest {
    /**
     * Checks the version through the first update API; the name, version code and OS string go to
     * the API unchanged.
     */
    public static void getAppVersion(String name, String versionCode,String phoneOs, OnQyObserverListener<QyResponseModel<Map<String, Object>>> listener) {
        Observable<QyResponseModel<Map<String, Object>>> observable = HttpMethods.getInstance().getUpdateInfoHttpApi().getVersionInfo(name, versionCode,phoneOs);
        HttpMethods.getInstance().toSubscribe(observable, listener);
    }
    /**
     * Same arguments and response model as getAppVersion, but routed to the second update API.
     */
    public static void getAppVersionV2(String name, String versionCode, String phoneOs, OnQyObserverListener<QyResponseModel<Map<String, Object>>> listener){
        Observable<QyResponseModel<Map<String, Object>>> observable = HttpMethods.getInstance().getUpdateInfoHttpApiV2().getVersionInfo(name, versionCode,phoneOs);
        HttpMethods.getInstance().toSubscribe(observable, listener);
    }

    /**
     * Both city calls use the multi-city API keyed by cityCode; this one returns a MultiCity
     * model, and getPicUrl returns a plain string.
     */
    public static void getMultiCityInfo(String cityCode, OnObserverListener<IecResponse<MultiCity>> listener){
        Observable<IecResponse<MultiCity>> observable = HttpMethods.getInstance().getMultiCityHttpApi().getMultiCityInfo(cityCode);
        HttpMethods.getInstance().toSubscribe(observable, listener);
    }

    public static void getPicUrl(String cityCode, OnObserverListener<IecResponse<String>> listener){
        Observable<IecResponse<String>> observable = HttpMethods.getInstance().getMultiCityHttpApi().getPicUrl(cityCode);
        HttpMethods.getInstance().toSubscribe(observable, listener);
    }

    /**
     * The car types to pick from; the context is not part of the request.
     */
    public static void getCarType(Context context, com.calsania.lvdaocheng.common.http.core.OnObserverListener<ResponseModel<List<CarTypeInfoModel>>> listener) {
        // The listener type is written fully qualified because the refactor OnObserverListener
        // already holds the short name through this file's imports.
        Observable<ResponseModel<List<CarTypeInfoModel>>> observable = HttpMethods.getInstance().getHttpApi().getCarType();
        HttpMethods.getInstance().toSubscribe(observable, listener);
    }
}
