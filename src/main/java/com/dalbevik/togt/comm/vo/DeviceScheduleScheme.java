/*
 * Wraps a ScheduleScheme behind a DeviceId: the wire form is the identity fields from super
 * followed by the scheme's own binary form. Every getter and setter delegates to the scheme, which
 * scheduleScheme() creates on first use, so setting a field on a fresh object fills a new, empty
 * scheme.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.parser.Message;

public class DeviceScheduleScheme extends DeviceId {
	private static final long serialVersionUID = 5086728817366821302L;
	private ScheduleScheme scheduleScheme;

	/**
	 * Synchronized so callers racing on first access share one instance; because the accessors
	 * call this, getType on a fresh object returns the new scheme's default.
	 */
	public synchronized ScheduleScheme scheduleScheme() {
		if (scheduleScheme == null) {
			scheduleScheme = new ScheduleScheme();
		}
		return scheduleScheme;
	}

	public void scheduleScheme(ScheduleScheme scheduleScheme) {
		this.scheduleScheme = scheduleScheme;
	}

	public int getType() {
		return scheduleScheme().getType();
	}

	public void setType(int value) {
		scheduleScheme().setType(value);
	}

	public String getApplyto() {
		return scheduleScheme().getApplyto();
	}

	public void setApplyto(String applyto) {
		scheduleScheme().setApplyto(applyto);
	}

	public List<TimePhaseScheme> getPhaseSchemes() {
		return scheduleScheme().getPhaseSchemes();
	}

	public void setPhaseSchemes(List<TimePhaseScheme> phaseSchemes) {
		scheduleScheme().setPhaseSchemes(phaseSchemes);
	}

	public void addPhaseScheme(TimePhaseScheme scheme) {
		scheduleScheme().addPhaseScheme(scheme);
	}

	@Override
	public ByteBuf toBinary(ByteBuf buf, Map<String, Object> props) {
		super.toBinary(buf, props);
		// This class writes nothing of its own; the payload after the identity is entirely the
		// scheme's encoding.
		scheduleScheme().toBinary(buf, props);
		return buf;
	}

	@Override
	public Message fromBinary(ByteBuf buf, Map<String, Object> props) {
		super.fromBinary(buf, props);
		// Reads into the existing scheme object, so a scheme set beforehand is filled in place
		// rather than replaced.
		scheduleScheme().fromBinary(buf, props);
		return this;
	}


}
