/*
 * Registry of body parsers keyed by "code@type", together with one head parser. A lookup tries the
 * exact content type first, then the parser registered for "all", then the default parser. That
 * default is null when none was set.
 */
package org.fenbetor.rock.comm;

import java.util.HashMap;
import java.util.Map;

/**
 * Parsers are found by function code and content type; codes nobody serves go to the default
 * parser.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class DefaultMessageParserFactory<FC> implements MessageParserFactory<FC> {
	private MessageHeadParser messageHeadParser;
	private MessageParser defaultMessageParser;
	private final Map<String, MessageParser> parsers = new HashMap<>();

	public void setMessageHeadParser(MessageHeadParser messageHeadParser) {
		this.messageHeadParser = messageHeadParser;
	}

	public void setDefaultMessageParser(MessageParser defaultMessageParser) {
		this.defaultMessageParser = defaultMessageParser;
	}

	public void addMessageParser(MessageParser parser) {
		for (Object code : parser.getFunctionCodes()) {
			for (Object type : parser.getContentTypes()) {
				// Every pair of code and type gets its own key: codes 1 and 2 with types json and
				// all give 1@json, 1@all, 2@json and 2@all. A later parser with the same key
				// replaces the earlier one.
				parsers.put(code + "@" + type, parser);
			}
		}
	}

	@Override
	public MessageHeadParser<Object, Object> getMessageHeadParser() {
		return messageHeadParser;
	}

	@Override
	public MessageParser<FC, Object, Object> getMessageParser(FC code, String contentType) {
		MessageParser p = parsers.get(code + "@" + contentType);
		if (p == null) {
			p = parsers.get(code + "@all");
		}
		return p == null ? defaultMessageParser : p;
	}
}
