/*
 * Base for parsers with Byte function codes; the contentType-only constructor takes a code from
 * CommUtils.parseSuffix on the class and registers it.
 */
package org.fenbetor.rock.comm.parser;

import java.util.Collection;

import org.fenbetor.rock.comm.AbstractMessageParser;
import org.fenbetor.rock.comm.util.CommUtils;

public abstract class MessageParser4Byte<M, V> extends AbstractMessageParser<Byte, M, V> {

	public MessageParser4Byte(Collection<String> contentType) {
		super(contentType);
		
		String fc = CommUtils.parseSuffix(getClass(), true);
		// With no suffix, no code is added; a suffix that is not a decimal number in byte range
		// makes Byte.valueOf throw NumberFormatException.
		if (fc != null) {
			addFunctionCode(Byte.valueOf(fc));
		}
	}

	public MessageParser4Byte(Collection<Byte> functionCode,
			Collection<String> contentType) {
		super(functionCode, contentType);
	}

}
