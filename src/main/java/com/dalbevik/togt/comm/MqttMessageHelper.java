/*
 * Base for helpers that run the Togt message service over one MQTT client per helper. Broker
 * address, port and credentials are set first, by initMqtt or the setters, and init refuses to go
 * on without an address. The overridden hooks then adjust the base helper's message service and
 * build an MqttCommunicator from these settings plus the base's heartbeat, length limit and CRC
 * options. Subclasses supply the will, the topics subscribed at connect and the publish topic of a
 * remote terminal. After init, connect opens the link and starts processing; subscribePublish and
 * unsubscribePublish add or drop terminals at runtime, and close then destroy wind down.
 */
package com.dalbevik.togt.comm;

import com.dalbevik.togt.comm.channel.MqttCustomChannel;

import io.netty.handler.codec.mqtt.MqttQoS;

import org.fenbetor.rock.comm.MessageParserFactory;
import org.fenbetor.rock.comm.communicate.TerminalId;
import org.fenbetor.rock.comm.netty.NettyCommunicator;
import org.fenbetor.rock.comm.netty.codec.KeyGetter;
import org.fenbetor.rock.comm.netty.mqtt.MqttCommunicator;
import org.fenbetor.rock.comm.netty.mqtt.SubscribeTopic;
import org.fenbetor.rock.comm.process.MessageProcessorFactory;
import org.fenbetor.rock.core.exception.ConfigException;

/**
 * MQTT 消息服务助手<br>
 * 简化 MQTT 客户端消息服务器的创建和管理
 *
 */
public abstract class MqttMessageHelper extends AbstractMessageHelper<MqttCustomChannel> {

    /**
     * Null until set; init throws ConfigException while it is still null.
     */
    private String serverAddress;
    /**
     * Defaults to 1883, the standard unencrypted MQTT port.
     */
    private int serverPort = 1883;
    private String username = "admin";
    private String password = "password";

    public MqttMessageHelper() {
        super();
    }

    public MqttMessageHelper(CommOption commOption) {
        super(commOption);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    @Override
    protected TogtRpcMessageService<MqttCustomChannel> createMessageService(MqttCustomChannel channel, MessageParserFactory<Integer> messageParserFactory,
            MessageProcessorFactory<Integer> messageProcessorFactory) {
        TogtRpcMessageService<MqttCustomChannel> messageService = super.createMessageService(channel, messageParserFactory, messageProcessorFactory);
        // Both close-on-error and close-on-offline are turned off on the service the base built,
        // so neither an error nor an offline terminal closes the MQTT channel.
        messageService.setCloseChannelWhileError(false);
        messageService.setCloseChannelWhileOffline(false);

        return messageService;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    protected NettyCommunicator<MqttCustomChannel> createCommunicator(MqttCustomChannel channel) {
        MqttCommunicator communicator = new MqttCommunicator(getServerAddress(), getServerPort());
        communicator.setMqttChannel(channel);
        // The client id is the local terminal's id; under MQTT a broker drops an existing session
        // when another client connects with the same id.
        communicator.setClientid(channel.local().id());
        communicator.setHeartbeat(getHeartbeat());
        communicator.setMaxBytesInMessage(getMessageMaxLength());
        communicator.setUserName(getUsername());
        communicator.setPassword(getPassword());
        communicator.setCrcType(getCrcType());
        // The key's runtime type picks the setter: String or KeyGetter each have their own,
        // anything else is cast to byte[], so null reaches setGeneralKey and any other type throws
        // ClassCastException.
        Object key = getCrcKey();
        if (key instanceof String) {
            communicator.setGeneralKeyString((String) key);
        } else if (key instanceof KeyGetter) {
            communicator.setRandomKey((KeyGetter) key);
        } else {
            communicator.setGeneralKey((byte[]) key);
        }
        communicator.setRecorder(recorder);
        // Will and initial topics are set on the communicator before it is returned, so they are
        // in place before connect.
        initWill(communicator, channel);
        initSubscribeTopic(communicator, channel);

        // Goes through the raw NettyCommunicator type so the cast to the channel-typed
        // communicator compiles.
        return (NettyCommunicator<MqttCustomChannel>) (NettyCommunicator) communicator;
    }

    @Override
    public void init(MqttCustomChannel channel, MessageParserFactory<Integer> messageParserFactory, MessageProcessorFactory<Integer> messageProcessorFactory) {
        // Checked before super.init, so nothing is built around a missing address.
        if (getServerAddress() == null) {
            throw new ConfigException("The server address is not set, please initialize MQTT first!");
        }

        super.init(channel, messageParserFactory, messageProcessorFactory);
    }

    /**
     * Only stores the values; they take effect when init builds the communicator, so this must run
     * before init.
     */
    public void initMqtt(String serverAddress, int serverPort, String username, String password) {
        setServerAddress(serverAddress);
        setServerPort(serverPort);
        setUsername(username);
        setPassword(password);
    }

    public MqttCustomChannel connect() {
        // Processing starts only after the communicator's connect has returned the channel.
        MqttCustomChannel channel = (MqttCustomChannel) getCommunicator().connect();
        getMessageProcessService().start();

        return channel;
    }

    public boolean isActive() {
        return getCommunicator().isActive();
    }

    public void close() {
        // When the link is not active, processing is not stopped either.
        if (isActive()) {
            getCommunicator().close();
            getMessageProcessService().stop();
        }
    }

    public void destroy() {
        // Runs close first, then destroys communicator and processing service whether or not close
        // did anything.
        close();
        getCommunicator().destroy();
        getMessageProcessService().destroy();
    }

    /**
     * 主题订阅
     */
    @SuppressWarnings("unchecked")
    public void subscribePublish(MqttQoS mqttQos, TerminalId<Short, String>... terminalIds) {
        // One topic per terminal, all with the same QoS, sent in a single call; if
        // buildPublishTopics throws, nothing gets subscribed.
        SubscribeTopic[] topics = new SubscribeTopic[terminalIds.length];
        for (int i = 0; i < topics.length; i++) {
            topics[i] = SubscribeTopic.of(buildPublishTopics(terminalIds[i]), mqttQos);
        }
        getCommunicator().subscribeTopic(topics);
    }

    /**
     * 退订主题
     */
    @SuppressWarnings("unchecked")
    public void unsubscribePublish(TerminalId<Short, String>... terminalIds) {
        String[] topics = new String[terminalIds.length];

        for (int i = 0; i < topics.length; i++) {
            topics[i] = buildPublishTopics(terminalIds[i]);
        }

        // After unsubscribing, terminals the mapping knows are taken offline; unknown ones are
        // skipped.
        getCommunicator().unsubscribeTopic(topics);

        offlineTerminal(terminalIds);
    }

    private void offlineTerminal(TerminalId<Short, String>... terminalIds) {
        for (TerminalId<Short, String> terminal : terminalIds) {
            if (getTerminalChannelMapping().hasTerminal(terminal)) {
                getMessageService().offlineTerminal(terminal);
            }
        }
    }

    /**
     * Called from createCommunicator, before the topic hook.
     */
    protected abstract void initWill(MqttCommunicator communicator, MqttCustomChannel channel);

    protected abstract void initSubscribeTopic(MqttCommunicator communicator, MqttCustomChannel channel);

    /**
     * Must return the full topic, prefix included, on which the given terminal publishes.
     */
    protected abstract String buildPublishTopics(TerminalId<Short, String> terminal);

}
