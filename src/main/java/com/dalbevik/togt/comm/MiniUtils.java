/*
 * Static helpers for the Togt protocol. They cover device type codes and their two-digit hex text,
 * factories that preset MQTT channels with the shared topic prefix and a local type and code,
 * builders that wire parsers and processors into factory objects, and accessors that keep a
 * SendFlag or VehicleSendFlag in the tag of a terminal or of a channel's remote end. They also
 * pack area ids and one-byte versions. Nothing holds state but constants, and every flag helper
 * reads or writes that same tag slot, so a getter only works on what a setter of its own type
 * stored.
 */
package com.dalbevik.togt.comm;

import com.dalbevik.togt.comm.channel.CustomChannel;
import com.dalbevik.togt.comm.channel.DeviceMqttCustomChannel;
import com.dalbevik.togt.comm.channel.MqttCustomChannel;
import com.dalbevik.togt.comm.channel.SendFlag;
import com.dalbevik.togt.comm.channel.VehicleMqttCustomChannel;
import com.dalbevik.togt.comm.channel.VehicleSendFlag;
import com.dalbevik.togt.comm.processor.MessageProcessor;

import io.netty.buffer.ByteBuf;

import org.fenbetor.rock.comm.DefaultMessageParserFactory;
import org.fenbetor.rock.comm.MessageHeadParser;
import org.fenbetor.rock.comm.MessageParser;
import org.fenbetor.rock.comm.MessageParserFactory;
import org.fenbetor.rock.comm.communicate.TerminalId;
import org.fenbetor.rock.comm.parser.ErrorMessageParser;
import org.fenbetor.rock.comm.process.DefaultMessageProcessorFactory;
import org.fenbetor.rock.comm.process.MessageProcessorFactory;
import org.fenbetor.rock.core.lang.Recorder;
import org.fenbetor.rock.core.util.StringUtil;

/**
 * Togt 协议工具类
 * 
 *
 */
public final class MiniUtils {

    /**
     * Device type codes; deviceType2String renders them as two uppercase hex digits (0x0a gives
     * "0A", 0x32 gives "32"), while appending them to a StringBuilder or a string gives decimal
     * instead.
     */
    public static final short DEVICE_TYPE_SERVER = 0x00;
    public static final short DEVICE_TYPE_COLLECTOR = 0x0a;
    public static final short DEVICE_TYPE_CAMERA = 0x0f;
    public static final short DEVICE_TYPE_SIGNAL = 0x14;
    public static final short DEVICE_TYPE_VIRTUAL_SIGNAL = 0x15;
    public static final short DEVICE_TYPE_ADHOC_SIGNAL = 0x16;
    public static final short DEVICE_TYPE_NOTICE = 0x19;
    public static final short DEVICE_TYPE_CONFIG_APP = 0x1e;
    public static final short DEVICE_TYPE_TOGT_APP = 0x28;
    public static final short DEVICE_TYPE_VEHICLE_APP = 0x32;
    /**
     * Topic builders cut back to this prefix (and to it plus "svr/") by its length.
     */
    public static final String TOGT_TOPIC_PREFIX = "/dalbevik/togt/";

    public static final String CTX_KEY_MAP_VERSION = "map_version";
    public static final String MESSAGE_TAGMAP_KEY_LOCAL_TERMINAL = "_local_term";
    public static final String MESSAGE_TAGMAP_KEY_REMOTE_TERMINAL = "_remote_term";
    public static final String CTX_MQTT_SEND_QOS_KEY = "_mqttQos";
    public static final String CTX_MQTT_SEND_BURN_KEY = "_mqttBurn";
    public static final String MSG_PROTOCOL_VER = "1.0";
    /**
     * isLoginCode compares against this value after folding codes above 20000 down by 10000.
     */
    public static final Integer FUNCTION_CODE_LOGIN_DEVICE = 10001;
    public static final String CTX_ORIGINAL_MESSAGE = "_original_message";
    public static final String CTX_ORIGINAL_CONTENT = "_original_content";

    /**
     * One shared zero-length array, so it has no contents that could be changed through it.
     */
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    /**
     * 设备类型转字符串
     * @param type
     * @return
     */
    public static String deviceType2String(Short type) {
        // "%1$02X" formats the first argument as uppercase hex zero-padded to two digits, e.g. 10
        // gives "0A" and 0x1e gives "1E"; null in gives null out.
        return type == null ? null : String.format("%1$02X", type);
    }

    /**
     * 字符串转设备类型
     * @param type
     * @return
     */
    public static Short deviceType2Short(CharSequence type) {
        // Parses base 16, the inverse of deviceType2String: "0A" gives 10; null or empty text
        // gives null, and non-hex text throws NumberFormatException.
        return type == null || type.length() == 0 ? null : Short.valueOf(type.toString(), 16);
    }

