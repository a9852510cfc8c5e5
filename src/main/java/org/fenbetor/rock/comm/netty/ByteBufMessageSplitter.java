/*
 * Cuts a buffer into slices of at most size bytes that share its memory, and joins parts back into
 * one buffer by wrapping them.
 */
package org.fenbetor.rock.comm.netty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * Cuts a body into parts of at most size bytes.
 */
public class ByteBufMessageSplitter {
	private final Collection<String> contentTypes;
	private int size = 8000;

	public ByteBufMessageSplitter(Collection<String> contentTypes) {
		this.contentTypes = contentTypes;
	}

	public Collection<String> getContentTypes() {
		return contentTypes;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public List<Object> split(ByteBuf content) {
		List<Object> parts = new ArrayList<>();
		if (size <= 0 || content.readableBytes() <= size) {
			parts.add(content);
			return parts;
		}
		while (content.isReadable()) {
			// For 20000 readable bytes and size 8000 this yields parts of 8000, 8000 and 4000
			// bytes. Each slice holds its own reference, so releasing the whole buffer afterwards
			// leaves the slices valid.
			parts.add(content.readRetainedSlice(Math.min(size, content.readableBytes())));
		}
		content.release();
		return parts;
	}

	public static ByteBuf join(ByteBuf[] parts) {
		return Unpooled.wrappedBuffer(parts);
	}
}
