/*
 * Names a terminal by type and code. id() joins them, and equality and hashing rest only on that
 * id, so address and tag never affect them. Copies come from cloneMe, and advise fills in or
 * overwrites fields from another terminal.
 */
package org.fenbetor.rock.comm.communicate;

import java.io.Serializable;

/**
 * Identity of a communication terminal: its type and code, an address and a routing tag.
 */
public class TerminalId<TYPE, CODE> implements Serializable, Cloneable, Adviser {
	private static final long serialVersionUID = 1L;

	private TYPE type;
	private CODE code;
	private String address;
	private Object tag;

	public TerminalId() {
	}

	public TYPE getType() {
		return type;
	}

	public void setType(TYPE type) {
		this.type = type;
	}

	public CODE getCode() {
		return code;
	}

	public void setCode(CODE code) {
		this.code = code;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * A terminal without type or code, or with an MQTT wildcard code, stands for many terminals.
	 */
	public boolean isPattern() {
		// Example: code "+" or a null type makes a pattern, while a type and code both set to
		// ordinary values do not.
		return type == null || code == null || "+".equals(code) || "#".equals(code);
	}

	public boolean isServer() {
		return false;
	}

	/**
	 * "type_code", unique per terminal (used as the MQTT client id).
	 */
	public String id() {
		// Null parts print as "null": type null and code 7 give "null_7". Such terminals still get
		// an id, and they compare equal when both parts match.
		return type + "_" + code;
	}

	/**
	 * Takes the identity of another terminal: all of it when override is set, else only the
	 * fields this one lacks.
	 */
	public void advise(TerminalId<TYPE, CODE> other, boolean override) {
		// Example: with override false, a terminal that has a type but no address keeps its type
		// and takes the other's address.
		if (override || type == null) {
			type = other.type;
		}
		if (override || code == null) {
			code = other.code;
		}
		if (override || address == null) {
			address = other.address;
		}
		if (override || tag == null) {
			tag = other.tag;
		}
	}

	public Object cloneMe() {
		try {
			// The clone is shallow and shares the type, code and tag objects with the original.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TerminalId)) {
			return false;
		}
		TerminalId<?, ?> t = (TerminalId<?, ?>) o;
		return id().equals(t.id());
	}

	@Override
	public int hashCode() {
		return id().hashCode();
	}

	@Override
	public String toString() {
		return type + "/" + code;
	}
}
