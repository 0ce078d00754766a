/*
 * Runs every MagicCrypto job once on input it builds and prints each result; main stops with a
 * MagicCryptoException at the first failure. The static MC_Initialize comes first. Every later
 * call goes through one instance and one session, and key objects are passed as the long handles
 * returned by MC_CreateObject, MC_GenerateKey and MC_UnwrapKey. Each operation is an Init followed
 * by a one-shot call, or by Update calls and a Final.
 */
package com.soltato.magiccrypto.example;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import com.soltato.magiccrypto.Algorithm;
import com.soltato.magiccrypto.EncryptMode;
import com.soltato.magiccrypto.KeyPair;
import com.soltato.magiccrypto.MagicCrypto;
import com.soltato.magiccrypto.exception.MagicCryptoException;

/**
 * Walks the library's jobs on input it makes and prints what came back. Needs the
 * native library on java.library.path (the README's example command sets it).
 */
public class MagicCryptoExample {

	public static void main(String[] args) throws MagicCryptoException {
		// Initialise, version, self-test
		MagicCrypto.MC_Initialize();
		MagicCrypto mc = new MagicCrypto();
		System.out.println("version            : " + MagicCrypto.MC_GetVersion());
		mc.MC_SelfTest();
		System.out.println("self-test          : passed");

		// A session and its API mode
		long session = mc.MC_OpenSession();
		// The API mode is set once, before any key object exists, and is read back from the
		// session to show it was kept.
		mc.MC_SetApiMode(session, MagicCrypto.MC_MODE_NON_KCMV);
		System.out.println("session            : " + session + ", API mode " + mc.MC_GetApiMode(session));

		// A SEED and an AES key from bytes
		long seedKey = mc.MC_CreateObject(session, bytes("0123456789abcdef"));
		// Both keys are 16 UTF-8 bytes, the key size of SEED and of AES-128. The longs are
		// handles, and MC_GetObjectValue gives the bytes back.
		long aesKey = mc.MC_CreateObject(session, bytes("fedcba9876543210"));
		System.out.println("SEED key value     : " + hex(mc.MC_GetObjectValue(session, seedKey)));

		// Encrypt and decrypt, one-shot and multi-part, in CBC and ECB
		byte[] text = bytes("Ship 440123456: return to port before the storm.");
		byte[] iv = bytes("initial vector16");
		crypt(mc, session, "SEED", Algorithm.MC_ALG_SEED, seedKey, text, iv);
		crypt(mc, session, "AES-128", Algorithm.MC_ALG_AES_128BITKEY, aesKey, text, iv);

		// SHA-256 of a text
		mc.MC_DigestInit(session, Algorithm.MC_ALG_SHA256);
		// MC_DigestInit must come before MC_Digest on the session, and the printed value is the
		// one MagicCryptoTest checks for "abc".
		System.out.println("SHA-256(\"abc\")     : " + hex(mc.MC_Digest(session, bytes("abc"))));

		// An HMAC made and verified
		mc.MC_CreateMacInit(session, Algorithm.MC_ALG_SHA256_HMAC, aesKey);
		byte[] mac = mc.MC_CreateMac(session, text);
		mc.MC_VerifyMacInit(session, Algorithm.MC_ALG_SHA256_HMAC, aesKey);
		// MC_VerifyMac returns nothing and a mismatch surfaces as an exception, so the line below
		// prints "verified" only when the check passed.
		mc.MC_VerifyMac(session, text, mac);
		System.out.println("HMAC-SHA256        : " + hex(mac) + " verified");

		// Random bytes
		System.out.println("random             : " + hex(mc.MC_GenerateRandom(session, 16, Algorithm.MC_ALG_SHA256DRBG)));

		// A generated RSA key pair signs and verifies
		KeyPair rsa = mc.MC_GenerateKeyPair(session, Algorithm.MC_ALG_RSA2048, null);
		// MC_SignInit takes the private key as a handle, so the pair's bytes become an object
		// first. MC_VerifyInit below takes the public key bytes directly, with 0 in the handle
		// slot.
		long priKey = mc.MC_CreateObject(session, rsa.getPriKey());
		mc.MC_SignInit(session, Algorithm.MC_ALG_SHA256WithRSA, null, priKey);
		byte[] sign = mc.MC_Sign(session, text);
		mc.MC_VerifyInit(session, Algorithm.MC_ALG_SHA256WithRSA, rsa.getPubKey(), 0);
		mc.MC_Verify(session, text, sign);
		System.out.println("RSA-2048 pair      : " + rsa.getPriKey().length + "-byte private, " + rsa.getPubKey().length + "-byte public key");
		// Only the first 16 of the signature's bytes are shown; an RSA-2048 signature is 256
		// bytes.
		System.out.println("SHA256withRSA      : " + hex(Arrays.copyOf(sign, 16)) + "... (" + sign.length + " bytes) verified");

		// A generated key wrapped under the SEED key and unwrapped
		long sessionKey = mc.MC_GenerateKey(session, Algorithm.MC_ALG_AES_128BITKEY);
		// Wrap and unwrap both name keys by handle, and unwrapping gives a new handle, so the
		// values printed for sessionKey and unwrapped should match.
		byte[] wrapped = mc.MC_WrapKey(session, Algorithm.MC_ALG_SHA1WithSEED, seedKey, sessionKey);
		long unwrapped = mc.MC_UnwrapKey(session, Algorithm.MC_ALG_SHA1WithSEED, seedKey, wrapped);
		System.out.println("generated key      : " + hex(mc.MC_GetObjectValue(session, sessionKey)));
		System.out.println("wrapped            : " + hex(wrapped));
		System.out.println("unwrapped          : " + hex(mc.MC_GetObjectValue(session, unwrapped)));

		// ECDH on P-224: each side derives from its private key and the other's public key
		KeyPair ship = mc.MC_GenerateKeyPair(session, Algorithm.MC_ALG_ECC224P12, null);
		KeyPair shore = mc.MC_GenerateKeyPair(session, Algorithm.MC_ALG_ECC224P12, null);
		// Each side turns its own private key into an object and combines it with the other side's
		// public key bytes, so the two derived secrets should be equal.
		byte[] shipSecret = mc.MC_DeriveKey(session, Algorithm.MC_ALG_ECDH224P12,
				mc.MC_CreateObject(session, ship.getPriKey()), shore.getPubKey());
		byte[] shoreSecret = mc.MC_DeriveKey(session, Algorithm.MC_ALG_ECDH224P12,
				mc.MC_CreateObject(session, shore.getPriKey()), ship.getPubKey());
		System.out.println("ECDH ship          : " + hex(shipSecret));
		System.out.println("ECDH shore         : " + hex(shoreSecret) + (Arrays.equals(shipSecret, shoreSecret) ? " (same)" : " (DIFFERENT)"));

		// Destroy, close, finalise
		mc.MC_DestroyObject(session, unwrapped);
		mc.MC_CloseSession(session);
		// MC_Finalize comes last; MagicCryptoTest shows that session calls throw once it has run.
		mc.MC_Finalize();
		System.out.println("finalised");
	}

