/*
 * Integer mechanism and algorithm identifiers, grouped into digests, signatures, asymmetric and
 * symmetric ciphers, MACs, random generators, key generation, key wrapping, key derivation and
 * PBKDF2. Callers pass them as the nMechanism or nAlgorithm argument of MagicCrypto methods. Of
 * those methods, only MC_WrapKey and MC_UnwrapKey compare against them. Every other method
 * forwards the value unchanged to native code, so each constant must equal the code the native
 * library expects.
 */
package com.soltato.magiccrypto;

public class Algorithm {

	/**
	 * Private flag ORed into the four SHA-2 digest identifiers below, so callers only ever see the
	 * combined results.
	 */
	private static final int MC_KCMV = 0x01000000;
	
	/* Digest */
	public static final int MC_ALG_MD5						= 0x00000100;
	public static final int MC_ALG_SHA1						= 0x00000200;
	public static final int MC_ALG_HAS160					= 0x00000300;
	/**
	 * The literal already contains the MC_KCMV bit, so the OR leaves it as is: 0x01000400 |
	 * 0x01000000 is still 0x01000400. The same holds for SHA256 through SHA512.
	 */
	public static final int MC_ALG_SHA224					= 0x01000400 | MC_KCMV;
	public static final int MC_ALG_SHA256					= 0x01000500 | MC_KCMV;
	public static final int MC_ALG_SHA384					= 0x01000600 | MC_KCMV;
	public static final int MC_ALG_SHA512					= 0x01000700 | MC_KCMV;

	/* Signature */
	public static final int MC_ALG_MD5WithRSA				= 0x10010100;
	public static final int MC_ALG_SHA1WithRSA				= 0x10010200;
	public static final int MC_ALG_SHA256WithRSA			= 0x10010500;
	public static final int MC_ALG_SHA1WithRSAPSS			= 0x10020200;
	public static final int MC_ALG_SHA256WithRSAPSS			= 0x11020500;
	public static final int MC_ALG_SHA1WithKCDSA			= 0x10030200;
	public static final int MC_ALG_SHA256WithKCDSA			= 0x11030500;
	public static final int MC_ALG_HAS160WithKCDSA			= 0x10030300;
	public static final int MC_ALG_SHA1WithECDSA			= 0x10040200;
	public static final int MC_ALG_SHA1WithECDSA163B3		= 0x10040203;
	public static final int MC_ALG_SHA1WithECDSA163B5		= 0x10040205;
	public static final int MC_ALG_SHA256WithECDSA224P12	= 0x1104050C;

	/* Asymmetric Encryption */
	public static final int MC_ALG_RSA						= 0x200E0000;
	public static final int MC_ALG_SHA1WithRSAOAEP			= 0x200F0200;
	public static final int MC_ALG_SHA256WithRSAOAEP		= 0x210F0500;

	/* Symmetric Encryption */
	public static final int MC_ALG_DES						= 0x20030001;
	public static final int MC_ALG_3DES_3KEY				= 0x20030003;
	public static final int MC_ALG_SEED						= 0x21040000;
	public static final int MC_ALG_RC2_40BITKEY				= 0x20070001;
	public static final int MC_ALG_RC2_128BITKEY			= 0x20070002;
	public static final int MC_ALG_RC2_192BITKEY			= 0x20070003;
	public static final int MC_ALG_RC2_256BITKEY			= 0x20070004;
	public static final int MC_ALG_RC4						= 0x20080000;
	public static final int MC_ALG_ARIA_128BITKEY			= 0x210B0002;
	public static final int MC_ALG_ARIA_192BITKEY			= 0x210B0003;
	public static final int MC_ALG_ARIA_256BITKEY			= 0x210B0004;
	/**
	 * Each key size is its own identifier, differing only in the low byte (0x200C0002, 0x200C0003,
	 * 0x200C0004 for AES). Switching key size therefore means switching the constant passed to the
	 * init call.
	 */
	public static final int MC_ALG_AES_128BITKEY			= 0x200C0002;
	public static final int MC_ALG_AES_192BITKEY			= 0x200C0003;
	public static final int MC_ALG_AES_256BITKEY			= 0x200C0004;
	public static final int MC_ALG_LEA_128BITKEY			= 0x210D0002;
	public static final int MC_ALG_LEA_192BITKEY			= 0x210D0003;
	public static final int MC_ALG_LEA_256BITKEY			= 0x210D0004;

	/* Message Authentication Code */
	public static final int MC_ALG_MD5_HMAC					= 0x30030100;
	public static final int MC_ALG_SHA1_HMAC				= 0x30030200;
	public static final int MC_ALG_SHA256_HMAC				= 0x31030500;
	public static final int MC_ALG_SHA512_HMAC				= 0x31030700;
	public static final int MC_ALG_DESCBC_MAC				= 0x30030003;

	/* RANDOM */
	public static final int MC_ALG_FIPS186PRNG				= 0x50030200;
	public static final int MC_ALG_SHA256DRBG				= 0x51030500;

	/* Generate KEY */
	public static final int MC_ALG_RSA512					= 0x60010001;
	public static final int MC_ALG_RSA1024					= 0x60010002;
	public static final int MC_ALG_RSA2048					= 0x61010004;
	public static final int MC_ALG_RSA1024P2V2				= 0x60020002;
	public static final int MC_ALG_RSA2048P2V2				= 0x61020004;

	public static final int MC_ALG_KCDSAWithParam			= 0x61050000;
	public static final int MC_ALG_KCDSA1024				= 0x60050002;
	public static final int MC_ALG_KCDSA2048				= 0x61050004;

	public static final int MC_ALG_ECC163B3					= 0x60060003;
	public static final int MC_ALG_ECC163B5					= 0x60060005;
	public static final int MC_ALG_ECC224P12				= 0x6106000C;

	public static final int MC_ALG_DHWithParam				= 0x61070000;
	public static final int MC_ALG_DH1024					= 0x60070002;
	public static final int MC_ALG_DH2048					= 0x61070004;

	/* Wrap key */
	public static final int MC_ALG_SHA1WithSEED				= 0x70040200;
	/**
	 * MC_UnwrapKey accepts both this and MC_ALG_SHA1WithSEED. MC_WrapKey accepts only
	 * MC_ALG_SHA1WithSEED and throws "Unsupported Algorithm" for this one.
	 */
	public static final int MC_ALG_SHA256WithARIA128		= 0x710B0502;

	/* Derive key */
	public static final int MC_ALG_DH						= 0x81010000;
	public static final int MC_ALG_ECDH224P12				= 0x8102000C;

	/* PBKDF2 */
	public static final int MC_ALG_PBKDF2					= 0x90010302;
}
