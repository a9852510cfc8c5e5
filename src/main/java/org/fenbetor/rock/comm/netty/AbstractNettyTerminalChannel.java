/*
 * Holds a terminal channel's state: the local and remote terminal ids, the side and request flags,
 * and the bound netty channel. The type and code accessors delegate to the two ids, and isPattern
 * and toServer read the remote id. cloneMe makes a shallow copy with both ids cloned.
 * newSendChannel marks such a copy as a send channel and can readdress its remote end from an
 * adviser.
 */
package org.fenbetor.rock.comm.netty;

import io.netty.channel.Channel;

import java.io.Serializable;

import org.fenbetor.rock.comm.communicate.Adviser;
import org.fenbetor.rock.comm.communicate.IChannel;
import org.fenbetor.rock.comm.communicate.TerminalChannel;
import org.fenbetor.rock.comm.communicate.TerminalId;

/**
 * A terminal channel over a netty channel. Clones share the netty channel and copy both ends.
 */
public abstract class AbstractNettyTerminalChannel<TYPE, CODE>
		implements TerminalChannel<TYPE, CODE>, INettyChannel, Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	private TerminalId<TYPE, CODE> local;
	private TerminalId<TYPE, CODE> remote;
	private boolean serverSide;
	private boolean request;
	private boolean sendChannel;
	/**
	 * The field is transient, so a deserialized instance has no netty channel until one is bound
	 * again.
	 */
	private transient Channel channel;

	public AbstractNettyTerminalChannel() {
		// Both ends come from overridable factories. An override runs here, before the subclass's
		// own fields are initialized.
		local = createLocal();
		remote = createRemote();
	}

	protected TerminalId<TYPE, CODE> createLocal() {
		return new TerminalId<>();
	}

	protected TerminalId<TYPE, CODE> createRemote() {
		return new TerminalId<>();
	}

	@Override
	public TerminalId<TYPE, CODE> local() {
		return local;
	}

	@Override
	public TerminalId<TYPE, CODE> remote() {
		return remote;
	}

	@Override
	public TYPE getLocalType() {
		return local.getType();
	}

	@Override
	public void setLocalType(TYPE type) {
		local.setType(type);
	}

	@Override
	public CODE getLocalCode() {
		return local.getCode();
	}

	@Override
	public void setLocalCode(CODE code) {
		local.setCode(code);
	}

	@Override
	public TYPE getRemoteType() {
		return remote.getType();
	}

	@Override
	public void setRemoteType(TYPE type) {
		remote.setType(type);
	}

	@Override
	public CODE getRemoteCode() {
		return remote.getCode();
	}

	@Override
	public void setRemoteCode(CODE code) {
		remote.setCode(code);
	}

	@Override
	public boolean isRequest() {
		return request;
	}

	@Override
	public void setRequest(boolean request) {
		this.request = request;
	}

	@Override
	public boolean isServerSide() {
		return serverSide;
	}

	@Override
	public void setServerSide(boolean serverSide) {
		this.serverSide = serverSide;
	}

	@Override
	public boolean isPattern() {
		// Pattern and server status belong to the remote id, not to this channel.
		return remote.isPattern();
	}

	@Override
	public boolean toServer() {
		return remote.isServer();
	}

	@Override
	public boolean isSendChannel() {
		return sendChannel;
	}

	@Override
	public Channel channel() {
		return channel;
	}

	@Override
	public void channel(Channel channel) {
		this.channel = channel;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object cloneMe() {
		try {
			// super.clone copies the flags and the netty channel reference unchanged. Only the two
			// ids are replaced with clones, so changing the copy's ends leaves this channel's ends
			// untouched.
			AbstractNettyTerminalChannel<TYPE, CODE> c = (AbstractNettyTerminalChannel<TYPE, CODE>) super.clone();
			c.local = (TerminalId<TYPE, CODE>) local.cloneMe();
			c.remote = (TerminalId<TYPE, CODE>) remote.cloneMe();
			return c;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends IChannel> T newSendChannel() {
		AbstractNettyTerminalChannel<TYPE, CODE> c = (AbstractNettyTerminalChannel<TYPE, CODE>) cloneMe();
		// This flag has no setter, so it is true only on channels made here.
		c.sendChannel = true;
		return (T) c;
	}

	/**
	 * The remote end is taken from the adviser: a terminal, or the remote end of a channel. Without
	 * defaultGroup the remote end starts empty instead of from this channel's.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T extends IChannel> T newSendChannel(Adviser adviser, boolean defaultGroup) {
		AbstractNettyTerminalChannel<TYPE, CODE> c = newSendChannel();
		if (!defaultGroup) {
			c.remote = createRemote();
		}
		// Any other adviser, including null, leaves the remote end as chosen above.
		if (adviser instanceof TerminalId) {
			c.remote.advise((TerminalId<TYPE, CODE>) adviser, true);
		} else if (adviser instanceof TerminalChannel) {
			c.remote.advise(((TerminalChannel<TYPE, CODE>) adviser).remote(), true);
		}
		return (T) c;
	}

	@Override
	public String toString() {
		return local + "->" + remote;
	}
}
