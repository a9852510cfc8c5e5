/*
 * Carries a single 4-character will field after the base header. It is written with `writeChars`
 * and read back with the two-argument `readChars`.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class WillMessage extends TogtMessage {
    private static final long serialVersionUID = 1945308018171683436L;
    private String will;

    public String getWill() {
        return will;
    }

    public void setWill(String will) {
        this.will = will;
    }

    @Override
    public ByteBuf toBinary(ByteBuf buf, Map<String, Object> messageContext) {
        super.toBinary(buf, messageContext);
        // The field is written in a fixed 4-character width, the same width that `fromBinary`
        // reads.
        NettyUtil.writeChars(buf, getWill(), 4);
        return buf;
    }

    @Override
    public Message fromBinary(ByteBuf buf, Map<String, Object> messageContext) {
        super.fromBinary(buf, messageContext);
        setWill(NettyUtil.readChars(buf, 4));
        return this;
    }

}
