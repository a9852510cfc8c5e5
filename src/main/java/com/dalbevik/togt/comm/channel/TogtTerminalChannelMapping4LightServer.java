/*
 * Light server mapping with no overrides; all behaviour is inherited.
 */
package com.dalbevik.togt.comm.channel;

public class TogtTerminalChannelMapping4LightServer extends TogtTerminalChannelMapping {
}