    /**
     * 创建设备MQTT信道
     * @param deviceCode
     * @return
     */
    public static MqttCustomChannel createDeviceMqttChannel4Server(String deviceCode) {
        // Server-side channel: constructor flag true and the local type fixed to
        // DEVICE_TYPE_SERVER, with the given code as local code.
        DeviceMqttCustomChannel channel = new DeviceMqttCustomChannel(true);
        channel.setTopicPrefix(TOGT_TOPIC_PREFIX);
        channel.setLocalType(DEVICE_TYPE_SERVER);
        channel.setLocalCode(deviceCode);
        return channel;
    }

    public static MqttCustomChannel createDeviceMqttChannel(int type, String deviceCode) {
        // Client-side channel: constructor flag false, and the int type is narrowed to short, so
        // only values within short range keep their value.
        DeviceMqttCustomChannel channel = new DeviceMqttCustomChannel(false);
        channel.setTopicPrefix(TOGT_TOPIC_PREFIX);
        channel.setLocalType((short) type);
        channel.setLocalCode(deviceCode);
        return channel;
    }

    /**
     * 创建车辆MQTT信道
     * @param vehicleCode
     * @return
     */
    public static MqttCustomChannel createVehicleMqttChannel4Server(String vehicleCode) {
        // Same setup as createDeviceMqttChannel4Server, but on a vehicle channel.
        VehicleMqttCustomChannel channel = new VehicleMqttCustomChannel(true);
        channel.setTopicPrefix(TOGT_TOPIC_PREFIX);
        channel.setLocalType(DEVICE_TYPE_SERVER);
        channel.setLocalCode(vehicleCode);
        return channel;
    }

    public static MqttCustomChannel createVehicleMqttChannel(int type, String vehicleCode) {
        // Same setup as createDeviceMqttChannel, but on a vehicle channel.
        VehicleMqttCustomChannel channel = new VehicleMqttCustomChannel(false);
        channel.setTopicPrefix(TOGT_TOPIC_PREFIX);
        channel.setLocalType((short) type);
        channel.setLocalCode(vehicleCode);
        return channel;
    }

    /**
     * 判断是否登录请求代码
     *
     * @param code
     * @return
     */
    public static boolean isLoginCode(Object code) {
        // A null code is simply not a login; a non-Number code throws ClassCastException at the
        // cast below.
        if (code == null) {
            return false;
        }

        int value = ((Number) code).intValue();
        // Codes above 20000 are shifted down by 10000 first: 20001 becomes 10001 and matches,
        // 20000 is left as is and fails, 30001 becomes 20001 and fails.
        if (value > 20000) {
            value -= 10000;
        }

        return value == FUNCTION_CODE_LOGIN_DEVICE;
    }

    /**
     * 判断是否移动终端
     *
     * @param source
     * @return
     */
    public static boolean isMobile(TerminalId<?, ?> source) {
        if (source != null && source.getType() != null) {
            // The threshold 30 equals DEVICE_TYPE_CONFIG_APP (0x1e), so the config, togt and
            // vehicle app types (30, 40, 50) pass while notice (0x19 = 25) and all lower types
            // fail; a null terminal or type is not mobile.
            return ((Number) source.getType()).shortValue() >= 30;
        }

        return false;
    }

    /**
     * Builds a factory with the given head parser and an ErrorMessageParser carrying the recorder
     * as its default parser, then registers each parser in argument order; with no parsers only
     * the head and default are set.
     */
    public static MessageParserFactory<Integer> createMessageParserFactory(Recorder recorder,
            MessageHeadParser<ByteBuf, ByteBuf> messageHeadParser, MessageParser<Integer, ByteBuf, ?>... messageParsers) {
        DefaultMessageParserFactory factory = new DefaultMessageParserFactory<>();

        factory.setMessageHeadParser(messageHeadParser);

        // 消息解码器工厂
        ErrorMessageParser errorMessageParser = new ErrorMessageParser<>();
        errorMessageParser.setRecorder(recorder);
        factory.setDefaultMessageParser(errorMessageParser);
        for (MessageParser<Integer, ByteBuf, ?> mp : messageParsers) {
            factory.addMessageParser(mp);
        }

        return factory;
    }

    public static MessageProcessorFactory<Integer> createMessageProcessorFactory(Recorder recorder,
            MessageProcessor<?>... messageProcessors) {
        DefaultMessageProcessorFactory factory = new DefaultMessageProcessorFactory<>();

        // 消息处理器工厂
        for (MessageProcessor<?> mp : messageProcessors) {
            // The recorder is set on each processor before it is registered, so the passed
            // processors are changed in place.
            mp.setRecorder(recorder);
            factory.addMessageProcessor(mp);
        }

        return factory;
    }

