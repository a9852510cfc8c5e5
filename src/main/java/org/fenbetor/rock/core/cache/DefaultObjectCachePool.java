/*
 * Keeps values in an access-ordered LinkedHashMap, each stored with its put time in a two-slot
 * array. put trims the least recently used entries in one batch, and get drops entries older than
 * the timeout. The three data methods synchronize on the pool.
 */
package org.fenbetor.rock.core.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Size-bounded, expiring cache. When cacheSize entries are reached, the least recently used ones
 * are dropped until holdSize remain. An entry older than timeout milliseconds is not returned.
 */
public class DefaultObjectCachePool<V> implements ObjectCachePool<V> {
	private int cacheSize = 1000;
	private int holdSize = 800;
	private long timeout;

	/**
	 * Access order (true) makes every get move its entry to the tail, so iteration starts at the
	 * least recently used entry.
	 */
	private final LinkedHashMap<Object, Object[]> map = new LinkedHashMap<>(16, 0.75f, true);

	@Override
	public void setCacheSize(int cacheSize) {
		this.cacheSize = cacheSize;
	}

	@Override
	public void setHoldSize(int holdSize) {
		this.holdSize = holdSize;
	}

	@Override
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	@Override
	public synchronized void putBufferValue(Object key, V value) {
		// The time is set only on put and gets don't renew it, so age counts from the last put. A
		// repeated key replaces the value and resets its time.
		map.put(key, new Object[] { value, System.currentTimeMillis() });
		// With sizes 1000 and 800, the put that makes 1000 entries removes the 200 eldest. The new
		// entry is at the tail and goes last, so a holdSize of 0 removes it too.
		if (map.size() >= cacheSize) {
			Iterator<Map.Entry<Object, Object[]>> it = map.entrySet().iterator();
			while (map.size() > holdSize && it.hasNext()) {
				it.next();
				it.remove();
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized V getBufferValue(Object key) {
		Object[] e = map.get(key);
		if (e == null) {
			return null;
		}
		// Only a positive timeout expires entries; an expired one is removed by the get that finds
		// it.
		if (timeout > 0 && System.currentTimeMillis() - (Long) e[1] > timeout) {
			map.remove(key);
			return null;
		}
		return (V) e[0];
	}

	@Override
	public synchronized void removeBufferValue(Object key) {
		map.remove(key);
	}
}
