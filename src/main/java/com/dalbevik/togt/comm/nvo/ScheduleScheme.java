/*
 * Describes a schedule: a type, the target it applies to and the time-phase schemes it contains.
 * The binary record after the TogtMessage fields is the type in one byte, applyto as a varchar, a
 * one-byte count and each TimePhaseScheme's encoding. fromBinary reads them back in the same
 * order.
 */
package com.dalbevik.togt.comm.nvo;

import com.dalbevik.togt.comm.vo.TogtMessage;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class ScheduleScheme extends TogtMessage {
	private static final long serialVersionUID = 9215840332650079356L;
	private int type;
	private String applyto;
	private List<TimePhaseScheme> phaseSchemes;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getApplyto() {
		return applyto;
	}

	public void setApplyto(String applyto) {
		this.applyto = applyto;
	}

	public synchronized List<TimePhaseScheme> getPhaseSchemes() {
		if (this.phaseSchemes == null) {
			this.phaseSchemes = new ArrayList<TimePhaseScheme>();
		}
		return phaseSchemes;
	}

	public void setPhaseSchemes(List<TimePhaseScheme> phaseSchemes) {
		this.phaseSchemes = phaseSchemes;
	}

	public void addPhaseScheme(TimePhaseScheme scheme) {
		this.getPhaseSchemes().add(scheme);
	}

	@Override
	public ByteBuf toBinary(ByteBuf bytes, Map<String, Object> contexts) {
		super.toBinary(bytes, contexts);
		// Only the low 8 bits of type are written, and they are read back signed. Type 2
		// round-trips as 2, but 200 is written as 0xC8 and returns as -56.
		bytes.writeByte(this.getType());
		NettyUtil.writeVarchar(bytes, this.getApplyto());
		List<TimePhaseScheme> phaseSchemes = this.getPhaseSchemes();
		bytes.writeByte(phaseSchemes.size());
		for (TimePhaseScheme scheme : phaseSchemes) {
			scheme.toBinary(bytes, contexts);
		}
		return bytes;
	}

	@Override
	public Message fromBinary(ByteBuf bytes, Map<String, Object> contexts) {
		super.fromBinary(bytes, contexts);
		this.setType(bytes.readByte());
		this.setApplyto(NettyUtil.readVarchar(bytes));
		// The count follows the same signed-byte rule: at most 127 schemes round-trip, and each is
		// appended to the existing list.
		int len = bytes.readByte();
		for (int i = 0; i < len; i++) {
			TimePhaseScheme scheme = new TimePhaseScheme();
			scheme.fromBinary(bytes, contexts);
			this.addPhaseScheme(scheme);
		}
		return this;
	}

}
