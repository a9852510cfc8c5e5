/*
 * Encodes an area's light plans as one binary record. After the TogtMessage fields come the area
 * id in a fixed 6-character field, a one-byte count and then each DeviceLightPlan's own encoding
 * in list order. fromBinary reads the same fields in the same order, so the two methods must
 * change together.
 */
package com.dalbevik.togt.comm.nvo;

import com.dalbevik.togt.comm.vo.TogtMessage;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class AreaLightPlan extends TogtMessage {
	private static final long serialVersionUID = 4792790231843928273L;
	private String areaId;
	private List<DeviceLightPlan> lightinfos;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public List<DeviceLightPlan> getLightinfos() {
		if (lightinfos == null) {
			lightinfos = new ArrayList<DeviceLightPlan>();
		}
		return lightinfos;
	}

	public void setLightinfos(List<DeviceLightPlan> lightinfos) {
		this.lightinfos = lightinfos;
	}

	public void addLightinfo(DeviceLightPlan lightinfo) {
		this.getLightinfos().add(lightinfo);
	}

	@Override
	public ByteBuf toBinary(ByteBuf bytes, Map<String, Object> contexts) {
		super.toBinary(bytes, contexts);
		NettyUtil.writeChars(bytes, this.getAreaId(), 6);
		List<DeviceLightPlan> lightinfos = this.getLightinfos();
		bytes.writeByte(lightinfos.size());
		for (DeviceLightPlan lit : lightinfos) {
			lit.toBinary(bytes, contexts);
		}
		return bytes;
	}

	@Override
	public Message fromBinary(ByteBuf bytes, Map<String, Object> contexts) {
		super.fromBinary(bytes, contexts);
		this.setAreaId(NettyUtil.readChars(bytes, 6, true));
		// The count is one byte read back signed, so only lists of 0 to 127 plans round-trip.
		// Decoded plans are appended to whatever the list already holds.
		int len = bytes.readByte();
		for (int i = 0; i < len; i++) {
			DeviceLightPlan lit = new DeviceLightPlan();
			lit.fromBinary(bytes, contexts);
			this.addLightinfo(lit);
		}
		return this;
	}

}
