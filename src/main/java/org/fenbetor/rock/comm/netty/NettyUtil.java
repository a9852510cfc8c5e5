/*
 * Reads and writes fixed-width text, length-prefixed text and 6-byte timestamps on netty buffers,
 * and keeps per-channel attribute objects. Text uses StringUtil.DEFAULT_ENCODING.
 */
package org.fenbetor.rock.comm.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.util.Attribute;
import io.netty.util.AttributeKey;

import org.fenbetor.rock.core.util.StringUtil;

public final class NettyUtil {
	private NettyUtil() {
	}

	/**
	 * Writes the text in exactly width bytes: cut when longer, padded with zero bytes when shorter.
	 */
	public static void writeChars(ByteBuf buf, String value, int width) {
		// A value that encodes to 2 bytes, written with width 4, becomes those 2 bytes followed by
		// 2 zeros. A null value writes only zeros.
		byte[] b = value == null ? new byte[0] : value.getBytes(StringUtil.DEFAULT_ENCODING);
		int n = Math.min(b.length, width);
		buf.writeBytes(b, 0, n);
		buf.writeZero(width - n);
	}

	/**
	 * Reads width bytes of text, without the zero padding.
	 */
	public static String readChars(ByteBuf buf, int width) {
		return readChars(buf, width, false);
	}

	/**
	 * Reads width bytes of text, without the zero padding; trim also drops surrounding blanks.
	 */
	public static String readChars(ByteBuf buf, int width, boolean trim) {
		byte[] b = new byte[width];
		buf.readBytes(b);
		int n = width;
		// Only trailing zero bytes are dropped; zeros inside the text stay.
		while (n > 0 && b[n - 1] == 0) {
			n--;
		}
		String s = new String(b, 0, n, StringUtil.DEFAULT_ENCODING);
		return trim ? s.trim() : s;
	}

	/**
	 * Writes a 2-byte length, then the text.
	 */
	public static void writeVarchar(ByteBuf buf, String value) {
		byte[] b = value == null ? new byte[0] : value.getBytes(StringUtil.DEFAULT_ENCODING);
		// The length counts encoded bytes, not characters.
		buf.writeShort(b.length);
		buf.writeBytes(b);
	}

	public static String readVarchar(ByteBuf buf) {
		int n = buf.readUnsignedShort();
		byte[] b = new byte[n];
		buf.readBytes(b);
		return new String(b, StringUtil.DEFAULT_ENCODING);
	}

	/**
	 * Milliseconds since the epoch in 6 bytes.
	 */
	public static void writeTimestamp(ByteBuf buf, long millis) {
		// Bits 32 to 47 go into the short and the low 32 bits into the int. For example,
		// 0x100000002 is written as 0x0001 followed by 0x00000002.
		buf.writeShort((int) (millis >>> 32));
		buf.writeInt((int) millis);
	}

	public static long readTimestamp(ByteBuf buf) {
		long high = buf.readUnsignedShort();
		// readUnsignedInt keeps the low half from being sign-extended into the high bits.
		return high << 32 | buf.readUnsignedInt();
	}

	/**
	 * The object kept on the channel under key, made on first use; remove takes it off.
	 */
	public static Object retrieveWaiter(Channel channel, String key, boolean remove) {
		Attribute<Object> attr = channel.attr(AttributeKey.<Object>valueOf(key));
		if (remove) {
			return attr.getAndSet(null);
		}
		Object waiter = attr.get();
		if (waiter == null) {
			Object created = new Object();
			// setIfAbsent returns the value another thread set first, or null when this call won,
			// so every caller gets the same object.
			waiter = attr.setIfAbsent(created);
			if (waiter == null) {
				waiter = created;
			}
		}
		return waiter;
	}
}
