/*
 * Fetches the Dr configuration for a latitude and longitude passed as strings. It uses the older
 * core OnObserverListener and ResponseModel pair rather than the refactor types.
 */
package com.calsania.lvdaocheng.common.http.request;

import com.calsania.lvdaocheng.business.nav.model.DrConfig;
import com.calsania.lvdaocheng.common.http.core.HttpMethods;
import com.calsania.lvdaocheng.common.http.core.OnObserverListener;
import com.calsania.lvdaocheng.model.ResponseModel;

import io.reactivex.Observable;

public class DrRequest {
    public static void getDrConfig(String lat, String lon, OnObserverListener<ResponseModel<DrConfig>> listener) {
        Observable<ResponseModel<DrConfig>> observable = HttpMethods.getInstance().getDrHttpApi().getDrConfig(lat, lon);
        HttpMethods.getInstance().toSubscribe(observable, listener);
    }
}
