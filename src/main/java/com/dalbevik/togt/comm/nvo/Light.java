/*
 * Describes one light step as a 6-byte binary record after the TogtMessage fields: the light code
 * in one byte, the duration as a 4-byte int and a one-byte mark.
 */
package com.dalbevik.togt.comm.nvo;

import com.dalbevik.togt.comm.vo.TogtMessage;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.parser.Message;

public class Light extends TogtMessage {
	private static final long serialVersionUID = 1527221747851217225L;
	private char light;
	private int duration;
	private byte mark;

	public char getLight() {
		return light;
	}

	public void setLight(char light) {
		this.light = light;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public byte getMark() {
		return mark;
	}

	public void setMark(byte mark) {
		this.mark = mark;
	}

	@Override
	public ByteBuf toBinary(ByteBuf bytes, Map<String, Object> contexts) {
		super.toBinary(bytes, contexts);
		bytes.writeByte(this.getLight());
		bytes.writeInt(this.getDuration());
		bytes.writeByte(this.getMark());
		return bytes;
	}

	@Override
	public Message fromBinary(ByteBuf bytes, Map<String, Object> contexts) {
		super.fromBinary(bytes, contexts);
		// Only the low byte of the char is written, and it is read back signed, so codes 0 to 127
		// round-trip. For example, 'G' (71) returns as 'G', while 200 is stored as -56 and comes
		// back as char 65480.
		this.setLight((char) bytes.readByte());
		this.setDuration(bytes.readInt());
		this.setMark(bytes.readByte());
		return this;
	}

}
