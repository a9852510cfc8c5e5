/*
 * Binds a time window, given by start and end time strings, to one PhaseScheme. It forwards
 * template, cycle, mark and phase access to that embedded scheme, so callers see a single flat
 * object. The binary record is the TogtMessage fields, the start and end times as fixed
 * 9-character fields, and then the full PhaseScheme encoding, which itself begins with its own
 * TogtMessage fields.
 */
package com.dalbevik.togt.comm.nvo;

import com.dalbevik.togt.comm.vo.TogtMessage;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class TimePhaseScheme extends TogtMessage {
	private static final long serialVersionUID = -6842198447726981824L;
	private String startTime;
	private String endTime;
	private PhaseScheme phaseScheme;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Creates an empty PhaseScheme on first use, so every forwarding accessor and both codec
	 * methods act on one shared instance.
	 */
	public PhaseScheme phaseScheme() {
		if (this.phaseScheme == null) {
			this.phaseScheme = new PhaseScheme();
		}
		return this.phaseScheme;
	}

	public void phaseScheme(PhaseScheme phaseScheme) {
		this.phaseScheme = phaseScheme;
	}

	public String getTemplate() {
		return this.phaseScheme().getTemplate();
	}

	public void setTemplate(String template) {
		this.phaseScheme().setTemplate(template);
	}

	public int getCycle() {
		return this.phaseScheme().getCycle();
	}

	public void setCycle(int cycle) {
		this.phaseScheme().setCycle(cycle);
	}

	public byte getMark() {
		return this.phaseScheme().getMark();
	}

	public void setMark(byte mark) {
		this.phaseScheme().setMark(mark);
	}

	public List<Phase> getPhases() {
		return this.phaseScheme().getPhases();
	}

	public void setPhases(List<Phase> phases) {
		this.phaseScheme().setPhases(phases);
	}

	public void addPhase(Phase phase) {
		this.phaseScheme().addPhase(phase);
	}

	@Override
	public ByteBuf toBinary(ByteBuf bytes, Map<String, Object> contexts) {
		super.toBinary(bytes, contexts);
		NettyUtil.writeChars(bytes, this.getStartTime(), 9);
		NettyUtil.writeChars(bytes, this.getEndTime(), 9);
		this.phaseScheme().toBinary(bytes, contexts);
		return bytes;
	}

	@Override
	public Message fromBinary(ByteBuf bytes, Map<String, Object> contexts) {
		super.fromBinary(bytes, contexts);
		this.setStartTime(NettyUtil.readChars(bytes, 9, true));
		this.setEndTime(NettyUtil.readChars(bytes, 9, true));
		// Decodes into the existing embedded scheme, so a scheme set earlier through
		// phaseScheme(PhaseScheme) receives the decoded values and appended phases.
		this.phaseScheme().fromBinary(bytes, contexts);
		return this;
	}

}
