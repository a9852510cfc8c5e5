/*
 * Reports a device error: which device, an error code and type, when it occurred and a version
 * string. After the TogtMessage fields, a protocolVer() above 1 adds a device type byte and a
 * 10-wide device number at the front. Older versions omit both, and the remaining fields keep the
 * same relative order: a 2-wide code, a type byte, a timestamp and a 6-wide version.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class ErrorRecord extends TogtMessage {

	private static final long serialVersionUID = -1912240170638528838L;

	private short deviceType;
	
	private String deviceNo;

    private String errorCode;

    private int errorType;

    private long errorTime;

    private String version;

    public short getDeviceType() {
		return deviceType;
	}

	/**
	 * The value is passed to checkValue with bounds 0 and 255 before it is stored. Those are
	 * exactly the values a single unsigned byte on the wire can carry.
	 */
	public void setDeviceType(short deviceType) {
		this.checkValue(deviceType, 0, 255, "deviceType");
		this.deviceType = deviceType;
	}

	public String getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public long getErrorTime() {
        return errorTime;
    }

    public void setErrorTime(long errorTime) {
        this.errorTime = errorTime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public ByteBuf toBinary(ByteBuf buff, Map<String, Object> context) {
        super.toBinary(buff, context);
        double version = Double.parseDouble(this.protocolVer());
        if(version>1) {
        	buff.writeByte(this.getDeviceType());
            NettyUtil.writeChars(buff, this.getDeviceNo(),10);
        }
        NettyUtil.writeChars(buff, this.getErrorCode(),2);
        buff.writeByte(this.getErrorType());
        NettyUtil.writeTimestamp(buff, this.getErrorTime());
        NettyUtil.writeChars(buff, this.getVersion(),6);
        return buff;
    }

    @Override
    public Message fromBinary(ByteBuf buff, Map<String, Object> context) {
        super.fromBinary(buff, context);
        double version = Double.parseDouble(this.protocolVer());
        if(version>1) {
        	// readUnsignedByte yields 0 to 255 as a short, matching the setter's type and range,
        	// so a byte written as 200 comes back as 200.
        	this.setDeviceType(buff.readUnsignedByte());
            this.setDeviceNo(NettyUtil.readChars(buff, 10, true));
        }
        this.setErrorCode(NettyUtil.readChars(buff, 2, true));
        // Unlike deviceType, the error type is read signed, so only 0 to 127 come back unchanged.
        this.setErrorType(buff.readByte());
        this.setErrorTime(NettyUtil.readTimestamp(buff));
        this.setVersion(NettyUtil.readChars(buff, 6, true));
        return this;
    }

}
