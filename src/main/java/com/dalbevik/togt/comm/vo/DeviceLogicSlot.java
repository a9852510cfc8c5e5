/*
 * Holds a device number and an ordered list of LogicSlot entries and encodes them after the base
 * TogtMessage fields: the number at width 10, a one-byte count, then each slot's own binary form.
 * fromBinary reads the same sequence, creating one LogicSlot per counted entry.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class DeviceLogicSlot extends TogtMessage {
	private static final long serialVersionUID = 4527412240423636344L;
	private String deviceNo;
	private List<LogicSlot> slotMapping;

	public String getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	/**
	 * Synchronized so callers racing on first access share one list; the live list is returned,
	 * and addSlotMapping and toBinary both use it.
	 */
	public synchronized List<LogicSlot> getSlotMapping() {
		if (slotMapping == null) {
			slotMapping = new ArrayList<>();
		}
		return slotMapping;
	}

	public void setSlotMapping(List<LogicSlot> slotMapping) {
		this.slotMapping = slotMapping;
	}

	public void addSlotMapping(LogicSlot logicSlot) {
		getSlotMapping().add(logicSlot);
	}

	@Override
	public ByteBuf toBinary(ByteBuf buf, Map<String, Object> props) {
		super.toBinary(buf, props);
		NettyUtil.writeChars(buf, getDeviceNo(), 10);
		List<LogicSlot> list = getSlotMapping();
		// List order is kept on the wire; the count is one byte and the reader uses a signed byte
		// counter, so at most 127 slots round-trip.
		buf.writeByte(list.size());
		for (LogicSlot logicSlot : list) {
			logicSlot.toBinary(buf, props);
		}
		return buf;
	}

	@Override
	public Message fromBinary(ByteBuf buf, Map<String, Object> props) {
		super.fromBinary(buf, props);
		setDeviceNo(NettyUtil.readChars(buf, 10, true));
		byte n = buf.readByte();
		LogicSlot logicSlot;
		// New slots are appended after any already in the list.
		for(byte i = 0; i < n; i++) {
			logicSlot = new LogicSlot();
			logicSlot.fromBinary(buf, props);
			addSlotMapping(logicSlot);
		}
		return this;
	}

}
