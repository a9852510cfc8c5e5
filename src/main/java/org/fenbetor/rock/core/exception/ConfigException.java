/*
 * Unchecked exception with an optional message, adding nothing beyond RuntimeException.
 */
package org.fenbetor.rock.core.exception;

public class ConfigException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ConfigException() {
		super();
	}

	public ConfigException(String message) {
		super(message);
	}
}
