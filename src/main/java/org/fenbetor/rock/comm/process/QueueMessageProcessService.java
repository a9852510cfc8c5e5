/*
 * Runs tasks on an array of single-thread executors, each with a bounded queue. start builds the
 * array and stop clears it, and process reads it once per call, so a task submitted while stopped
 * is logged and dropped. A key picks its executor by hash when bindOne is set, and round-robin
 * otherwise. A task meeting a full queue makes the caller wait up to the timeout before it is
 * dropped.
 */
package org.fenbetor.rock.comm.process;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.fenbetor.rock.core.lang.Recorder;

/**
 * Processes messages on threadCount threads, each with a queue of queueSize tasks. With bindOne
 * the messages of one key always go to the same thread and keep their order. A task that finds
 * its queue full waits up to timeout seconds, then is dropped.
 */
public class QueueMessageProcessService<FC> implements MessageProcessService<FC> {
	private final int threadCount;
	private final int queueSize;
	private final AtomicInteger next = new AtomicInteger();
	private Recorder recorder = Recorder.EMPTY;
	private boolean bindOne;
	private int timeout = 10;
	/**
	 * Volatile, so process sees a started or stopped array without taking the lock.
	 */
	private volatile ThreadPoolExecutor[] workers;

	public QueueMessageProcessService(int threadCount, int queueSize) {
		// Counts below 1 are raised to 1.
		this.threadCount = Math.max(1, threadCount);
		this.queueSize = Math.max(1, queueSize);
	}

	public void setBindOne(boolean bindOne) {
		this.bindOne = bindOne;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	@Override
	public void setRecorder(Recorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public synchronized void start() {
		if (workers == null) {
			ThreadPoolExecutor[] w = new ThreadPoolExecutor[threadCount];
			for (int i = 0; i < w.length; i++) {
				// One thread per executor, with a fixed-capacity queue of queueSize tasks.
				w[i] = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(queueSize));
				// The core thread is started in advance so it is already taking from the queue,
				// which process fills directly instead of calling execute.
				w[i].prestartCoreThread();
			}
			// The array is published only once every executor is built.
			workers = w;
		}
	}

	@Override
	public synchronized void stop() {
		ExecutorService[] w = workers;
		// The field is cleared first, so new tasks are dropped at once; shutdown still lets tasks
		// already queued finish.
		workers = null;
		if (w != null) {
			for (ExecutorService e : w) {
				e.shutdown();
			}
		}
	}

	@Override
	public void destroy() {
		stop();
	}

	@Override
	public void process(final Object bindKey, final Runnable task) {
		ThreadPoolExecutor[] w = workers;
		if (w == null) {
			recorder.write("处理服务未启动，丢弃[{0}]的报文", bindKey);
			return;
		}
		// floorMod keeps the index non-negative, e.g. a hash of -7 with 4 threads gives 1. It also
		// covers the round-robin counter wrapping past Integer.MAX_VALUE.
		int i = bindOne && bindKey != null ? Math.floorMod(bindKey.hashCode(), w.length)
				: Math.floorMod(next.getAndIncrement(), w.length);
		// The wrapper logs a failing task, so the executor's single thread keeps serving the
		// queue.
		Runnable guarded = new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} catch (RuntimeException e) {
					recorder.write(e, "处理[{0}]的报文失败", bindKey);
				}
			}
		};
		try {
			// offer blocks the submitting thread for up to timeout seconds while the queue is
			// full.
			if (!w[i].getQueue().offer(guarded, timeout, TimeUnit.SECONDS)) {
				recorder.write("处理队列已满，丢弃[{0}]的报文", bindKey);
			}
		} catch (InterruptedException e) {
			// The interrupt flag is restored, and the task is not queued.
			Thread.currentThread().interrupt();
		}
	}
}
