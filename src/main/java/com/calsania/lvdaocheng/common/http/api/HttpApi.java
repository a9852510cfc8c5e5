/*
 * Declares the app server's endpoints for Retrofit, which builds the implementation. Almost every
 * call returns an RxJava Observable that does nothing until subscribed; the file download returns
 * a Call instead. Replies come in several wrapper types (LxyResponseModel, ResponseModel,
 * LxyNewResultModel, MapResponseModel, IecResponse, LightResponseModel and others), so a caller
 * must read the status of the wrapper its endpoint declares. Most bodies are Gson JsonObjects
 * built by the caller, but a few take a typed object or a map, which the configured converter
 * serialises.
 */
package com.calsania.lvdaocheng.common.http.api;

import com.calsania.lvdaocheng.business.nav.model.DrConfig;
import com.calsania.lvdaocheng.business.nav.model.MapAreaModel;
import com.calsania.lvdaocheng.business.nav.model.MapAreaModelRefactor;
import com.calsania.lvdaocheng.business.nav.model.MapBlockState;
import com.calsania.lvdaocheng.business.nav.model.MapCrossingIoTModel;
import com.calsania.lvdaocheng.business.nav.model.MultiCity;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan_;
import com.calsania.lvdaocheng.business.nav.model.LightBoardInfo;
import com.calsania.lvdaocheng.business.nav.model.LightReport;
import com.calsania.lvdaocheng.business.nav.model.refactor.CrossingV2;
import com.calsania.lvdaocheng.business.nav.model.refactor.SentryDeviceInfo;
import com.calsania.lvdaocheng.business.nav.model.refactor.SentryInfo;
import com.calsania.lvdaocheng.business.nav.model.refactor.TrafficReport;
import com.calsania.lvdaocheng.business.reserve.model.BookingRecord;
import com.calsania.lvdaocheng.business.reserve.model.BookingTask;
import com.calsania.lvdaocheng.business.reserve.model.Executor;
import com.calsania.lvdaocheng.business.reserve.model.HandCrossingModel;
import com.calsania.lvdaocheng.business.reserve.model.LxyNewResultModel;
import com.calsania.lvdaocheng.business.reserve.model.TQResponseModel;
import com.calsania.lvdaocheng.business.reserve.model.TqCrossing;
import com.calsania.lvdaocheng.business.user.model.BusInfo;
import com.calsania.lvdaocheng.business.user.model.UserInfo;
import com.calsania.lvdaocheng.common.http.core.AliyunIotResponse;
import com.calsania.lvdaocheng.common.http.core.LightResponseModel;
import com.calsania.lvdaocheng.common.http.core.LxyResponse;
import com.calsania.lvdaocheng.common.http.core.LxyResponseModel;
import com.calsania.lvdaocheng.common.http.core.LxyTQUserResultModel;
import com.calsania.lvdaocheng.common.http.core.MapResponseModel;
import com.calsania.lvdaocheng.common.http.core.NewMapResponseModel;
import com.calsania.lvdaocheng.common.http.core.QyResponseModel;
import com.calsania.lvdaocheng.common.http.core.refactor.IecResponse;
import com.calsania.lvdaocheng.common.rabbitMQ.PublishLightPlanIoT;
import com.calsania.lvdaocheng.model.CarTypeInfoModel;
import com.calsania.lvdaocheng.model.ResponseModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The app server's API, relative to URLConstant.BASE_URL. Every HttpMethods getter hands out this
 * interface.
 */
public interface HttpApi {

    // ---- user ----
    @POST("user/login")
    Observable<LxyResponseModel<UserInfo>> loginNew(@Body JsonObject body);

    /**
     * This is a separate login that returns BusInfo rather than UserInfo, using the same
     * JsonObject body style.
     */
    @POST("bus/login")
    Observable<LxyResponseModel<BusInfo>> busLogin(@Body JsonObject body);

    @POST("user/loginByWx")
    Observable<LxyResponseModel<Map<String, Object>>> loginByWxNew(@Body JsonObject body);

    @POST("user/captcha")
    Observable<LxyResponseModel<Object>> getIdentifyNew(@Body JsonObject body);

    @POST("user/mobileLogin")
    Observable<LxyResponseModel<Map<String, Object>>> mobileLoginNew(@Body JsonObject body);

    @POST("user/info")
    Observable<LxyResponseModel<UserInfo>> getUserInfo(@Body JsonObject body);

    /**
     * Unlike the user calls around it, the reply uses the ResponseModel wrapper, not
     * LxyResponseModel.
     */
    @POST("user/update")
    Observable<ResponseModel<Object>> setUserInfoNew(@Body JsonObject body);

    @POST("user/source")
    Observable<LxyResponseModel<Object>> addSourceRecord(@Body JsonObject body);

    @POST("user/cancel")
    Observable<LxyResponseModel<Object>> cancelUser(@Body JsonObject body);

    @POST("user/feedback")
    Observable<LxyResponseModel<Object>> feedback(@Body JsonObject body);

    @GET("car/types")
    Observable<ResponseModel<List<CarTypeInfoModel>>> getCarType();

