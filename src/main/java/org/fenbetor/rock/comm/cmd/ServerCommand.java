/*
 * Command bound to a ServerTerminal whose type and code are strings. copyTerminal fills that
 * terminal with the identity fields of another command's terminal.
 */
package org.fenbetor.rock.comm.cmd;

import org.fenbetor.rock.comm.communicate.TerminalId;
import org.fenbetor.rock.comm.util.ServerTerminal;
import org.fenbetor.rock.core.util.CoreUtil;

public class ServerCommand extends TerminalCommand<ServerTerminal, String, String> {
	private static final long serialVersionUID = 1L;

	public ServerCommand() {
		// Each command gets its own terminal object, so the term setters used by copyTerminal have
		// something to write to.
		this.terminal = new ServerTerminal();
	}

	@Override
	public void copyTerminal(Command<?> cmd) {
		if (cmd.terminal instanceof TerminalId) {
			TerminalId<?, ?> source = (TerminalId<?, ?>) cmd.terminal;

			// The source's type and code are passed through CoreUtil.toString to fit this
			// command's String type and code.
			setTermType(CoreUtil.toString(source.getType()));
			setTermCode(CoreUtil.toString(source.getCode()));
			setTermAddress(source.getAddress());
			setTermTag(source.getTag());
		}
	}
}
