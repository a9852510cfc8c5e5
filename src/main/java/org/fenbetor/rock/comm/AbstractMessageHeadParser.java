/*
 * Base for head parsers that holds a fixed default content type. ensureContentType falls back to
 * that default: null gives the default, while any other object, for example 5, gives its string
 * form "5".
 */
package org.fenbetor.rock.comm;

public abstract class AbstractMessageHeadParser<M, C> implements MessageHeadParser<M, C> {
	private final String defaultContentType;

	public AbstractMessageHeadParser(String defaultContentType) {
		this.defaultContentType = defaultContentType;
	}

	@Override
	public String getDefaultContentType() {
		return defaultContentType;
	}

	/**
	 * The given type, or the default one when it is null.
	 */
	public String ensureContentType(Object type) {
		return type == null ? defaultContentType : type.toString();
	}
}
