/*
 * Adds one timestamp after the DeviceId fields, writing and reading it with NettyUtil's timestamp
 * helpers in the same position.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class DeviceWill extends DeviceId {
	private static final long serialVersionUID = -668306450343287496L;
	/**
	 * Stored as a long; DeviceInfo encodes deviceTime with the same writeTimestamp and
	 * readTimestamp pair.
	 */
	private long deathTime;

	public long getDeathTime() {
		return deathTime;
	}

	public void setDeathTime(long deathTime) {
		this.deathTime = deathTime;
	}
	
	@Override
	public ByteBuf toBinary(ByteBuf buf, Map<String, Object> props) {
		super.toBinary(buf, props);
		NettyUtil.writeTimestamp(buf, getDeathTime());
		return buf;
	}

	@Override
	public Message fromBinary(ByteBuf buf, Map<String, Object> props) {
		super.fromBinary(buf, props);
		setDeathTime(NettyUtil.readTimestamp(buf));
		return this;
	}

}
