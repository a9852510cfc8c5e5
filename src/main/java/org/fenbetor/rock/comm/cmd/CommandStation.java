/*
 * Store of commands grouped by terminal: callers put and remove commands for a terminal, and take
 * the next command or a batch limited by maxCount.
 */
package org.fenbetor.rock.comm.cmd;

public interface CommandStation<TERM> {

	<T extends TERM> Iterable<T> terminals();

	int count();

	int count(TERM term);

	<T extends TERM> Command<T> getNextCommand(T terminal);

	<T extends TERM> Iterable<Command<T>> getCommands(T terminal, int maxCount);

	void putCommand(TERM terminal, Command<? extends TERM> command);

	void removeCommand(TERM terminal, Command<? extends TERM> command);
}
