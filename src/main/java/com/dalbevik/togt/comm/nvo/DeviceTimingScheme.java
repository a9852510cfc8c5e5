/*
 * Pairs a device id with a single TimingScheme and forwards timing-template and schedule-scheme
 * access to it. Encoding writes the DeviceId fields and then whatever the TimingScheme writes.
 * Decoding reads them back in the same order into the scheme returned by timingScheme().
 */
package com.dalbevik.togt.comm.nvo;

import com.dalbevik.togt.comm.vo.DeviceId;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.parser.Message;

public class DeviceTimingScheme extends DeviceId {
	private static final long serialVersionUID = -4757855437033212911L;
	private TimingScheme timingScheme;

	/**
	 * Lazily creates an empty TimingScheme under the object's lock, so the forwarding accessors
	 * and both codec methods never see null. Assigning null through timingScheme(TimingScheme)
	 * means it is recreated on next use.
	 */
	public synchronized TimingScheme timingScheme() {
		if (this.timingScheme == null) {
			this.timingScheme = new TimingScheme();
		}
		return this.timingScheme;
	}

	public void timingScheme(TimingScheme timingScheme) {
		this.timingScheme = timingScheme;
	}

	public String getTimingTemplate() {
		return this.timingScheme().getTimingTemplate();
	}

	public void setTimingTemplate(String timingTemplate) {
		this.timingScheme().setTimingTemplate(timingTemplate);
	}

	public List<ScheduleScheme> getScheduleSchemes() {
		return this.timingScheme().getScheduleSchemes();
	}

	public void setScheduleSchemes(List<ScheduleScheme> scheduleSchemes) {
		this.timingScheme().setScheduleSchemes(scheduleSchemes);
	}

	public void addScheduleScheme(ScheduleScheme scheme) {
		this.timingScheme().addScheduleScheme(scheme);
	}

	@Override
	public ByteBuf toBinary(ByteBuf bytes, Map<String, Object> contexts) {
		super.toBinary(bytes, contexts);
		this.timingScheme().toBinary(bytes, contexts);
		return bytes;
	}

	@Override
	public Message fromBinary(ByteBuf bytes, Map<String, Object> contexts) {
		super.fromBinary(bytes, contexts);
		this.timingScheme().fromBinary(bytes, contexts);
		return this;
	}

}
