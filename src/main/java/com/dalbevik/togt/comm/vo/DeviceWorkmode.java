/*
 * Carries a device work mode string on top of the fields inherited from DeviceId. Encoding appends
 * it as one variable-length field after the parent's fields, and decoding reads it back from the
 * same position.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class DeviceWorkmode extends DeviceId {

	private static final long serialVersionUID = -2194346868025705548L;
	
	private String workmode;

	public String getWorkmode() {
		return workmode;
	}

	public void setWorkmode(String workmode) {
		this.workmode = workmode;
	}
	
    @Override
    public ByteBuf toBinary(ByteBuf buff, Map<String, Object> context) {
    	super.toBinary(buff, context);
    	NettyUtil.writeVarchar(buff, getWorkmode());
    	return buff;
    }

    @Override
    public Message fromBinary(ByteBuf buff, Map<String, Object> context) {
    	super.fromBinary(buff, context);
    	setWorkmode(NettyUtil.readVarchar(buff));
    	return this;
    }

}
