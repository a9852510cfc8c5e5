/*
 * Command bound to a ClientTerminal whose type and code are strings. copyTerminal fills that
 * terminal with the identity fields of another command's terminal.
 */
package org.fenbetor.rock.comm.cmd;

import org.fenbetor.rock.comm.communicate.TerminalId;
import org.fenbetor.rock.comm.util.ClientTerminal;
import org.fenbetor.rock.core.util.CoreUtil;

public class ClientCommand extends TerminalCommand<ClientTerminal, String, String> {
	private static final long serialVersionUID = 1L;

	public ClientCommand() {
		// Each command gets its own terminal object, so the term setters used by copyTerminal have
		// something to write to.
		this.terminal = new ClientTerminal();
	}

	@Override
	public void copyTerminal(Command<?> cmd) {
		// A source terminal that is not a TerminalId is skipped, and this command's terminal keeps
		// its current values.
		if (cmd.terminal instanceof TerminalId) {
			TerminalId<?, ?> source = (TerminalId<?, ?>) cmd.terminal;

			setTermType(CoreUtil.toString(source.getType()));
			setTermCode(CoreUtil.toString(source.getCode()));
			setTermAddress(source.getAddress());
			setTermTag(source.getTag());
		}
	}
}
