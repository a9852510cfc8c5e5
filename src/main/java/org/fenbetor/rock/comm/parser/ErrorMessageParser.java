/*
 * Fallback parser for function codes that have no parser of their own, registered under the
 * content type "all". Unpacking logs the code taken from the context and yields null, and packing
 * always throws.
 */
package org.fenbetor.rock.comm.parser;

import java.util.Collections;
import java.util.Map;

import org.fenbetor.rock.comm.AbstractMessageParser;
import org.fenbetor.rock.comm.CommunicateException;
import org.fenbetor.rock.core.lang.Recorder;

/**
 * Stands for every code that has no parser: a message of such a code is logged and decodes to
 * null; packing one fails.
 */
public class ErrorMessageParser<FC, M, V> extends AbstractMessageParser<FC, M, V> {
	private Recorder recorder = Recorder.EMPTY;

	public ErrorMessageParser() {
		super(Collections.singletonList("all"));
	}

	public void setRecorder(Recorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public M pack(V value, Map<String, Object> context) {
		// Packing always fails and names the "_code" taken from the context.
		throw new CommunicateException("No parser for function code " + context.get("_code"));
	}

	@Override
	public V unpack(M raw, Map<String, Object> context) {
		// Decoding logs the missing parser and gives null instead of throwing.
		recorder.write("没有[{0}]号报文的解析器", context.get("_code"));
		return null;
	}
}
