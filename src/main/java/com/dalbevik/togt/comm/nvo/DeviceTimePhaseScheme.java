/*
 * Attaches a list of time-phase schemes to a device id. The binary form is the DeviceId fields, a
 * one-byte count and each TimePhaseScheme's encoding in list order. fromBinary reads them in the
 * same order and appends each decoded scheme through addPhaseScheme.
 */
package com.dalbevik.togt.comm.nvo;

import com.dalbevik.togt.comm.vo.DeviceId;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.parser.Message;

public class DeviceTimePhaseScheme extends DeviceId {
	private static final long serialVersionUID = 5586637578484857775L;
	private List<TimePhaseScheme> phaseSchemes;

	public List<TimePhaseScheme> getPhaseSchemes() {
		if (phaseSchemes == null) {
			phaseSchemes = new ArrayList<TimePhaseScheme>();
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
		// The count is read as a signed byte, so the round trip holds for 0 to 127 schemes. For
		// example, 3 reads back as 3 and the loop decodes three schemes.
		int len = bytes.readByte();
		for (int i = 0; i < len; i++) {
			TimePhaseScheme scheme = new TimePhaseScheme();
			scheme.fromBinary(bytes, contexts);
			this.addPhaseScheme(scheme);
		}
		return this;
	}

}
