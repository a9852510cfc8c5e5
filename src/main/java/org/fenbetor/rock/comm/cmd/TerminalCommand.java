/*
 * Base for commands whose terminal is a TerminalId. It exposes that terminal's type, code, address
 * and tag as command getters and setters that read and write the terminal object directly.
 */
package org.fenbetor.rock.comm.cmd;

import org.fenbetor.rock.comm.communicate.TerminalId;

public abstract class TerminalCommand<TERM extends TerminalId<TYPE, CODE>
		, TYPE, CODE> extends Command<TERM> {
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unchecked")
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// super.clone leaves the copy sharing the terminal reference. Replacing it with cloneMe
		// stops the clone's setters from changing the original's terminal, and a null terminal is
		// left as is.
		TerminalCommand<TERM, TYPE, CODE> t
				= (TerminalCommand<TERM, TYPE, CODE>) super.clone();
		if (t.terminal != null) t.terminal = (TERM) t.terminal.cloneMe();
		return t;
	}

	@SuppressWarnings("unchecked")
	public TYPE getTermType() {
		return (TYPE) getTerminal().getType();
	}

	public void setTermType(TYPE term_type) {
		getTerminal().setType(term_type);
	}

	@SuppressWarnings("unchecked")
	public CODE getTermCode() {
		return (CODE) getTerminal().getCode();
	}

	public void setTermCode(CODE term_code) {
		getTerminal().setCode(term_code);
	}

	public String getTermAddress() {
		return getTerminal().getAddress();
	}

	public void setTermAddress(String address) {
		getTerminal().setAddress(address);
	}

	public Object getTermTag() {
		return getTerminal().getTag();
	}

	public void setTermTag(Object tag) {
		getTerminal().setTag(tag);
	}
}
