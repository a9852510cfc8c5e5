/*
 * Declares how messages leave this end. Terminal, message id, function code, body and send context
 * travel together in one call, which either blocks or runs async with a callback.
 */
package org.fenbetor.rock.comm;

import java.util.Map;

import org.fenbetor.rock.core.function.Consumer;

public interface MessageSender<FC> {

	/**
	 * Sends a message to a terminal (its tag carries the routing flag). With async the call
	 * returns at once; the consumer, if any, is told whether the send succeeded.
	 */
	void sendMessage(Object terminal, Object msgId, FC code, Object message, Map<String, Object> context,
			boolean async, Consumer<Boolean> consumer);

	/**
	 * Forgets a terminal.
	 */
	void offlineTerminal(Object terminal);
}
