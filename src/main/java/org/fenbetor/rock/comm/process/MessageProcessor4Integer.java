/*
 * Base processor whose code is the numeric suffix of its class name; it also stores the owner set
 * by the factory.
 */
package org.fenbetor.rock.comm.process;

import org.fenbetor.rock.comm.util.CommUtils;
import org.fenbetor.rock.core.util.HasOwner;

/**
 * A processor whose function code is the number that ends its class name, e.g. 10001 for
 * "MessageProcessor10001".
 */
public abstract class MessageProcessor4Integer<M> implements MessageProcessor<Integer, M>, HasOwner {
	private Object owner;

	@Override
	public Integer getFunctionCode() {
		// The code is parsed again on every call; a class name without a suffix gives null.
		String fc = CommUtils.parseSuffix(getClass(), true);
		return fc == null ? null : Integer.valueOf(fc);
	}

	@Override
	public Object getOwner() {
		return owner;
	}

	@Override
	public void setOwner(Object owner) {
		this.owner = owner;
	}
}
