/*
 * Contract for a keyed value cache whose capacity, trim target and expiry are set through setters;
 * DefaultObjectCachePool implements it.
 */
package org.fenbetor.rock.core.cache;

/**
 * A keyed cache of values.
 */
public interface ObjectCachePool<V> {
	void putBufferValue(Object key, V value);

	V getBufferValue(Object key);

	void removeBufferValue(Object key);

	void setCacheSize(int cacheSize);

	void setHoldSize(int holdSize);

	/**
	 * @param timeout milliseconds an entry stays valid; 0 or less keeps entries forever
	 */
	void setTimeout(int timeout);
}
