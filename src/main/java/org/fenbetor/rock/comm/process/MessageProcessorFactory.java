/*
 * Lookup of the processor for a function code.
 */
package org.fenbetor.rock.comm.process;

/**
 * Gives the processor of a function code, or null.
 */
public interface MessageProcessorFactory<FC> {
	MessageProcessor<FC, Object> getMessageProcessor(FC code);
}
