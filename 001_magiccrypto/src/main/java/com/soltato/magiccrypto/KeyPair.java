package com.soltato.magiccrypto;

/**
 * The private and public key that MC_GenerateKeyPair returns, as the native call left them.
 */
public class KeyPair {

	private byte[] priKey;
	private byte[] pubKey;

	public KeyPair(byte[] priKey, byte[] pubKey) {
		this.priKey = priKey;
		this.pubKey = pubKey;
	}

	public byte[] getPriKey() {
		return priKey;
	}

	public byte[] getPubKey() {
		return pubKey;
	}
}
