/*
 * A phase record: a label followed by four integers for begin, green, yellow and red. After the
 * inherited fields they are written as a variable-length string and four 4-byte ints, and
 * fromBinary reads them back in the same order.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class Phase extends TogtMessage {
    private static final long serialVersionUID = -2931277314260951644L;

    private String phase;
    private int begin;
    private int green;
    private int yellow;
    private int red;

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getYellow() {
        return yellow;
    }

    public void setYellow(int yellow) {
        this.yellow = yellow;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    @Override
    public ByteBuf toBinary(ByteBuf buffer, Map<String, Object> context) {
        super.toBinary(buffer, context);

        NettyUtil.writeVarchar(buffer, getPhase());
        // The four ints go out in the order begin, green, yellow, red, and fromBinary assigns them
        // by position in that order, so swapping two writes silently swaps the values on the other
        // side.
        buffer.writeInt(getBegin());
        buffer.writeInt(getGreen());
        buffer.writeInt(getYellow());
        buffer.writeInt(getRed());

        return buffer;
    }

    @Override
    public Message fromBinary(ByteBuf buffer, Map<String, Object> context) {
        super.fromBinary(buffer, context);

        setPhase(NettyUtil.readVarchar(buffer));
        setBegin(buffer.readInt());
        setGreen(buffer.readInt());
        setYellow(buffer.readInt());
        setRed(buffer.readInt());

        return this;
    }
}
