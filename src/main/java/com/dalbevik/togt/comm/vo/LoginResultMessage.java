/*
 * Answers a login, extending ServerInfoResultMessage with an auto-learn flag, cellular and road
 * codes, a topic prefix and a map from numeric topic codes to topic names. After the parent's
 * fields it writes the flag as one byte, the two fixed-width codes and the prefix. It then writes
 * a one-byte entry count, followed by each code as a 2-byte short and its topic as variable-length
 * text.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class LoginResultMessage extends ServerInfoResultMessage {

	private static final long serialVersionUID = -5488633107199567763L;

	private int autoLearn;

    private String cellular;

    private String road;

    private String topicPrefix; //主题订阅共有前缀

    private Map<String, String> topics;//订阅的主题，key为code，value为topic

    public int getAutoLearn() {
        return autoLearn;
    }

    public void setAutoLearn(int autoLearn) {
        this.autoLearn = autoLearn;
    }

    public String getCellular() {
        return cellular;
    }

    public void setCellular(String cellular) {
        this.cellular = cellular;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public String getTopicPrefix() {
        return topicPrefix;
    }

    public void setTopicPrefix(String topicPrefix) {
        this.topicPrefix = topicPrefix;
    }

    /**
     * Creates an empty HashMap on first call, so encoding a message with no topics writes a count
     * of zero instead of failing.
     */
    public Map<String, String> getTopics() {
        if (this.topics == null) {
            this.topics = new HashMap<>();
        }
        return topics;
    }

    public void setTopics(Map<String, String> topics) {
        this.topics = topics;
    }

    public void putTopic(String topicCode, String topic) {
        this.getTopics().put(topicCode, topic);
    }

    @Override
    public ByteBuf toBinary(ByteBuf buff, Map<String, Object> context) {
        super.toBinary(buff, context);
        buff.writeByte(this.getAutoLearn());
        NettyUtil.writeChars(buff, this.getCellular(), 6);
        NettyUtil.writeChars(buff, this.getRoad(), 12);
        NettyUtil.writeVarchar(buff, this.getTopicPrefix());
        Map<String, String> topics = this.getTopics();
        buff.writeByte(topics.size());
        for (String topicCode : topics.keySet()) {
            // Each key must be a decimal integer string, or parseInt throws NumberFormatException.
            // Only the low 16 bits are sent, so "7" and "007" both arrive as "7", and keys from
            // -32768 to 32767 round-trip.
            buff.writeShort(Integer.parseInt(topicCode));
            NettyUtil.writeVarchar(buff, topics.get(topicCode));
        }
        return buff;
    }

    @Override
    public Message fromBinary(ByteBuf buff, Map<String, Object> context) {
        super.fromBinary(buff, context);
        this.setAutoLearn(buff.readByte());
        this.setCellular(NettyUtil.readChars(buff, 6, true));
        this.setRoad(NettyUtil.readChars(buff, 12, true));
        this.setTopicPrefix(NettyUtil.readVarchar(buff));
        // The count is read as a signed byte, so maps of up to 127 entries round-trip. Entries are
        // written in whatever order the map iterated.
        byte topicSize = buff.readByte();
        for (int i = 0; i < topicSize; i++) {
            String topicCode = String.valueOf(buff.readShort());
            String topic = NettyUtil.readVarchar(buff);
            this.putTopic(topicCode, topic);
        }
        return this;
    }

}
