/*
 * Callbacks for the two changes in a channel's connection, each given the channel concerned.
 */
package org.fenbetor.rock.comm.communicate;

/**
 * Told when the connection of a channel is made or lost.
 */
public interface CommunicateListener<UChannel> {
	void connected(UChannel channel);

	void disconnected(UChannel channel);
}
