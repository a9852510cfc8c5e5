/*
 * Bundles what a send needs: target terminal, message id, function code, body, attachment map,
 * async flag and a result callback. The callback is transient, so it is lost when a command is
 * serialized and must be set again. Subclasses decide how copyTerminal takes another command's
 * terminal, because the terminal type is theirs.
 */
package org.fenbetor.rock.comm.cmd;

import java.io.Serializable;
import java.util.Map;

import org.fenbetor.rock.core.function.Consumer;

/**
 * A message to send to a terminal, with what the send needs.
 */
public abstract class Command<TERM> implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	protected TERM terminal;
	private Object msgId;
	private Object cmdCode;
	private Object message;
	private Map<String, Object> attachment;
	private boolean async;
	private transient Consumer<Boolean> consumer;

	public TERM getTerminal() {
		return terminal;
	}

	public Object getMsgId() {
		return msgId;
	}

	public void setMsgId(Object msgId) {
		this.msgId = msgId;
	}

	public Object getCmdCode() {
		return cmdCode;
	}

	public void setCmdCode(Object cmdCode) {
		this.cmdCode = cmdCode;
	}

	public Object getMessage() {
		return message;
	}

	public void setMessage(Object message) {
		this.message = message;
	}

	public Map<String, Object> getAttachment() {
		return attachment;
	}

	public void setAttachment(Map<String, Object> attachment) {
		this.attachment = attachment;
	}

	public boolean isAsync() {
		return async;
	}

	public void setAsync(boolean async) {
		this.async = async;
	}

	public Consumer<Boolean> consumer() {
		return consumer;
	}

	public void consumer(Consumer<Boolean> consumer) {
		this.consumer = consumer;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// super.clone is shallow, so a clone shares the attachment map, the message and the
		// callback with the original.
		return super.clone();
	}

	public abstract void copyTerminal(Command<?> cmd);
}
