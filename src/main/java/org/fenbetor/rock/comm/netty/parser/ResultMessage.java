/*
 * A one-byte reply value that is checked to fit in 0..255.
 */
package org.fenbetor.rock.comm.netty.parser;

import io.netty.buffer.ByteBuf;

import java.util.Map;

/**
 * A bare reply: one unsigned result byte.
 */
public class ResultMessage extends Message {
	private static final long serialVersionUID = 1L;

	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		// Restricts the result to what one unsigned byte holds, 0 to 255.
		checkValue(result, 0, 0xFF, "result");
		this.result = result;
	}

	@Override
	public ByteBuf toBinary(ByteBuf buf, Map<String, Object> context) {
		buf.writeByte(result);
		return buf;
	}

	@Override
	public Message fromBinary(ByteBuf buf, Map<String, Object> context) {
		// readUnsignedByte yields 0..255, so decoding always passes the range check.
		setResult(buf.readUnsignedByte());
		return this;
	}

	@Override
	public String toString() {
		return "ResultMessage[" + result + "]";
	}
}
