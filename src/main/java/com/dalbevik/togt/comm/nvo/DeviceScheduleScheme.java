/*
 * Pairs a device id with a single ScheduleScheme and exposes that scheme's type, applyto and
 * phase-scheme list as if they were its own fields. Every delegating accessor and both codec
 * methods go through scheduleScheme(), so the binary form is the DeviceId fields followed directly
 * by the ScheduleScheme encoding.
 */
package com.dalbevik.togt.comm.nvo;

import com.dalbevik.togt.comm.vo.DeviceId;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.parser.Message;

public class DeviceScheduleScheme extends DeviceId {
	private static final long serialVersionUID = 4331115384719332606L;
	private ScheduleScheme scheduleScheme;

	/**
	 * Creates an empty scheme on first access under the object's lock. Setting null through
	 * scheduleScheme(ScheduleScheme) makes the next call create a new empty one.
	 */
	public synchronized ScheduleScheme scheduleScheme() {
		if (this.scheduleScheme == null) {
			this.scheduleScheme = new ScheduleScheme();
		}
		return this.scheduleScheme;
	}

	public void scheduleScheme(ScheduleScheme scheduleScheme) {
		this.scheduleScheme = scheduleScheme;
	}

	public int getType() {
		return this.scheduleScheme().getType();
	}

	public void setType(int type) {
		this.scheduleScheme().setType(type);
	}

	public String getApplyto() {
		return this.scheduleScheme().getApplyto();
	}

	public void setApplyto(String applyto) {
		this.scheduleScheme().setApplyto(applyto);
	}

	public List<TimePhaseScheme> getPhaseSchemes() {
		return this.scheduleScheme().getPhaseSchemes();
	}

	public void setPhaseSchemes(List<TimePhaseScheme> phaseSchemes) {
		this.scheduleScheme().setPhaseSchemes(phaseSchemes);
	}

	public void addPhaseScheme(TimePhaseScheme scheme) {
		this.scheduleScheme().addPhaseScheme(scheme);
	}

	@Override
	public ByteBuf toBinary(ByteBuf bytes, Map<String, Object> contexts) {
		super.toBinary(bytes, contexts);
		this.scheduleScheme().toBinary(bytes, contexts);
		return bytes;
	}

	@Override
	public Message fromBinary(ByteBuf bytes, Map<String, Object> contexts) {
		super.fromBinary(bytes, contexts);
		this.scheduleScheme().fromBinary(bytes, contexts);
		return this;
	}

}
