/*
 * Keeps processors in a map keyed by function code, and passes the factory's owner on to every
 * processor that implements HasOwner. The owner reaches a processor whether the processor is added
 * before or after setOwner is called.
 */
package org.fenbetor.rock.comm.process;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.fenbetor.rock.core.util.HasOwner;

/**
 * Processors by function code. The owner given to the factory is handed to every processor
 * that has an owner.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class DefaultMessageProcessorFactory<FC> implements MessageProcessorFactory<FC>, HasOwner {
	private final Map<Object, MessageProcessor> processors = new ConcurrentHashMap<>();
	private final List<MessageProcessor> all = new ArrayList<>();
	private Object owner;

	public void addMessageProcessor(MessageProcessor processor) {
		// A later processor with the same code replaces the earlier one in the map, but both
		// remain in the list that receives the owner.
		processors.put(processor.getFunctionCode(), processor);
		all.add(processor);
		// When the owner is already set, a newly added processor gets it right away.
		if (owner != null && processor instanceof HasOwner) {
			((HasOwner) processor).setOwner(owner);
		}
	}

	@Override
	public MessageProcessor<FC, Object> getMessageProcessor(FC code) {
		// A null code gives null without a lookup, since ConcurrentHashMap rejects null keys.
		return code == null ? null : processors.get(code);
	}

	@Override
	public Object getOwner() {
		return owner;
	}

	@Override
	public void setOwner(Object owner) {
		this.owner = owner;
		// Processors added before the owner was set receive it here.
		for (MessageProcessor p : all) {
			if (p instanceof HasOwner) {
				((HasOwner) p).setOwner(owner);
			}
		}
	}
}
