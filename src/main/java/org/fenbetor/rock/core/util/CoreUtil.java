/*
 * Static helper whose toString keeps null as null instead of turning it into the text "null".
 */
package org.fenbetor.rock.core.util;

public final class CoreUtil {
	private CoreUtil() {
	}

	/**
	 * Null-safe toString: null stays null.
	 */
	public static String toString(Object value) {
		return value == null ? null : value.toString();
	}
}
