/*
 * Describes a phase scheme: a template code, a cycle, a mark and the ordered phases it runs. The
 * binary record after the TogtMessage fields is a fixed 4-character template, the cycle as a
 * 4-byte int, a one-byte mark, a one-byte phase count and each Phase's encoding. fromBinary must
 * read these in exactly the order toBinary writes them.
 */
package com.dalbevik.togt.comm.nvo;

import com.dalbevik.togt.comm.vo.TogtMessage;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class PhaseScheme extends TogtMessage {
	private static final long serialVersionUID = -1197065447127336497L;
	private String template;
	private int cycle;
	private byte mark;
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

	public byte getMark() {
		return mark;
	}

	public void setMark(byte mark) {
		this.mark = mark;
	}

	public List<Phase> getPhases() {
		if (phases == null) {
			phases = new ArrayList<Phase>();
		}
		return phases;
	}

	public void setPhases(List<Phase> phases) {
		this.phases = phases;
	}

	public void addPhase(Phase phase) {
		this.getPhases().add(phase);
	}

	@Override
	public ByteBuf toBinary(ByteBuf bytes, Map<String, Object> contexts) {
		super.toBinary(bytes, contexts);
		NettyUtil.writeChars(bytes, this.getTemplate(), 4);
		bytes.writeInt(this.getCycle());
		bytes.writeByte(this.getMark());
		List<Phase> phases = this.getPhases();
		bytes.writeByte(phases.size());
		for (Phase phase : phases) {
			phase.toBinary(bytes, contexts);
		}
		return bytes;
	}

	@Override
	public Message fromBinary(ByteBuf bytes, Map<String, Object> contexts) {
		super.fromBinary(bytes, contexts);
		this.setTemplate(NettyUtil.readChars(bytes, 4, true));
		this.setCycle(bytes.readInt());
		this.setMark(bytes.readByte());
		// A signed one-byte count limits round-tripping to 127 phases. Decoded phases are appended
		// to the current list, so only decoding into a fresh PhaseScheme yields just the received
		// phases.
		int len = bytes.readByte();
		for (int i = 0; i < len; i++) {
			Phase phase = new Phase();
			phase.fromBinary(bytes, contexts);
			this.addPhase(phase);
		}
		return this;
	}

}
