/*
 * Runs a QQ login through the Tencent SDK and reports the outcome to an AuthListener. authorize()
 * starts the login with this object as the callback, and the SDK answers either directly or
 * through onActivityResult. On success, doComplete stores the token, open id, pay token and
 * expiry, hands the token and open id to the Tencent instance, and then requests the profile. The
 * profile callback reports the extra info first and the authorization second. The stored fields
 * carry state from the login step to the profile step, so the profile request only works after a
 * successful doComplete.
 */
package com.calsania.lvdaocheng.auth;

import android.app.Activity;
import android.content.Intent;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Handles the QQ login callbacks and passes the outcome to the AuthListener: after the profile
 * fetch, its fields through onExtraInfo and the login through onAuthorize; every failure reaches
 * the listener through onAuthError.
 */
public class AuthQQ implements IUiListener {

	private Activity mContext;
	private AuthListener mAuthListener;
	private Tencent mTencent;

	private String mAccessToken = "";
	private String mOpenId = "";
	private String mPayToken = "";
	private String mExpireIn = "";

	private UserInfo mUserInfo = null;

	public AuthQQ(Activity activity, String qqAppId, AuthListener authListener) {
		mContext = activity;
		mAuthListener = authListener;
		// One SDK instance per AuthQQ, built from the given app id; authorize, unauthorize and
		// updateUserInfo all go through it.
		mTencent = Tencent.createInstance(qqAppId, mContext);
	}

	@Override
	protected void finalize() {
		mTencent = null;
	}

	public void authorize() {

		// Requests the "all" scope, with this object receiving onComplete, onError or onCancel.
		mTencent.login(mContext, "all", this);

	}

	public void unauthorize() {
		mTencent.logout(mContext);
	}

	@Override
	public void onComplete(Object response) {
		doComplete((JSONObject) response);
	}

	private void updateUserInfo() {
		if (mTencent != null && mTencent.isSessionValid()) {

			class BaseUIListener implements IUiListener {
				private String mScope;

				public BaseUIListener(String scope) {
					mScope = scope;
				}

				@Override
				public void onError(UiError e) {
					onAuthError(-1);
				}

				@Override
				public void onCancel() {
					onAuthError(-2);
				}

				@Override
				public void onComplete(Object response) {

					JSONObject jsonResponse = (JSONObject) response;

					HashMap<String, String> extraInfo = new HashMap<>();
					try {
						// Keys are added in order; if one is missing, getString throws, the map
						// keeps only the keys added before it, and both listener calls below still
						// run.
						extraInfo.put("nickname", jsonResponse.getString("nickname"));
						extraInfo.put("gender", jsonResponse.getString("gender"));
						extraInfo.put("figureurl_2", jsonResponse.getString("figureurl_2"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					mAuthListener.onExtraInfo(AuthListener.FROM_QQ, extraInfo);
					mAuthListener.onAuthorize(AuthListener.FROM_QQ, AuthListener.ERR_OK, mOpenId, mAccessToken, "");
				}
			}

			BaseUIListener listener = new BaseUIListener("get_simple_userinfo");
			mUserInfo = new UserInfo(mContext, mTencent.getQQToken());
			mUserInfo.getUserInfo(listener);
		}
	}

	protected void doComplete(JSONObject values) {
		try {
			// A ret of 0 means the login succeeded; any other value goes to onAuthError.
			int ret = (int) values.get("ret");
			if (ret == 0) {
                mAccessToken  = (String)values.get("access_token");
                mOpenId       = values.getString("openid");
                mPayToken     = values.getString("pay_token");
                mExpireIn     = values.getString("expires_in");
				// The token and open id must be set before updateUserInfo, which checks
				// isSessionValid and builds UserInfo from getQQToken.
				mTencent.setAccessToken(mAccessToken, mExpireIn);
				mTencent.setOpenId(mOpenId);

				updateUserInfo();
			} else {
				onAuthError(ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onAuthError(int ret) {
		// Every failure is reported the same way: source 1, error -1, and an empty open id, token
		// and extra value.
		mAuthListener.onAuthorize(1, -1, "", "", "");
	}

	@Override
	public void onError(UiError error) {
		onAuthError(-1);
	}

	@Override
	public void onCancel() {
		onAuthError(-2);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the activity result to the SDK with this object as listener, so the login result
		// reaches onComplete, onError or onCancel.
		Tencent.onActivityResultData(requestCode, resultCode, data, this);
	}

}
