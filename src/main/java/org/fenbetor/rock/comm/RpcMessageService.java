/*
 * Combines sending with the parts behind it: the communicator, the terminal mapping and the
 * process service. It adds two more sends. One goes through a given channel instead of a terminal.
 * The other is a blocking request whose reply is matched by message id.
 */
package org.fenbetor.rock.comm;

import java.util.Map;

import org.fenbetor.rock.comm.communicate.DefaultTerminalChannelMapping;
import org.fenbetor.rock.comm.netty.NettyCommunicator;
import org.fenbetor.rock.comm.process.MessageProcessService;
import org.fenbetor.rock.core.function.Consumer;

public interface RpcMessageService<FC, UChannel> extends MessageSender<FC> {

	NettyCommunicator<?> getCommunicator();

	DefaultTerminalChannelMapping<?> getTerminalChannelMapping();

	MessageProcessService<FC> getMessageProcessService();

	void sendMessageByChannel(UChannel channel, Object msgId, FC code, Object message, Map<String, Object> context,
			boolean async, Consumer<Boolean> consumer);

	/**
	 * Sends a request and blocks until the reply with the same message id arrives.
	 *
	 * @return the decoded reply
	 * @throws CommunicateException when no reply comes within the RPC timeout
	 */
	Object sendRpcMessage(Object terminal, Object msgId, FC code, Object message, Map<String, Object> context);
}
