/*
 * Lets a codec rewrite a message body on pack and unpack, given the channel, the encrypt flag and
 * the function code.
 */
package com.dalbevik.togt.comm.codec;

import com.dalbevik.togt.comm.channel.CustomChannel;

public interface ContentInterceptor<T> {
    T interceptPack(CustomChannel channel, boolean encrypt, int code, T buf);

    T interceptUnpack(CustomChannel channel, boolean encrypt, int code, T buf);
}
