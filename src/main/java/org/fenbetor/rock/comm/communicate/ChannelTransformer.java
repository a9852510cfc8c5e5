/*
 * Maps transport channels to user channels at each transport event, and back again when data is
 * sent. It also names a lock per channel, so one message is handed over whole before the next.
 */
package org.fenbetor.rock.comm.communicate;

/**
 * Converts between the user channel and the transport channel at the points of their life.
 */
public interface ChannelTransformer<UChannel, SChannel> {

	/**
	 * Points on the transport side.
	 */
	enum STransformPoint {
		CHANNEL_ACTIVE, CHANNEL_READ, CHANNEL_ERROR, CHANNEL_WRITE
	}

	/**
	 * Points on the user side.
	 */
	enum UTransformPoint {
		SEND_DATA
	}

	UChannel transform(SChannel channel, STransformPoint point);

	SChannel transform(UChannel channel, UTransformPoint point);

	/**
	 * The object to lock while one message is handed to the transport.
	 */
	Object retrieveSendLock(UChannel channel);
}
