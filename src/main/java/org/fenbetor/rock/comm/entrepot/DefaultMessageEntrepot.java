/*
 * Splits outgoing bodies with the splitter registered for their content type, and rebuilds
 * incoming bodies from numbered parts. For each message key, assemble keeps the time the first
 * part arrived and an array of copied parts. Every call first frees entries older than
 * PART_TIMEOUT, then stores the part and returns the joined body once no slot is empty.
 */
package org.fenbetor.rock.comm.entrepot;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.fenbetor.rock.comm.netty.ByteBufMessageSplitter;

import io.netty.buffer.ByteBuf;

/**
 * Splits with the splitter of the content type; incomplete messages are dropped after a minute.
 */
public class DefaultMessageEntrepot implements MessageEntrepot {
	private static final long PART_TIMEOUT = 60000L;

	private DefaultMessageSplitterFactory messageSplitterFactory = new DefaultMessageSplitterFactory();
	/** key -> { received time, parts[] } */
	private final Map<Object, Object[]> pending = new ConcurrentHashMap<>();

	public void setMessageSplitterFactory(DefaultMessageSplitterFactory messageSplitterFactory) {
		this.messageSplitterFactory = messageSplitterFactory;
	}

	@Override
	public List<Object> split(Object content, String contentType) {
		ByteBufMessageSplitter splitter = messageSplitterFactory.getMessageSplitter(contentType);
		// Bodies that are not a ByteBuf, or that have no registered splitter, travel as a single
		// part.
		if (splitter == null || !(content instanceof ByteBuf)) {
			return Collections.singletonList(content);
		}
		return splitter.split((ByteBuf) content);
	}

	@Override
	public synchronized Object assemble(Object key, Object part, Map<String, Object> context) {
		long now = System.currentTimeMillis();
		// Expired entries are swept on every call, whichever key the call is for, and their stored
		// copies are released.
		for (Iterator<Object[]> it = pending.values().iterator(); it.hasNext();) {
			Object[] stale = it.next();
			if (now - (Long) stale[0] > PART_TIMEOUT) {
				it.remove();
				for (ByteBuf p : (ByteBuf[]) stale[1]) {
					if (p != null) {
						p.release();
					}
				}
			}
		}
		int total = (Integer) context.get("_total");
		int index = (Integer) context.get("_index");
		// Indexes are 1-based: with _total 3, index 2 goes to slot 1. A missing _total or _index
		// throws NullPointerException when it is unboxed.
		if (index < 1 || index > total) {
			return null;
		}
		Object[] entry = pending.get(key);
		if (entry == null) {
			// The timeout counts from the first part of the message, not from the latest one.
			entry = new Object[] { now, new ByteBuf[total] };
			pending.put(key, entry);
		}
		ByteBuf[] parts = (ByteBuf[]) entry[1];
		if (parts.length != total) {
			return null;
		}
		// The part is copied, so the stored bytes do not depend on the caller's buffer.
		parts[index - 1] = ((ByteBuf) part).copy();
		for (ByteBuf p : parts) {
			if (p == null) {
				return null;
			}
		}
		pending.remove(key);
		// The joined buffer wraps the stored copies and owns them, so releasing it releases them.
		return ByteBufMessageSplitter.join(parts);
	}
}
