/*
 * Base for parsers with Long function codes; the contentType-only constructor takes a code from
 * CommUtils.parseSuffix on the class and registers it.
 */
package org.fenbetor.rock.comm.parser;

import java.util.Collection;

import org.fenbetor.rock.comm.AbstractMessageParser;
import org.fenbetor.rock.comm.util.CommUtils;

public abstract class MessageParser4Long<M, V> extends AbstractMessageParser<Long, M, V> {

	public MessageParser4Long(Collection<String> contentType) {
		super(contentType);
		
		String fc = CommUtils.parseSuffix(getClass(), true);
		// With no suffix, no code is added; a suffix that is not a decimal number in long range
		// makes Long.valueOf throw NumberFormatException.
		if (fc != null) {
			addFunctionCode(Long.valueOf(fc));
		}
	}

	public MessageParser4Long(Collection<Long> functionCode,
			Collection<String> contentType) {
		super(functionCode, contentType);
	}

}
