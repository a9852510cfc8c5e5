/*
 * Packs and unpacks the will message body for function code 10000 as plain text: pack encodes the
 * will string as UTF-8, and unpack reads every readable byte back into a WillMessage.
 */
package com.dalbevik.togt.comm.codec;

import com.dalbevik.togt.comm.vo.WillMessage;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.util.CharsetUtil;

import java.util.Arrays;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.parser.MessageParser4Integer;

/**
 * 遗书
 */
public class MessageParser10000 extends MessageParser4Integer<ByteBuf, WillMessage> {

    public MessageParser10000() {
        super(Arrays.asList("all"));
    }

    @Override
    public ByteBuf pack(WillMessage content, Map<String, Object> context) {
        return Unpooled.copiedBuffer(content.getWill(), CharsetUtil.UTF_8);
    }

    @Override
    public WillMessage unpack(ByteBuf data, Map<String, Object> context) {
        //分段处理的报文头复用时必须获取新的slice以重置指针
        ByteBuf dat = data.retainedSlice();
        WillMessage will;
        try {
            // 设备离线数据
            will = new WillMessage();
            will.setWill(NettyUtil.readChars(dat, dat.readableBytes()));
        } finally {
            // The retained slice adds a reference, so releasing it here returns the count to what
            // the caller handed in. Reading from the slice leaves data's reader index where it
            // was.
            dat.release();
        }

        return will;
    }

    public static MessageParser10000 of() {
        return new MessageParser10000();
    }
}
