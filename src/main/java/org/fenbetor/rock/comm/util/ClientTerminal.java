/*
 * A TerminalId whose type and code are both Strings, with nothing added or overridden.
 */
package org.fenbetor.rock.comm.util;

import org.fenbetor.rock.comm.communicate.TerminalId;

/**
 * A client terminal with text type and code.
 */
public class ClientTerminal extends TerminalId<String, String> {
	private static final long serialVersionUID = 1L;
}
