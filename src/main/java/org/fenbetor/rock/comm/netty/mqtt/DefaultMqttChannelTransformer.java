/*
 * Builds one IMqttChannel for each Netty channel by cloning a configured prototype bean and
 * binding the clone to that Netty channel.
 */
package org.fenbetor.rock.comm.netty.mqtt;

import io.netty.channel.Channel;

public class DefaultMqttChannelTransformer extends MqttChannelTransformer<IMqttChannel> {

	private IMqttChannel channelBean;

	public IMqttChannel getChannelBean() {
		return channelBean;
	}

	public void setChannelBean(IMqttChannel channelBean) {
		this.channelBean = channelBean;
	}

	/**
	 * setChannelBean must have been called first, because the prototype is dereferenced directly;
	 * every call returns a fresh clone and leaves the prototype unbound.
	 */
	@Override
	protected IMqttChannel createChannel(Channel source) {
		IMqttChannel ch = (IMqttChannel) getChannelBean().cloneMe();
		ch.channel(source);
		return ch;
	}

}
