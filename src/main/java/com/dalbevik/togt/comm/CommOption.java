/*
 * Holds mutable communication settings with their defaults for the message helpers.
 * AbstractMessageHelper's copying constructor copies all eleven of them. Its createMessageService
 * reads every one of them except heartbeat, crcType and crcKey.
 */
package com.dalbevik.togt.comm;

import org.fenbetor.rock.core.security.CrcType;

public class CommOption {

	/**
	 * Untyped and null by default; it is only stored and copied along with crcType.
	 */
	private Object crcKey;

	/**
	 * The entrepot subtracts 100 from this, so the default of 8092 yields a splitter size of 7992.
	 */
	private int messageMaxLength = 8092;
	private int sendTimeout = 5;
	private int rpcTimeout = 10;

	private int processTimeout = 10;
	/**
	 * The thread count and queue size take effect only on the server side, where the queued
	 * process service is used.
	 */
	private int processThreadCount = 1;
	private int processQueueSize = 256;

	private int messageExpire = 10;
	private int heartbeat = 60;
	/**
	 * The largest int by default; it is handed unchanged to the terminal-channel mapping's
	 * setMaxCount.
	 */
	private int maxChannelCount = Integer.MAX_VALUE;

	/**
	 * Defaults to CrcType.NONE.
	 */
	private CrcType crcType = CrcType.NONE;

	public int getMessageMaxLength() {
		return messageMaxLength;
	}

	public void setMessageMaxLength(int messageMaxLength) {
		this.messageMaxLength = messageMaxLength;
	}

	public int getSendTimeout() {
		return sendTimeout;
	}

	public void setSendTimeout(int sendTimeout) {
		this.sendTimeout = sendTimeout;
	}

	public int getRpcTimeout() {
		return rpcTimeout;
	}

	public void setRpcTimeout(int rpcTimeout) {
		this.rpcTimeout = rpcTimeout;
	}

	public int getProcessTimeout() {
		return processTimeout;
	}

	public void setProcessTimeout(int processTimeout) {
		this.processTimeout = processTimeout;
	}

	public int getProcessThreadCount() {
		return processThreadCount;
	}

	public void setProcessThreadCount(int processThreadCount) {
		this.processThreadCount = processThreadCount;
	}

	public int getProcessQueueSize() {
		return processQueueSize;
	}

	public void setProcessQueueSize(int processQueueSize) {
		this.processQueueSize = processQueueSize;
	}

	public int getMessageExpire() {
		return messageExpire;
	}

	public void setMessageExpire(int messageExpire) {
		this.messageExpire = messageExpire;
	}

	public int getHeartbeat() {
		return heartbeat;
	}

	public void setHeartbeat(int heartbeat) {
		this.heartbeat = heartbeat;
	}

	public int getMaxChannelCount() {
		return maxChannelCount;
	}

	public void setMaxChannelCount(int maxChannelCount) {
		this.maxChannelCount = maxChannelCount;
	}

	/**
	 * @return the crcType
	 */
	public CrcType getCrcType() {
		return crcType;
	}

	/**
	 * @param crcType
	 *            the crcType to set
	 */
	public void setCrcType(CrcType crcType) {
		this.crcType = crcType;
	}

	/**
	 * @return the crcKey
	 */
	public Object getCrcKey() {
		return crcKey;
	}

	/**
	 * @param crcKey
	 *            the crcKey to set
	 */
	public void setCrcKey(Object crcKey) {
		this.crcKey = crcKey;
	}

}
