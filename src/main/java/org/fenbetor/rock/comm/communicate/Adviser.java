package org.fenbetor.rock.comm.communicate;

/**
 * Something a new send channel takes its identity from: a terminal, or another terminal channel.
 */
public interface Adviser {
}
