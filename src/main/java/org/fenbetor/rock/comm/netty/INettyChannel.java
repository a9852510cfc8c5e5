/*
 * Lets a channel expose and replace the netty channel it is bound to.
 */
package org.fenbetor.rock.comm.netty;

import io.netty.channel.Channel;

import org.fenbetor.rock.comm.communicate.IChannel;

/**
 * A channel bound to a netty channel.
 */
public interface INettyChannel extends IChannel {
	Channel channel();

	void channel(Channel channel);
}
