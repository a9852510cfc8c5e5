/*
 * Checked exception with a message, so callers such as DelayQueueProcessService must catch or
 * declare it.
 */
package org.fenbetor.rock.core.exception;

public class NotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public NotFoundException(String message) {
		super(message);
	}
}
