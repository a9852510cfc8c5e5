/*
 * Contract for the handler of one function code's inbound messages.
 */
package org.fenbetor.rock.comm.process;

import org.fenbetor.rock.comm.MessageSender;

/**
 * Handles the inbound messages of one function code.
 */
public interface MessageProcessor<FC, M> {
	/**
	 * The factory uses this value as the key to register the processor.
	 */
	FC getFunctionCode();

	/**
	 * @param sender sends replies
	 * @param origin the terminal the message came from
	 * @param intend the id of the inbound message
	 */
	void process(MessageSender<FC> sender, Object origin, Object intend, M inbound);
}