	/** Encrypts and decrypts, one-shot and multi-part, in CBC (with the iv) and in ECB. */
	private static void crypt(MagicCrypto mc, long session, String name, int alg, long key, byte[] text, byte[] iv)
			throws MagicCryptoException {
		// Runs the same steps for CBC and then ECB, setting the mode each time because the option
		// stays on the session: the SEED call leaves ECB set, and the AES call switches back to
		// CBC.
		for(int mode : new int[] { EncryptMode.MC_ALGMODE_CBC, EncryptMode.MC_ALGMODE_ECB }){
			String label = name + (mode == EncryptMode.MC_ALGMODE_CBC ? " CBC" : " ECB");
			mc.MC_SetOption(session, mode, 0);
			// A fresh Init comes before each one-shot or multi-part run, so every run starts from
			// the same key and iv.
			mc.MC_EncryptInit(session, alg, key, iv);
			byte[] oneShot = mc.MC_Encrypt(session, text);
			mc.MC_EncryptInit(session, alg, key, iv);
			// The 48-byte text is split into 20 and 28 bytes, neither a block multiple, so an
			// Update may return a different length than it got. Only the joined updates plus Final
			// are compared with the one-shot output.
			byte[] part1 = mc.MC_EncryptUpdate(session, Arrays.copyOf(text, 20));
			byte[] part2 = mc.MC_EncryptUpdate(session, Arrays.copyOfRange(text, 20, text.length));
			byte[] multi = concat(concat(part1, part2), mc.MC_EncryptFinal(session));
			mc.MC_DecryptInit(session, alg, key, iv);
			byte[] plain = mc.MC_Decrypt(session, oneShot);
			mc.MC_DecryptInit(session, alg, key, iv);
			byte[] plainMulti = concat(mc.MC_DecryptUpdate(session, multi), mc.MC_DecryptFinal(session));
			System.out.println(pad(label) + ": " + hex(oneShot)
					+ (Arrays.equals(oneShot, multi) ? " (multi-part: same)" : " (multi-part: DIFFERENT)"));
			System.out.println(pad(label + " decrypt") + ": " + new String(plain, StandardCharsets.UTF_8)
					+ (Arrays.equals(plain, plainMulti) ? " (multi-part: same)" : " (multi-part: DIFFERENT)"));
		}
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] concat(byte[] a, byte[] b) {
		// Copies a into a zero-filled array of the joint length, then writes b over the tail; 3
		// bytes and 2 bytes give 5.
		byte[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	private static String pad(String s) {
		return String.format("%-19s", s);
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		// %02x on a Byte formats its 8-bit two's complement, so -1 prints as ff rather than with a
		// sign.
		for(byte x : b)
			sb.append(String.format("%02x", x));
		return sb.toString();
	}
}
