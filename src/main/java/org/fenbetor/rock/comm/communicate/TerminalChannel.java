/*
 * A channel that knows both ends as TerminalIds and also keeps their types and codes separately.
 * It records whether it carries a request or a reply, and which side it runs on. As an Adviser,
 * one channel can lend its identity to a send channel made from another, as
 * DefaultTerminalChannelMapping does through newSendChannel.
 */
package org.fenbetor.rock.comm.communicate;

/**
 * A channel between a local and a remote terminal.
 */
public interface TerminalChannel<TYPE, CODE> extends IChannel, Adviser {
	TerminalId<TYPE, CODE> local();

	TerminalId<TYPE, CODE> remote();

	TYPE getLocalType();

	void setLocalType(TYPE type);

	CODE getLocalCode();

	void setLocalCode(CODE code);

	TYPE getRemoteType();

	void setRemoteType(TYPE type);

	CODE getRemoteCode();

	void setRemoteCode(CODE code);

	/**
	 * Whether the current message is a request (else a reply).
	 */
	boolean isRequest();

	void setRequest(boolean request);

	boolean isServerSide();

	void setServerSide(boolean serverSide);

	/**
	 * Whether the remote end stands for many terminals.
	 */
	boolean isPattern();

	/**
	 * Whether the remote end is a server.
	 */
	boolean toServer();

	/**
	 * A send channel with this channel's settings; its identity is taken from the adviser.
	 */
	<T extends IChannel> T newSendChannel(Adviser adviser, boolean defaultGroup);
}
