/*
 * Callback contract for login results. The FROM_ constants name the source and the ERR_ constants
 * give the outcome. Every method has an empty default body, so an implementer overrides only the
 * events it needs.
 */
package com.calsania.lvdaocheng.auth;

import java.util.HashMap;

public interface AuthListener {

    public final static int FROM_QQ = 1;
    public final static int FROM_WEIXIN = 2;
    public final static int FROM_WEIBO = 3;
    public final static int FROM_MOBILE = 4;

    public final static int ERR_OK = 0;
    public final static int ERR_ERROR = -1;
    public final static int ERR_USER_CANCEL = -2;
    public final static int ERR_AUTH_DENIED = -4;

    default void onGetCode(String code) {
    }

    default void onAuthorize(int from, int errorCode, String openid, String accessToken, String unionid) {

    }

    default void onExtraInfo(int from, HashMap<String, String> extraInfo) {

    }

}
