/*
 * A TerminalId with String type and code that overrides isServer to answer true.
 */
package org.fenbetor.rock.comm.util;

import org.fenbetor.rock.comm.communicate.TerminalId;

/**
 * A server terminal with text type and code.
 */
public class ServerTerminal extends TerminalId<String, String> {
	private static final long serialVersionUID = 1L;

	@Override
	public boolean isServer() {
		return true;
	}
}
