/*
 * Wraps the user login, profile, feedback, telemetry and avatar-upload endpoints as static calls.
 * Each JSON-based method packs its arguments into a Gson JsonObject under fixed key names. It then
 * asks the HttpMethods singleton for its API, calls the matching endpoint to get an Observable,
 * and passes that Observable and the caller's listener to toSubscribe. The methods return nothing,
 * so outcomes reach the caller only through the listener. The class keeps no fields of its own.
 */
package com.calsania.lvdaocheng.common.http.request;

import android.content.Context;

import com.google.gson.JsonObject;
import com.calsania.lvdaocheng.business.user.model.BusInfo;
import com.calsania.lvdaocheng.business.user.model.UserInfo;
import com.calsania.lvdaocheng.common.http.core.HttpMethods;
import com.calsania.lvdaocheng.common.http.core.LxyResponseModel;
import com.calsania.lvdaocheng.common.http.core.OnLxyObserverListener;
import com.calsania.lvdaocheng.common.http.core.OnObserverListener;
import com.calsania.lvdaocheng.common.http.core.OnOssObserverListener;
import com.calsania.lvdaocheng.model.ResponseModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Response;

public class UserRequest {

    /**
     * Posts the openid/unionid pair to the loginNew endpoint; the listener is typed for a UserInfo
     * payload wrapped in LxyResponseModel.
     */
    public static void loginNew(Context context, String openid, String unionid, OnLxyObserverListener<LxyResponseModel<UserInfo>> onObserverListener) {
        JsonObject jsonObject = new JsonObject();
        // Gson's addProperty stores a null string as a JSON null member rather than leaving the
        // key out, so a null openid or unionid still produces the key.
        jsonObject.addProperty("openid", openid);
        jsonObject.addProperty("unionid", unionid);

        Observable observable = HttpMethods.getInstance().getHttpApi().loginNew(jsonObject);
        HttpMethods.getInstance().toSubscribe(observable, onObserverListener);
    }

    /**
     * Same two-key body as loginNew, but it goes to the busLogin endpoint and the listener expects
     * BusInfo instead of UserInfo.
     */
    public static void buslogin(String openid, String unionid, OnLxyObserverListener<LxyResponseModel<BusInfo>> onObserverListener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("openid", openid);
        jsonObject.addProperty("unionid", unionid);

        Observable observable = HttpMethods.getInstance().getHttpApi().busLogin(jsonObject);
        HttpMethods.getInstance().toSubscribe(observable, onObserverListener);
    }

    /**
     * Sends only the wcode value; the listener takes a raw LxyResponseModel, so the payload type
     * is left to the caller.
     */
    public static void loginByWxNew(String wcode, OnLxyObserverListener<LxyResponseModel> onObserverListener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("wcode", wcode);

        Observable observable = HttpMethods.getInstance().getHttpApi().loginByWxNew(jsonObject);
        HttpMethods.getInstance().toSubscribe(observable, onObserverListener);
    }

    /**
     * Sends the phone number alone, under the key mobileNo.
     */
    public static void getIdentifyNew(String mobileNo, OnLxyObserverListener<LxyResponseModel> onObserverListener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobileNo", mobileNo);

        Observable observable = HttpMethods.getInstance().getHttpApi().getIdentifyNew(jsonObject);
        HttpMethods.getInstance().toSubscribe(observable, onObserverListener);
    }

    /**
     * The code parameter is sent under the key captcha, not code, so the body is {mobileNo,
     * captcha}, the same pair that cancelUser uses.
     */
    public static void mobileLoginNew(String mobileNo, String code, OnLxyObserverListener<LxyResponseModel> onObserverListener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobileNo", mobileNo);
        jsonObject.addProperty("captcha", code);

        Observable observable = HttpMethods.getInstance().getHttpApi().mobileLoginNew(jsonObject);
        HttpMethods.getInstance().toSubscribe(observable, onObserverListener);
    }

    /**
     * Calls the API's getUserInfo method, not a ...New variant, with the openid/unionid pair, and
     * expects UserInfo back.
     */
    public static void getUserInfoNew(String openid, String unionid, OnLxyObserverListener<LxyResponseModel<UserInfo>> onObserverListener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("openid", openid);
        jsonObject.addProperty("unionid", unionid);
        Observable observable = HttpMethods.getInstance().getHttpApi().getUserInfo(jsonObject);
        HttpMethods.getInstance().toSubscribe(observable, onObserverListener);
    }

    /**
     * Copies seven UserInfo getters into the body, with addProperty picking its overload from each
     * getter's return type. A null userInfo throws NullPointerException at the first getter.
     * Unlike the other JSON calls here, the listener is an OnObserverListener over ResponseModel
     * rather than the Lxy types.
     */
    public static void setUserInfoNew(UserInfo userInfo, OnObserverListener<ResponseModel> onObserverListener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("openid", userInfo.getOpenid());
        jsonObject.addProperty("unionid", userInfo.getUnionid());
        jsonObject.addProperty("name", userInfo.getName());
        jsonObject.addProperty("vehModel", userInfo.getVehModel());
        jsonObject.addProperty("vehNo", userInfo.getVehNo());
        jsonObject.addProperty("gender", userInfo.getGender());
        jsonObject.addProperty("birthday", userInfo.getBirthday());
        Observable observable = HttpMethods.getInstance().getHttpApi().setUserInfoNew(jsonObject);
        HttpMethods.getInstance().toSubscribe(observable, onObserverListener);
    }

