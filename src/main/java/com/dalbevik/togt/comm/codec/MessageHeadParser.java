/*
 * Writes and reads the fixed 28-byte frame header that precedes each message body: start byte
 * 0x41, flag byte, id, function code, device type and code, version, timestamp, and part total and
 * index. pack takes header values from the context map and the local identity of the CustomChannel
 * under "_channel", then passes the body through the content interceptor. unpack does the reverse,
 * storing header values in the context and the sender's identity as the channel's remote type and
 * code. A flag byte of 0x40 marks a will frame, which unpackWill reads with a shorter layout.
 */
package com.dalbevik.togt.comm.codec;

import com.dalbevik.togt.comm.MiniUtils;
import com.dalbevik.togt.comm.channel.CustomChannel;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.buffer.CompositeByteBuf;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.util.BitSet;
import java.util.Map;

import org.fenbetor.rock.comm.AbstractMessageHeadParser;
import org.fenbetor.rock.comm.CommunicateException;
import org.fenbetor.rock.comm.netty.NettyUtil;

public class MessageHeadParser extends AbstractMessageHeadParser<ByteBuf, ByteBuf> {
    /**
     * Sets flag bit 5 on packed frames and is passed to the interceptor on pack; unpack uses the
     * bit from the incoming frame instead.
     */
    private boolean encrypt;

    /**
     * The default interceptor does no encryption: pack passes the body through, and unpack copies
     * its readable bytes into a new buffer.
     */
    private ContentInterceptor<ByteBuf> contentInterceptor = new ContentInterceptor<ByteBuf>() {
        @Override
        public ByteBuf interceptUnpack(CustomChannel channel, boolean encrypt, int code, ByteBuf content) {
            return Unpooled.copiedBuffer(content);
        }

        @Override
        public ByteBuf interceptPack(CustomChannel channel, boolean encrypt, int code, ByteBuf content) {
            return content;
        }
    };

    /**
     * Null until the first unpack, which takes the allocator of the incoming buffer; a pack before
     * that uses the pooled default.
     */
    private ByteBufAllocator allocator;

