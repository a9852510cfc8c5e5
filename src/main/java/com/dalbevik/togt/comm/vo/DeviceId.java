/*
 * Identifies a terminal by a device type and a device number. After the inherited TogtMessage
 * fields, they are encoded as one type byte followed by a 10-character number, and decoded in the
 * same order.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

/**
 * <pre>
 * 终端标识ID
 * </pre>
 *
 */
public class DeviceId extends TogtMessage {
    private static final long serialVersionUID = 1581351254598891971L;

    /**
     * 设备类型
     */
    private short deviceType;

    public short getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(short deviceType) {
        // The type must fit in one unsigned byte, 0 to 0xFF, because toBinary writes it as a
        // single byte; the check runs through the inherited checkValue.
        checkValue(deviceType, 0x0, 0xFF, "deviceType");
        this.deviceType = deviceType;
    }

    /**
     * <pre>
     * 设备编号,
     * 设备类型为车辆时,该字段为车辆识别号
     * </pre>
     */
    private String deviceNo;

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    @Override
    public ByteBuf toBinary(ByteBuf out, Map<String, Object> context) {
        super.toBinary(out, context);

        out.writeByte(getDeviceType());
        NettyUtil.writeChars(out, getDeviceNo(), 10);

        return out;
    }

    @Override
    public Message fromBinary(ByteBuf in, Map<String, Object> context) {
        super.fromBinary(in, context);

        // Reading the byte unsigned yields 0 to 255, the same range setDeviceType passes to
        // checkValue.
        setDeviceType(in.readUnsignedByte());
        setDeviceNo(NettyUtil.readChars(in, 10, true));

        return this;
    }

    @Override
    public String toString() {
        StringBuilder tmp = new StringBuilder();
        // Uses the runtime class name, so type 3 with number abc prints as
        // DeviceId{TYPE:3,NO:abc}.
        tmp.append(getClass().getSimpleName()).append("{");
        tmp.append("TYPE:").append(getDeviceType());
        tmp.append(",");
        tmp.append("NO:").append(getDeviceNo());
        tmp.append("}");
        return tmp.toString();
    }

}
