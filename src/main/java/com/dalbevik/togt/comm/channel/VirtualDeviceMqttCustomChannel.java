/*
 * Maps a virtual device channel's action and device identity to and from an MQTT topic. toTopic
 * builds the topic after getTopicPrefix from the send flag held through MiniUtils and from the
 * local or remote type and code. fromTopic reads the topic from its last segment backwards,
 * setting the send flag first and then the local type and code. Server segments ("svr", "all") are
 * skipped when parsing, so server-side topics set only the send flag.
 */
package com.dalbevik.togt.comm.channel;

import com.dalbevik.togt.comm.MiniUtils;

import org.apache.commons.lang3.StringUtils;
import org.fenbetor.rock.core.exception.UnsupportException;

public class VirtualDeviceMqttCustomChannel extends MqttCustomChannel {
    private static final long serialVersionUID = 1L;

    public VirtualDeviceMqttCustomChannel() {
        super(false);
    }

    @Override
    public void fromTopic(String topic) {
        int ln = StringUtils.lastIndexOf(topic, '/');
        String actionStr = topic.substring(ln + 1, topic.length());
        // The action is the last segment, so "receive" gives RECEIVE; an unknown name makes
        // valueOf throw.
        SendFlag action = SendFlag.valueOf(actionStr.toUpperCase());
        MiniUtils.setSendFlag(this, action);

        // A RECEIVE topic has the form .../{type or svr}/{code or all}/receive, as toTopic writes
        // it. "svr/all/receive" sets neither type nor code, while "dev/7/AB12345678/receive" sets
        // type 7 and that code.
        if (action == SendFlag.RECEIVE) {
            // 获取虚拟设备编号
            int ron = StringUtils.lastIndexOf(topic, '/', ln - 1);
            String code = topic.substring(ron + 1, ln);
            if (!code.equals("all")) {
                this.setLocalCode(code);
            }

            // 获取虚拟设备类型
            int rnn = StringUtils.lastIndexOf(topic, '/', ron - 1);
            String type = topic.substring(rnn + 1, ron);
            if (!type.equals("svr")) {
                this.setLocalType(Short.parseShort(type));
            }
        } else {
            // 获取设备编号
            int ron = StringUtils.lastIndexOf(topic, '/', ln - 1);
            String code = topic.substring(ron + 1, ln);
            // A segment longer than 5 characters is a device code with its type in front. "all"
            // and "svr" leave type and code untouched, and anything else is read as the type alone.
            // Example: ".../7/AB12345678/publish" sets type 7 and code AB12345678.
            if (code.length() > 5) {
                this.setLocalCode(code);

                // 获取设备类型
                int rnn = StringUtils.lastIndexOf(topic, '/', ron - 1);
                this.setLocalType(Short.valueOf(topic.substring(rnn + 1, ron)));
            } else if (!code.equals("all") && !code.equals("svr")) {
                this.setLocalType(Short.valueOf(code));
            }
        }
    }

    @Override
    public String toTopic() {
        // The action must be set on the channel before this call. LOGIN, PULL and PUSH need no
        // device fields.
        StringBuilder sb = new StringBuilder(getTopicPrefix());
        SendFlag action = MiniUtils.getSendFlag(this);
        switch (action) {
        case LOGIN:
            sb.append("svr/login");
            break;
        case RECEIVE:
            // Toward the server only the remote code is written, or "all" when it is null. Toward
            // a device both the remote type and the remote code go in.
            if (toServer()) {
                String code = getRemoteCode();
                sb.append("svr/").append(code == null ? "all" : code);
            } else {
                sb.append("dev/")
                        .append(getRemoteType())
                        .append("/")
                        .append(getRemoteCode());
            }
            sb.append("/").append(action.name().toLowerCase());
            break;
        case PUBLISH:
            sb.append("dev/")
                    .append(getLocalType())
                    .append("/")
                    .append(getLocalCode())
                    .append("/")
                    .append(action.name().toLowerCase());
            break;
        case PULL:
        case PUSH:
            sb.append("svr/")
                    .append(action.name().toLowerCase());
            break;
        default:
            throw new UnsupportException(action.name());
        }

        return sb.toString();
    }
}
