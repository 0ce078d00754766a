/*
 * Block-cipher mode codes for MC_SetOption's encMode, which each later encrypt or decrypt init
 * forwards.
 */
package com.soltato.magiccrypto;

public class EncryptMode {

	public static final int MC_ALGMODE_CBC = 0;
	public static final int MC_ALGMODE_ECB = 1;
	public static final int MC_ALGMODE_OFB = 2;
	public static final int MC_ALGMODE_CFB = 3;
}
