/*
 * Turns a send into a blocking request. A future is registered under the message id, the message
 * is sent synchronously, and the caller waits for the future with a timeout. replied, called by
 * the base service's inbound handling, completes the future when a matching non-request message
 * arrives. The map of waiters is the only state shared between the calling thread and the
 * receiving thread.
 */
package org.fenbetor.rock.comm.netty.mqtt;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.fenbetor.rock.comm.CommunicateException;
import org.fenbetor.rock.comm.RpcMessageService;
import org.fenbetor.rock.comm.communicate.TerminalChannel;

/**
 * Adds blocking requests: the reply is the inbound non-request message with the request's id.
 */
public class MqttRpcMessageService<FC, UChannel extends TerminalChannel<?, ?>> extends MqttMessageService<FC, UChannel>
		implements RpcMessageService<FC, UChannel> {
	private final Map<Object, CompletableFuture<Object>> waiters = new ConcurrentHashMap<>();
	private int rpcTimeOut = 10;

	/**
	 * @param rpcTimeOut seconds to wait for a reply
	 */
	public void setRpcTimeOut(int rpcTimeOut) {
		this.rpcTimeOut = rpcTimeOut;
	}

	@Override
	public Object sendRpcMessage(Object terminal, Object msgId, FC code, Object message, Map<String, Object> context) {
		CompletableFuture<Object> reply = new CompletableFuture<>();
		// The waiter is registered before sending, so a reply that arrives before get is still
		// caught. A second call with the same id replaces the first call's future.
		waiters.put(msgId, reply);
		try {
			// The send is synchronous (async false).
			sendMessage(terminal, msgId, code, message, context, false, null);
			return reply.get(rpcTimeOut, TimeUnit.SECONDS);
		} catch (TimeoutException e) {
			throw new CommunicateException("No reply to message " + msgId + " within " + rpcTimeOut + "s");
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new CommunicateException("Interrupted while waiting for the reply to " + msgId);
		} catch (ExecutionException e) {
			throw new CommunicateException("RPC " + msgId + " failed", e.getCause());
		} finally {
			// The waiter is always removed, so one that timed out or failed does not stay in the
			// map.
			waiters.remove(msgId);
		}
	}

	@Override
	protected boolean replied(UChannel channel, Object msgId, Object message) {
		// Messages on a request channel are never taken as replies.
		if (channel.isRequest()) {
			return false;
		}
		CompletableFuture<Object> reply = waiters.remove(msgId);
		// Removing the waiter means a second reply with the same id finds none and goes on to
		// normal processing.
		return reply != null && reply.complete(message);
	}
}
