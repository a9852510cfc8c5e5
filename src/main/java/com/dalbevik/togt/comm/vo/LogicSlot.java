/*
 * Pairs a slot with a logic id. After the TogtMessage fields, both are encoded as two fixed 6-wide
 * text fields, slot first, and fromBinary reads them back with the same widths in the same order.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class LogicSlot extends TogtMessage {

	private static final long serialVersionUID = -5053840180077933985L;

	private String slot;

	private String logicId;

	public String getSlot() {
		return slot;
	}

	public void setSlot(String slot) {
		this.slot = slot;
	}

	public String getLogicId() {
		return logicId;
	}

	public void setLogicId(String logicId) {
		this.logicId = logicId;
	}

	@Override
    public ByteBuf toBinary(ByteBuf buff, Map<String, Object> context) {
        super.toBinary(buff, context);
    	// Swapping these two writes without also swapping the reads would exchange slot and
    	// logicId on the receiving side.
    	NettyUtil.writeChars(buff, this.getSlot(), 6);
    	NettyUtil.writeChars(buff, this.getLogicId(), 6);
        return buff;
    }

    @Override
    public Message fromBinary(ByteBuf buff, Map<String, Object> context) {
        super.fromBinary(buff, context);
        this.setSlot(NettyUtil.readChars(buff, 6, true));
        this.setLogicId(NettyUtil.readChars(buff, 6, true));
        return this;
    }

}