    public static SendFlag getSendFlag(TerminalId<Short, String> terminal) {
        // Returns null when no tag is set and throws ClassCastException when the tag holds an
        // object that is not a SendFlag.
        return (SendFlag) terminal.getTag();
    }

    public static void setSendFlag(TerminalId<Short, String> terminal, SendFlag sendFlag) {
        terminal.setTag(sendFlag);
    }

    /**
     * Tags what cloneMe returns rather than the argument, so the passed terminal's own tag is left
     * as it was.
     */
    public static TerminalId<Short, String> mergeSendFlag(TerminalId<Short, String> terminal, SendFlag sendFlag) {
        @SuppressWarnings("unchecked")
        TerminalId<Short, String> copy = (TerminalId<Short, String>) terminal.cloneMe();
        copy.setTag(sendFlag);
        return copy;
    }

    public static SendFlag getSendFlag(CustomChannel channel) {
        // Same tag slot, reached through channel.remote(), which must not be null.
        return (SendFlag) channel.remote().getTag();
    }

    public static void setSendFlag(CustomChannel channel, SendFlag sendFlag) {
        channel.remote().setTag(sendFlag);
    }

    /**
     * Clones the whole channel and tags the clone's remote end; the type parameter hands back the
     * caller's concrete channel type.
     */
    public static <T extends CustomChannel> T mergeSendFlag(T channel, SendFlag sendFlag) {
        @SuppressWarnings("unchecked")
        T copy = (T) channel.cloneMe();
        copy.remote().setTag(sendFlag);
        return copy;
    }

    /**
     * The vehicle variants use the very same tag as the SendFlag ones, so each cast succeeds only
     * if the stored object is of the getter's type.
     */
    public static VehicleSendFlag getVehicleSendFlag(TerminalId<Short, String> terminal) {
        return (VehicleSendFlag) terminal.getTag();
    }

    public static void setVehicleSendFlag(TerminalId<Short, String> terminal, VehicleSendFlag sendFlag) {
        terminal.setTag(sendFlag);
    }

    public static TerminalId<Short, String> mergeVehicleSendFlag(TerminalId<Short, String> terminal, VehicleSendFlag sendFlag) {
        @SuppressWarnings("unchecked")
        TerminalId<Short, String> copy = (TerminalId<Short, String>) terminal.cloneMe();
        copy.setTag(sendFlag);
        return copy;
    }

    public static VehicleSendFlag getVehicleSendFlag(CustomChannel channel) {
        return (VehicleSendFlag) channel.remote().getTag();
    }

    public static void setVehicleSendFlag(CustomChannel channel, VehicleSendFlag sendFlag) {
        channel.remote().setTag(sendFlag);
    }

    public static <T extends CustomChannel> T mergeVehicleSendFlag(T channel, VehicleSendFlag sendFlag) {
        @SuppressWarnings("unchecked")
        T copy = (T) channel.cloneMe();
        copy.remote().setTag(sendFlag);
        return copy;
    }

    /**
     * 构造区域ID
     *
     * @param x
     * @param y
     * @return
     */
    public static String makeAreaId(int x, int y) {
        // Each coordinate becomes base 36 padded to three characters: x=100 gives "2s", padded to
        // "02s", and y=5 gives "005", so the id is "02s005".
        return StringUtil.leftPad(Integer.toString(x, 36), 3, '0') + StringUtil.leftPad(Integer.toString(y, 36), 3, '0');
    }

    /**
     * 版本信息转换
     *
     * @param value
     * @return
     */
    public static String toVer4String(byte value) {
        // High nibble is the major and low nibble the minor: 0x12 gives "1.2"; the byte is signed,
        // so only bytes 0x00 to 0x7F give a non-negative major.
        return (value >> 4) + "." + (value & 0x0F);
    }

    /**
     * 版本信息转换
     *
     * @param ver
     * @return
     */
    public static byte toVer4Byte(String ver) {
        // Splits at the first dot and parses both sides; text without a dot is major only ("3"
        // gives 0x30), and non-numeric text throws NumberFormatException.
        int pos = ver.indexOf('.');
        int major;
        int minor = 0;
        if (pos == -1) {
            major = Integer.parseInt(ver);
        } else {
            major = Integer.parseInt(ver.substring(0, pos));
            minor = Integer.parseInt(ver.substring(pos + 1));
        }
        // Both parts must stay within 0 to 15 to survive: "1.2" gives 0x12, but "1.16" gives 0x10
        // | 0x10 = 0x20, which reads back as "2.0".
        return (byte) (major << 4 | minor);
    }

}
