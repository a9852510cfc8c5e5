/*
 * Builds and holds the TogtRpcMessageService behind a message helper, using the options inherited
 * from CommOption plus the listeners, recorder and terminal checker set beforehand. init calls
 * createMessageService, which wires a Netty communicator supplied by the subclass, a message
 * entrepot with a byte splitter, the parser factory and a terminal-channel mapping from the
 * subclass. When a processor factory is given it also adds a process service. Setters must run
 * before init, because their values are copied into the service at that point. The getters that
 * follow init all go through getMessageService, which throws a CommunicateException until init has
 * run.
 */
package com.dalbevik.togt.comm;

import com.dalbevik.togt.comm.channel.CustomChannel;
import com.dalbevik.togt.comm.channel.TogtTerminalChannelMapping;

import io.netty.channel.ChannelOption;

import java.util.Arrays;

import org.fenbetor.rock.comm.CommunicateException;
import org.fenbetor.rock.comm.MessageListener;
import org.fenbetor.rock.comm.MessageParserFactory;
import org.fenbetor.rock.comm.RpcMessageService;
import org.fenbetor.rock.comm.communicate.CommunicateListener;
import org.fenbetor.rock.comm.communicate.TerminalChecker;
import org.fenbetor.rock.comm.entrepot.DefaultMessageEntrepot;
import org.fenbetor.rock.comm.entrepot.DefaultMessageSplitterFactory;
import org.fenbetor.rock.comm.entrepot.MessageEntrepot;
import org.fenbetor.rock.comm.netty.ByteBufMessageSplitter;
import org.fenbetor.rock.comm.netty.NettyCommunicator;
import org.fenbetor.rock.comm.netty.mqtt.MqttCommunicator;
import org.fenbetor.rock.comm.process.DirectMessageProcessService;
import org.fenbetor.rock.comm.process.MessageProcessService;
import org.fenbetor.rock.comm.process.MessageProcessorFactory;
import org.fenbetor.rock.comm.process.QueueMessageProcessService;
import org.fenbetor.rock.core.lang.Recorder;
import org.fenbetor.rock.core.util.HasOwner;

