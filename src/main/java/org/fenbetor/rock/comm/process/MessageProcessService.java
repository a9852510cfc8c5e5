/*
 * Contract for the services that run the processing of inbound messages.
 */
package org.fenbetor.rock.comm.process;

import org.fenbetor.rock.core.lang.Recorder;

/**
 * Runs the processing of inbound messages. Tasks submitted while it is not started are dropped.
 */
public interface MessageProcessService<FC> {
	void setRecorder(Recorder recorder);

	void start();

	void stop();

	void destroy();

	/**
	 * @param bindKey tasks of one key keep their order when the service binds one key to one thread
	 */
	void process(Object bindKey, Runnable task);
}
