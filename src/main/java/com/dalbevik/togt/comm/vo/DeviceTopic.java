/*
 * Encodes a topic map after the DeviceId fields, in the same layout as DeviceInfo's topic section:
 * a one-byte count, then for each entry a 16-bit numeric key and a variable-length value.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class DeviceTopic extends DeviceId {
	private static final long serialVersionUID = 8029095515980422068L;
	private Map<String, String> topics;

	public synchronized Map<String, String> getTopics() {
		if(topics==null) {
			topics = new HashMap<>();
		}
		return topics;
	}

	public void setTopics(Map<String, String> topics) {
		this.topics = topics;
	}
	
	public void putTopic(String k, String v) {
		getTopics().put(k, v);
	}

	@Override
	public ByteBuf toBinary(ByteBuf buf, Map<String, Object> props) {
		super.toBinary(buf, props);
		Map<String, String> topics = getTopics();
		buf.writeByte(topics.size());
		for (String k : topics.keySet()) {
			// Integer.parseInt throws NumberFormatException on a non-numeric key, and writeShort
			// keeps only 16 bits, so "70000" would come back as "4464".
			buf.writeShort(Integer.parseInt(k));
			NettyUtil.writeVarchar(buf, topics.get(k));
		}
		return buf;
	}

	@Override
	public Message fromBinary(ByteBuf buf, Map<String, Object> props) {
		super.fromBinary(buf, props);
		byte size = buf.readByte();
		for(byte i = 0; i < size; i++) {
			putTopic(String.valueOf(buf.readShort()), NettyUtil.readVarchar(buf));
		}		
		return this;
	}

}
