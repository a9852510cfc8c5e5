/*
 * MQTT helper for a mobile configuration client. init rejects any channel whose local terminal
 * isMobile does not accept, then defers to the base. At connect it listens on its own receive
 * topic plus three server publish topics of narrowing scope: all, its type, and its type and code.
 * subscribePublish maps each concrete terminal to that terminal's device publish topic, and no
 * will is set.
 */
package com.dalbevik.togt.comm;

import com.dalbevik.togt.comm.channel.MqttCustomChannel;
import com.dalbevik.togt.comm.channel.TogtTerminalChannelMapping;
import com.dalbevik.togt.comm.channel.TogtTerminalChannelMapping4ConfigMobile;

import org.fenbetor.rock.comm.MessageParserFactory;
import org.fenbetor.rock.comm.communicate.TerminalId;
import org.fenbetor.rock.comm.netty.mqtt.MqttCommunicator;
import org.fenbetor.rock.comm.netty.mqtt.SubscribeTopic;
import org.fenbetor.rock.comm.process.MessageProcessorFactory;
import org.fenbetor.rock.core.exception.UnsupportException;

/**
 * MQTT 消息服务助手<br>
 * 简化 MQTT 客户端消息服务器的创建和管理
 *
 */
public class MqttMessageHelper4ConfigMobile extends MqttMessageHelper {

    public MqttMessageHelper4ConfigMobile() {
        super();
    }

    public MqttMessageHelper4ConfigMobile(CommOption commOption) {
        super(commOption);
    }

    /*
     * "dev/{$local_type}/{$local_code}/receive" 和 "svr/..." 下的 publish 主题
     */
    @Override
    protected void initSubscribeTopic(MqttCommunicator communicator, MqttCustomChannel channel) {
        StringBuilder sb = new StringBuilder(100);

        sb.append(MiniUtils.TOGT_TOPIC_PREFIX).append("dev").append("/").append(channel.getLocalType()).append('/').append(channel.getLocalCode()).append("/receive"); // dev/{$local_type}/{$local_code}/receive
        communicator.addInitialSubscribeTopic(SubscribeTopic.of(sb.toString()));

        // Keeps only TOGT_TOPIC_PREFIX.
        sb.setLength(MiniUtils.TOGT_TOPIC_PREFIX.length()); // "/dalbevik/togt/"
        sb.append("svr/all/publish"); // svr/all/publish
        communicator.addInitialSubscribeTopic(SubscribeTopic.of(sb.toString()));

        // The prefix plus "svr/", which the previous topic left at the start of the builder.
        sb.setLength(MiniUtils.TOGT_TOPIC_PREFIX.length() + 4); // "/dalbevik/togt/svr/"
        sb.append(channel.getLocalType()).append("/publish"); // svr/{$local_type}/publish
        communicator.addInitialSubscribeTopic(SubscribeTopic.of(sb.toString()));

        // Cut back again: the previous topic left "{type}/publish" after "svr/", which must go
        // before the type-and-code topic is appended.
        sb.setLength(MiniUtils.TOGT_TOPIC_PREFIX.length() + 4); // "/dalbevik/togt/svr/"
        sb.append(channel.getLocalType()).append('/').append(channel.getLocalCode()).append("/publish"); // svr/{$local_type}/{$local_code}/publish
        communicator.addInitialSubscribeTopic(SubscribeTopic.of(sb.toString()));
    }

    @Override
    public void init(MqttCustomChannel mqttChannel, MessageParserFactory<Integer> messageParserFactory, MessageProcessorFactory<Integer> messageProcessorFactory) {
        // Checked before super.init, so a non-mobile channel never gets a communicator; a
        // collector channel (type 10, below 30) throws with its local type as message.
        if (!MiniUtils.isMobile(mqttChannel.local())) {
            throw new UnsupportException(String.valueOf(mqttChannel.getLocalType()));
        }

        super.init(mqttChannel, messageParserFactory, messageProcessorFactory);
    }

    @Override
    protected void initWill(MqttCommunicator communicator, MqttCustomChannel channel) {
    }
    
    @Override
    protected TogtTerminalChannelMapping createTerminalChannelMapping(short terminalType) {
        return new TogtTerminalChannelMapping4ConfigMobile();
    }

    @Override
    protected String buildPublishTopics(TerminalId<Short, String> terminal) {
        // A pattern terminal is refused with IllegalArgumentException.
        if (terminal.isPattern()) {
            throw new IllegalArgumentException("Terminal is pattern!");
        } else {
            // The Short type is concatenated in decimal, so type 0x0f yields
            // ".../dev/15/{code}/publish", not the "0F" that deviceType2String would give.
            return MiniUtils.TOGT_TOPIC_PREFIX + "dev/" + terminal.getType() + "/" + terminal.getCode() + "/publish"; // dev/{$terminal_type}/{$terminal_code}/publish
        }
    }

}
