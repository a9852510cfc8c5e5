/*
 * Request describing vehicle movement at the crossings of one area. After the inherited
 * TogtMessage fields, it writes a 6-character area id, a one-byte crossing count and then each
 * CrossingDrivingInfo's encoding. fromBinary reads the same sequence, takes the count as unsigned
 * (0 to 255) and appends each decoded crossing.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

/**
 * 区域内各个路口车辆行驶情况请求
 *
 */
public class AreaDrivingInfo extends TogtMessage {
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
	 * Lazily creates the list so toBinary and addCrossing never meet null; a list passed to
	 * setCrossings is stored as given.
	 */
	public List<CrossingDrivingInfo> getCrossings() {
		if (crossings == null) {
			crossings = new ArrayList<CrossingDrivingInfo>();
		}
		return crossings;
	}

	public void setCrossings(List<CrossingDrivingInfo> crossings) {
		this.crossings = crossings;
	}

	public void addCrossing(CrossingDrivingInfo crossing) {
		getCrossings().add(crossing);
	}

	@Override
	public ByteBuf toBinary(ByteBuf out, Map<String, Object> context) {
		super.toBinary(out, context);

		NettyUtil.writeChars(out, getAreaId(), 6);

		List<CrossingDrivingInfo> crossings = getCrossings();
		out.writeByte(crossings.size());
		for (CrossingDrivingInfo crossing : crossings) {
			crossing.toBinary(out, context);
		}

		return out;
	}

	@Override
	public Message fromBinary(ByteBuf in, Map<String, Object> context) {
		super.fromBinary(in, context);

		setAreaId(NettyUtil.readChars(in, 6, true));

		int count = in.readUnsignedByte();
		for (int i = 0; i < count; i++) {
			CrossingDrivingInfo crossing = new CrossingDrivingInfo();
			crossing.fromBinary(in, context);
			addCrossing(crossing);
		}

		return this;
	}
}
