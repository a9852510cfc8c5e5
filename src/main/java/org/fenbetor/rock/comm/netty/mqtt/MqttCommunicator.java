/*
 * Runs a single MQTT connection on a one-thread event loop. connect opens the socket, sends
 * CONNECT and blocks for CONNACK, then subscribes the initial topics and notifies listeners.
 * subscribeTopic, unsubscribeTopic and send write packets and, when called off the event loop,
 * block until the handler completes the matching waiter in pending. Waiters are keyed by packet
 * id, with CONNECT_ID used for the handshake, and they all fail together when the current channel
 * goes inactive. With a CRC type, outgoing frames get a big-endian check value appended, and
 * incoming frames are verified and stripped of it before the receiver sees them.
 */
package org.fenbetor.rock.comm.netty.mqtt;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.mqtt.MqttConnAckMessage;
import io.netty.handler.codec.mqtt.MqttConnectReturnCode;
import io.netty.handler.codec.mqtt.MqttDecoder;
import io.netty.handler.codec.mqtt.MqttEncoder;
import io.netty.handler.codec.mqtt.MqttFixedHeader;
import io.netty.handler.codec.mqtt.MqttMessage;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttMessageType;
import io.netty.handler.codec.mqtt.MqttPublishMessage;
import io.netty.handler.codec.mqtt.MqttQoS;
import io.netty.handler.codec.mqtt.MqttSubAckMessage;
import io.netty.handler.codec.mqtt.MqttVersion;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.fenbetor.rock.comm.CommunicateException;
import org.fenbetor.rock.comm.communicate.ChannelTransformer.STransformPoint;
import org.fenbetor.rock.comm.communicate.ChannelTransformer.UTransformPoint;
import org.fenbetor.rock.comm.netty.NettyCommunicator;
import org.fenbetor.rock.comm.netty.codec.KeyGetter;
import org.fenbetor.rock.core.function.Consumer;
import org.fenbetor.rock.core.lang.Recorder;
import org.fenbetor.rock.core.security.CrcType;
import org.fenbetor.rock.core.util.StringUtil;

/**
 * MQTT 3.1.1 client on netty: connects with credentials and a will, keeps the connection alive
 * with pings, subscribes and unsubscribes topics, publishes frames to the topic of their channel
 * and hands received frames to the receiver. With a CRC type each frame carries a check value
 * over the key and the frame; frames whose check fails are dropped.
 */
public class MqttCommunicator<UChannel extends IMqttChannel> extends NettyCommunicator<UChannel> {
	/**
	 * Packet ids run from 1 to 65535, so -1 cannot clash with a real id.
	 */
	static final int CONNECT_ID = -1;

	private final String host;
	private final int port;
	private final DefaultMqttChannelTransformer transformer = new DefaultMqttChannelTransformer();
	private final List<SubscribeTopic> initialTopics = new ArrayList<>();
	/**
	 * Entries are added by expect before a packet is written and removed by complete, await or
	 * inactive.
	 */
	private final Map<Integer, CompletableFuture<MqttMessage>> pending = new ConcurrentHashMap<>();
	private final AtomicInteger packetIds = new AtomicInteger();

	private String clientid;
	private int heartbeat = 60;
	/**
	 * Passed to the decoder as its message size limit, but never below 1024.
	 */
	private int maxBytesInMessage = 8092;
	private String userName;
	private String password;
	private CrcType crcType = CrcType.NONE;
	private byte[] generalKey;
	private KeyGetter randomKey;
	private String willString;
	private String willTopic;

	private EventLoopGroup group;
	/**
	 * Set only after the broker accepts CONNECT, so isActive stays false during the handshake.
	 */
	private volatile Channel channel;
	private volatile UChannel local;