    /**
     * All six values are added as strings exactly as given, newUser included, so the server
     * receives it as text rather than as a JSON boolean.
     */
    public static void addSourceRecord(String openid, String unionid, String type, String mobile, String channelCode, String newUser, OnLxyObserverListener<LxyResponseModel> onObserverListener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("openid", openid);
        jsonObject.addProperty("unionid", unionid);
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("channelCode", channelCode);
        jsonObject.addProperty("newUser", newUser);
        Observable observable = HttpMethods.getInstance().getHttpApi().addSourceRecord(jsonObject);
        HttpMethods.getInstance().toSubscribe(observable, onObserverListener);
    }

    /**
     * The body combines the identity pair with the mobileNo/captcha pair that mobileLoginNew
     * sends.
     */
    public static void cancelUser(String openid, String unionid, String mobileNo, String captcha, OnLxyObserverListener<LxyResponseModel> onObserverListener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("openid", openid);
        jsonObject.addProperty("unionid", unionid);
        jsonObject.addProperty("mobileNo", mobileNo);
        jsonObject.addProperty("captcha", captcha);

        Observable observable = HttpMethods.getInstance().getHttpApi().cancelUser(jsonObject);
        HttpMethods.getInstance().toSubscribe(observable, onObserverListener);
    }

    /**
     * Four string keys: the identity pair, then the free text under content and the contact value.
     */
    public static void feedback(String openid, String unionid, String content, String contact, OnLxyObserverListener<LxyResponseModel> onObserverListener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("openid", openid);
        jsonObject.addProperty("unionid", unionid);
        jsonObject.addProperty("content", content);
        jsonObject.addProperty("contact", contact);

        Observable observable = HttpMethods.getInstance().getHttpApi().feedback(jsonObject);
        HttpMethods.getInstance().toSubscribe(observable, onObserverListener);
    }

    /**
     * Uses the OSS API instead of the main one and builds no JSON body. The fixed name
     * user-headimage-release and objectName go as separate arguments, and the result arrives as a
     * String inside ResponseModel.
     */
    public static void getUploadUrl(String objectName, OnObserverListener<ResponseModel<String>> onObserverListener) {
        Observable observable = HttpMethods.getInstance().getOssHttpApi().getUploadUrl("user-headimage-release", objectName);
        HttpMethods.getInstance().toSubscribe(observable, onObserverListener);
    }

    /**
     * Passes the caller's URL and prebuilt OkHttp RequestBody straight to the OSS API. The
     * listener receives Retrofit's Response<Void>, so only status and headers are available, not a
     * parsed body.
     */
    public static void uploadFile(String signedUrl, RequestBody body, OnOssObserverListener<Response<Void>> onObserverListener) {
        Observable observable = HttpMethods.getInstance().getOssHttpApi().uploadFile(signedUrl, body);
        HttpMethods.getInstance().toSubscribe(observable, onObserverListener);
    }

    public static void uploadPhoneWayCrossing(String openid, String unionid, float distance, OnLxyObserverListener<LxyResponseModel> onObserverListener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("openid", openid);
        jsonObject.addProperty("unionid", unionid);
        // Because distance is a float, addProperty stores it as a JSON number, not a string; for
        // example, 12.5f is sent as 12.5.
        jsonObject.addProperty("distance", distance);
        Observable observable = HttpMethods.getInstance().getHttpApi().uploadPhoneWayCrossing(jsonObject);
        HttpMethods.getInstance().toSubscribe(observable, onObserverListener);
    }

    /**
     * The body is the same as in uploadPhoneWayCrossing; only the endpoint called differs.
     */
    public static void uploadWayCrossing(String openid, String unionid, float distance, OnLxyObserverListener<LxyResponseModel> onObserverListener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("openid", openid);
        jsonObject.addProperty("unionid", unionid);
        jsonObject.addProperty("distance", distance);
        Observable observable = HttpMethods.getInstance().getHttpApi().uploadWayCrossing(jsonObject);
        HttpMethods.getInstance().toSubscribe(observable, onObserverListener);
    }

    /**
     * regionCode is sent as a string alongside the identity pair.
     */
    public static void uploadRegionCode(String openid, String unionid, String regionCode, OnLxyObserverListener<LxyResponseModel> onObserverListener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("openid", openid);
        jsonObject.addProperty("unionid", unionid);
        jsonObject.addProperty("regionCode", regionCode);
        Observable observable = HttpMethods.getInstance().getHttpApi().uploadRegionCode(jsonObject);
        HttpMethods.getInstance().toSubscribe(observable, onObserverListener);
    }

    /**
     * Six device and app description strings follow the identity pair, each under a key equal to
     * its parameter name.
     */
    public static void uploadUserInfo(String openid, String unionid, String system, String brand, String model, String screenResolution, String systemVersion, String appVersion, OnLxyObserverListener<LxyResponseModel> onObserverListener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("openid", openid);
        jsonObject.addProperty("unionid", unionid);
        jsonObject.addProperty("system", system);
        jsonObject.addProperty("brand", brand);
        jsonObject.addProperty("model", model);
        jsonObject.addProperty("screenResolution", screenResolution);
        jsonObject.addProperty("systemVersion", systemVersion);
        jsonObject.addProperty("appVersion", appVersion);
        Observable observable = HttpMethods.getInstance().getHttpApi().uploadUserInfo(jsonObject);
        HttpMethods.getInstance().toSubscribe(observable, onObserverListener);
    }
}
