/*
 * Wraps a caller-supplied AES key and runs the JDK Cipher for both encrypt and decrypt. init must
 * be called first, since the key stays null until then.
 */
package org.fenbetor.rock.core.security;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a 16-, 24- or 32-byte key.
 */
public class AESCrypto implements Crypto {
	private SecretKeySpec key;

	public void init(byte[] key) {
		// The length is checked here so a bad key fails at init rather than on first use.
		if (key == null || (key.length != 16 && key.length != 24 && key.length != 32)) {
			throw new IllegalArgumentException("AES key must be 16, 24 or 32 bytes");
		}
		this.key = new SecretKeySpec(key, "AES");
	}

	@Override
	public byte[] encrypt(byte[] data) {
		return run(Cipher.ENCRYPT_MODE, data);
	}

	@Override
	public byte[] decrypt(byte[] data) {
		return run(Cipher.DECRYPT_MODE, data);
	}

	private byte[] run(int mode, byte[] data) {
		try {
			// Each call gets a new Cipher, so calls share no cipher state. PKCS5 padding makes the
			// output a multiple of 16: 5 bytes give 16, and 16 bytes give 32.
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, key);
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			// Checked JCE errors, including a wrong key or bad padding on decrypt, surface as
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
