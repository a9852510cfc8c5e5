/*
 * Extends the DeviceId encoding with a reset type and a cause, one byte each, read back in the
 * same order.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.parser.Message;

public class DeviceRest extends DeviceId {
	private static final long serialVersionUID = 1505475768011364862L;
	private int resetType;
	private int cause;

	public int getResetType() {
		return resetType;
	}

	public void setResetType(int resetType) {
		this.resetType = resetType;
	}

	public int getCause() {
		return cause;
	}

	public void setCause(int cause) {
		this.cause = cause;
	}

	@Override
	public ByteBuf toBinary(ByteBuf buf, Map<String, Object> props) {
		super.toBinary(buf, props);
		// Only the low 8 bits of each int are written, and readByte returns a signed value, so
		// values must lie in -128..127 to round-trip; 200 would come back as -56.
		buf.writeByte(getResetType());
		buf.writeByte(getCause());
		return buf;
	}

	@Override
	public Message fromBinary(ByteBuf buf, Map<String, Object> props) {
		super.fromBinary(buf, props);
		setResetType(buf.readByte());
		setCause(buf.readByte());
		return this;
	}

}
