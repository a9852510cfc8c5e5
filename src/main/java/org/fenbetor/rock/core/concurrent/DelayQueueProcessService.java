/*
 * Schedules each value given to put on a ScheduledThreadPoolExecutor. When its delay ends, it
 * looks up the processor for the value's key through the subclass's getProcessor and passes the
 * value to it.
 */
package org.fenbetor.rock.core.concurrent;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.fenbetor.rock.core.exception.NotFoundException;

/**
 * Hands each value to the processor of its key once its delay has passed.
 */
public abstract class DelayQueueProcessService<K, V> {
	private final ScheduledExecutorService executor;

	public DelayQueueProcessService(int threads) {
		// Daemon threads, so pending values do not keep the JVM alive and are dropped at exit;
		// threads is the core pool size.
		this.executor = new ScheduledThreadPoolExecutor(threads, r -> {
			Thread t = new Thread(r, "delay-queue");
			t.setDaemon(true);
			return t;
		});
	}

	/**
	 * Queues a value; it is processed after delayMillis.
	 */
	public void put(final K key, final V value, long delayMillis) {
		executor.schedule(new Runnable() {
			@Override
			public void run() {
				try {
					// The processor is looked up when the task runs, not when the value is queued.
					getProcessor(key).process(value);
				} catch (NotFoundException e) {
					// The ScheduledFuture from schedule is not kept, so this exception ends the
					// task but reaches no caller of put.
					throw new IllegalStateException(e);
				}
			}
		}, delayMillis, TimeUnit.MILLISECONDS);
	}

	protected abstract Processor<V> getProcessor(K key) throws NotFoundException;
}
