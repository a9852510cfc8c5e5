/*
 * Base for parsers with Short function codes; the contentType-only constructor takes a code from
 * CommUtils.parseSuffix on the class and registers it.
 */
package org.fenbetor.rock.comm.parser;

import java.util.Collection;

import org.fenbetor.rock.comm.AbstractMessageParser;
import org.fenbetor.rock.comm.util.CommUtils;

public abstract class MessageParser4Short<M, V> extends AbstractMessageParser<Short, M, V> {

	public MessageParser4Short(Collection<String> contentType) {
		super(contentType);
		
		String fc = CommUtils.parseSuffix(getClass(), true);
		// With no suffix, no code is added; a suffix outside the short range, for example 40000,
		// makes Short.valueOf throw NumberFormatException.
		if (fc != null) {
			addFunctionCode(Short.valueOf(fc));
		}
	}

	public MessageParser4Short(Collection<Short> functionCode,
			Collection<String> contentType) {
		super(functionCode, contentType);
	}

}
