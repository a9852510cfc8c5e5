/*
 * Sends messages to terminals and receives them over a Netty MQTT communicator. To send, the
 * context is filled, the body parser packs the message and the entrepot splits it. The head parser
 * then frames each part, and the communicator sends it on the channel the terminal mapping picks.
 * Inbound frames arrive through received, which unframes them, puts parts together and decodes the
 * body before inbound takes over. inbound lets the mapping admit and maybe answer the message,
 * tells the listeners, gives subclasses a chance to take it as a reply, and otherwise runs the
 * code's processor in the process service. The parser factory, mapping and communicator must all
 * be set before the first frame arrives.
 */
package org.fenbetor.rock.comm.netty.mqtt;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fenbetor.rock.comm.CommunicateException;
import org.fenbetor.rock.comm.MessageHeadParser;
import org.fenbetor.rock.comm.MessageListener;
import org.fenbetor.rock.comm.MessageParser;
import org.fenbetor.rock.comm.MessageParserFactory;
import org.fenbetor.rock.comm.MessageSender;
import org.fenbetor.rock.comm.communicate.Adviser;
import org.fenbetor.rock.comm.communicate.DefaultTerminalChannelMapping;
import org.fenbetor.rock.comm.communicate.TerminalChannel;
import org.fenbetor.rock.comm.entrepot.DefaultMessageEntrepot;
import org.fenbetor.rock.comm.entrepot.MessageEntrepot;
import org.fenbetor.rock.comm.netty.NettyCommunicator;
import org.fenbetor.rock.comm.process.MessageProcessService;
import org.fenbetor.rock.comm.process.MessageProcessor;
import org.fenbetor.rock.comm.process.MessageProcessorFactory;
import org.fenbetor.rock.core.function.Consumer;
import org.fenbetor.rock.core.lang.Recorder;