    @POST("mileage/phone")
    Observable<LxyResponseModel<Object>> uploadPhoneWayCrossing(@Body JsonObject body);

    @POST("mileage/vehicle")
    Observable<LxyResponseModel<Object>> uploadWayCrossing(@Body JsonObject body);

    @POST("user/region")
    Observable<LxyResponseModel<Object>> uploadRegionCode(@Body JsonObject body);

    @POST("user/device")
    Observable<LxyResponseModel<Object>> uploadUserInfo(@Body JsonObject body);

    // ---- object storage (avatar) ----
    @GET("oss/signedUrl")
    Observable<ResponseModel<String>> getUploadUrl(@Query("bucket") String bucket, @Query("objectName") String objectName);

    @PUT
    Observable<Response<Void>> uploadFile(@Url String url, @Body RequestBody body);

    // ---- special-duty users ----
    @GET("tq/login")
    Observable<LxyTQUserResultModel> userLoginWithPhone(@Query("phone") String phone, @Query("code") String code,
                                                        @Query("terminal") String terminal, @Query("identifier") String identifier);

    /**
     * Username and password login for special-duty users, parallel to the phone and code login
     * above. Both send terminal and identifier as query parameters and return
     * LxyTQUserResultModel.
     */
    @GET("tq/userLogin")
    Observable<LxyTQUserResultModel> userLogin(@Query("userName") String userName, @Query("password") String password,
                                               @Query("terminal") String terminal, @Query("identifier") String identifier);

    @GET("tq/captcha")
    Observable<LxyResponseModel<Object>> getTQIdentify(@Query("phone") String phone);

    /**
     * executeRole is sent as a query number, and the reply is a list of Executor, whose fields
     * have no getters.
     */
    @GET("tq/users")
    Observable<LxyResponse<List<Executor>>> getUserListForPrivilege(@Query("executeRole") int executeRole);

    // ---- special-duty tasks ----
    @POST("tq/reserve")
    Observable<LxyNewResultModel> reserveCrossing(@Body JsonObject body);

    /**
     * Takes the same body as reserveCrossing on a separate path. Both return a raw
     * LxyNewResultModel, so the result has no declared type.
     */
    @POST("tq/reserveEmulate")
    Observable<LxyNewResultModel> reserveCrossing_(@Body JsonObject body);

    /**
     * Unlike the reserve calls, the release reply is typed and carries an Integer result.
     */
    @POST("tq/release")
    Observable<LxyNewResultModel<Integer>> releaseCrossing(@Body JsonObject body);

    /**
     * Every map entry becomes a query parameter, and Retrofit fails the call on a null key or
     * value. This path returns a plain list, while the paged variant below returns a
     * BookingRecord.
     */
    @GET("tq/task")
    Observable<LxyNewResultModel<List<BookingTask>>> getBookingTask(@QueryMap HashMap<String, Object> params);

    @GET("tq/task/page")
    Observable<LxyNewResultModel<BookingRecord>> getBookingTaskAll(@QueryMap HashMap<String, Object> params);

    /**
     * Uses the same path as the task query but with POST, creating a task from the JsonObject
     * body; the reply is raw.
     */
    @POST("tq/task")
    Observable<LxyNewResultModel> createBookingTask(@Body JsonObject body);

    /**
     * This GET changes the task's state. Both taskId and state are sent as query strings.
     */
    @GET("tq/task/status")
    Observable<LxyNewResultModel> updateTaskStatus(@Query("taskId") String taskId, @Query("state") String state);

    /**
     * Favourite routes reuse BookingTask and come wrapped in TQResponseModel, the only endpoint
     * here with that wrapper.
     */
    @GET("tq/favorite")
    Observable<TQResponseModel<List<BookingTask>>> getFavoriteLineNew();

    @POST("tq/track")
    Observable<LxyNewResultModel> tqReportLocationInfo(@Body JsonObject body);

    /**
     * taskId is an int here, while updateTaskStatus takes it as a String; both travel as query
     * text.
     */
    @GET("tq/simulationLight")
    Observable<LxyNewResultModel<List<FuturePublishLightPlan>>> getTQSimulationLight(@Query("taskId") int taskId, @Query("crossingCode") String crossingCode);

    @GET("tq/simulation/start")
    Observable<LxyNewResultModel> startSimuTask(@Query("taskId") int taskId);

    // ---- map ----
    @POST("map/crossings")
    Observable<MapResponseModel<List<HandCrossingModel>>> getAllCrossings(@Body JsonObject body);

    /**
     * Returns the crossings along a planned path as TqCrossing, the same type TaskInfoActivity
     * reads from its taskCrossing extra.
     */
    @POST("map/path")
    Observable<MapResponseModel<List<TqCrossing>>> getPath(@Body JsonObject body);

    @POST("map/areaBlock")
    Observable<NewMapResponseModel<List<MapAreaModel<MapCrossingIoTModel>>>> getAreaBlockByLocationNew(@Body JsonObject body);

    /**
     * The v2 area call returns MapAreaModelRefactor inside IecResponse, while the older areaBlock
     * above uses NewMapResponseModel.
     */
    @POST("map/v2/areaBlock")
    Observable<IecResponse<List<MapAreaModelRefactor>>> getAreaBlockByLocationRefactor(@Body JsonObject body);

