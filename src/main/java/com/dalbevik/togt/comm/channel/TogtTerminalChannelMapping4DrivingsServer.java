package com.dalbevik.togt.comm.channel;

/**
 * 驾驶指挥，未校验终端号。
 * 
 *
 */
public class TogtTerminalChannelMapping4DrivingsServer extends TogtTerminalChannelMapping {
}
