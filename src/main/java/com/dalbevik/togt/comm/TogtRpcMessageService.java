package com.dalbevik.togt.comm;

import com.dalbevik.togt.comm.channel.CustomChannel;

import org.fenbetor.rock.comm.netty.mqtt.MqttRpcMessageService;

/**
 * RPC消息发送接收服务
 * 
 *
 * @param <UChannel>
 *            用户自定义通道类型
 */
public class TogtRpcMessageService<UChannel extends CustomChannel> extends MqttRpcMessageService<Integer, UChannel> {
}
