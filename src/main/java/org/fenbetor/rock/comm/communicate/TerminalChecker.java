/*
 * ALLOW_ALL admits every terminal, and DefaultTerminalChannelMapping uses it until another checker
 * is set.
 */
package org.fenbetor.rock.comm.communicate;

/**
 * Decides whether an unknown terminal may join.
 */
public interface TerminalChecker {

	TerminalChecker ALLOW_ALL = new TerminalChecker() {
		@Override
		public boolean check(TerminalId<?, ?> terminal) {
			return true;
		}
	};

	boolean check(TerminalId<?, ?> terminal);
}
