/*
 * Appends an event to the DeviceId fields. toBinary and fromBinary must walk the fields in the
 * same order, base fields first, or the reader falls out of step with the writer.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

/**
 * 设备事件上报 (10017): device id, 1-byte event type, 6-byte event time, event text as a varchar.
 */
public class DeviceEvent extends DeviceId {
	private static final long serialVersionUID = 3931771094402405126L;

	private int eventType;
	private long eventTime;
	private String event;

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		// The wire holds the type in one unsigned byte, so it is checked against 0 to 255 here.
		checkValue(eventType, 0x00, 0xFF, "eventType");
		this.eventType = eventType;
	}

	public long getEventTime() {
		return eventTime;
	}

	public void setEventTime(long eventTime) {
		this.eventTime = eventTime;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	@Override
	public ByteBuf toBinary(ByteBuf buf, Map<String, Object> context) {
		super.toBinary(buf, context);
		buf.writeByte(getEventType());
		NettyUtil.writeTimestamp(buf, getEventTime());
		NettyUtil.writeVarchar(buf, getEvent());
		return buf;
	}

	@Override
	public Message fromBinary(ByteBuf buf, Map<String, Object> context) {
		// The base fields lead on the wire, so they are consumed before the event fields.
		super.fromBinary(buf, context);
		// readUnsignedByte yields 0 to 255, so a decoded type always passes the range check in
		// setEventType.
		setEventType(buf.readUnsignedByte());
		setEventTime(NettyUtil.readTimestamp(buf));
		setEvent(NettyUtil.readVarchar(buf));
		return this;
	}
}
