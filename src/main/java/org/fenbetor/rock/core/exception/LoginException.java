/*
 * Unchecked exception with an optional message, adding nothing beyond RuntimeException.
 */
package org.fenbetor.rock.core.exception;

public class LoginException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public LoginException() {
		super();
	}

	public LoginException(String message) {
		super(message);
	}
}
