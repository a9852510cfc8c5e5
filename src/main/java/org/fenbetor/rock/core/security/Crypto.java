/*
 * Two-way byte-array cipher contract; AESCrypto implements it.
 */
package org.fenbetor.rock.core.security;

/**
 * Symmetric cipher of byte arrays.
 */
public interface Crypto {
	byte[] encrypt(byte[] data);

	byte[] decrypt(byte[] data);
}
