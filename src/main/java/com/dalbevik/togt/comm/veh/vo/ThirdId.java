/*
 * Carries openid and unionid. LoginResult and Token inherit them, so either can be used wherever a
 * ThirdId is expected.
 */
package com.dalbevik.togt.comm.veh.vo;

import java.io.Serializable;

/**
 * The ids a third-party login gives a user.
 */
public class ThirdId implements Serializable {
	private static final long serialVersionUID = -4471585010640402151L;

	private String openid;
	private String unionid;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}
}
