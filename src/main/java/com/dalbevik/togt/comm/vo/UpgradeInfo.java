/*
 * Adds a download address to DeviceVersion. In each direction DeviceVersion handles its own fields
 * first, then the url follows, so the url is always last on the wire.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

/**
 * 设备升级 (10014): the device id and 6-character target version of DeviceVersion, then the
 * download address as a varchar.
 */
public class UpgradeInfo extends DeviceVersion {
	private static final long serialVersionUID = -2908153062410567390L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public ByteBuf toBinary(ByteBuf buf, Map<String, Object> context) {
		super.toBinary(buf, context);
		NettyUtil.writeVarchar(buf, getUrl());
		return buf;
	}

	@Override
	public Message fromBinary(ByteBuf buf, Map<String, Object> context) {
		super.fromBinary(buf, context);
		// This read must follow super.fromBinary, because the varchar starts exactly where the
		// version ends.
		setUrl(NettyUtil.readVarchar(buf));
		return this;
	}
}
