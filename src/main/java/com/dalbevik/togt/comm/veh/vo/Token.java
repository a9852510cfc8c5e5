/*
 * Takes a snapshot of a LoginResult. The ids pass through the ThirdId setters, while the token and
 * user id are final.
 */
package com.dalbevik.togt.comm.veh.vo;

/**
 * What a successful login leaves for later calls: the ids, the user id and the access token.
 */
public class Token extends ThirdId {
	private static final long serialVersionUID = -1470553327457262406L;

	private final String token;
	private final String userid;

	/**
	 * A null result throws NullPointerException. The values are copied, so later changes to result
	 * never show here.
	 */
	public Token(LoginResult result) {
		setOpenid(result.getOpenid());
		setUnionid(result.getUnionid());
		this.token = result.getToken();
		this.userid = result.getUserid();
	}

	public String getToken() {
		return token;
	}

	public String getUserid() {
		return userid;
	}
}
