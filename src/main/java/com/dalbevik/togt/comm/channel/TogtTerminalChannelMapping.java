/*
 * Abstract base mapping for custom channels that adds a replaceable Recorder, which subclasses use
 * to log login and expiry outcomes.
 */
package com.dalbevik.togt.comm.channel;

import org.fenbetor.rock.comm.communicate.DefaultTerminalChannelMapping;
import org.fenbetor.rock.core.lang.Recorder;

/**
 * 动态客户端映射，校验终端号，处理终端号过期及通道超负载的消息处理
 * 
 *
 */
public abstract class TogtTerminalChannelMapping extends DefaultTerminalChannelMapping<CustomChannel> {

	/**
	 * Starts as Recorder.EMPTY so subclasses can call write without a null check. Passing null to
	 * setRecorder removes that guarantee.
	 */
	protected Recorder recorder = Recorder.EMPTY;

	public Recorder getRecorder() {
		return recorder;
	}

	public void setRecorder(Recorder recorder) {
		this.recorder = recorder;
	}
}
