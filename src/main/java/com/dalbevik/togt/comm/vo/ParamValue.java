/*
 * A named parameter with a text value. After the inherited fields, the name is written as a fixed
 * ten-character field and the value as a variable-length string, and toString prints both.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class ParamValue extends TogtMessage {
    private static final long serialVersionUID = 5498558486214345984L;

    private String paramName;
    private String paramValue;

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    @Override
    public ByteBuf toBinary(ByteBuf buffer, Map<String, Object> context) {
        super.toBinary(buffer, context);

        // The fixed ten-character width must match the width fromBinary reads, or the value is
        // read from the wrong position.
        NettyUtil.writeChars(buffer, getParamName(), 10);
        NettyUtil.writeVarchar(buffer, getParamValue());

        return buffer;
    }

    @Override
    public Message fromBinary(ByteBuf buffer, Map<String, Object> context) {
        super.fromBinary(buffer, context);

        setParamName(NettyUtil.readChars(buffer, 10, true));
        setParamValue(NettyUtil.readVarchar(buffer));

        return this;
    }

    @Override
    public String toString() {
        // Example output: ParamValue{paramName:volume,paramValue:3}; null fields print as null.
        return getClass().getSimpleName() + "{paramName:" + getParamName() + ",paramValue:" + getParamValue() + "}";
    }
}
