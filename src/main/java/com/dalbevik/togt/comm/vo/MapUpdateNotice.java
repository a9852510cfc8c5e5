/*
 * Carries a city code and an update time after the inherited message fields. The code is sent as a
 * fixed six-character field and the time through the shared timestamp helpers, and fromBinary
 * reads both back in the same order.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class MapUpdateNotice extends TogtMessage {
    private static final long serialVersionUID = -8394151520512674236L;

    private String cityCode;
    private long updatetime;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    @Override
    public ByteBuf toBinary(ByteBuf buffer, Map<String, Object> context) {
        super.toBinary(buffer, context);
        // The code always takes six characters on the wire, the same width fromBinary reads;
        // changing one width without the other shifts every later field.
        NettyUtil.writeChars(buffer, getCityCode(), 6);
        NettyUtil.writeTimestamp(buffer, getUpdatetime());
        return buffer;
    }

    @Override
    public Message fromBinary(ByteBuf buffer, Map<String, Object> context) {
        super.fromBinary(buffer, context);
        setCityCode(NettyUtil.readChars(buffer, 6));
        setUpdatetime(NettyUtil.readTimestamp(buffer));
        return this;
    }
}
