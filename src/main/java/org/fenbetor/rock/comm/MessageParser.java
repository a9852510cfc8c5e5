/*
 * pack turns a value into its body and unpack reverses it. The codes and types listed here decide
 * the keys DefaultMessageParserFactory files the parser under.
 */
package org.fenbetor.rock.comm;

import java.util.Collection;
import java.util.Map;

/**
 * Converts a message value V to its body M and back, for the function codes and content types it
 * serves.
 */
public interface MessageParser<FC, M, V> {
	M pack(V value, Map<String, Object> context);

	V unpack(M raw, Map<String, Object> context);

	Collection<FC> getFunctionCodes();

	/**
	 * "all" serves every content type.
	 */
	Collection<String> getContentTypes();
}
