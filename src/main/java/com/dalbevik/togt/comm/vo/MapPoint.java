/*
 * Adds a free-text extra field to the coordinate message. The parent writes its header, longitude
 * and latitude, and the string follows as a variable-length field.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class MapPoint extends MapCoord {
    private static final long serialVersionUID = -9120696331756936048L;

    private String ext;

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public ByteBuf toBinary(ByteBuf buffer, Map<String, Object> context) {
        super.toBinary(buffer, context);
        NettyUtil.writeVarchar(buffer, getExt());
        return buffer;
    }

    @Override
    public Message fromBinary(ByteBuf buffer, Map<String, Object> context) {
        // Parent fields are read first because they come before the string in the buffer.
        super.fromBinary(buffer, context);
        setExt(NettyUtil.readVarchar(buffer));
        return this;
    }
}
