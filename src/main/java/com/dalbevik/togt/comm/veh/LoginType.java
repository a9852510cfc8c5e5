package com.dalbevik.togt.comm.veh;

/**
 * 登务类型
 */
public enum LoginType {
	/**
	 * 手机号码
	 */
	MOBILE,
	/**
	 * 微信
	 */
	WEIXIN,
	/**
	 * QQ
	 */
	QQ,
}
