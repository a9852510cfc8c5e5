/*
 * Holds a point on an image in pixels. After the TogtMessage fields come x and y as big-endian
 * 4-byte ints, which are read back in the same order.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.parser.Message;

/**
 * A pixel position on an image, x then y, each as a 4-byte int.
 */
public class PixelMapCoord extends TogtMessage {
	private static final long serialVersionUID = -3146043310946870717L;

	private int x;
	private int y;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	@Override
	public ByteBuf toBinary(ByteBuf buffer, Map<String, Object> context) {
		super.toBinary(buffer, context);
		buffer.writeInt(getX());
		buffer.writeInt(getY());
		return buffer;
	}

	@Override
	public Message fromBinary(ByteBuf buffer, Map<String, Object> context) {
		super.fromBinary(buffer, context);
		// x must be read before y to match toBinary. Swapping the two reads would mirror the point
		// across the diagonal.
		setX(buffer.readInt());
		setY(buffer.readInt());
		return this;
	}
}
