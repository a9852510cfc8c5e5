/*
 * Encodes an area id and a list of crossing records into a Netty ByteBuf after the base Message
 * fields, and decodes them again. toBinary and fromBinary mirror each other: the base fields, then
 * a 6-character area id, then a one-byte count, then each crossing's own encoding in list order.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class DrivingInfoPublish extends Message {

	private static final long serialVersionUID = 5760306815970033776L;

	String areaId;
	
	List<CrossingDrivingInfo> crossings;
	
	public String getAreaId() {
		return areaId;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	/**
	 * Creates an empty ArrayList on first use, so addCrossing and both codec methods never see
	 * null; a list passed to setCrossings is used as given.
	 */
	public List<CrossingDrivingInfo> getCrossings() {
		if (crossings == null) {
			crossings = new ArrayList<>();
		}
		return crossings;
	}
	public void setCrossings(List<CrossingDrivingInfo> crossings) {
		this.crossings = crossings;
	}
	public void addCrossing(CrossingDrivingInfo cdi) {
		getCrossings().add(cdi);
	}
	
	@Override
	public ByteBuf toBinary(ByteBuf buf, Map<String, Object> ctx) {
		super.toBinary(buf, ctx);
		// The area id takes a fixed 6-character slot, and fromBinary reads it back with the same
		// width of 6.
		NettyUtil.writeChars(buf, getAreaId(), 6);
		List<CrossingDrivingInfo> list = getCrossings();
		// Only the low 8 bits of the size are written; fromBinary reads them unsigned, so 0–255
		// crossings round-trip.
		buf.writeByte(list.size());
		for (CrossingDrivingInfo cdi : list) {
			cdi.toBinary(buf, ctx);
		}
		return buf;
	}

	/**
	 * Decoded crossings are appended to whatever list is already present, so decoding into an
	 * instance that already holds crossings keeps the earlier entries ahead of the new ones.
	 */
	@Override
	public Message fromBinary(ByteBuf buf, Map<String, Object> ctx) {
		super.fromBinary(buf, ctx);
		setAreaId(NettyUtil.readChars(buf, 6, true));
		// The count is read unsigned, as toBinary writes it, so 0–255 crossings decode.
		int count = buf.readUnsignedByte();
		for (int i = 0; i < count; i++) {
			CrossingDrivingInfo cdi = new CrossingDrivingInfo();
			cdi.fromBinary(buf, ctx);
			addCrossing(cdi);
		}
		return this;
	}

}
