/*
 * Receives the function code, the origin of the message and the decoded message itself.
 */
package org.fenbetor.rock.comm;

/**
 * Told of every inbound message that passed the terminal mapping.
 */
public interface MessageListener<FC> {
	void onMessage(FC code, Object origin, Object message);
}
