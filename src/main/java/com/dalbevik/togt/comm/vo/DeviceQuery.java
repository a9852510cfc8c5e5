/*
 * Adds a variable-length query string after the DeviceId fields, writing and reading the identity
 * through super first and the query last, so both methods keep the same order.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class DeviceQuery extends DeviceId {
	private static final long serialVersionUID = 1505475768011364862L;
	private String query;

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	@Override
	public ByteBuf toBinary(ByteBuf buf, Map<String, Object> props) {
		super.toBinary(buf, props);
		NettyUtil.writeVarchar(buf, getQuery());
		return buf;
	}

	@Override
	public Message fromBinary(ByteBuf buf, Map<String, Object> props) {
		super.fromBinary(buf, props);
		setQuery(NettyUtil.readVarchar(buf));
		return this;
	}

}
