/*
 * Single-method callback that DelayQueueProcessService calls with each value once its delay ends.
 */
package org.fenbetor.rock.core.concurrent;

/**
 * Handles one value.
 */
public interface Processor<V> {
	void process(V value);
}
