/*
 * Holds ad-hoc network settings (frequency, transmit power, communication mode and master index)
 * plus the list of participating devices. After the inherited TogtMessage fields, toBinary writes
 * these as four single bytes, then a one-byte device count, then each DeviceLogicSlot's own
 * encoding. fromBinary reads back the same sequence and appends each decoded slot to the list.
 * Decoding into an instance that already holds devices therefore adds to them rather than
 * replacing them.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.parser.Message;

/**
 * 自组网/中心调度信息
 *
 */
public class AdhocInfo extends TogtMessage {
	private static final long serialVersionUID = -1214236094451338219L;

	/**
	 * 设置自组网的频点 1-22
	 */
	private int frequency;
	/**
	 * 设置自组网的发射功率 1-22
	 */
	private int txPower;
	/**
	 * 设置主要的通讯协议 0:点对点,1:中心调度
	 */
	private int commMode;
	/**
	 * 自组网主站序号<br/>
	 * 为自组网主站的在自组网设备表(TT_ADHOC_DEVICES)中的序号<br/>
	 * 取值为1~(共享文件长度/40)
	 */
	private int masterIndex;
	/**
	 * 设置带自组网功能的设备信息
	 */
	private List<DeviceLogicSlot> adhocDevices;

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public int getTxPower() {
		return txPower;
	}

	public void setTxPower(int txPower) {
		this.txPower = txPower;
	}

	public int getCommMode() {
		return commMode;
	}

	public void setCommMode(int commMode) {
		this.commMode = commMode;
	}

	public int getMasterIndex() {
		return masterIndex;
	}

	public void setMasterIndex(int masterIndex) {
		this.masterIndex = masterIndex;
	}

	/**
	 * Synchronized lazy creation stops two threads calling this on a fresh object from each
	 * installing a different list; the list itself is not guarded.
	 */
	public synchronized List<DeviceLogicSlot> getAdhocDevices() {
		if (adhocDevices == null) {
			adhocDevices = new ArrayList<DeviceLogicSlot>();
		}
		return adhocDevices;
	}

	public void setAdhocDevices(List<DeviceLogicSlot> adhocDevices) {
		this.adhocDevices = adhocDevices;
	}

	public void addAdhocDevice(DeviceLogicSlot device) {
		getAdhocDevices().add(device);
	}

	@Override
	public ByteBuf toBinary(ByteBuf out, Map<String, Object> context) {
		super.toBinary(out, context);

		out.writeByte(getFrequency());
		out.writeByte(getTxPower());
		out.writeByte(getCommMode());
		out.writeByte(getMasterIndex());

		List<DeviceLogicSlot> devices = getAdhocDevices();
		out.writeByte(devices.size());
		for (DeviceLogicSlot device : devices) {
			device.toBinary(out, context);
		}

		return out;
	}

	@Override
	public Message fromBinary(ByteBuf in, Map<String, Object> context) {
		super.fromBinary(in, context);

		setFrequency(in.readByte());
		setTxPower(in.readByte());
		setCommMode(in.readByte());
		setMasterIndex(in.readByte());

		// The count is read unsigned, giving 0 to 255 slots, the range of the single byte that
		// toBinary writes.
		short count = in.readUnsignedByte();
		for (int i = 0; i < count; i++) {
			DeviceLogicSlot slot = new DeviceLogicSlot();
			slot.fromBinary(in, context);
			addAdhocDevice(slot);
		}

		return this;
	}
}
