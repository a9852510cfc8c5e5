/*
 * Static helper that sleeps without throwing a checked exception.
 */
package org.fenbetor.rock.core.util;

public final class DateUtil {
	private DateUtil() {
	}

	/**
	 * Sleeps without a checked exception; an interrupt ends the sleep and keeps the flag set.
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restoring the flag lets callers higher up still see the interrupt and stop.
			Thread.currentThread().interrupt();
		}
	}
}
