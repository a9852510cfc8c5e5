/*
 * Generic in both the frame type M and the body type C, so one interface serves any framing.
 */
package org.fenbetor.rock.comm;

import java.util.Map;

/**
 * Frames a body C into a wire message M and back; unpack fills the context (_id, _code, _type …).
 */
public interface MessageHeadParser<M, C> {
	M pack(C content, Map<String, Object> context);

	C unpack(M frame, Map<String, Object> context);

	String getDefaultContentType();
}
