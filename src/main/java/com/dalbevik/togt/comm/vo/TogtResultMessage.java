/*
 * Adds a single result code to the base header. It is written as one byte and read back unsigned,
 * so it round-trips within 0–255.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.parser.Message;

public class TogtResultMessage extends TogtMessage {
    private static final long serialVersionUID = -6655324261152056225L;
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        // `checkValue` is given the range 0x00–0xFF, the values one byte can hold.
        checkValue(result, 0x00, 0xFF, "result");
        this.result = result;
    }

    @Override
    public ByteBuf toBinary(ByteBuf buf, Map<String, Object> messageContext) {
        super.toBinary(buf, messageContext);
        buf.writeByte(getResult());
        return buf;
    }

    @Override
    public Message fromBinary(ByteBuf buf, Map<String, Object> messageContext) {
        super.fromBinary(buf, messageContext);
        // `readUnsignedByte` yields 0–255, so a decoded value is always within the range the
        // setter checks.
        setResult(buf.readUnsignedByte());
        return this;
    }
}