@SuppressWarnings("unchecked")
public abstract class AbstractMessageHelper<UChannel extends CustomChannel>
		extends CommOption {

	/**
	 * Assigned only by init; the null it holds before then is what getMessageService turns into an
	 * exception.
	 */
	private TogtRpcMessageService<UChannel> messageService;

	/**
	 * The recorder and checker have defaults (Recorder.EMPTY, TerminalChecker.ALLOW_ALL), so init
	 * works without calling their setters.
	 */
	protected Recorder recorder = Recorder.EMPTY;
	private TerminalChecker terminalChecker = TerminalChecker.ALLOW_ALL;
	/**
	 * Both listeners are optional; when either is null, createMessageService attaches nothing for
	 * it.
	 */
	private MessageListener<Integer> messageListener;
	private CommunicateListener<UChannel> communicateListener;

	public AbstractMessageHelper() {
	}

	/**
	 * Copies every option.
	 */
	public AbstractMessageHelper(CommOption communicateOption) {
		this.setHeartbeat(communicateOption.getHeartbeat());
		this.setMessageExpire(communicateOption.getMessageExpire());
		this.setMessageMaxLength(communicateOption.getMessageMaxLength());
		this.setProcessQueueSize(communicateOption.getProcessQueueSize());
		this.setProcessThreadCount(communicateOption.getProcessThreadCount());
		this.setProcessTimeout(communicateOption.getProcessTimeout());
		this.setRpcTimeout(communicateOption.getRpcTimeout());
		this.setSendTimeout(communicateOption.getSendTimeout());
		this.setMaxChannelCount(communicateOption.getMaxChannelCount());
		this.setCrcType(communicateOption.getCrcType());
		this.setCrcKey(communicateOption.getCrcKey());
	}

	public Recorder getRecorder() {
		return recorder;
	}

	public void setRecorder(Recorder recorder) {
		this.recorder = recorder;
	}

	public TerminalChecker getTerminalChecker() {
		return terminalChecker;
	}

	public void setTerminalChecker(TerminalChecker terminalChecker) {
		this.terminalChecker = terminalChecker;
	}

	public MessageListener<Integer> getMessageListener() {
		return messageListener;
	}

	public void setMessageListener(MessageListener<Integer> messageListener) {
		this.messageListener = messageListener;
	}

	public CommunicateListener<UChannel> getCommunicateListener() {
		return communicateListener;
	}

	public void setCommunicateListener(
			CommunicateListener<UChannel> communicateListener) {
		this.communicateListener = communicateListener;
	}

	/**
	 * A second call builds a fresh service and replaces the reference; this method does nothing
	 * with the previous service.
	 */
	public void init(UChannel localChannnel,
			MessageParserFactory<Integer> messageParserFactory,
			MessageProcessorFactory<Integer> messageProcessorFactory) {

		this.messageService = this.createMessageService(localChannnel,
				messageParserFactory, messageProcessorFactory);
	}

	@SuppressWarnings({ "rawtypes" })
	protected TogtRpcMessageService<UChannel> createMessageService(
			UChannel localChannnel,
			MessageParserFactory<Integer> messageParserFactory,
			MessageProcessorFactory<Integer> messageProcessorFactory) {

		TogtRpcMessageService service = new TogtRpcMessageService();

		MessageListener<Integer> messageListener = this.messageListener;
		if (messageListener != null) {
			service.addMessageListener(messageListener);
		}
		// Timeouts pass through unchanged in the units of CommOption (defaults: RPC 10, send 5).
		service.setRpcTimeOut(this.getRpcTimeout());

		NettyCommunicator<UChannel> communicator = this
				.createCommunicator(localChannnel);
		// Keep-alive and no-delay are set on every communicator, whichever subclass created it.
		communicator.addChannelOption(ChannelOption.SO_KEEPALIVE, true);
		communicator.addChannelOption(ChannelOption.TCP_NODELAY, true);
		communicator.setTimeout(this.getSendTimeout());

		CommunicateListener<UChannel> communicateListener = this.communicateListener;
		if (communicateListener != null) {
			communicator.addCommunicateListener(communicateListener);
		}
		service.setCommunicator(communicator);

		service.setMessageEntrepot(this.createMessageEntrepot());
		service.setMessageParserFactory(messageParserFactory);

		// The mapping comes from the subclass and is keyed by the channel's local type; it
		// receives the channel limit, recorder, expiry and checker copied from this helper at this
		// moment.
		TogtTerminalChannelMapping terminalChannelMapping = this
				.createTerminalChannelMapping(localChannnel.getLocalType());
		terminalChannelMapping.setMaxCount(this.getMaxChannelCount());
		terminalChannelMapping.setRecorder(this.recorder);
		terminalChannelMapping.setExpire(this.getMessageExpire());
		terminalChannelMapping.setTerminalChecker(this.getTerminalChecker());

		service.setTerminalChannelMapping(terminalChannelMapping);

		// With a null processor factory, neither a process service nor a processor factory is
		// attached here.
		if (messageProcessorFactory != null) {
			MessageProcessService<Integer> messageProcessService = this
					.createMessageProcessService(localChannnel.isServerSide(),
							this.getProcessThreadCount(),
							this.getProcessQueueSize(),
							this.getProcessTimeout());
			messageProcessService.setRecorder(this.recorder);
			service.setMessageProcessService(messageProcessService);

			// A factory that implements HasOwner is handed the terminal-channel mapping as its
			// owner before it is attached.
			if (messageProcessorFactory instanceof HasOwner) {
				((HasOwner) messageProcessorFactory)
						.setOwner(terminalChannelMapping);
			}
			service.setMessageProcessorFactory(messageProcessorFactory);
		}

		return service;
	}

	/**
	 * The server side gets a queued service sized by threadCount and queueSize with processTimeout
	 * applied, which is 1 thread, 256 slots and 10 by default. The client side gets a direct
	 * service that ignores all three numbers. Both set bindOne to true.
	 */
	protected MessageProcessService<Integer> createMessageProcessService(
			boolean isServer, int threadCount, int queueSize,
			int processTimeout) {
		MessageProcessService<Integer> result;
		if (isServer) {
			QueueMessageProcessService<Integer> qrocessService = new QueueMessageProcessService<Integer>(
					threadCount, queueSize);
			qrocessService.setBindOne(true);
			qrocessService.setTimeout(processTimeout);
			result = qrocessService;
		} else {
			DirectMessageProcessService<Integer> qrocessService = new DirectMessageProcessService<>();
			qrocessService.setBindOne(true);
			result = qrocessService;
		}

		return result;
	}

	protected abstract NettyCommunicator<UChannel> createCommunicator(
			UChannel localChannnel);

	protected abstract TogtTerminalChannelMapping createTerminalChannelMapping(
			short localType);

	/**
	 * Throws CommunicateException until init has assigned the service.
	 */
	public RpcMessageService<Integer, UChannel> getMessageService() {
		TogtRpcMessageService<UChannel> service = this.messageService;
		if (service == null) {
			throw new CommunicateException(
					"The message service is not initialized!");
		}
		return service;
	}

	/**
	 * Casts to MqttCommunicator, so this throws ClassCastException if createCommunicator returned
	 * another NettyCommunicator type.
	 */
	public MqttCommunicator getCommunicator() {
		return (MqttCommunicator) this.getMessageService().getCommunicator();
	}

	public TogtTerminalChannelMapping getTerminalChannelMapping() {
		return (TogtTerminalChannelMapping) this.getMessageService()
				.getTerminalChannelMapping();
	}

	public MessageProcessService<Integer> getMessageProcessService() {
		return this.getMessageService().getMessageProcessService();
	}

	/**
	 * The splitter handles "binary" and "json" and is sized messageMaxLength minus 100. For
	 * example, the default 8092 gives 7992, and a maximum length below 100 gives a negative size.
	 */
	private MessageEntrepot createMessageEntrepot() {
		DefaultMessageEntrepot messageEntrepot = new DefaultMessageEntrepot();

		DefaultMessageSplitterFactory messageSplitterFactory = new DefaultMessageSplitterFactory();
		ByteBufMessageSplitter byteBufMessageSplitter = new ByteBufMessageSplitter(
				Arrays.asList("binary", "json"));
		byteBufMessageSplitter.setSize(this.getMessageMaxLength() - 100);
		messageSplitterFactory.addMessageSplitter(byteBufMessageSplitter);
		messageEntrepot.setMessageSplitterFactory(messageSplitterFactory);

		return messageEntrepot;
	}

}