/**
 * Sends and receives messages over an MQTT communicator.
 * <p>
 * Sending: the body parser of the function code packs the message, the entrepot splits it, the
 * head parser frames each part and the communicator publishes it to the channel's topic.
 * Receiving: the head parser reads the frame (filling the context and the channel's remote end),
 * parts are put together, the body parser decodes it, the terminal mapping admits it (and may
 * answer it directly), the listeners are told, and the processor of the code runs in the
 * process service. The context of each pack and unpack holds the channel under "_channel".
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class MqttMessageService<FC, UChannel extends TerminalChannel<?, ?>> implements MessageSender<FC> {
	// Copy-on-write, so inbound can iterate the listeners while another thread adds one.
	private final List<MessageListener<FC>> listeners = new CopyOnWriteArrayList<>();
	private NettyCommunicator<UChannel> communicator;
	private MessageEntrepot messageEntrepot = new DefaultMessageEntrepot();
	private MessageParserFactory<FC> messageParserFactory;
	private DefaultTerminalChannelMapping terminalChannelMapping;
	private MessageProcessService<FC> messageProcessService;
	private MessageProcessorFactory<FC> messageProcessorFactory;
	// Both flags close the whole communicator, not a single terminal's channel.
	private boolean closeChannelWhileError = true;
	private boolean closeChannelWhileOffline = true;
	protected Recorder recorder = Recorder.EMPTY;

	public void addMessageListener(MessageListener<FC> listener) {
		listeners.add(listener);
	}

	public NettyCommunicator<UChannel> getCommunicator() {
		return communicator;
	}

	public void setCommunicator(NettyCommunicator<UChannel> communicator) {
		this.communicator = communicator;
		// Registers received as the communicator's receiver, so from here on every inbound frame
		// runs through this service.
		communicator.setReceiver(this::received);
	}

	public void setMessageEntrepot(MessageEntrepot messageEntrepot) {
		this.messageEntrepot = messageEntrepot;
	}

	public void setMessageParserFactory(MessageParserFactory<FC> messageParserFactory) {
		this.messageParserFactory = messageParserFactory;
	}

	public DefaultTerminalChannelMapping<?> getTerminalChannelMapping() {
		return terminalChannelMapping;
	}

	public void setTerminalChannelMapping(DefaultTerminalChannelMapping terminalChannelMapping) {
		this.terminalChannelMapping = terminalChannelMapping;
	}

	public MessageProcessService<FC> getMessageProcessService() {
		return messageProcessService;
	}

	public void setMessageProcessService(MessageProcessService<FC> messageProcessService) {
		this.messageProcessService = messageProcessService;
	}

	public void setMessageProcessorFactory(MessageProcessorFactory<FC> messageProcessorFactory) {
		this.messageProcessorFactory = messageProcessorFactory;
	}

	public void setCloseChannelWhileError(boolean closeChannelWhileError) {
		this.closeChannelWhileError = closeChannelWhileError;
	}

	public void setCloseChannelWhileOffline(boolean closeChannelWhileOffline) {
		this.closeChannelWhileOffline = closeChannelWhileOffline;
	}

	public void setRecorder(Recorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void sendMessage(Object terminal, Object msgId, FC code, Object message, Map<String, Object> context,
			boolean async, Consumer<Boolean> consumer) {
		UChannel local = communicator.localChannel();
		// A null local channel means the communicator has no connection, so nothing can be sent.
		if (local == null) {
			throw new CommunicateException("Not connected");
		}
		// The mapping derives the send channel for the terminal from the local channel; the
		// terminal must be an Adviser or the cast fails.
		UChannel ch = (UChannel) terminalChannelMapping.sendChannel(local, (Adviser) terminal);
		sendMessageByChannel(ch, msgId, code, message, context, async, consumer);
	}

	public void sendMessageByChannel(UChannel channel, Object msgId, FC code, Object message,
			Map<String, Object> context, boolean async, Consumer<Boolean> consumer) {
		// The caller's context is copied, so the keys added below never leak back into it.
		Map<String, Object> ctx = context == null ? new HashMap<>() : new HashMap<>(context);
		MessageHeadParser headParser = messageParserFactory.getMessageHeadParser();
		// A "_type" given by the caller wins; otherwise the head parser's default content type is
		// used, and it also selects the body parser.
		String type = ctx.get("_type") == null ? headParser.getDefaultContentType() : ctx.get("_type").toString();
		ctx.put("_type", type);
		ctx.put("_channel", channel);
		ctx.put("_id", msgId);
		ctx.put("_code", code);
		MessageParser parser = messageParserFactory.getMessageParser(code, type);
		// The whole message is packed once, then split; a single part still goes through the loop
		// below.
		List<Object> parts = messageEntrepot.split(parser.pack(message, ctx), type);
		for (int i = 0; i < parts.size(); i++) {
			// Each part gets its own context with "_total" and a 1-based "_index"; three parts are
			// framed as 1/3, 2/3 and 3/3.
			Map<String, Object> partCtx = new HashMap<>(ctx);
			partCtx.put("_total", parts.size());
			partCtx.put("_index", i + 1);
			// Only the last part carries the consumer, so it reports once per message, on the
			// outcome of the final send.
			communicator.send(channel, headParser.pack(parts.get(i), partCtx), async,
					i == parts.size() - 1 ? consumer : null);
		}
	}

	@Override
	public void offlineTerminal(Object terminal) {
		// Logs and closes only when the mapping reports that the terminal actually went offline.
		if (terminalChannelMapping.offline(terminal)) {
			recorder.write("终端[{0}]下线", terminal);
			if (closeChannelWhileOffline) {
				communicator.close();
			}
		}
	}

	/**
	 * A frame arrived through the channel (a copy of the receive channel).
	 */
	protected void received(UChannel channel, Object frame) {
		try {
			Map<String, Object> ctx = new HashMap<>();
			// The head parser gets the channel through the context, so it can fill in the
			// channel's remote end while reading the frame.
			ctx.put("_channel", channel);
			MessageHeadParser headParser = messageParserFactory.getMessageHeadParser();
			Object body = headParser.unpack(frame, ctx);
			Object total = ctx.get("_total");
			// A "_total" above 1 marks one part of a split message.
			if (total instanceof Integer && (Integer) total > 1) {
				// Parts are gathered under the remote id plus "#" plus the message id, e.g.
				// "T7#42". Until the last part arrives assemble gives null, and the method
				// returns, with the finally block still releasing the frame.
				body = messageEntrepot.assemble(channel.remote().id() + "#" + ctx.get("_id"), body, ctx);
				if (body == null) {
					return;
				}
			}
			FC code = (FC) ctx.get("_code");
			MessageParser parser = messageParserFactory.getMessageParser(code, (String) ctx.get("_type"));
			Object message = parser.unpack(body, ctx);
			// The body buffer is released once decoded, so a body parser must copy anything it
			// keeps from it.
			if (body instanceof ByteBuf) {
				((ByteBuf) body).release();
			}
			inbound(channel, code, message, ctx);
		} catch (RuntimeException e) {
			// Any runtime failure in unframing, decoding, admitting or dispatching ends up here
			// and is logged with the channel.
			recorder.write(e, "处理通道[{0}]的报文失败", channel);
			if (closeChannelWhileError) {
				communicator.close();
			}
		} finally {
			// The reference-count check leaves alone a frame whose count has already reached zero,
			// so release is never called on it again.
			if (frame instanceof ByteBuf && ((ByteBuf) frame).refCnt() > 0) {
				((ByteBuf) frame).release();
			}
		}
	}

	private void inbound(UChannel channel, FC code, Object message, Map<String, Object> ctx) {
		// The mapping check runs before anything else, and it may put "_directRespone" into the
		// context.
		boolean pass = terminalChannelMapping.check(code, channel, ctx, message);
		Object direct = ctx.get("_directRespone");
		if (direct != null) {
			// The direct response is sent asynchronously on a fresh send channel, reusing the
			// inbound id and code, even when the message is then rejected.
			sendMessageByChannel((UChannel) channel.newSendChannel(), ctx.get("_id"), (FC) ctx.get("_code"), direct,
					null, true, null);
		}
		if (!pass) {
			recorder.write("拒绝终端[{0}]的[{1}]号报文", channel.remote(), code);
			return;
		}
		// The remote end is cloned once, so the listeners and the processor all see the same
		// snapshot of the origin.
		final Object origin = channel.remote().cloneMe();
		for (MessageListener<FC> l : listeners) {
			l.onMessage(code, origin, message);
		}
		// Listeners have already been told by this point; a message taken as a reply skips only
		// the processor.
		if (replied(channel, ctx.get("_id"), message)) {
			return;
		}
		final MessageProcessor processor = messageProcessorFactory == null ? null
				: messageProcessorFactory.getMessageProcessor(code);
		if (processor == null || messageProcessService == null) {
			recorder.write("没有[{0}]号报文的处理器", code);
			return;
		}
		final Object intend = ctx.get("_id");
		final Object inbound = message;
		// The remote id is the bind key, so a service that binds one key to one thread keeps each
		// terminal's messages in order.
		messageProcessService.process(channel.remote().id(), new Runnable() {
			@Override
			public void run() {
				processor.process(MqttMessageService.this, origin, intend, inbound);
			}
		});
	}

	/**
	 * Whether the message answers a request of this end and was taken as its reply.
	 */
	protected boolean replied(UChannel channel, Object msgId, Object message) {
		// The base service never takes a message as a reply, so every admitted message goes on to
		// its processor.
		return false;
	}
}
