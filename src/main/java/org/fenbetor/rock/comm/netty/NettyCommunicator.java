/*
 * Base of the netty communicators: collects channel options, a timeout, a recorder and connection
 * listeners, and passes each inbound frame to a single receiver. Subclasses open the connection
 * and call received, fireConnected and fireDisconnected from their own code.
 */
package org.fenbetor.rock.comm.netty;

import io.netty.channel.ChannelOption;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import org.fenbetor.rock.comm.communicate.CommunicateListener;
import org.fenbetor.rock.core.function.Consumer;
import org.fenbetor.rock.core.lang.Recorder;

/**
 * A netty connection that carries framed messages of user channels. Inbound frames go to the
 * receiver (the message service).
 */
public abstract class NettyCommunicator<UChannel> {
	/**
	 * Kept in insertion order, so options are applied in the order they were added.
	 */
	protected final Map<ChannelOption<?>, Object> channelOptions = new LinkedHashMap<>();
	protected int timeout = 5;
	/**
	 * Starts as Recorder.EMPTY, so subclasses can write to it without a null check unless null is
	 * set.
	 */
	protected Recorder recorder = Recorder.EMPTY;
	/**
	 * Copy-on-write, so listeners may be added while an event is being delivered. Each delivery
	 * iterates the list as it was when the delivery started.
	 */
	private final List<CommunicateListener<UChannel>> listeners = new CopyOnWriteArrayList<>();
	private BiConsumer<UChannel, Object> receiver;

	public <T> void addChannelOption(ChannelOption<T> option, T value) {
		channelOptions.put(option, value);
	}

	/**
	 * @param timeout seconds to wait for a connection, an acknowledgement or a sent message
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setRecorder(Recorder recorder) {
		this.recorder = recorder;
	}

	public void addCommunicateListener(CommunicateListener<UChannel> listener) {
		listeners.add(listener);
	}

	public void setReceiver(BiConsumer<UChannel, Object> receiver) {
		this.receiver = receiver;
	}

	protected void received(UChannel channel, Object frame) {
		// With no receiver set, frames are dropped.
		if (receiver != null) {
			receiver.accept(channel, frame);
		}
	}

	protected void fireConnected(UChannel channel) {
		// Listeners are called in the order they were added, on the caller's thread. An exception
		// from one listener stops the rest.
		for (CommunicateListener<UChannel> l : listeners) {
			l.connected(channel);
		}
	}

	protected void fireDisconnected(UChannel channel) {
		for (CommunicateListener<UChannel> l : listeners) {
			l.disconnected(channel);
		}
	}

	/**
	 * Connects and returns the local channel bound to the connection.
	 */
	public abstract Object connect();

	public abstract boolean isActive();

	public abstract void close();

	/**
	 * Closes and frees the threads; the communicator cannot connect again.
	 */
	public abstract void destroy();

	/**
	 * The local channel of the current connection, or null.
	 */
	public abstract UChannel localChannel();

	/**
	 * Sends one frame through the channel. Unless async, waits until it is delivered (or the
	 * timeout passes, which throws). The consumer, if any, is told whether it was delivered.
	 */
	public abstract void send(UChannel channel, Object frame, boolean async, Consumer<Boolean> consumer);
}