    /**
     * Returns CrossingV2 entries. They are equal by code, so putting them in a set drops repeated
     * crossings.
     */
    @GET("map/adjacent")
    Observable<IecResponse<List<CrossingV2>>> getAdjacentTrajectory(@Query("crossingCode") String crossingCode);

    @POST("map/blockTime")
    Observable<NewMapResponseModel<List<MapBlockState>>> getBlockLatestTime(@Body JsonObject body);

    /**
     * Returns the same area model as areaBlock, but wrapped in MapResponseModel instead of
     * NewMapResponseModel.
     */
    @POST("map/blocks")
    Observable<MapResponseModel<List<MapAreaModel<MapCrossingIoTModel>>>> getOneBlockCrossings(@Body JsonObject body);

    // ---- lights ----
    @POST("light/latest")
    Observable<LightResponseModel<List<PublishLightPlanIoT>>> getLight(@Body JsonArray body);

    /**
     * ids travels as one query string. The v2 call below returns the plans keyed in a map instead
     * of a list.
     */
    @GET("light/phase")
    Observable<LightResponseModel<List<FuturePublishLightPlan_>>> getPhaseList(@Query("ids") String ids);

    @GET("light/v2/phase")
    Observable<LightResponseModel<Map<String, FuturePublishLightPlan_>>> getPhaseListV2(@Query("ids") String ids);

    /**
     * This and the lightBoard/phase call are declared raw, so no result type is given and only the
     * wrapper's status is typed.
     */
    @POST("light/receipt")
    Observable<LightResponseModel> sendLight(@Body JsonObject body);

    @POST("lightBoard/phase")
    Observable<LightResponseModel> sendLightBoardInfo(@Body JsonObject body);

    @GET("lightBoard/info")
    Observable<LightResponseModel<LightBoardInfo>> getLightBoardInfo(@Query("deviceNo") String deviceNo);

    /**
     * Shares its path with the GET above: the GET reads a board by deviceNo, and this POST writes
     * board info from a JsonObject.
     */
    @POST("lightBoard/info")
    Observable<LightResponseModel> updateLightBoardInfo(@Body JsonObject body);

    // ---- app version, city ----
    @GET("app/version")
    Observable<QyResponseModel<Map<String, Object>>> getVersionInfo(@Query("name") String name, @Query("versionCode") String versionCode,
                                                                   @Query("phoneOs") String phoneOs);

    /**
     * city/info and city/pic both take cityCode and use IecResponse, with a MultiCity and a String
     * result.
     */
    @GET("city/info")
    Observable<IecResponse<MultiCity>> getMultiCityInfo(@Query("cityCode") String cityCode);

    @GET("city/pic")
    Observable<IecResponse<String>> getPicUrl(@Query("cityCode") String cityCode);

    // ---- vehicle reports, sentinel, logs ----
    @POST("vehicle/report")
    Observable<IecResponse> uploadTrafficReport(@Body TrafficReport report);

    /**
     * The sentry calls come in pairs, for crossing and bend. Each has a summary call returning
     * SentryInfo and a device call returning SentryDeviceInfo, all with JsonObject bodies.
     */
    @POST("sentry/crossing")
    Observable<IecResponse<SentryInfo>> getCrossingSentryInfo(@Body JsonObject body);

    @POST("sentry/crossing/device")
    Observable<IecResponse<SentryDeviceInfo>> getCrossingSentryDeviceInfo(@Body JsonObject body);

    @POST("sentry/bend")
    Observable<IecResponse<SentryInfo>> getBendSentryInfo(@Body JsonObject body);

    @POST("sentry/bend/device")
    Observable<IecResponse<SentryDeviceInfo>> getBendSentryDeviceInfo(@Body JsonObject body);

    /**
     * Like vehicle/report, the body is a typed object that the converter serialises, not a
     * hand-built JsonObject; the reply is a raw IecResponse.
     */
    @POST("log/light")
    Observable<IecResponse> uploadTrafficLightInfo(@Body LightReport report);

    // ---- drive recorder, IoT device registry, people ----
    @GET("dr/config")
    Observable<ResponseModel<DrConfig>> getDrConfig(@Query("lat") String lat, @Query("lon") String lon);

    /**
     * The registry lookup sends its map as query parameters, while the POST below sends a map
     * body. Both answer with the map type IoTPresenter reads DeviceName and DeviceSecret from.
     */
    @GET("iot/device")
    Observable<AliyunIotResponse<Map<String, Object>>> getDeviceInfo(@QueryMap Map<String, String> params);

    @POST("iot/device")
    Observable<AliyunIotResponse<Map<String, Object>>> addDevice(@Body Map<String, String> body);

    /**
     * month is sent as an int query value next to the userId string.
     */
    @GET("people/message")
    Observable<IecResponse<Object>> getPeopleMessage(@Query("userId") String userId, @Query("month") int month);

    @GET
    @Streaming
    Call<ResponseBody> downloadFileByUrl(@Url String url);
}
