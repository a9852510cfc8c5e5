/*
 * Unchecked, so senders and parsers can throw it without declaring it. The two-argument form keeps
 * the underlying cause.
 */
package org.fenbetor.rock.comm;

/**
 * A failure while framing, sending or receiving a message.
 */
public class CommunicateException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public CommunicateException(String message) {
		super(message);
	}

	public CommunicateException(String message, Throwable cause) {
		super(message, cause);
	}
}