	public MqttCommunicator(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public void setMqttChannel(IMqttChannel mqttChannel) {
		transformer.setChannelBean(mqttChannel);
	}

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	/**
	 * @param heartbeat keep-alive seconds; a ping goes out after this long without sending
	 */
	public void setHeartbeat(int heartbeat) {
		this.heartbeat = heartbeat;
	}

	public void setMaxBytesInMessage(int maxBytesInMessage) {
		this.maxBytesInMessage = maxBytesInMessage;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCrcType(CrcType crcType) {
		this.crcType = crcType == null ? CrcType.NONE : crcType;
	}

	public void setGeneralKeyString(String key) {
		this.generalKey = key == null ? null : key.getBytes(StringUtil.DEFAULT_ENCODING);
	}

	public void setGeneralKey(byte[] key) {
		this.generalKey = key;
	}

	/**
	 * A key per frame; it wins over the general key.
	 */
	public void setRandomKey(KeyGetter randomKey) {
		this.randomKey = randomKey;
	}

	public void setWillString(String willString) {
		this.willString = willString;
	}

	public void setWillTopic(String willTopic) {
		this.willTopic = willTopic;
	}

	public void addInitialSubscribeTopic(SubscribeTopic topic) {
		initialTopics.add(topic);
	}

	Recorder recorder() {
		return recorder;
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized Object connect() {
		if (isActive()) {
			return local;
		}
		if (group == null) {
			group = new NioEventLoopGroup(1);
		}
		Bootstrap b = new Bootstrap().group(group).channel(NioSocketChannel.class)
				.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, timeout * 1000);
		for (Map.Entry<ChannelOption<?>, Object> e : channelOptions.entrySet()) {
			b.option((ChannelOption<Object>) e.getKey(), e.getValue());
		}
		b.handler(new ChannelInitializer<SocketChannel>() {
			@Override
			protected void initChannel(SocketChannel ch) {
				// Pipeline order: decoder, encoder, writer idle detection after heartbeat seconds,
				// then the packet handler.
				ch.pipeline().addLast(new MqttDecoder(Math.max(maxBytesInMessage, 1024)), MqttEncoder.INSTANCE,
						new IdleStateHandler(0, heartbeat, 0), new MqttChannelHandler(MqttCommunicator.this));
			}
		});
		ChannelFuture cf = b.connect(host, port).awaitUninterruptibly();
		if (!cf.isSuccess()) {
			throw new CommunicateException("Cannot connect to " + host + ":" + port, cf.cause());
		}
		Channel ch = cf.channel();
		MqttMessageBuilders.ConnectBuilder connect = MqttMessageBuilders.connect()
				.protocolVersion(MqttVersion.MQTT_3_1_1).clientId(clientid).cleanSession(true).keepAlive(heartbeat);
		if (userName != null) {
			connect.hasUser(true).username(userName);
		}
		if (password != null) {
			connect.hasPassword(true).password(password.getBytes(StringUtil.DEFAULT_ENCODING));
		}
		// A will is sent only when both its topic and its text are set.
		if (willTopic != null && willString != null) {
			connect.willFlag(true).willTopic(willTopic).willQoS(MqttQoS.AT_LEAST_ONCE)
					.willMessage(willString.getBytes(StringUtil.DEFAULT_ENCODING));
		}
		// The waiter is registered before CONNECT is written, so a CONNACK that arrives at once
		// still finds it.
		CompletableFuture<MqttMessage> ack = expect(CONNECT_ID);
		ch.writeAndFlush(connect.build());
		// Blocks the caller for up to timeout seconds. On failure, await closes the socket and
		// throws.
		MqttConnectReturnCode rc = ((MqttConnAckMessage) await(ack, CONNECT_ID, ch)).variableHeader()
				.connectReturnCode();
		if (rc != MqttConnectReturnCode.CONNECTION_ACCEPTED) {
			ch.close();
			throw new CommunicateException("MQTT connection refused: " + rc);
		}
		// The channel must be stored first, because subscribeTopic below looks it up through
		// activeChannel.
		channel = ch;
		local = (UChannel) transformer.transform(ch, STransformPoint.CHANNEL_ACTIVE);
		recorder.write("MQTT[{0}]已连接{1}:{2}", clientid, host, String.valueOf(port));
		if (!initialTopics.isEmpty()) {
			// Initial topics are subscribed before listeners hear of the connection. A refused
			// subscription throws out of connect.
			subscribeTopic(initialTopics.toArray(new SubscribeTopic[0]));
		}
		fireConnected(local);
		return local;
	}

	@Override
	public boolean isActive() {
		Channel ch = channel;
		return ch != null && ch.isActive();
	}

	@Override
	public UChannel localChannel() {
		return local;
	}

	public void subscribeTopic(SubscribeTopic[] topics) {
		Channel ch = activeChannel();
		MqttMessageBuilders.SubscribeBuilder sb = MqttMessageBuilders.subscribe();
		for (SubscribeTopic t : topics) {
			sb.addSubscription(t.getQos(), t.getTopic());
		}
		int id = nextPacketId();
		CompletableFuture<MqttMessage> ack = expect(id);
		ch.writeAndFlush(sb.messageId(id).build());
		// Off the event loop the call blocks for SUBACK. On the event loop, blocking would stop
		// the thread that must read the SUBACK, so the waiter is left to complete later and the
		// grants are not checked.
		if (!ch.eventLoop().inEventLoop()) {
			for (int q : ((MqttSubAckMessage) await(ack, id, ch)).payload().grantedQoSLevels()) {
				// MQTT grants 0, 1 or 2, so a larger value, such as the failure code 128, means
				// the broker refused a topic.
				if (q > 2) {
					throw new CommunicateException("Subscription refused: " + java.util.Arrays.toString(topics));
				}
			}
		}
		recorder.write("MQTT[{0}]订阅{1}", clientid, java.util.Arrays.toString(topics));
	}

	public void unsubscribeTopic(String[] topics) {
		Channel ch = activeChannel();
		MqttMessageBuilders.UnsubscribeBuilder ub = MqttMessageBuilders.unsubscribe();
		for (String t : topics) {
			ub.addTopicFilter(t);
		}
		int id = nextPacketId();
		CompletableFuture<MqttMessage> ack = expect(id);
		ch.writeAndFlush(ub.messageId(id).build());
		if (!ch.eventLoop().inEventLoop()) {
			await(ack, id, ch);
		}
		recorder.write("MQTT[{0}]退订{1}", clientid, java.util.Arrays.toString(topics));
	}

	@Override
	public void send(UChannel uc, Object frame, boolean async, final Consumer<Boolean> consumer) {
		// On a dead channel the frame is released and the consumer is told false before the
		// exception, so the caller does neither.
		if (uc.channel() == null || !uc.channel().isActive()) {
			((ByteBuf) frame).release();
			if (consumer != null) {
				consumer.call(false);
			}
			throw new CommunicateException("MQTT is not connected");
		}
		ByteBuf payload = withCheck(uc.channel(), (ByteBuf) frame);
		Channel ch;
		MqttPublishMessage msg;
		int id = nextPacketId();
		// The per-channel lock keeps the transform and publishMessage's reading of the SENDED_*
		// attributes together. This stops a concurrent send on the same channel from changing the
		// topic or QoS between the two steps.
		synchronized (transformer.retrieveSendLock(uc)) {
			ch = transformer.transform(uc, UTransformPoint.SEND_DATA);
			transformer.transform(ch, STransformPoint.CHANNEL_WRITE);
			msg = MqttChannelHandler.publishMessage(ch, payload, id);
		}
		final CompletableFuture<MqttMessage> done;
		// QoS 0 has no acknowledgement, so completion means the write finished. Higher QoS waits
		// for PUBACK, or for PUBCOMP at QoS 2.
		if (msg.fixedHeader().qosLevel() == MqttQoS.AT_MOST_ONCE) {
			done = new CompletableFuture<>();
			ch.writeAndFlush(msg).addListener(f -> {
				if (f.isSuccess()) {
					done.complete(null);
				} else {
					done.completeExceptionally(f.cause());
				}
			});
		} else {
			done = expect(id);
			ch.writeAndFlush(msg);
		}
		recorder.write("MQTT[{0}]发布到{1}", clientid, msg.variableHeader().topicName());
		// Async calls return at once, and so do calls on the event loop, where waiting would
		// deadlock. The consumer, if any, learns the outcome when the waiter completes or fails.
		if (async || ch.eventLoop().inEventLoop()) {
			if (consumer != null) {
				done.whenComplete((m, e) -> consumer.call(e == null));
			}
			return;
		}
		try {
			// A timeout or a lost connection throws CommunicateException after the consumer hears
			// false.
			await(done, id, ch);
		} catch (CommunicateException e) {
			if (consumer != null) {
				consumer.call(false);
			}
			throw e;
		}
		if (consumer != null) {
			consumer.call(true);
		}
	}

	@Override
	public synchronized void close() {
		Channel ch = channel;
		if (ch != null && ch.isActive()) {
			// An MQTT DISCONNECT makes the broker discard the will before the socket closes. The
			// close then waits up to timeout seconds.
			ch.writeAndFlush(new MqttMessage(new MqttFixedHeader(MqttMessageType.DISCONNECT, false,
					MqttQoS.AT_MOST_ONCE, false, 0)));
			ch.close().awaitUninterruptibly(timeout, TimeUnit.SECONDS);
		}
	}

	@Override
	public synchronized void destroy() {
		close();
		if (group != null) {
			group.shutdownGracefully(0, 1, TimeUnit.SECONDS).awaitUninterruptibly();
			group = null;
		}
	}

	/**
	 * A frame arrived: check it and hand it on with a copy of the receive channel.
	 */
	@SuppressWarnings("unchecked")
	void received(Channel ch, ByteBuf frame) {
		if (crcType != CrcType.NONE) {
			// With a 2-byte check, a 10-byte frame gives an 8-byte body, and the expected value is
			// read as an unsigned short from bytes 8 and 9. A frame shorter than the check gives
			// an empty body and an expected value of -1.
			int n = frame.readableBytes() - crcType.length();
			ByteBuf body = frame.retainedSlice(frame.readerIndex(), Math.max(n, 0));
			long expected = n < 0 ? -1 : crcType.length() == 2 ? frame.getUnsignedShort(frame.readerIndex() + n)
					: frame.getUnsignedInt(frame.readerIndex() + n);
			// The retained slice keeps the bytes alive after the frame's own reference is
			// released.
			frame.release();
			if (expected != check(ch, body)) {
				body.release();
				recorder.write("MQTT[{0}]丢弃校验失败的报文", clientid);
				return;
			}
			frame = body;
		}
		IMqttChannel rc = transformer.transform(ch, STransformPoint.CHANNEL_READ);
		// Each frame gets its own clone of the read channel, so later frames do not change what
		// the receiver holds.
		received((UChannel) rc.cloneMe(), frame);
	}

	void inactive(Channel ch) {
		// A channel other than the current one, such as an earlier connection closing late, is
		// ignored, so its loss cannot fail the current connection's waiters.
		if (ch == channel) {
			recorder.write("MQTT[{0}]连接断开", clientid);
			for (CompletableFuture<MqttMessage> f : pending.values()) {
				f.completeExceptionally(new CommunicateException("MQTT connection lost"));
			}
			pending.clear();
			fireDisconnected(local);
		}
	}

	void complete(int id, MqttMessage msg) {
		// Removing the waiter first means a repeated acknowledgement for the same id finds nothing
		// and is ignored.
		CompletableFuture<MqttMessage> f = pending.remove(id);
		if (f != null) {
			f.complete(msg);
		}
	}

	private long check(Channel ch, ByteBuf frame) {
		// A key getter, when set, is asked for a key per frame. Otherwise the general key is used,
		// which may be null.
		byte[] key = randomKey != null ? randomKey.getKey(ch, frame) : generalKey;
		// Only the readable bytes are copied out, and the reader index does not move.
		byte[] data = ByteBufUtil.getBytes(frame);
		return crcType.compute(key, data, 0, data.length);
	}

	private ByteBuf withCheck(Channel ch, ByteBuf frame) {
		if (crcType == CrcType.NONE) {
			return frame;
		}
		long crc = check(ch, frame);
		// The buffer is sized for the frame plus the check value, which is written big-endian
		// after the body. The input frame is then released.
		ByteBuf out = ch.alloc().buffer(frame.readableBytes() + crcType.length());
		out.writeBytes(frame);
		frame.release();
		if (crcType.length() == 2) {
			out.writeShort((int) crc);
		} else {
			out.writeInt((int) crc);
		}
		return out;
	}

	private Channel activeChannel() {
		Channel ch = channel;
		if (ch == null || !ch.isActive()) {
			throw new CommunicateException("MQTT is not connected");
		}
		return ch;
	}

	private int nextPacketId() {
		// Wraps from 65535 back to 1, skipping 0, which MQTT does not allow as a packet id.
		return packetIds.updateAndGet(i -> i >= 0xFFFF ? 1 : i + 1);
	}

	private CompletableFuture<MqttMessage> expect(int id) {
		CompletableFuture<MqttMessage> f = new CompletableFuture<>();
		pending.put(id, f);
		return f;
	}

	private MqttMessage await(CompletableFuture<MqttMessage> f, int id, Channel ch) {
		try {
			return f.get(timeout, TimeUnit.SECONDS);
		} catch (Exception e) {
			// Any failure, including a timeout or a lost connection, removes the waiter so that a
			// late acknowledgement is ignored. A failed handshake also closes its socket.
			pending.remove(id);
			if (id == CONNECT_ID) {
				ch.close();
			}
			throw new CommunicateException("MQTT " + (id == CONNECT_ID ? "connect" : "packet " + id) + " failed", e);
		}
	}
}
