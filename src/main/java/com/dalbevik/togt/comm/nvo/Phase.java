/*
 * Holds one phase name and its ordered lights. The binary form is the TogtMessage fields, the
 * phase as a varchar, a one-byte count and then each Light's record. fromBinary reads the same
 * sequence and appends each decoded Light.
 */
package com.dalbevik.togt.comm.nvo;

import com.dalbevik.togt.comm.vo.TogtMessage;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class Phase extends TogtMessage {
	private static final long serialVersionUID = 2979362629570246990L;
	private String phase;
	private List<Light> lights;

	public String getPhase() {
		return phase;
	}

	public void setPhase(String phase) {
		this.phase = phase;
	}

	public List<Light> getLights() {
		if (lights == null) {
			lights = new ArrayList<Light>();
		}
		return lights;
	}

	public void setLights(List<Light> lights) {
		this.lights = lights;
	}

	public void addLight(Light light) {
		this.getLights().add(light);
	}

	@Override
	public ByteBuf toBinary(ByteBuf bytes, Map<String, Object> contexts) {
		super.toBinary(bytes, contexts);
		NettyUtil.writeVarchar(bytes, this.getPhase());
		List<Light> lights = this.getLights();
		bytes.writeByte(lights.size());
		for (Light lit : lights) {
			lit.toBinary(bytes, contexts);
		}
		return bytes;
	}

	@Override
	public Message fromBinary(ByteBuf bytes, Map<String, Object> contexts) {
		super.fromBinary(bytes, contexts);
		this.setPhase(NettyUtil.readVarchar(bytes));
		// The count is a signed byte on reading, so up to 127 lights round-trip. Because getLights
		// creates the list lazily, an empty phase is written with count 0.
		int len = bytes.readByte();
		for (int i = 0; i < len; i++) {
			Light lit = new Light();
			lit.fromBinary(bytes, contexts);
			this.addLight(lit);
		}
		return this;
	}

}
