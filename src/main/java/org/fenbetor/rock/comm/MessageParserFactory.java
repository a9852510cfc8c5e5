/*
 * One head parser frames every message, while the body parser is chosen per function code and
 * content type.
 */
package org.fenbetor.rock.comm;

/**
 * Gives the head parser and the body parser of a function code and content type.
 */
public interface MessageParserFactory<FC> {
	MessageHeadParser<Object, Object> getMessageHeadParser();

	MessageParser<FC, Object, Object> getMessageParser(FC code, String contentType);
}
