package org.fenbetor.rock.comm.entrepot;

import java.util.List;
import java.util.Map;

/**
 * Splits outgoing bodies into parts and puts incoming parts together again.
 */
public interface MessageEntrepot {
	/**
	 * @return the parts of a body of the given content type (the body itself when it fits)
	 */
	List<Object> split(Object content, String contentType);

	/**
	 * Stores part _index of _total (context) of the message under key.
	 *
	 * @return the whole body once every part is in, else null
	 */
	Object assemble(Object key, Object part, Map<String, Object> context);
}
