/*
 * Supplies the key bytes used in a frame's check value, per channel and frame.
 */
package org.fenbetor.rock.comm.netty.codec;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;

/**
 * Gives the check key of one frame.
 */
public interface KeyGetter {
	byte[] getKey(Channel channel, ByteBuf frame);
}
