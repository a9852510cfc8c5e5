/*
 * Callback that receives each item together with its index; StringUtil.split uses it.
 */
package org.fenbetor.rock.core.function;

/**
 * Callback for each item of a sequence, with its index.
 */
public interface EachConsumer<T> {
	void each(int index, T item);
}
