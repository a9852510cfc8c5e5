/*
 * Logging interface with plain and exception-carrying writes. canWrite lets callers skip building
 * arguments, and EMPTY discards everything while answering false.
 */
package org.fenbetor.rock.core.lang;

/**
 * Log sink of the library. Texts use MessageFormat placeholders ("{0}").
 */
public interface Recorder {

	/**
	 * Writes nothing.
	 */
	Recorder EMPTY = new Recorder() {
		@Override
		public void write(CharSequence fmt, Object... args) {
		}

		@Override
		public void write(Throwable t, CharSequence fmt, Object... args) {
		}

		@Override
		public boolean canWrite() {
			return false;
		}
	};

	void write(CharSequence fmt, Object... args);

	void write(Throwable t, CharSequence fmt, Object... args);

	boolean canWrite();
}
