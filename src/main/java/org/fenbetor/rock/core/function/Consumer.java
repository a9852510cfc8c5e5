/*
 * Single-method callback that receives one value through call.
 */
package org.fenbetor.rock.core.function;

/**
 * Callback taking one value.
 */
public interface Consumer<T> {
	void call(T value);
}
