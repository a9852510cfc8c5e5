/*
 * Holds a user's profile: nickname, mobile number and avatar. It is Serializable with a fixed
 * serialVersionUID, so it travels inside the LoginResult that contains it.
 */
package com.dalbevik.togt.comm.veh.vo;

import java.io.Serializable;

/**
 * The user profile.
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 8120513786430925471L;

	private String nickname;
	private String mobile;
	private String avatar;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
