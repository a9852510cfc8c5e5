/*
 * Extends a device work-mode record with a published light plan: publish time, road, coordinates
 * and the time-phase schemes that apply. The binary form writes the DeviceWorkmode fields first,
 * then the timestamp, a fixed 12-character road, longitude and latitude as 8-byte doubles, a
 * one-byte count and each TimePhaseScheme. fromBinary reads them back in exactly that order.
 */
package com.dalbevik.togt.comm.nvo;

import com.dalbevik.togt.comm.vo.DeviceWorkmode;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class DeviceLightPlan extends DeviceWorkmode {
	private static final long serialVersionUID = -6035151856147241613L;
	private long publishTime;
	private String road;
	private double lon;
	private double lat;
	private List<TimePhaseScheme> phaseSchemes;

	public long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public String getRoad() {
		return road;
	}

	public void setRoad(String road) {
		this.road = road;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	/**
	 * The list is created on first use, so encoding a fresh plan writes a count of 0 instead of
	 * failing.
	 */
	public List<TimePhaseScheme> getPhaseSchemes() {
		if (this.phaseSchemes == null) {
			this.phaseSchemes = new ArrayList<TimePhaseScheme>();
		}
		return phaseSchemes;
	}

	public void setPhaseSchemes(List<TimePhaseScheme> phaseSchemes) {
		this.phaseSchemes = phaseSchemes;
	}

	public void addPhaseScheme(TimePhaseScheme scheme) {
		this.getPhaseSchemes().add(scheme);
	}

	@Override
	public ByteBuf toBinary(ByteBuf bytes, Map<String, Object> contexts) {
		super.toBinary(bytes, contexts);
		NettyUtil.writeTimestamp(bytes, this.getPublishTime());
		NettyUtil.writeChars(bytes, this.getRoad(), 12);
		bytes.writeDouble(this.getLon());
		bytes.writeDouble(this.getLat());
		List<TimePhaseScheme> phaseSchemes = this.getPhaseSchemes();
		bytes.writeByte(phaseSchemes.size());
		for (TimePhaseScheme scheme : phaseSchemes) {
			scheme.toBinary(bytes, contexts);
		}
		return bytes;
	}

	@Override
	public Message fromBinary(ByteBuf bytes, Map<String, Object> contexts) {
		super.fromBinary(bytes, contexts);
		this.setPublishTime(NettyUtil.readTimestamp(bytes));
		this.setRoad(NettyUtil.readChars(bytes, 12, true));
		this.setLon(bytes.readDouble());
		this.setLat(bytes.readDouble());
		// The count is a signed byte, so up to 127 schemes round-trip. Each decoded scheme is
		// appended to the existing list, so decoding into a reused object accumulates entries.
		int len = bytes.readByte();
		for (int i = 0; i < len; i++) {
			TimePhaseScheme scheme = new TimePhaseScheme();
			scheme.fromBinary(bytes, contexts);
			this.addPhaseScheme(scheme);
		}
		return this;
	}

}
