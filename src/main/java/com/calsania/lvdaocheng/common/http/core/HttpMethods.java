/*
 * Single shared entry to the app server. One OkHttpClient with 10-second connect and read timeouts
 * is built once, and api() lazily builds the Retrofit service on top of it, with Gson conversion
 * and RxJava2 call adapters. Every accessor returns that same service, so all of them follow the
 * current base URL. toSubscribe attaches an observer such as an EnvelopeObserverListener subclass.
 */
package com.calsania.lvdaocheng.common.http.core;

import com.calsania.lvdaocheng.common.http.api.HttpApi;
import com.calsania.lvdaocheng.common.http.api.URLConstant;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit over the app server at URLConstant.BASE_URL, rebuilt when that changes.
 */
public class HttpMethods {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final HttpMethods INSTANCE = new HttpMethods();

    /**
     * Every rebuilt Retrofit reuses this one client, so changing the base URL never creates a new
     * client.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    /**
     * The URL that the current httpApi was built for, compared on every api() call.
     */
    private String baseUrl;
    private HttpApi httpApi;

    public static HttpMethods getInstance() {
        return INSTANCE;
    }

    /** Requests run on the io scheduler, results arrive on the main thread. */
    public <T> void toSubscribe(Observable<T> observable, DisposableObserver<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Synchronized so baseUrl and httpApi are read and replaced together. Without it, two threads
     * that both see a new URL could both rebuild the service.
     */
    private synchronized HttpApi api() {
        String url = URLConstant.BASE_URL;
        // Built on the first call. If BASE_URL changes from A to B, the next call rebuilds against
        // B, while services already handed out keep using A. Retrofit rejects a base URL whose
        // path doesn't end in '/'.
        if (httpApi == null || !url.equals(baseUrl)) {
            baseUrl = url;
            httpApi = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(HttpApi.class);
        }
        return httpApi;
    }

    /**
     * This and every accessor below are interchangeable: each one just returns api().
     */
    public HttpApi getHttpApi() {
        return api();
    }

    public HttpApi getOssHttpApi() {
        return api();
    }

    public HttpApi getUserHttpApi() {
        return api();
    }

    public HttpApi getSpecialDutyHttpApi() {
        return api();
    }

    public HttpApi getMapHttpApi() {
        return api();
    }

    public HttpApi getLightHttpApi() {
        return api();
    }

    public HttpApi getCheckHttpApi() {
        return api();
    }

    public HttpApi getLightBoardHttpApi() {
        return api();
    }

    public HttpApi getUpdateInfoHttpApi() {
        return api();
    }

    public HttpApi getUpdateInfoHttpApiV2() {
        return api();
    }

    public HttpApi getMultiCityHttpApi() {
        return api();
    }

    public HttpApi getUploadLocationHttpApi() {
        return api();
    }

    public HttpApi getSentinelApi() {
        return api();
    }

    public HttpApi getDrHttpApi() {
        return api();
    }

    public HttpApi getIotDeviceHttpApi() {
        return api();
    }

    public HttpApi getPHttpApi() {
        return api();
    }

    public HttpApi getAppLogHttpApi() {
        return api();
    }
}
