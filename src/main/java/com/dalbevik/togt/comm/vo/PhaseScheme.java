/*
 * Encodes and decodes a phase scheme. After the TogtMessage fields it writes the template, the
 * cycle and a count-prefixed list of Phase records, and each Phase encodes itself. The phase list
 * is created on first use, so getPhases never returns null, even after setPhases(null).
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

/**
 * 相位方案
 * <p>
 * Layout: base fields, 4-char template, 4-byte cycle, 1-byte phase count, then the phases (the
 * protocol 1.0 form of nvo.PhaseScheme, which adds a mark byte).
 */
public class PhaseScheme extends TogtMessage {
	private static final long serialVersionUID = 2374529512707165392L;
	private String template;
	private int cycle;
	private List<Phase> phases;

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public int getCycle() {
		return cycle;
	}

	public void setCycle(int cycle) {
		this.cycle = cycle;
	}

	public synchronized List<Phase> getPhases() {
		// The method is synchronized, so two callers arriving first still end up with one shared
		// list.
		if (phases == null) {
			phases = new ArrayList<Phase>();
		}
		return phases;
	}

	public void setPhases(List<Phase> phases) {
		this.phases = phases;
	}

	public void addPhase(Phase phase) {
		getPhases().add(phase);
	}

	@Override
	public ByteBuf toBinary(ByteBuf bytes, Map<String, Object> contexts) {
		super.toBinary(bytes, contexts);
		NettyUtil.writeChars(bytes, getTemplate(), 4);
		bytes.writeInt(getCycle());
		List<Phase> list = getPhases();
		// Keep the list at 255 phases or fewer: the count is a single byte, so 256 phases would be
		// written as a count of 0.
		bytes.writeByte(list.size());
		for (Phase phase : list) {
			phase.toBinary(bytes, contexts);
		}
		return bytes;
	}

	@Override
	public Message fromBinary(ByteBuf bytes, Map<String, Object> contexts) {
		super.fromBinary(bytes, contexts);
		// Reads back the 4 characters that writeChars put down.
		setTemplate(NettyUtil.readChars(bytes, 4, true));
		setCycle(bytes.readInt());
		// The byte is read unsigned, so counts from 128 to 255 stay positive.
		int len = bytes.readUnsignedByte();
		for (int i = 0; i < len; i++) {
			Phase phase = new Phase();
			phase.fromBinary(bytes, contexts);
			// addPhase appends to any phases already present, so decoding into a used object adds
			// to its list instead of replacing it.
			addPhase(phase);
		}
		return this;
	}
}
