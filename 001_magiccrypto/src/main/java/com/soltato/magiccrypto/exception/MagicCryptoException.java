package com.soltato.magiccrypto.exception;

/**
 * Thrown by MagicCrypto, from Java checks and from the native library, with the error text as
 * its message.
 */
public class MagicCryptoException extends Exception {

	private static final long serialVersionUID = 1L;

	public MagicCryptoException(String message) {
		super(message);
	}
}
