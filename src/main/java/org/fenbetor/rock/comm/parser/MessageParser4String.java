/*
 * Base for parsers with String function codes; the contentType-only constructor registers the
 * suffix from CommUtils.parseSuffix on the class as the code.
 */
package org.fenbetor.rock.comm.parser;

import java.util.Collection;

import org.fenbetor.rock.comm.AbstractMessageParser;
import org.fenbetor.rock.comm.util.CommUtils;

public abstract class MessageParser4String<M, V> extends AbstractMessageParser<String, M, V> {


	public MessageParser4String(Collection<String> contentType) {
		super(contentType);
		
		// Passes false where the numeric variants pass true, and the suffix is then used as text,
		// so no number parsing can fail here.
		String fc = CommUtils.parseSuffix(getClass(), false);
		if (fc != null) {
			addFunctionCode(fc);
		}
	}

	public MessageParser4String(Collection<String> functionCode,
			Collection<String> contentType) {
		super(functionCode, contentType);
	}

}
