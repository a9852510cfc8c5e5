/*
 * Wraps a TimingScheme behind a DeviceId: on the wire the identity fields from super come first,
 * followed by the timing scheme's own encoding. Each accessor here, including the timing limits
 * and the schedule scheme list, delegates to that TimingScheme. timingScheme() creates it on first
 * use, so setters on a fresh object fill a new scheme.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.parser.Message;

public class DeviceTimingScheme extends DeviceId {
	private static final long serialVersionUID = 1328737609490227951L;
	private TimingScheme timingScheme;

	/**
	 * Synchronized so callers racing on first access get the same instance; getters on a fresh
	 * object return the new scheme's defaults.
	 */
	public synchronized TimingScheme timingScheme() {
		if (timingScheme == null) {
			timingScheme = new TimingScheme();
		}
		return timingScheme;
	}

	/**
	 * Replacing the scheme swaps every delegated value at once, since this class keeps no copies
	 * of its own.
	 */
	public void timingScheme(TimingScheme timingScheme) {
		this.timingScheme = timingScheme;
	}

	public String getTimingTemplate() {
		return timingScheme().getTimingTemplate();
	}

	public void setTimingTemplate(String timingTemplate) {
		timingScheme().setTimingTemplate(timingTemplate);
	}

	public int getMaxGreenFlash() {
		return timingScheme().getMaxGreenFlash();
	}

	public void setMaxGreenFlash(int maxGreenFlash) {
		timingScheme().setMaxGreenFlash(maxGreenFlash);
	}

	public int getMaxSidewalkFlash() {
		return timingScheme().getMaxSidewalkFlash();
	}

	public void setMaxSidewalkFlash(int maxSidewalkFlash) {
		timingScheme().setMaxSidewalkFlash(maxSidewalkFlash);
	}

	public int getMaxYellow() {
		return timingScheme().getMaxYellow();
	}

	public void setMaxYellow(int maxYellow) {
		timingScheme().setMaxYellow(maxYellow);
	}

	public int getMaxAllRed() {
		return timingScheme().getMaxAllRed();
	}

	public void setMaxAllRed(int maxAllRed) {
		timingScheme().setMaxAllRed(maxAllRed);
	}

	public int getMinGreen() {
		return timingScheme().getMinGreen();
	}

	public void setMinGreen(int minGreen) {
		timingScheme().setMinGreen(minGreen);
	}

	public int getMinRed() {
		return timingScheme().getMinRed();
	}

	public void setMinRed(int minRed) {
		timingScheme().setMinRed(minRed);
	}

	/**
	 * Returns whatever the scheme holds; addScheduleScheme goes through the same scheme object, so
	 * additions show up here.
	 */
	public List<ScheduleScheme> getScheduleSchemes() {
		return timingScheme().getScheduleSchemes();
	}

	public void setScheduleSchemes(List<ScheduleScheme> scheduleSchemes) {
		timingScheme().setScheduleSchemes(scheduleSchemes);
	}

	public void addScheduleScheme(ScheduleScheme scheduleScheme) {
		timingScheme().addScheduleScheme(scheduleScheme);
	}

	@Override
	public ByteBuf toBinary(ByteBuf buf, Map<String, Object> props) {
		super.toBinary(buf, props);
		// All timing data is written by TimingScheme; this class adds nothing after it.
		timingScheme().toBinary(buf, props);
		return buf;
	}

	@Override
	public Message fromBinary(ByteBuf buf, Map<String, Object> props) {
		super.fromBinary(buf, props);
		// Fills the existing scheme in place, so values set before the read but absent from the
		// wire encoding stay as they were.
		timingScheme().fromBinary(buf, props);
		return this;
	}

}
