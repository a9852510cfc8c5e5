/*
 * Makes send channels by delegating to the source channel's own newSendChannel with the adviser
 * and a true flag, then casting the result back to UChannel.
 */
package org.fenbetor.rock.comm.netty.mqtt;

import org.fenbetor.rock.comm.communicate.Adviser;
import org.fenbetor.rock.comm.communicate.DefaultTerminalChannelMapping;
import org.fenbetor.rock.comm.communicate.TerminalChannel;

public abstract class MqttTerminalChannelMapping<UChannel extends TerminalChannel<?, ?>> extends DefaultTerminalChannelMapping<UChannel> {

	@Override
	protected UChannel newSendChannel(UChannel srcChannel, Adviser adviser) {
		UChannel ch = (UChannel) srcChannel.newSendChannel(adviser, true);
		return ch;
	}

}
