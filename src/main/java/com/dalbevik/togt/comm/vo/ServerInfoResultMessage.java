/*
 * Encodes and decodes a server information download reply. The parent first handles the shared
 * header and a one-byte result. Then `toBinary` writes, and `fromBinary` reads, a fixed sequence:
 * server number, address, port, timestamp, heartbeat, collect, secret and tamper. Both methods
 * must keep the same field order. The address layout is the only part that depends on the protocol
 * version, which the parent call sets.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

/**
 * 信息下载应答消息
 *
 */
public class ServerInfoResultMessage extends TogtResultMessage {
    private static final long serialVersionUID = 7759431672685435702L;
    private String serverNo;
    private String serverAddress;
    private int serverPort;
    private long serverTime;
    private int heartbeat;
    private int collect;
    private String secret;
    private String tamper;//4个字母，分别是数据融合、机动车数据脱敏、非机动车数据脱敏、行人数据脱敏

    public String getServerNo() {
        return serverNo;
    }

    public void setServerNo(String serverNo) {
        this.serverNo = serverNo;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public int getHeartbeat() {
        return heartbeat;
    }

    public void setHeartbeat(int heartbeat) {
        this.heartbeat = heartbeat;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getTamper() {
        return tamper;
    }

    public void setTamper(String tamper) {
        this.tamper = tamper;
    }

    @Override
    public ByteBuf toBinary(ByteBuf buf, Map<String, Object> messageContext) {
        super.toBinary(buf, messageContext);
        // Must follow the `super` call, because `protocolVer()` is only set there; it defaults to
        // "1.0" when the context has no "_ver" entry. A version such as "1.1" parses to 1.1 and
        // selects the variable-length address, while a version that is not numeric makes
        // `parseDouble` throw `NumberFormatException`.
        double ver = Double.parseDouble(protocolVer());
        NettyUtil.writeChars(buf, getServerNo(), 10);
        if(ver>1.0)
            NettyUtil.writeVarchar(buf, getServerAddress());
        else
            NettyUtil.writeChars(buf, getServerAddress(),15);
        // The port takes a full 4-byte int on the wire, not two bytes.
        buf.writeInt(getServerPort());
        NettyUtil.writeTimestamp(buf, getServerTime());
        buf.writeInt(getHeartbeat());
        buf.writeInt(getCollect());
        // The secret and tamper fields are fixed widths of 16 and 4 characters.
        NettyUtil.writeChars(buf, getSecret(), 16);
        NettyUtil.writeChars(buf, getTamper(), 4);
        return buf;
    }

    @Override
    public Message fromBinary(ByteBuf buf, Map<String, Object> messageContext) {
        super.fromBinary(buf, messageContext);
        // The version is parsed again here because decoding takes it from the decode-time context
        // that the parent call has just read.
        double ver = Double.parseDouble(protocolVer());
        setServerNo(NettyUtil.readChars(buf, 10,true));
        if(ver>1.0)
            setServerAddress(NettyUtil.readVarchar(buf));
        else
            setServerAddress(NettyUtil.readChars(buf,15,true));
        setServerPort(buf.readInt());
        setServerTime(NettyUtil.readTimestamp(buf));
        setHeartbeat(buf.readInt());
        setCollect(buf.readInt());
        setSecret(NettyUtil.readChars(buf, 16,true));
        setTamper(NettyUtil.readChars(buf, 4,true));
        return this;
    }
}