    public MessageHeadParser(String type) {
        super(type);
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setContentInterceptor(ContentInterceptor<ByteBuf> contentInterceptor) {
        this.contentInterceptor = contentInterceptor;
    }

    private ByteBufAllocator alloc() {
        return allocator == null ? PooledByteBufAllocator.DEFAULT : allocator;
    }

    private void configMqtt(CustomChannel channel, Map<String, Object> context) {
        // These keys are optional: a missing "_mqttQos" or "_mqttBurn" leaves the channel's
        // current setting untouched.
        MqttQoS qos = (MqttQoS) context.get("_mqttQos");
        if (qos != null) {
            channel.setMqttQos(qos);
        }
        Boolean burn = (Boolean) context.get("_mqttBurn");
        if (burn != null) {
            channel.setBurnAfterRead(burn);
        }
    }

    @Override
    public ByteBuf pack(ByteBuf content, Map<String, Object> context) {
        // The context must hold "_id" and "_code" as Integer and "_channel" as a CustomChannel, or
        // the unboxing and the channel calls below throw NullPointerException.
        ByteBufAllocator alloc = alloc();

        boolean binary = "binary".equals(ensureContentType(context.get("_type")));

        ByteBuf header = alloc
                .heapBuffer(30);
        // 报文起始标识(1 byte)
        header.writeByte(0x41);
        // 标志位(1 byte)
        BitSet flags = new BitSet(8);
        // BitSet bit 0 is the lowest bit of the byte, so ignore-response, binary and encrypt map
        // to 0x01, 0x02 and 0x20. A binary encrypted frame therefore has flags 0x22.
        flags.set(0, Boolean.TRUE.equals(context.get("_ignoreRespone")));
        flags.set(1, binary);
        flags.set(5, this.encrypt);
        // toByteArray is empty when no bit is set.
        byte[] flagBytes = flags.toByteArray();
        header.writeByte(flagBytes.length == 0 ? 0 : flagBytes[0]);
        // 报文标识(4 bytes)
        header.writeInt((Integer) context.get("_id"));
        // 功能码(2 bytes)
        int code = (Integer) context.get("_code");
        // writeShort keeps the low 16 bits, matching the unsigned short read in unpack, so codes
        // range from 0 to 65535.
        header.writeShort(code);

        // 通讯通道(不计入协议)
        CustomChannel channel = (CustomChannel) context.get("_channel");

        // 解析mqtt参数
        configMqtt(channel, context);

        //为部分报文类型标记为请求类型
        channel.setRequest(code < 20000);

        // 设备类型(1 byte)
        header.writeByte(channel.getLocalType());
        // 设备编码(10 bytes)
        NettyUtil.writeChars(header, channel.getLocalCode(), 10);
        // 报文协议版本(1 byte)
        String ver = (String) context.get("_ver");
        // When the context leaves them out, the defaults are version "1.0", the current time, and
        // part 1 of 1.
        if (ver == null) {
            ver = "1.0";
        }
        header.writeByte(MiniUtils.toVer4Byte(ver));

        // 报文生成时间(6 bytes)
        Long timestamp = (Long) context.get("_timestamp");
        NettyUtil.writeTimestamp(header, timestamp == null ? System.currentTimeMillis() : timestamp);
        // 报文总条数(1 byte)
        Integer total = (Integer) context.get("_total");
        if (total == null) {
            total = 1;
        }
        // 报文第几条(1 byte)
        Integer index = (Integer) context.get("_index");
        if (index == null) {
            index = 1;
        }

        header.writeByte(total);
        header.writeByte(index);

        // Adding with increaseWriterIndex true makes the header's 28 bytes and then the body
        // readable in order; the composite releases its parts when it is released.
        CompositeByteBuf packet = alloc.compositeBuffer();

        // 报文头
        packet.addComponents(true, header);
        // 报文内容(根据通用数据表示协议规则格式化后的二进制内容)
        packet.addComponents(true, contentInterceptor.interceptPack(channel, this.encrypt, code, content));
        return packet;
    }

    @Override
    public ByteBuf unpack(ByteBuf buf, Map<String, Object> context) {
        // Keeps the first inbound allocator for later packs, and later calls never replace it.
        if (allocator == null) {
            allocator = buf.alloc();
        }

        // 报文起始标识(1 byte)
        if (buf.readableBytes() < 18 || buf.readByte() != 0x41) {
            throw new CommunicateException("非法报文!");
        }
        // 标志位(1 byte)
        byte flagByte = buf.readByte();
        // 0x40 is bit 6, which pack never sets, so frames built here are never read as wills.
        if (flagByte == 0x40) {
            // 遗嘱报文
            return Unpooled.copiedBuffer(unpackWill(buf, context));
        }
        // The rest of the header is 26 bytes; the body may be shorter than 3 bytes.
        if (buf.readableBytes() < 26) {
            throw new CommunicateException("非法报文!");
        }

        // Reads the same bit positions pack writes; for example, 0x22 gives "binary",
        // ignore-response false and encrypt true.
        BitSet flags = BitSet.valueOf(new byte[] { flagByte });

        context.put("_ignoreRespone", flags.get(0));
        context.put("_type", flags.get(1) ? "binary" : "json");

        // The encrypt bit comes from the frame itself, not from the encrypt field. After the
        // header reads below, buf's reader index sits at the start of the body handed to the
        // interceptor.
        boolean encrypt = flags.get(5);
        // 报文标识(4 bytes)
        context.put("_id", buf.readInt());
        // 功能码(2 bytes)
        Integer code = buf.readUnsignedShort();
        context.put("_code", code);

        // 通讯通道(不计入协议)
        CustomChannel channel = (CustomChannel) context.get("_channel");

        //为部分报文类型标记为请求类型
        channel.setRequest(code < 20000);
        // 设备类型(1 byte)
        channel.setRemoteType(buf.readUnsignedByte());
        // 设备编码(10 bytes)
        channel.setRemoteCode(NettyUtil.readChars(buf, 10, true));
        // 报文协议版本(1 byte)
        context.put("_ver", MiniUtils.toVer4String(buf.readByte()));

        // 报文生成时间(6 bytes)
        context.put("_timestamp", NettyUtil.readTimestamp(buf));

        // 报文总条数(1 byte)
        context.put("_total", (int) buf.readUnsignedByte());
        // 报文第几条(1 byte)
        context.put("_index", (int) buf.readUnsignedByte());

        // 报文内容(根据通用数据表示协议规则格式化后的二进制内容)
        return contentInterceptor.interceptUnpack(channel, encrypt, code, buf);
    }

    private ByteBuf unpackWill(ByteBuf buf, Map<String, Object> context) {
        // A will frame carries only a 2-character device type and a 10-character code after the
        // flag byte. The other header values are filled with fixed ones: code 10000, version
        // "1.0", the current time, total 1 and index 0.
        context.put("_type", getDefaultContentType());
        // 报文标识(4 bytes)
        context.put("_id", "will");
        context.put("_code", 10000);
        context.put("_ver", "1.0");
        // 报文生成时间(6 bytes)
        context.put("_timestamp", System.currentTimeMillis());
        // 报文总条数(1 byte)
        context.put("_total", 1);
        // 报文第几条(1 byte)
        context.put("_index", 0);

        Short remoteType = MiniUtils.deviceType2Short(NettyUtil.readChars(buf, 2));
        String remoteCode = NettyUtil.readChars(buf, 10, true);

        // 通讯通道(不计入协议)
        CustomChannel channel = (CustomChannel) context.get("_channel");
        channel.setRemoteType(remoteType);
        channel.setRemoteCode(remoteCode);
        // Code 10000 is below 20000, so marking the frame as a request matches the rule applied to
        // ordinary frames.
        channel.setRequest(true);

        // The rest of the frame is returned as the body, and unpack copies it without passing it
        // through the content interceptor, so will bodies are not decrypted here.
        return buf;
    }

    public static MessageHeadParser forBinary() {
        return new MessageHeadParser("binary");
    }

    public static MessageHeadParser forJson() {
        return new MessageHeadParser("json");
    }
}
