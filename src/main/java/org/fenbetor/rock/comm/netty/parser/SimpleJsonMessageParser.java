/*
 * JSON body parser for one function code, with "json" as its content type. It mirrors
 * SimpleBinaryMessageParser's options and AES handling, but serializes with a shared Gson instance
 * that skips fields typed as TerminalId. With OPTION_RESULT the body is wrapped as
 * {"result":n,"data":…}, and with OPTION_LIST the data is an array. unpack walks the same
 * structure back and puts the list and result into the context and the first message's tagMap.
 */
package org.fenbetor.rock.comm.netty.parser;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.CommunicateException;
import org.fenbetor.rock.comm.communicate.TerminalId;
import org.fenbetor.rock.core.security.AESCrypto;
import org.fenbetor.rock.core.security.Crypto;
import org.fenbetor.rock.core.util.StringUtil;

/**
 * JSON body of one function code: the message's fields (terminals left out). The options of
 * {@link SimpleBinaryMessageParser} apply: with OPTION_RESULT the body is {"result":n,"data":…},
 * with OPTION_LIST the data is an array.
 */
public class SimpleJsonMessageParser extends AbstractMessageParser<Message> {
	/**
	 * A field whose declared type is TerminalId or a subtype is left out of both serializing and
	 * deserializing.
	 */
	private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			return TerminalId.class.isAssignableFrom(f.getDeclaredClass());
		}

		@Override
		public boolean shouldSkipClass(Class<?> clazz) {
			return false;
		}
	}).create();

	private final int option;
	private Crypto crypto;
	private Class<? extends Message> voClass;

	public SimpleJsonMessageParser(Integer code) {
		this(code, null, 0);
	}

	public SimpleJsonMessageParser(Integer code, String aesKey, int option) {
		super(Collections.singletonList("json"));
		addFunctionCode(code);
		this.option = option;
		if (aesKey != null) {
			AESCrypto aes = new AESCrypto();
			// The key string becomes AES key bytes in the default encoding.
			aes.init(aesKey.getBytes(StringUtil.DEFAULT_ENCODING));
			this.crypto = aes;
		}
	}

	public static SimpleJsonMessageParser of(Integer code, Class<? extends Message> voClass, int option) {
		SimpleJsonMessageParser p = new SimpleJsonMessageParser(code, null, option);
		p.voClass = voClass;
		return p;
	}

	@Override
	protected Class<? extends Message> getMessageClass() {
		return voClass != null ? voClass : super.getMessageClass();
	}

	@Override
	public ByteBuf pack(Message message, Map<String, Object> context) {
		JsonElement data;
		if ((option & SimpleBinaryMessageParser.OPTION_LIST) != 0) {
			Object list = context.get("_list");
			// The list is taken from the context first, then from the message's tagMap, then the
			// message alone, else an empty array.
			if (list == null && message != null) {
				list = message.tagMap().get("_list");
			}
			data = GSON.toJsonTree(list != null ? list
					: message == null ? Collections.emptyList() : Collections.singletonList(message));
		} else {
			// A null message serializes as a JSON null.
			data = GSON.toJsonTree(message);
		}
		if ((option & SimpleBinaryMessageParser.OPTION_RESULT) != 0) {
			JsonObject o = new JsonObject();
			Object r = context.get("_result");
			// A missing or non-numeric "_result" becomes 1, e.g. {"result":1,"data":{…}}.
			o.addProperty("result", r instanceof Number ? (Number) r : 1);
			o.add("data", data);
			data = o;
		}
		byte[] bytes = GSON.toJson(data).getBytes(StringUtil.DEFAULT_ENCODING);
		// The whole JSON text, including any result wrapper, is encrypted as one block.
		return Unpooled.wrappedBuffer(crypto == null ? bytes : crypto.encrypt(bytes));
	}

	@Override
	public Message unpack(ByteBuf body, Map<String, Object> context) {
		byte[] bytes = new byte[body.readableBytes()];
		// Reading with getBytes at the reader index copies the body without moving its index.
		body.getBytes(body.readerIndex(), bytes);
		if (crypto != null) {
			bytes = crypto.decrypt(bytes);
		}
		JsonElement data;
		try {
			data = JsonParser.parseString(new String(bytes, StringUtil.DEFAULT_ENCODING));
		} catch (RuntimeException e) {
			// Text that is not valid JSON is rethrown as CommunicateException.
			throw new CommunicateException("Bad JSON body", e);
		}
		Integer result = null;
		if ((option & SimpleBinaryMessageParser.OPTION_RESULT) != 0) {
			// With OPTION_RESULT the body must be an object with a "result" member; anything else
			// throws a runtime exception from Gson.
			JsonObject o = data.getAsJsonObject();
			result = o.get("result").getAsInt();
			context.put("_result", result);
			data = o.get("data");
			// A "data" that is missing or null means a bare result, which decodes to null.
			if (data == null || data.isJsonNull()) {
				return null;
			}
		}
		Message message;
		if ((option & SimpleBinaryMessageParser.OPTION_LIST) != 0) {
			List<Message> list = new ArrayList<>();
			// With OPTION_LIST the data must be a JSON array, or the cast fails.
			for (JsonElement e : (JsonArray) data) {
				list.add(GSON.fromJson(e, getMessageClass()));
			}
			context.put("_list", list);
			// An empty array decodes to null, while the context still gets the empty "_list".
			if (list.isEmpty()) {
				return null;
			}
			message = list.get(0);
			message.tagMap().put("_list", list);
		} else {
			message = GSON.fromJson(data, getMessageClass());
		}
		if (result != null) {
			// The result is also attached to the returned message.
			message.tagMap().put("_result", result);
		}
		return message;
	}
}
