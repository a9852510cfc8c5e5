package com.dalbevik.togt.comm.channel;

/**
 * 终端动态客户端映射，默认处理方式。
 * 
 *
 */
public class TogtTerminalChannelMapping4DispatchServer extends TogtTerminalChannelMapping {
}
