/*
 * Adds a version string at width 6 after the DeviceId fields; DeviceInfo extends this class, so
 * its own fields follow the version on the wire.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class DeviceVersion extends DeviceId {
	private static final long serialVersionUID = -668306450343287496L;
	private String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	@Override
	public ByteBuf toBinary(ByteBuf buf, Map<String, Object> props) {
		super.toBinary(buf, props);
		// Reader and writer both use width 6, so changing one without the other shifts every field
		// that follows.
		NettyUtil.writeChars(buf, getVersion(), 6);
		return buf;
	}

	@Override
	public Message fromBinary(ByteBuf buf, Map<String, Object> props) {
		super.fromBinary(buf, props);
		setVersion(NettyUtil.readChars(buf, 6, true));
		return this;
	}

}
