/*
 * Base for body parsers that keeps the function codes and content types they are registered under.
 * DefaultMessageParserFactory reads both lists only when the parser is added, so codes added later
 * through addFunctionCode are never registered there.
 */
package org.fenbetor.rock.comm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AbstractMessageParser<FC, M, V> implements MessageParser<FC, M, V> {
	private final List<FC> functionCodes = new ArrayList<>();
	private final List<String> contentTypes = new ArrayList<>();

	public AbstractMessageParser(Collection<String> contentType) {
		this.contentTypes.addAll(contentType);
	}

	public AbstractMessageParser(Collection<FC> functionCode, Collection<String> contentType) {
		this(contentType);
		this.functionCodes.addAll(functionCode);
	}

	public void addFunctionCode(FC code) {
		functionCodes.add(code);
	}

	@Override
	public Collection<FC> getFunctionCodes() {
		return functionCodes;
	}

	@Override
	public Collection<String> getContentTypes() {
		return contentTypes;
	}
}
