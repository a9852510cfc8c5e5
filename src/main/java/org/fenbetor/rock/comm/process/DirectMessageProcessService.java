/*
 * Runs each task synchronously on the thread that submits it. start and stop only toggle a flag
 * that process checks before running the task. A failing task is logged and does not reach the
 * caller.
 */
package org.fenbetor.rock.comm.process;

import org.fenbetor.rock.core.lang.Recorder;

/**
 * Processes each message at once in the receiving thread, so messages keep their order.
 */
public class DirectMessageProcessService<FC> implements MessageProcessService<FC> {
	private Recorder recorder = Recorder.EMPTY;
	/**
	 * Volatile, so a stop on one thread is seen by receiving threads without locking.
	 */
	private volatile boolean running;
	/**
	 * Processing in the receiving thread always keeps one terminal's messages in order, so there
	 * is nothing to set.
	 */
	public void setBindOne(boolean bindOne) {
	}

	@Override
	public void setRecorder(Recorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void start() {
		running = true;
	}

	@Override
	public void stop() {
		running = false;
	}

	@Override
	public void destroy() {
		running = false;
	}

	@Override
	public void process(Object bindKey, Runnable task) {
		// Tasks submitted while stopped are logged and dropped, not queued.
		if (!running) {
			recorder.write("处理服务未启动，丢弃[{0}]的报文", bindKey);
			return;
		}
		try {
			task.run();
		} catch (RuntimeException e) {
			recorder.write(e, "处理[{0}]的报文失败", bindKey);
		}
	}
}
