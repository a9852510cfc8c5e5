/*
 * Gives JSON-encoded messages the same tags as the binary parser. Both pack and unpack read the
 * channel from contexts under "_channel" and put the cloneMe() results of its local() and remote()
 * into the message tag map as "_local_term" and "_remote_term", while encoding and decoding stay
 * with SimpleJsonMessageParser.
 */
package com.dalbevik.togt.comm.codec;

import com.dalbevik.togt.comm.channel.CustomChannel;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.parser.Message;
import org.fenbetor.rock.comm.netty.parser.SimpleJsonMessageParser;

public class TogtJsonMessageParser extends SimpleJsonMessageParser {

	public TogtJsonMessageParser(Integer messageId) {
		super(messageId);
	}

	public TogtJsonMessageParser(Integer messageId, String aesKey, int option) {
		super(messageId, aesKey, option);
	}

	@Override
	public ByteBuf pack(Message message, Map<String, Object> contexts) {
		// A contexts map without a "_channel" entry leaves channel null, and the call to
		// channel.local() then fails before anything is packed.
		CustomChannel channel = (CustomChannel) contexts.get("_channel");
		Map<String, Object> tags = message.tagMap();
		tags.put("_local_term", channel.local().cloneMe());
		tags.put("_remote_term", channel.remote().cloneMe());
		return super.pack(message, contexts);
	}

	@Override
	public Message unpack(ByteBuf bytes, Map<String, Object> contexts) {
		Message message = super.unpack(bytes, contexts);
		CustomChannel channel = (CustomChannel) contexts.get("_channel");
		Map<String, Object> tags = message.tagMap();
		tags.put("_local_term", channel.local().cloneMe());
		tags.put("_remote_term", channel.remote().cloneMe());
		return message;
	}

}
