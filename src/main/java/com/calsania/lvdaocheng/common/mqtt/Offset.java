/*
 * Mutable integer position, starting at zero, that callers read, set or advance.
 */
package com.calsania.lvdaocheng.common.mqtt;

public class Offset {
	private int off = 0;

	public int getOff() {
		return off;
	}

	public int getMoveOff() {
		// Post-increment, so a value of 3 is returned and off becomes 4.
		return off++;
	}

	public void setOff(int off) {
		this.off = off;
	}

	public void moveOff(int moveOff) {
		this.off += moveOff;
	}
}
