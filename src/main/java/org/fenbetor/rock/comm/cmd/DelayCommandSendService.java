/*
 * Sends commands through a MessageSender, driven by the inherited DelayQueueProcessService, with
 * two threads requested when no count is given. The service is its own processor, so every queued
 * command ends up in process.
 */
package org.fenbetor.rock.comm.cmd;

import org.fenbetor.rock.comm.MessageSender;
import org.fenbetor.rock.core.concurrent.DelayQueueProcessService;
import org.fenbetor.rock.core.concurrent.Processor;
import org.fenbetor.rock.core.exception.NotFoundException;

public class DelayCommandSendService extends DelayQueueProcessService<Object, Command<?>> implements Processor<Command<?>> {
	private MessageSender<?> messageSender;

	public DelayCommandSendService() {
		this(2);
	}

	public DelayCommandSendService(int threads) {
		super(threads);
	}

	public MessageSender<?> getMessageSender() {
		return this.messageSender;
	}

	public void setMessageSender(MessageSender<?> messageSender) {
		this.messageSender = messageSender;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void process(Command<?> cdw) {
		Object terminal = cdw.getTerminal();
		((MessageSender) getMessageSender()).sendMessage(terminal, cdw.getMsgId(), cdw.getCmdCode(), cdw.getMessage(),
				cdw.getAttachment(), cdw.isAsync(), cdw.consumer());
	}

	@Override
	protected Processor<Command<?>> getProcessor(Object key) throws NotFoundException {
		// Every key resolves to this instance, so all commands share the same sending path.
		return this;
	}
}
