/*
 * Static helpers: one reads a suffix off a class's simple name, the other hands out message ids
 * from one counter that every thread in the process shares.
 */
package org.fenbetor.rock.comm.util;

import java.util.concurrent.atomic.AtomicInteger;

public final class CommUtils {
	/**
	 * Seeded from the low 24 bits of nanoTime, so the first id lies between 1 and 16777216.
	 */
	private static final AtomicInteger MESSAGE_ID = new AtomicInteger((int) (System.nanoTime() & 0xFFFFFF));

	private CommUtils() {
	}

	/**
	 * The suffix of a class's simple name: its trailing digits when numeric, else the part after
	 * the last upper-case letter run's end ("MessageParser4Abc" gives "Abc"); null when there is
	 * none.
	 */
	public static String parseSuffix(Class<?> cls, boolean numeric) {
		String name = cls.getSimpleName();
		int i = name.length();
		if (numeric) {
			while (i > 0 && Character.isDigit(name.charAt(i - 1))) {
				i--;
			}
		} else {
			while (i > 0 && !Character.isUpperCase(name.charAt(i - 1))) {
				i--;
			}
			// i now sits just after the last upper-case letter; stepping back one keeps that
			// letter, so "FooX" gives "X". A name with no upper-case letter gives length, hence
			// null.
			i = i > 0 ? i - 1 : name.length();
		}
		return i == name.length() ? null : name.substring(i);
	}

	/**
	 * A message id not used before in this process (positive, wrapping after 2^31).
	 */
	public static int uniqueMessageIdAsInt() {
		// When the counter is at Integer.MAX_VALUE the next id is 1, so ids stay within
		// 1..MAX_VALUE, and updateAndGet retries under contention.
		return MESSAGE_ID.updateAndGet(i -> i == Integer.MAX_VALUE ? 1 : i + 1);
	}
}
