/*
 * Terminal identity of a short type and a string code, where type 0 marks a server; of builds one
 * from both values.
 */
package com.dalbevik.togt.comm.channel;

import org.fenbetor.rock.comm.communicate.TerminalId;

public class Terminal extends TerminalId<Short, String> {

	private static final long serialVersionUID = 1L;

	public Terminal() {
		super();
	}

	@Override
	public boolean isServer() {
		Short type = getType();
		// A null type counts as not a server and is never unboxed.
		return type != null && type.shortValue() == 0;
	}

	public static Terminal of(short type, String code) {
		Terminal terminal = new Terminal();
		terminal.setType(type);
		terminal.setCode(code);
		return terminal;
	}

}
