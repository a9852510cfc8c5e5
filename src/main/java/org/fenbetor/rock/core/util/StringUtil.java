/*
 * Static string helpers: left padding, a blank test, and a splitter that uses isBlank and passes
 * the non-blank pieces, with running indexes, to an EachConsumer.
 */
package org.fenbetor.rock.core.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.fenbetor.rock.core.function.EachConsumer;

public final class StringUtil {
	public static final Charset DEFAULT_ENCODING = StandardCharsets.UTF_8;

	private StringUtil() {
	}

	public static String leftPad(String str, int size, char pad) {
		StringBuilder sb = new StringBuilder(size);
		// No padding is added when str is already size or longer, and str is never truncated;
		// leftPad("7", 3, '0') gives 007. str must not be null.
		for (int i = str.length(); i < size; i++) {
			sb.append(pad);
		}
		return sb.append(str).toString();
	}

	/**
	 * null, empty and all-whitespace input all count as blank.
	 */
	public static boolean isBlank(CharSequence cs) {
		if (cs != null) {
			for (int i = 0; i < cs.length(); i++) {
				if (!Character.isWhitespace(cs.charAt(i))) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Hands each non-blank item between separators to the consumer.
	 *
	 * @return the number of items handed on
	 */
	public static int split(String str, char separator, EachConsumer<CharSequence> consumer) {
		int count = 0;
		if (str == null) {
			return 0;
		}
		int start = 0;
		// The <= means the piece after the last separator is also taken. split("a, ,b,", ',')
		// hands on a as 0 and b as 1 and returns 2.
		while (start <= str.length()) {
			int end = str.indexOf(separator, start);
			if (end < 0) {
				end = str.length();
			}
			// Pieces are not trimmed: " a" is passed on with its space.
			CharSequence item = str.subSequence(start, end);
			if (!isBlank(item)) {
				consumer.each(count++, item);
			}
			start = end + 1;
		}
		return count;
	}
}
