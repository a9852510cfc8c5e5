/*
 * Runs WeChat login through OAuth. authorize sends a SendAuth request through the WXEntryFactory
 * singleton, which later routes the response to onResp. onAuthorizeResult then either passes the
 * code to onGetCode or reports a failure code through onAuthorize. doGetUserInfo, when called,
 * trades a code for an access token and then fetches the user profile on a background thread. It
 * reports openid and unionid through onExtraInfo and onAuthorize. The JSON helpers return null on
 * any failure.
 */
package com.calsania.lvdaocheng.auth;

import android.os.AsyncTask;

import com.calsania.lvdaocheng.common.util.HttpRequest;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthWeixin {
    /**
     * Base shared by the token, refresh and user-info request URLs.
     */
    private final static String APP_URL_BASE = "https://api.weixin.qq.com/sns/";

    /**
     * APP_KEY is sent as the secret query parameter of the token request.
     */
    private final String APP_ID, APP_KEY;
    private AuthListener mAuthListener;

    public AuthWeixin(String appid, String key, AuthListener listener) {
        APP_ID = appid;
        APP_KEY = key;
        mAuthListener = listener;
    }

    /**
     * Returns false when WeChat is not installed, when sendReq refuses the request, or on any
     * exception. True only means the request was handed off; the result arrives later through
     * onResp.
     */
    public boolean authorize() {
        try {
            if (!WXEntryFactory.getInstance().checkApp()) {
                return false;
            }

            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "AuthWeixin.ldc.authorize";

            // The singleton stores this listener in place of any earlier one, so only the most
            // recent authorize call receives the response.
            return WXEntryFactory.getInstance().sendReq(req, new WXEntryFactory.IListener() {
                @Override
                public void onResponse(BaseResp baseResp) {
                    onResp(baseResp);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Success calls onGetCode and returns without calling onAuthorize. Cancel maps to -2, denial
     * to -4 and anything else to -1. Example: a denied response calls onAuthorize(FROM_WEIXIN, -4,
     * "", "", "").
     */
    private void onAuthorizeResult(int errCode, String code, String openId) {
        int errorcode = -1;

        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                mAuthListener.onGetCode(code);
                return;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                errorcode = AuthListener.ERR_USER_CANCEL;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                errorcode = AuthListener.ERR_AUTH_DENIED;
                break;
            default:
                break;
        }
        mAuthListener.onAuthorize(AuthListener.FROM_WEIXIN, errorcode, "", "", "");
    }

    private void doGetUserInfo(String token, String openId) {

        // doInBackground runs the two blocking HTTP calls on a worker thread, and onPostExecute
        // runs on the main thread. The two fields carry results from one to the other.
        new AsyncTask<String, Void, Integer>() {
            private WX_Access_Token wxAccessToken;
            private WX_User_Info wxUserInfo;

            @Override
            protected Integer doInBackground(String... params) {
                String token = params[0];

                // The string passed to execute is used as the authorization code for the token
                // exchange.
                wxAccessToken = GetAccessToken(token);
                if (wxAccessToken == null) {
                    return -1;
                }

                wxUserInfo = GetUserInfo(wxAccessToken.access_token, wxAccessToken.openid);
                if(wxUserInfo == null){
                    return -1;
                }

                return 0;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // When either step returns -1, the listener gets no callback at all.
                if (result == 0) {
                    HashMap<String, String> extraInfo = new HashMap<>();
                    extraInfo.put("weixinopenid", wxAccessToken.openid);
                    extraInfo.put("weixinunionid", wxAccessToken.unionid);

                    mAuthListener.onExtraInfo(AuthListener.FROM_WEIXIN, extraInfo);
                    // result is 0 here, the same value as ERR_OK.
                    mAuthListener.onAuthorize(AuthListener.FROM_WEIXIN, result, wxAccessToken.openid, wxAccessToken.access_token, wxAccessToken.unionid);
                }
            }

        }.execute(token);
    }

    /**
     * Blocking network call, so it must not run on the main thread. It returns null when the
     * request yields null, when the reply has an errcode key, or when getString or getInt throws
     * because a field is missing or has the wrong type.
     */
    private WX_Access_Token GetAccessToken(String code) {
        String url = APP_URL_BASE + "oauth2/access_token?appid=" + APP_ID + "&secret=" +
                APP_KEY + "&code=" + code + "&grant_type=authorization_code";
        String result = HttpRequest.requestByGet(url);
        if (result == null) {
            return null;
        }

        WX_Access_Token accessToken;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("errcode")) {
                return null;
            }

            accessToken = new WX_Access_Token();
            // Zero is correct here because a reply containing errcode has already returned null.
            accessToken.errcode = 0;
            accessToken.access_token = jsonObject.getString("access_token");
            accessToken.expires_in = jsonObject.getInt("expires_in");
            accessToken.refresh_token = jsonObject.getString("refresh_token");
            accessToken.openid = jsonObject.getString("openid");
            accessToken.scope = jsonObject.getString("scope");
            accessToken.unionid = jsonObject.getString("unionid");

        } catch (JSONException e) {
            return null;
        }

        return accessToken;
    }

    /**
     * Uses the refresh_token grant and applies the same null rules and field parsing as
     * GetAccessToken.
     */
    private WX_Access_Token RefreshToken(String refreshToken) {
        String url = APP_URL_BASE + "oauth2/refresh_token?appid=" + APP_ID + "&grant_type=refresh_token&refresh_token=" +
                refreshToken;
        String result = HttpRequest.requestByGet(url);
        if (result == null) {
            return null;
        }

        WX_Access_Token accessToken;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("errcode")) {
                return null;
            }

            accessToken = new WX_Access_Token();
            accessToken.errcode = 0;
            accessToken.access_token = jsonObject.getString("access_token");
            accessToken.expires_in = jsonObject.getInt("expires_in");
            accessToken.refresh_token = jsonObject.getString("refresh_token");
            accessToken.openid = jsonObject.getString("openid");
            accessToken.scope = jsonObject.getString("scope");
            accessToken.unionid = jsonObject.getString("unionid");

        } catch (JSONException e) {
            return null;
        }

        return accessToken;
    }

    /**
     * Needs the token and openid from GetAccessToken. All eight fields must be present, or the
     * JSONException turns the result into null.
     */
    private WX_User_Info GetUserInfo(String token, String openid) {
        String url = APP_URL_BASE + "userinfo?access_token=" + token + "&openid=" +
                openid;
        String result = HttpRequest.requestByGet(url);
        if (result == null) {
            return null;
        }

        WX_User_Info userInfo;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("errcode")) {
                return null;
            }

            userInfo = new WX_User_Info();
            userInfo.errcode = 0;
            userInfo.openid = jsonObject.getString("openid");
            userInfo.nickname = jsonObject.getString("nickname");
            userInfo.sex = jsonObject.getInt("sex");
            userInfo.province = jsonObject.getString("province");
            userInfo.city = jsonObject.getString("city");
            userInfo.country = jsonObject.getString("country");
            userInfo.headimgurl = jsonObject.getString("headimgurl");
            userInfo.unionid = jsonObject.getString("unionid");

        } catch (JSONException e) {
            return null;
        }

        return userInfo;
    }

    public void onResp(BaseResp resp) {
        // Any response that is not a SendAuth result is reported as a user cancel.
        if (ConstantsAPI.COMMAND_SENDAUTH == resp.getType()) {
            SendAuth.Resp respAuth = (SendAuth.Resp) resp;
            onAuthorizeResult(resp.errCode, respAuth.code, respAuth.openId);

        } else {//其他授权结果
            onAuthorizeResult(BaseResp.ErrCode.ERR_USER_CANCEL, "", "");
        }
    }

    private static class WX_Access_Token {
        int errcode;
        String errmsg;
        String access_token;
        int expires_in;
        String refresh_token;
        String openid;
        String unionid;
        String scope;
    }

    private static class WX_User_Info {
        int errcode;
        String errmsg;
        String openid;
        String nickname;
        int sex;
        String province;
        String city;
        String country;
        String headimgurl;
        String unionid;
    }

}
