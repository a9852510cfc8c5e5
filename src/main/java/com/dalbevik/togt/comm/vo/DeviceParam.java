/*
 * Carries a device identity and a list of ParamValue entries and encodes them after the
 * TogtMessage fields. Above protocol version 1 the wire form is the DeviceId, a one-byte count and
 * the parameters; at 1 or below it is the parameters alone with no count, so the reader consumes
 * parameters until the buffer is empty. The DeviceId and the list are created lazily, and the type
 * and number accessors delegate to the DeviceId.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.parser.Message;

public class DeviceParam extends TogtMessage {
	private static final long serialVersionUID = -3803220248649581461L;
	private DeviceId deviceId;
	private List<ParamValue> params;

	/**
	 * All identity accessors route through here, so reading getDeviceNo on a fresh object creates
	 * an empty DeviceId instead of failing.
	 */
	public DeviceId deviceId() {
		if(deviceId==null) {
			deviceId = new DeviceId();
		}
		return deviceId;
	}

	public void deviceId(DeviceId deviceId) {
		this.deviceId = deviceId;
	}

	public short getDeviceType() {
		return deviceId().getDeviceType();
	}

	public void setDeviceType(short deviceType) {
		deviceId().setDeviceType(deviceType);
	}

	public String getDeviceNo() {
		return deviceId().getDeviceNo();
	}

	public void setDeviceNo(String deviceNo) {
		deviceId().setDeviceNo(deviceNo);
	}

	public List<ParamValue> getParams() {
		if (params == null) {
			params = new ArrayList<>();
		}
		return params;
	}

	public void setParams(List<ParamValue> params) {
		this.params = params;
	}

	public void addParam(ParamValue param) {
		getParams().add(param);
	}

	@Override
	public ByteBuf toBinary(ByteBuf buf, Map<String, Object> props) {
		super.toBinary(buf, props);
		double version = Double.parseDouble(protocolVer());
		// newer protocols carry the device id and a parameter count; older ones just the parameters
		if (version > 1) {
			deviceId().toBinary(buf, props);
			List<ParamValue> list = getParams();
			// One byte of count; the reader's signed byte counter limits a round trip to 127
			// parameters.
			buf.writeByte(list.size());
			for (ParamValue e : list) {
				e.toBinary(buf, props);
			}
		} else {
			// No count is written here, so the message must end right after the last parameter for
			// fromBinary to stop in the right place.
			List<ParamValue> list = getParams();
			for (ParamValue e : list) {
				e.toBinary(buf, props);
			}
		}
		return buf;
	}

	@Override
	public Message fromBinary(ByteBuf buf, Map<String, Object> props) {
		super.fromBinary(buf, props);
		double version = Double.parseDouble(protocolVer());
		if (version > 1) {
			deviceId().fromBinary(buf, props);
			byte size = buf.readByte();
			for (byte i = 0; i < size; i++) {
				ParamValue e = new ParamValue();
				e.fromBinary(buf, props);
				addParam(e);
			}
		} else {
			// Any bytes left after the last full parameter are parsed as another ParamValue; an
			// empty remainder leaves the list unchanged.
			while (buf.readableBytes() > 0) {
				ParamValue e = new ParamValue();
				e.fromBinary(buf, props);
				addParam(e);
			}
		}
		return this;
	}

}
