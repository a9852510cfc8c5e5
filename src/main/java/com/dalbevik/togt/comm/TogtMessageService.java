package com.dalbevik.togt.comm;

import com.dalbevik.togt.comm.channel.CustomChannel;

import org.fenbetor.rock.comm.netty.mqtt.MqttMessageService;

/**
 * 消息发送接收服务
 * 
 *
 * @param <UChannel>
 *            用户自定义通道类型
 */
public class TogtMessageService<UChannel extends CustomChannel> extends MqttMessageService<Integer, UChannel> {
}
