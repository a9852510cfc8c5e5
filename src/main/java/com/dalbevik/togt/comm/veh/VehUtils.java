/*
 * Converts an OfflineMap to and from a byte stream through a Netty ByteBuf, using OfflineMap's
 * toBinary and fromBinary. Each call passes the codec a new HashMap copy of the caller's context,
 * or an empty one when it is null.
 */
package com.dalbevik.togt.comm.veh;

import com.dalbevik.togt.comm.vo.OfflineMap;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class VehUtils {

	public static void main(String[] args) {
		System.out.println(2 * 3 << 2);
	}

	public static void saveOfflineMap(OfflineMap offlineMap, OutputStream target, Map<String, Object> ctx)
			throws IOException {
		ByteBuf buf = Unpooled.buffer();
		offlineMap.toBinary(buf, (ctx == null ? new HashMap<>() : new HashMap<>(ctx)));
		buf.readBytes(target, buf.readableBytes());
	}

	public static OfflineMap loadOfflineMap(InputStream src, Map<String, Object> ctx) throws IOException {
		ByteBuf buf = Unpooled.buffer();
		int b;
		// The whole stream is read byte by byte to its end before any decoding starts.
		while ((b = src.read()) != -1) {
			buf.writeByte(b);
		}
		OfflineMap map = new OfflineMap();
		map.fromBinary(buf, (ctx == null ? new HashMap<>() : new HashMap<>(ctx)));
		return map;
	}
}
