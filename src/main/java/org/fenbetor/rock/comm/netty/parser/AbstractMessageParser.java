/*
 * Base for ByteBuf parsers that use integer function codes. It adds a Recorder, which starts as
 * Recorder.EMPTY, and finds the concrete Message type from the subclass's generic declaration.
 */
package org.fenbetor.rock.comm.netty.parser;

import io.netty.buffer.ByteBuf;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

import org.fenbetor.rock.comm.parser.MessageParser4Integer;
import org.fenbetor.rock.core.lang.Recorder;

public abstract class AbstractMessageParser<V extends Message> extends
		MessageParser4Integer<ByteBuf, V> {

	protected Recorder recorder = Recorder.EMPTY;

	private transient Class<? extends Message> _voClass;

	public AbstractMessageParser(Collection<String> contentType) {
		super(contentType);
	}

	public Recorder getRecorder() {
		return recorder;
	}

	public void setRecorder(Recorder recorder) {
		this.recorder = recorder;
	}

	/**
	 * The result is cached after the first successful lookup. It is the first type argument of the
	 * nearest parameterized superclass, so a subclass extending
	 * AbstractMessageParser<LatestVersion> yields LatestVersion. If none is found, the method
	 * returns null and repeats the search on the next call.
	 */
	@SuppressWarnings("unchecked")
	protected Class<? extends Message> getMessageClass() {
		if (_voClass == null) {
			ParameterizedType pt = getParameterizedType(getClass());
			if (pt != null) {
				_voClass = (Class<? extends Message>) pt
						.getActualTypeArguments()[0];
			}
		}
		return _voClass;
	}

	/**
	 * Walks up through superclasses until it finds one declared with type arguments; at Object the
	 * generic superclass is null, so the walk ends with null.
	 */
	private ParameterizedType getParameterizedType(Class<?> clazz) {
		Type t = clazz.getGenericSuperclass();
		if (t instanceof ParameterizedType) {
			return (ParameterizedType) t;
		} else if (t instanceof Class) {
			return getParameterizedType(clazz.getSuperclass());
		} else {
			return null;
		}
	}

}
