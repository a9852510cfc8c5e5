/*
 * Contract for objects that store and return a reference to their owner.
 */
package org.fenbetor.rock.core.util;

/**
 * An object that is told who owns it.
 */
public interface HasOwner {
	void setOwner(Object owner);

	Object getOwner();
}
