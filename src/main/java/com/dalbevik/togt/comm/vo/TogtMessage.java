/*
 * Base for the protocol's messages, run at the start of every subclass's encode and decode. In
 * both directions it takes the local and remote terminals from the channel stored in the context
 * under "_channel". It also records the protocol version from "_ver", or "1.0" when that entry is
 * absent. Subclasses call `super` first so that `protocolVer()` is set before they choose a field
 * layout.
 */
package com.dalbevik.togt.comm.vo;

import com.dalbevik.togt.comm.channel.CustomChannel;
import com.dalbevik.togt.comm.channel.Terminal;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.parser.Message;

public abstract class TogtMessage extends Message {
    private static final long serialVersionUID = 8364988672840932072L;
    private Terminal local;
    private Terminal remote;
    /**
     * Null until `toBinary` or `fromBinary` has run on this instance.
     */
    private String protocolVer;

    public Terminal local() {
        return local;
    }

    public Terminal remote() {
        return remote;
    }

    public String protocolVer(){
        return protocolVer;
    }

    @Override
    public ByteBuf toBinary(ByteBuf buf, Map<String, Object> messageContext) {
        super.toBinary(buf, messageContext);
        // If no channel is present, the terminals keep their previous values, which are null on a
        // new message. A value of another type here throws `ClassCastException`.
        CustomChannel channel = (CustomChannel) messageContext.get("_channel");
        if (channel != null) {
            // The message stores the objects returned by `cloneMe()`, not the channel's own
            // terminal fields.
            local = (Terminal) channel.local().cloneMe();
            remote = (Terminal) channel.remote().cloneMe();
        }
        // The version must be stored as a String, and it is replaced on every encode or decode
        // call.
        Object ver = messageContext.get("_ver");
        if(ver!=null){
            protocolVer=(String) ver;
        }else {
            protocolVer="1.0";
        }
        return buf;
    }

    @Override
    public Message fromBinary(ByteBuf buf, Map<String, Object> messageContext) {
        super.fromBinary(buf, messageContext);
        CustomChannel channel = (CustomChannel) messageContext.get("_channel");
        if (channel != null) {
            local = (Terminal) channel.local().cloneMe();
            remote = (Terminal) channel.remote().cloneMe();
        }
        Object ver = messageContext.get("_ver");
        if(ver!=null){
            protocolVer=(String) ver;
        }else {
            protocolVer="1.0";
        }
        return this;
    }
}
