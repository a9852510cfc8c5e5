/*
 * Base value for messages carried as binary or JSON bodies. Subclasses override
 * toBinary/fromBinary to write and read their own fields, and id to give the message an identity.
 * Comparison, equality and hashing are all built on that id. tagMap holds side values, such as the
 * decoded list or result, that parsers attach to the message.
 */
package org.fenbetor.rock.comm.netty.parser;

import io.netty.buffer.ByteBuf;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the binary message values. Messages with an id() compare, equal and hash by it; a
 * loose message also equals a message of another class, and compares with a plain id, by id.
 */
public abstract class Message implements Serializable, Comparable<Object> {
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so tags are never serialized; the map is created on first use.
	 */
	private transient Map<String, Object> tagMap;

	public ByteBuf toBinary(ByteBuf buf, Map<String, Object> context) {
		return buf;
	}

	public Message fromBinary(ByteBuf buf, Map<String, Object> context) {
		return this;
	}

	/**
	 * The identity of the message, or null when it has none.
	 */
	public String id() {
		return null;
	}

	public boolean loose() {
		return false;
	}

	/**
	 * Values that travel with the message but not on the wire.
	 */
	public synchronized Map<String, Object> tagMap() {
		// Synchronized, so two threads asking at once still share one map.
		if (tagMap == null) {
			tagMap = new HashMap<>();
		}
		return tagMap;
	}

	/**
	 * @throws IllegalArgumentException when value is outside [min, max]
	 */
	protected void checkValue(long value, long min, long max, String field) {
		if (value < min || value > max) {
			throw new IllegalArgumentException(field + " must be in [" + min + ", " + max + "]: " + value);
		}
	}

	@Override
	public int compareTo(Object o) {
		// A plain object compares by its toString, so a message can be compared with a bare id
		// string.
		String other = o instanceof Message ? ((Message) o).id() : o == null ? null : o.toString();
		String mine = id();
		if (mine == null || other == null) {
			// Null ids sort first, and two null ids compare as equal.
			return mine == other ? 0 : mine == null ? -1 : 1;
		}
		return mine.compareTo(other);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Without an id, a message equals only itself.
		if (!(o instanceof Message) || id() == null) {
			return false;
		}
		Message m = (Message) o;
		// Only the receiver's loose() counts, so a loose message may equal a message of another
		// class while the reverse call returns false.
		return (loose() || m.getClass() == getClass()) && id().equals(m.id());
	}

	@Override
	public int hashCode() {
		String id = id();
		// Hashes by id, in line with equals; a message without an id falls back to its identity
		// hash.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}
}
