/*
 * Binary body parser for one function code, with "binary" as its content type. pack writes an
 * optional result byte, then either a count byte followed by the listed messages or the message
 * alone, and encrypts the whole body when an AES key was given. unpack reverses the steps and
 * creates instances of the message class through its no-argument constructor. The decoded list and
 * result are put both into the context and into the first message's tagMap.
 */
package org.fenbetor.rock.comm.netty.parser;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.CommunicateException;
import org.fenbetor.rock.core.security.AESCrypto;
import org.fenbetor.rock.core.security.Crypto;
import org.fenbetor.rock.core.util.StringUtil;

/**
 * Binary body of one function code: the message's own toBinary/fromBinary layout.
 * <p>
 * Options: {@link #OPTION_RESULT} puts a result byte (context "_result", 1 when absent) before
 * the message, and a reply of the result alone decodes to null; {@link #OPTION_LIST} carries a
 * count byte and that many messages: unpack returns the first and puts all of them under "_list"
 * in the context and the first message's tagMap, pack writes the "_list" of the context (or of the
 * message's tagMap), else the message alone. With an AES key the body is encrypted.
 */
public class SimpleBinaryMessageParser extends AbstractMessageParser<Message> {
	/**
	 * The options are bit flags that can be combined; 3 enables both the list and the result.
	 */
	public static final int OPTION_LIST = 1;
	public static final int OPTION_RESULT = 2;

	private final int option;
	private Crypto crypto;
	private Class<? extends Message> voClass;

	public SimpleBinaryMessageParser(Integer code) {
		this(code, null, 0);
	}

	public SimpleBinaryMessageParser(Integer code, String aesKey, int option) {
		super(Collections.singletonList("binary"));
		addFunctionCode(code);
		this.option = option;
		if (aesKey != null) {
			AESCrypto aes = new AESCrypto();
			// The key string becomes AES key bytes in the default encoding.
			aes.init(aesKey.getBytes(StringUtil.DEFAULT_ENCODING));
			this.crypto = aes;
		}
	}

	public static SimpleBinaryMessageParser of(Integer code, Class<? extends Message> voClass, int option) {
		SimpleBinaryMessageParser p = new SimpleBinaryMessageParser(code, null, option);
		p.voClass = voClass;
		return p;
	}

	@Override
	protected Class<? extends Message> getMessageClass() {
		return voClass != null ? voClass : super.getMessageClass();
	}

	protected Message newMessage() {
		try {
			// The message class must have an accessible no-argument constructor; any reflective
			// failure is rethrown as CommunicateException.
			return getMessageClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new CommunicateException("Cannot create " + getMessageClass(), e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public ByteBuf pack(Message message, Map<String, Object> context) {
		ByteBuf buf = Unpooled.buffer();
		if ((option & OPTION_RESULT) != 0) {
			Object r = context.get("_result");
			// A missing or non-numeric "_result" is written as 1; writeByte keeps only the low 8
			// bits of the value.
			buf.writeByte(r instanceof Number ? ((Number) r).intValue() : 1);
		}
		if ((option & OPTION_LIST) != 0) {
			Object list = context.get("_list");
			// The list is taken from the context first, then from the message's tagMap, then the
			// message alone, else an empty list.
			if (list == null && message != null) {
				list = message.tagMap().get("_list");
			}
			List<Message> items = list != null ? (List<Message>) list
					: message == null ? Collections.<Message>emptyList() : Collections.singletonList(message);
			// The count is one byte, so it reaches the wire modulo 256: 300 items write 44.
			buf.writeByte(items.size());
			for (Message m : items) {
				m.toBinary(buf, context);
			}
		} else if (message != null) {
			message.toBinary(buf, context);
		}
		if (crypto != null) {
			// Encryption covers the result byte, the count and all the messages; the plain buffer
			// is released and only the encrypted copy is returned.
			byte[] data = crypto.encrypt(ByteBufUtil.getBytes(buf));
			buf.release();
			return Unpooled.wrappedBuffer(data);
		}
		return buf;
	}

	@Override
	public Message unpack(ByteBuf body, Map<String, Object> context) {
		ByteBuf buf = crypto != null ? Unpooled.wrappedBuffer(crypto.decrypt(ByteBufUtil.getBytes(body)))
				: body.slice();
		Integer result = null;
		if ((option & OPTION_RESULT) != 0) {
			result = (int) buf.readUnsignedByte();
			context.put("_result", result);
			// A body that holds only the result byte decodes to null, with the result still put
			// into the context.
			if (!buf.isReadable()) {
				return null;
			}
		}
		Message message;
		if ((option & OPTION_LIST) != 0) {
			int n = buf.readUnsignedByte();
			List<Message> list = new ArrayList<>(n);
			for (int i = 0; i < n; i++) {
				// Items are read one after another from the same buffer, so each fromBinary must
				// consume exactly its own bytes.
				list.add(newMessage().fromBinary(buf, context));
			}
			context.put("_list", list);
			// A count of zero decodes to null, while the context still gets the empty "_list".
			if (list.isEmpty()) {
				return null;
			}
			message = list.get(0);
			message.tagMap().put("_list", list);
		} else {
			message = newMessage().fromBinary(buf, context);
		}
		if (result != null) {
			// The result is also attached to the returned message, so it stays available once the
			// context is gone.
			message.tagMap().put("_result", result);
		}
		return message;
	}
}
