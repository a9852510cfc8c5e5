package com.dalbevik.togt.comm.channel;

/**
 * 消息发送标识
 * 
 *
 */
public enum SendFlag {
	/**
	 * 登录
	 */
	LOGIN,
	/**
	 * 接收终端数据
	 */
	RECEIVE,
	/**
	 * 广播终端消息
	 */
	PUBLISH,
	/**
	 * 拉取信息
	 */
	PULL,
	/**
	 * 推送消息
	 */
	PUSH,
	/**
	 * 上报终端运行环境
	 */
	REPORT,
	/**
	 * 遗嘱
	 */
	WILL;
}
