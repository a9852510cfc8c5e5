/*
 * Base for parsers keyed by Integer function codes. The code is either given explicitly or taken
 * from the numeric suffix of the concrete class name.
 */
package org.fenbetor.rock.comm.parser;

import java.util.Collection;

import org.fenbetor.rock.comm.AbstractMessageParser;
import org.fenbetor.rock.comm.util.CommUtils;

public abstract class MessageParser4Integer<M, V> extends AbstractMessageParser<Integer, M, V> {

	public MessageParser4Integer(Collection<String> contentType) {
		super(contentType);

		// The function code comes from the class name suffix. A class with no suffix registers
		// none here.
		String fc = CommUtils.parseSuffix(getClass(), true);
		if (fc != null) {
			addFunctionCode(Integer.valueOf(fc));
		}
	}

	public MessageParser4Integer(Collection<Integer> functionCode,
			Collection<String> contentType) {
		// Takes its codes from the arguments only; the class name is not consulted.
		super(functionCode, contentType);
	}

}
