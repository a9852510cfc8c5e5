/*
 * Holds the reply to a login. It adds the user id, the access token, its expire value and the
 * profile to the third-party ids of ThirdId. Token copies the ids, the user id and the token out
 * of it, and leaves expire and the profile behind.
 */
package com.dalbevik.togt.comm.veh.vo;

/**
 * The answer to a login: the user's ids, the access token with its expiry, and the user profile.
 */
public class LoginResult extends ThirdId {
	private static final long serialVersionUID = 6013386785306587733L;

	private String userid;
	private String token;
	private long expire;
	private UserInfo userInfo;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpire() {
		return expire;
	}

	public void setExpire(long expire) {
		this.expire = expire;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
