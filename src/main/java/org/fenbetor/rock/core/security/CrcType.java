/*
 * Enum of frame check kinds. length gives the bytes each kind needs, and compute runs its checksum
 * over an optional key followed by a slice of data.
 */
package org.fenbetor.rock.core.security;

/**
 * Check value appended to each frame: none, CRC-16/CCITT (2 bytes) or CRC-32 (4 bytes).
 */
public enum CrcType {
	NONE(0), CRC16(2), CRC32(4);

	private final int length;

	CrcType(int length) {
		this.length = length;
	}

	/**
	 * @return the byte count of the check value
	 */
	public int length() {
		return length;
	}

	/**
	 * Computes the check value over the key bytes (may be null) followed by data[off, off+len).
	 */
	public long compute(byte[] key, byte[] data, int off, int len) {
		switch (this) {
		case CRC16: {
			// Start value 0xFFFF, polynomial 0x1021 and no final XOR; over "123456789" with no key
			// this gives 0x29B1.
			int crc = 0xFFFF;
			crc = crc16(crc, key, 0, key == null ? 0 : key.length);
			return crc16(crc, data, off, len);
		}
		case CRC32: {
			java.util.zip.CRC32 crc = new java.util.zip.CRC32();
			if (key != null) {
				crc.update(key);
			}
			crc.update(data, off, len);
			// Returns the unsigned 32-bit value in a long; "123456789" with no key gives
			// 0xCBF43926.
			return crc.getValue();
		}
		default:
			// NONE yields 0, matching its length of 0.
			return 0;
		}
	}

	private static int crc16(int crc, byte[] data, int off, int len) {
		for (int i = off; i < off + len; i++) {
			// Each byte enters the high half of the 16-bit register, then eight shift steps feed
			// back 0x1021 whenever bit 15 is set.
			crc ^= (data[i] & 0xFF) << 8;
			for (int b = 0; b < 8; b++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
			// The shifts push bits past 16, so the mask after each byte keeps crc within
			// 0..0xFFFF.
			crc &= 0xFFFF;
		}
		return crc;
	}
}
