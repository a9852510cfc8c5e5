/*
 * A channel can make send channels and copy itself. cloneMe returns Object, so callers must cast
 * the result.
 */
package org.fenbetor.rock.comm.communicate;

public interface IChannel {
	/**
	 * True for a channel made to send one message.
	 */
	boolean isSendChannel();

	<T extends IChannel> T newSendChannel();

	Object cloneMe();
}
