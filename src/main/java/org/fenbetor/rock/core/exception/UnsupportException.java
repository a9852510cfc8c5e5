/*
 * Unchecked exception with an optional message, adding nothing beyond RuntimeException.
 */
package org.fenbetor.rock.core.exception;

public class UnsupportException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public UnsupportException() {
		super();
	}

	public UnsupportException(String message) {
		super(message);
	}
}
