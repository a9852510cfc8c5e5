/*
 * Encodes a map of slot keys to values after the DeviceId fields: a one-byte count, then for each
 * entry a key at width 6 and a variable-length value. The map is created lazily, and fromBinary
 * adds entries into it.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class DeviceSlot extends DeviceId {
	private static final long serialVersionUID = 8029095515980422068L;
	private Map<String, String> slotMapping;
	
	/**
	 * Synchronized so callers racing on first access share one map; the live map is returned.
	 */
	public synchronized Map<String, String> getSlotMapping() {
		if(slotMapping==null) {
			slotMapping = new HashMap<>();
		}
		return slotMapping;
	}

	public void setSlotMapping(Map<String, String> slotMapping) {
		this.slotMapping = slotMapping;
	}
	
	public void putSlotMapping(String k, String v) {
		getSlotMapping().put(k, v);
	}

	@Override
	public ByteBuf toBinary(ByteBuf buf, Map<String, Object> props) {
		super.toBinary(buf, props);
		Map<String, String> slotMapping = getSlotMapping();
		// The reader uses a signed byte counter, so at most 127 entries round-trip. Iteration
		// order is unspecified, but each key travels with its value.
		buf.writeByte(slotMapping.size());
		for (String k : slotMapping.keySet()) {
			NettyUtil.writeChars(buf, k, 6);
			NettyUtil.writeVarchar(buf, slotMapping.get(k));
		}
		return buf;
	}

	@Override
	public Message fromBinary(ByteBuf buf, Map<String, Object> props) {
		super.fromBinary(buf, props);
		byte size = buf.readByte();
		for(byte i = 0; i < size; i++) {
			putSlotMapping(NettyUtil.readChars(buf, 6, true), NettyUtil.readVarchar(buf));
		}		
		return this;
	}

}
