/*
 * Carries a device's status and configuration report and converts it to and from a binary message
 * on a Netty ByteBuf. The encoding first writes the inherited DeviceVersion and DeviceId fields
 * through super, then this class's fields in a fixed order, and fromBinary must read them back in
 * exactly that order. The number parsed from protocolVer() picks the layout: above 1 the phone and
 * address strings become variable-length, and below 1.1 six one-byte timing limits are included.
 * Topics are a lazily created map of numeric-string keys to strings, written last as a counted
 * list.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class DeviceInfo extends DeviceVersion {
	private static final long serialVersionUID = -1597992994774800981L;
	private String deviceModel;
	private double lat;
	private double lon;
	private String phone;
	private long deviceTime;
	private String localAddress;
	private int localPort;
	private String remoteAddress;
	private int remotePort;
	private int heartbeat;
	private int collect;
	private int maxGreenFlash;
	private int maxSidewalkFlash;
	private int maxYellow;
	private int maxAllRed;
	private int minGreen;
	private int minRed;
	private String workmode;
	private String timingScheme;
	private String cellular;
	private String road;
	private String topicPrefix;
	/**
	 * Keys must be decimal integers that fit in a 16-bit short, because toBinary writes each with
	 * Integer.parseInt and writeShort, and fromBinary rebuilds it with String.valueOf, so a key
	 * like "007" comes back as "7".
	 */
	private Map<String, String> topics;

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public long getDeviceTime() {
		return deviceTime;
	}

	public void setDeviceTime(long deviceTime) {
		this.deviceTime = deviceTime;
	}

	public String getLocalAddress() {
		return localAddress;
	}

	public void setLocalAddress(String localAddress) {
		this.localAddress = localAddress;
	}

	public int getLocalPort() {
		return localPort;
	}

	public void setLocalPort(int localPort) {
		this.localPort = localPort;
	}

	public String getRemoteAddress() {
		return remoteAddress;
	}

	public void setRemoteAddress(String remoteAddress) {
		this.remoteAddress = remoteAddress;
	}

	public int getRemotePort() {
		return remotePort;
	}

	public void setRemotePort(int remotePort) {
		this.remotePort = remotePort;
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

	public String getWorkmode() {
		return workmode;
	}

	public void setWorkmode(String workmode) {
		this.workmode = workmode;
	}

	public int getMaxGreenFlash() {
		return maxGreenFlash;
	}

	public void setMaxGreenFlash(int maxGreenFlash) {
		this.maxGreenFlash = maxGreenFlash;
	}

	public int getMaxSidewalkFlash() {
		return maxSidewalkFlash;
	}

	public void setMaxSidewalkFlash(int maxSidewalkFlash) {
		this.maxSidewalkFlash = maxSidewalkFlash;
	}

	public int getMaxYellow() {
		return maxYellow;
	}

	public void setMaxYellow(int maxYellow) {
		this.maxYellow = maxYellow;
	}

	public int getMaxAllRed() {
		return maxAllRed;
	}

	public void setMaxAllRed(int maxAllRed) {
		this.maxAllRed = maxAllRed;
	}

	public int getMinGreen() {
		return minGreen;
	}

	public void setMinGreen(int minGreen) {
		this.minGreen = minGreen;
	}

	public int getMinRed() {
		return minRed;
	}

	public void setMinRed(int minRed) {
		this.minRed = minRed;
	}

	public String getTimingScheme() {
		return timingScheme;
	}

	public void setTimingScheme(String timingScheme) {
		this.timingScheme = timingScheme;
	}

	public String getCellular() {
		return cellular;
	}

	public void setCellular(String cellular) {
		this.cellular = cellular;
	}

	public String getRoad() {
		return road;
	}

	public void setRoad(String road) {
		this.road = road;
	}
	
	public String getTopicPrefix() {
		return topicPrefix;
	}

	public void setTopicPrefix(String topicPrefix) {
		this.topicPrefix = topicPrefix;
	}

	/**
	 * Creates an empty HashMap on first access, so putTopic and toBinary never see null, even
	 * after setTopics(null).
	 */
	public Map<String, String> getTopics() {
		if(topics==null) {
			topics = new HashMap<>();
		}
		return topics;
	}

	public void setTopics(Map<String, String> topics) {
		this.topics = topics;
	}

	/**
	 * Goes through getTopics so the map exists before the first put; a repeated key overwrites the
	 * earlier value.
	 */
	public void putTopic(String k, String v) {
		getTopics().put(k, v);
	}

	@Override
	public ByteBuf toBinary(ByteBuf buf, Map<String, Object> props) {
		super.toBinary(buf, props);
		// "1.0" gives 1.0, which selects fixed-width strings and includes the timing limits; "1.1"
		// selects variable-length strings and drops the limits. A non-numeric value throws
		// NumberFormatException before any of this class's fields are written.
		double version = Double.parseDouble(protocolVer());
		// The model has width 10 in every version, and longitude goes out before latitude; the
		// reader keeps that same order.
		NettyUtil.writeChars(buf, getDeviceModel(), 10);
		buf.writeDouble(getLon());
		buf.writeDouble(getLat());

		// protocol versions above 1 use variable-length strings, older ones fixed-width fields
		if (version > 1) {
			NettyUtil.writeVarchar(buf, getPhone());
		} else {
			NettyUtil.writeChars(buf, getPhone(), 18);
		}
		NettyUtil.writeTimestamp(buf, getDeviceTime());
		if (version > 1) {
			NettyUtil.writeVarchar(buf, getLocalAddress());
		} else {
			NettyUtil.writeChars(buf, getLocalAddress(), 15);
		}
		// Ports, heartbeat and collect are 4-byte ints in every protocol version.
		buf.writeInt(getLocalPort());
		if (version > 1) {
			NettyUtil.writeVarchar(buf, getRemoteAddress());
		} else {
			NettyUtil.writeChars(buf, getRemoteAddress(), 15);
		}

		buf.writeInt(getRemotePort());
		buf.writeInt(getHeartbeat());
		buf.writeInt(getCollect());
		// timing limits are only part of the message before protocol 1.1
		if (version < 1.1) {
			// Only the low 8 bits of each limit are written, and fromBinary reads signed bytes, so
			// values must lie in -128..127 to round-trip (200 comes back as -56). A version such
			// as 1.05 takes both branches: variable-length strings and these limits.
			buf.writeByte(getMaxGreenFlash());
			buf.writeByte(getMaxSidewalkFlash());
			buf.writeByte(getMaxYellow());
			buf.writeByte(getMaxAllRed());
			buf.writeByte(getMinGreen());
			buf.writeByte(getMinRed());
		}

		// From here on the layout is the same for all versions: a variable-length workmode, then
		// timing scheme, cellular and road at widths 4, 6 and 12.
		NettyUtil.writeVarchar(buf, getWorkmode());
		NettyUtil.writeChars(buf, getTimingScheme(), 4);
		NettyUtil.writeChars(buf, getCellular(), 6);
		NettyUtil.writeChars(buf, getRoad(), 12);
		NettyUtil.writeVarchar(buf, getTopicPrefix());
		Map<String, String> topics = getTopics();
		// The count is one byte and the reader loops on a signed byte counter, so at most 127
		// topics round-trip.
		buf.writeByte(topics.size());
		// HashMap order is unspecified, but each entry carries its own key, so the reader does not
		// depend on order.
		for(String k : topics.keySet()) {
			buf.writeShort(Integer.parseInt(k));
			NettyUtil.writeVarchar(buf, topics.get(k));
		}
		return buf;
	}

	@Override
	public Message fromBinary(ByteBuf buf, Map<String, Object> props) {
		// Superclass fields come first on the wire, mirroring toBinary.
		super.fromBinary(buf, props);
		double version = Double.parseDouble(protocolVer());
		// Each read below mirrors a write in toBinary with the same width and version test;
		// changing one side alone shifts every later field.
		setDeviceModel(NettyUtil.readChars(buf, 10, true));
		setLon(buf.readDouble());
		setLat(buf.readDouble());

		if (version > 1) {
			setPhone(NettyUtil.readVarchar(buf));
		} else {
			setPhone(NettyUtil.readChars(buf, 18, true));
		}
		setDeviceTime(NettyUtil.readTimestamp(buf));
		if (version > 1) {
			setLocalAddress(NettyUtil.readVarchar(buf));
		} else {
			setLocalAddress(NettyUtil.readChars(buf, 15, true));
		}
		setLocalPort(buf.readInt());
		if (version > 1) {
			setRemoteAddress(NettyUtil.readVarchar(buf));
		} else {
			setRemoteAddress(NettyUtil.readChars(buf, 15, true));
		}
		setRemotePort(buf.readInt());
		setHeartbeat(buf.readInt());
		setCollect(buf.readInt());
		// From 1.1 upward these setters are skipped, so the limits keep whatever the object
		// already held, 0 for a new instance.
		if (version < 1.1) {
			this.setMaxGreenFlash(buf.readByte());
			this.setMaxSidewalkFlash(buf.readByte());
			this.setMaxYellow(buf.readByte());
			this.setMaxAllRed(buf.readByte());
			this.setMinGreen(buf.readByte());
			this.setMinRed(buf.readByte());
		}
		setWorkmode(NettyUtil.readVarchar(buf));
		setTimingScheme(NettyUtil.readChars(buf, 4, true));
		setCellular(NettyUtil.readChars(buf, 6, true));
		setRoad(NettyUtil.readChars(buf, 12, true));
		setTopicPrefix(NettyUtil.readVarchar(buf));
		// putTopic adds to the existing map, so reading into an object that already has topics
		// merges the entries rather than replacing them.
		byte size = buf.readByte();
		for(byte i = 0; i<size; i++) {
			putTopic(String.valueOf(buf.readShort()), NettyUtil.readVarchar(buf));
		}		
		return this;
	}

}
