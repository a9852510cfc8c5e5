/*
 * Keeps the known terminals in a concurrent map keyed by id. Each entry holds the version and
 * content type seen in that terminal's last message. check is the gate: an unknown sender first
 * faces the count limit and the checker, then every message faces the age limit, and a passed
 * message registers or refreshes its sender. sendedContext later copies the stored values for a
 * send, and offline drops the entry.
 */
package org.fenbetor.rock.comm.communicate;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the terminals that talk to this end and admits each inbound message.
 * <p>
 * An unknown terminal is refused beyond maxCount ({@link #processOverload}) and must pass
 * {@link #checkTerminal}; a message older than expire seconds goes to {@link #processExpired}.
 * These hooks return true when they refuse (checkTerminal: when it admits). A hook may put a
 * reply into the context under "_directRespone" with its function code under "_code".
 */
public class DefaultTerminalChannelMapping<UChannel extends TerminalChannel<?, ?>> {
	/**
	 * MAX_VALUE means there is no limit until one is set.
	 */
	private int maxCount = Integer.MAX_VALUE;
	/**
	 * Starts at 0, so nothing expires until setExpire is given a positive value.
	 */
	private int expire;
	private TerminalChecker terminalChecker = TerminalChecker.ALLOW_ALL;
	/** terminal id -> { terminal, context to send with } */
	private final Map<String, Object[]> terminals = new ConcurrentHashMap<>();

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	/**
	 * @param expire seconds a message stays fresh; 0 or less never expires
	 */
	public void setExpire(int expire) {
		this.expire = expire;
	}

	public void setTerminalChecker(TerminalChecker terminalChecker) {
		this.terminalChecker = terminalChecker;
	}

	public boolean hasTerminal(TerminalId<?, ?> terminal) {
		return terminals.containsKey(terminal.id());
	}

	/**
	 * The context to send a message to a known terminal with: its protocol version and content
	 * type.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> sendedContext(Object target) {
		Map<String, Object> ctx = new HashMap<>();
		// A target that is not a TerminalId, or an unknown one, yields an empty map.
		Object[] entry = target instanceof TerminalId ? terminals.get(((TerminalId<?, ?>) target).id()) : null;
		if (entry != null) {
			// The values are copied into a new map, so callers can add keys without changing the
			// stored entry.
			ctx.putAll((Map<String, Object>) entry[1]);
		}
		return ctx;
	}

	/**
	 * The known terminal behind the channel's remote end, or null.
	 */
	public Object findMapping(UChannel channel) {
		Object[] entry = terminals.get(channel.remote().id());
		return entry == null ? null : entry[0];
	}

	/**
	 * Admits an inbound message.
	 *
	 * @param request the function code
	 * @param args the decoded message
	 * @return true when the message is to be processed
	 */
	public boolean check(Object request, UChannel channel, Map<String, Object> context, Object args) {
		TerminalId<?, ?> remote = channel.remote();
		// Known terminals skip both the count limit and the checker.
		if (findMapping(channel) == null) {
			// The limit refuses only when processOverload returns true. A subclass that returns
			// false lets the terminal on to the checker even when the map is full.
			if (terminals.size() >= maxCount && processOverload(request, channel, context, args)) {
				return false;
			}
			if (!checkTerminal(request, remote, channel, context, args)) {
				return false;
			}
		}
		Object ts = context.get("_timestamp");
		// Example: with expire 30 and a timestamp 31 000 ms old, 31 000 > 30 000, so the message
		// goes to processExpired. A missing or non-Long timestamp never expires.
		if (expire > 0 && ts instanceof Long && System.currentTimeMillis() - (Long) ts > expire * 1000L
				&& processExpired(request, (Long) ts, channel, context, args)) {
			return false;
		}
		Map<String, Object> sendCtx = new HashMap<>();
		sendCtx.put("_ver", context.get("_ver"));
		sendCtx.put("_type", context.get("_type"));
		// A copy of the remote is stored, so later changes to the channel's terminal leave the
		// entry alone. Every accepted message overwrites the stored version and type.
		terminals.put(remote.id(), new Object[] { remote.cloneMe(), sendCtx });
		return true;
	}

	/**
	 * Forgets a terminal.
	 *
	 * @return whether it was known
	 */
	public boolean offline(Object terminal) {
		// Anything that is not a TerminalId returns false and changes nothing.
		return terminal instanceof TerminalId && terminals.remove(((TerminalId<?, ?>) terminal).id()) != null;
	}

	/**
	 * The channel to send to a terminal through, made from a source channel.
	 */
	public UChannel sendChannel(UChannel src, Adviser adviser) {
		return newSendChannel(src, adviser);
	}

	protected boolean checkTerminal(Object request, TerminalId<?, ?> terminal, UChannel channel,
			Map<String, Object> context, Object args) {
		return terminalChecker.check(terminal);
	}

	protected boolean processExpired(Object request, long ts, UChannel channel, Map<String, Object> context,
			Object args) {
		return true;
	}

	protected boolean processOverload(Object request, UChannel channel, Map<String, Object> context,
			Object args) {
		return true;
	}

	@SuppressWarnings("unchecked")
	protected UChannel newSendChannel(UChannel src, Adviser adviser) {
		return (UChannel) src.newSendChannel(adviser, true);
	}
}
