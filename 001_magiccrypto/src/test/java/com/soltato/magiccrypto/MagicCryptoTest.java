/*
 * Checks MagicCrypto against known answers, round trips and rejections, where a rejection is a
 * MagicCryptoException. JUnit makes a new instance for each test. @BeforeEach initialises and
 * opens a fresh session that @AfterEach closes, so a test that finalises must reopen one before it
 * ends. Fixed vectors check digest, cipher and HMAC output. Generated material is checked by round
 * trip, length or parsing with the JDK, and the last test covers inputs MagicCrypto refuses.
 */
package com.soltato.magiccrypto;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.ECPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HexFormat;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.soltato.magiccrypto.exception.MagicCryptoException;

/** The library's jobs through MagicCrypto with the native stand-in loaded, then MagicCrypto's own rules. */
class MagicCryptoTest {

	private final MagicCrypto mc = new MagicCrypto();
	private long s;

	@BeforeEach
	void open() throws MagicCryptoException {
		// Runs before every test; javaSideRulesAndUnsupportedCodes shows that a repeat
		// MC_Initialize does not throw.
		MagicCrypto.MC_Initialize();
		s = mc.MC_OpenSession();
	}

	@AfterEach
	void close() throws MagicCryptoException {
		mc.MC_CloseSession(s);
	}

	@Test
	void initialiseSelfTestAndFinaliseEndsTheSessions() throws MagicCryptoException {
		assertTrue(MagicCrypto.MC_GetVersion().contains("OpenSSL"));
		mc.MC_SelfTest();
		mc.MC_Finalize();
		// After MC_Finalize, the session id still held in s is refused.
		assertThrows(MagicCryptoException.class, () -> mc.MC_DigestInit(s, Algorithm.MC_ALG_SHA256));
		// Reinitialises and reopens so that close in @AfterEach has an open session to close.
		MagicCrypto.MC_Initialize();
		s = mc.MC_OpenSession();
	}

	@Test
	void sessionKeepsApiModeAndSetOptionSwitchesCbcToEcb() throws MagicCryptoException {
		mc.MC_SetApiMode(s, MagicCrypto.MC_MODE_KCMV);
		assertEquals(MagicCrypto.MC_MODE_KCMV, mc.MC_GetApiMode(s));

		long key = mc.MC_CreateObject(s, hex("2b7e151628aed2a6abf7158809cf4f3c"));
		// Two equal 32-byte halves, each exactly two AES blocks, 64 bytes in all.
		byte[] text = bytes("two blocks of the same text.....two blocks of the same text.....");
		// With no iv and no option set, the first encryption uses the session's default mode; the
		// assertFalse below shows it differs from ECB.
		mc.MC_EncryptInit(s, Algorithm.MC_ALG_AES_128BITKEY, key);
		byte[] cbc = mc.MC_Encrypt(s, text);
		mc.MC_SetOption(s, EncryptMode.MC_ALGMODE_ECB, 0);
		mc.MC_EncryptInit(s, Algorithm.MC_ALG_AES_128BITKEY, key);
		byte[] ecb = mc.MC_Encrypt(s, text);
		assertFalse(Arrays.equals(cbc, ecb));
		// ECB encrypts equal blocks to equal blocks, so the first 64 output bytes split into two
		// equal halves; the block after them is not compared.
		assertArrayEquals(Arrays.copyOfRange(ecb, 0, 32), Arrays.copyOfRange(ecb, 32, 64));

		long other = mc.MC_OpenSession();
		mc.MC_CloseSession(other);
		// Once closed, a session id is refused.
		assertThrows(MagicCryptoException.class, () -> mc.MC_GetApiMode(other));
	}

	@Test
	void objectKeepsItsValueUntilDestroyed() throws MagicCryptoException {
		long obj = mc.MC_CreateObject(s, bytes("0123456789abcdef"));
		assertArrayEquals(bytes("0123456789abcdef"), mc.MC_GetObjectValue(s, obj));
		mc.MC_DestroyObject(s, obj);
		// The handle stops working once the object is destroyed.
		assertThrows(MagicCryptoException.class, () -> mc.MC_GetObjectValue(s, obj));
	}

	@Test
	void sha256OfAbcIsThePublishedValueInOneAndManyParts() throws MagicCryptoException {
		byte[] published = hex("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad");
		mc.MC_DigestInit(s, Algorithm.MC_ALG_SHA256);
		assertArrayEquals(published, mc.MC_Digest(s, bytes("abc")));
		mc.MC_DigestInit(s, Algorithm.MC_ALG_SHA256);
		mc.MC_DigestUpdate(s, bytes("a"));
		// Feeding "a" then "bc" must give the same digest as "abc" in one call.
		mc.MC_DigestUpdate(s, bytes("bc"));
		assertArrayEquals(published, mc.MC_DigestFinal(s));
	}

	@Test
	void aes128CbcGivesThePublishedBlockAndDecryptsInParts() throws MagicCryptoException {
		// NIST SP 800-38A F.2.1, first block; PKCS #7 padding adds a second
		long key = mc.MC_CreateObject(s, hex("2b7e151628aed2a6abf7158809cf4f3c"));
		byte[] iv = hex("000102030405060708090a0b0c0d0e0f");
		byte[] text = hex("6bc1bee22e409f96e93d7e117393172a");
		mc.MC_EncryptInit(s, Algorithm.MC_ALG_AES_128BITKEY, key, iv);
		byte[] cipher = mc.MC_Encrypt(s, text);
		// Only the first 16 bytes are compared, since the padding block that follows is not part
		// of the vector.
		assertArrayEquals(hex("7649abac8119b246cee98e9b12e9197d"), Arrays.copyOf(cipher, 16));

		mc.MC_DecryptInit(s, Algorithm.MC_ALG_AES_128BITKEY, key, iv);
		// 20 is not a block multiple, so how the output divides between head, tail and last is
		// left open, and only their joined hex is compared with the plaintext.
		byte[] head = mc.MC_DecryptUpdate(s, Arrays.copyOf(cipher, 20));
		byte[] tail = mc.MC_DecryptUpdate(s, Arrays.copyOfRange(cipher, 20, cipher.length));
		byte[] last = mc.MC_DecryptFinal(s);
		assertEquals(HexFormat.of().formatHex(text),
				HexFormat.of().formatHex(head) + HexFormat.of().formatHex(tail) + HexFormat.of().formatHex(last));
	}

	@Test
	void rsaSignatureVerifiesAndAChangedOneThrows() throws MagicCryptoException {
		KeyPair pair = mc.MC_GenerateKeyPair(s, Algorithm.MC_ALG_RSA1024, null);
		mc.MC_SignInit(s, Algorithm.MC_ALG_SHA256WithRSA, null, mc.MC_CreateObject(s, pair.getPriKey()));
		byte[] sign = mc.MC_Sign(s, bytes("position report"));
		mc.MC_VerifyInit(s, Algorithm.MC_ALG_SHA256WithRSA, pair.getPubKey(), 0);
		mc.MC_Verify(s, bytes("position report"), sign);
		// Flips the lowest bit of one signature byte.
		sign[10] ^= 1;
		// Verification is initialised again before the second MC_Verify, which must throw.
		mc.MC_VerifyInit(s, Algorithm.MC_ALG_SHA256WithRSA, pair.getPubKey(), 0);
		assertThrows(MagicCryptoException.class, () -> mc.MC_Verify(s, bytes("position report"), sign));
	}

	@Test
	void hmacIsThePublishedValueAndAChangeThrows() throws MagicCryptoException {
		// RFC 4231 test case 2
		long key = mc.MC_CreateObject(s, bytes("Jefe"));
		byte[] data = bytes("what do ya want for nothing?");
		// A 4-byte value is accepted as an HMAC key object.
		mc.MC_CreateMacInit(s, Algorithm.MC_ALG_SHA256_HMAC, key);
		byte[] mac = mc.MC_CreateMac(s, data);
		assertArrayEquals(hex("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843"), mac);
		mc.MC_VerifyMacInit(s, Algorithm.MC_ALG_SHA256_HMAC, key);
		mc.MC_VerifyMac(s, data, mac);
		mc.MC_VerifyMacInit(s, Algorithm.MC_ALG_SHA256_HMAC, key);
		assertThrows(MagicCryptoException.class, () -> mc.MC_VerifyMac(s, bytes("what do ya want for something?"), mac));
	}

	@Test
	void randomBytesHaveTheLengthAskedAndDiffer() throws MagicCryptoException {
		byte[] a = mc.MC_GenerateRandom(s, 32, Algorithm.MC_ALG_SHA256DRBG);
		assertEquals(32, a.length);
		// Two 32-byte draws matching by chance is negligible, so equality would mean a repeated
		// output.
		assertFalse(Arrays.equals(a, mc.MC_GenerateRandom(s, 32, Algorithm.MC_ALG_SHA256DRBG)));
	}

	@Test
	void generatedKeysHaveTheirLengthAndPairsAreStandardDer() throws Exception {
		byte[] key = mc.MC_GetObjectValue(s, mc.MC_GenerateKey(s, Algorithm.MC_ALG_AES_256BITKEY));
		assertEquals(32, key.length);
		assertFalse(Arrays.equals(key, mc.MC_GetObjectValue(s, mc.MC_GenerateKey(s, Algorithm.MC_ALG_AES_256BITKEY))));

		KeyPair pair = mc.MC_GenerateKeyPair(s, Algorithm.MC_ALG_ECC224P12, null);
		KeyFactory ec = KeyFactory.getInstance("EC");
		// The JDK KeyFactory parses the public key as X.509 SubjectPublicKeyInfo and the private
		// key as PKCS #8, so a parse failure fails the test. The field size confirms a 224-bit
		// curve.
		ECPublicKey pub = (ECPublicKey) ec.generatePublic(new X509EncodedKeySpec(pair.getPubKey()));
		assertEquals(224, pub.getParams().getCurve().getField().getFieldSize());
		ec.generatePrivate(new PKCS8EncodedKeySpec(pair.getPriKey()));
	}

	@Test
	void wrapThenUnwrapGivesTheSameKeyValue() throws MagicCryptoException {
		long wrapKey = mc.MC_CreateObject(s, bytes("0123456789abcdef"));
		long key = mc.MC_CreateObject(s, bytes("session key 16 b"));
		byte[] wrapped = mc.MC_WrapKey(s, Algorithm.MC_ALG_SHA1WithSEED, wrapKey, key);
		// Checks that the wrapped bytes do not start with the plain key.
		assertFalse(Arrays.equals(bytes("session key 16 b"), Arrays.copyOf(wrapped, 16)));
		long unwrapped = mc.MC_UnwrapKey(s, Algorithm.MC_ALG_SHA1WithSEED, wrapKey, wrapped);
		assertArrayEquals(bytes("session key 16 b"), mc.MC_GetObjectValue(s, unwrapped));
	}

	@Test
	void ecdhGivesBothSidesTheSameSecret() throws MagicCryptoException {
		KeyPair a = mc.MC_GenerateKeyPair(s, Algorithm.MC_ALG_ECC224P12, null);
		KeyPair b = mc.MC_GenerateKeyPair(s, Algorithm.MC_ALG_ECC224P12, null);
		byte[] ab = mc.MC_DeriveKey(s, Algorithm.MC_ALG_ECDH224P12, mc.MC_CreateObject(s, a.getPriKey()), b.getPubKey());
		byte[] ba = mc.MC_DeriveKey(s, Algorithm.MC_ALG_ECDH224P12, mc.MC_CreateObject(s, b.getPriKey()), a.getPubKey());
		// 28 bytes is 224 bits divided by 8.
		assertEquals(28, ab.length);
		assertArrayEquals(ab, ba);
	}

	@Test
	void wrapRefusesAria128WhileUnwrapAcceptsIt() throws MagicCryptoException {
		// Handles 1 and 2 are never created in this test; the message shows that the algorithm
		// code is what is refused.
		MagicCryptoException refused = assertThrows(MagicCryptoException.class,
				() -> mc.MC_WrapKey(s, Algorithm.MC_ALG_SHA256WithARIA128, 1, 2));
		assertEquals("Unsupported Algorithm", refused.getMessage());

		// the ARIA wrap made by hand: ARIA-128-CBC under the wrapping key, iv from its SHA-256
		byte[] wrapValue = bytes("0123456789abcdef");
		mc.MC_DigestInit(s, Algorithm.MC_ALG_SHA256);
		// The iv is the first 16 bytes of the SHA-256 of the wrapping key's bytes. Encrypting
		// under ARIA-128 with it builds the form that MC_UnwrapKey is shown to accept.
		byte[] iv = Arrays.copyOf(mc.MC_Digest(s, wrapValue), 16);
		long wrapKey = mc.MC_CreateObject(s, wrapValue);
		mc.MC_EncryptInit(s, Algorithm.MC_ALG_ARIA_128BITKEY, wrapKey, iv);
		byte[] wrapped = mc.MC_Encrypt(s, bytes("session key 16 b"));
		long key = mc.MC_UnwrapKey(s, Algorithm.MC_ALG_SHA256WithARIA128, wrapKey, wrapped);
		assertArrayEquals(bytes("session key 16 b"), mc.MC_GetObjectValue(s, key));
	}

	@Test
	void javaSideRulesAndUnsupportedCodes() {
		// An API mode of 2 is refused.
		assertThrows(MagicCryptoException.class, () -> mc.MC_SetApiMode(s, 2));
		// An empty key value is refused.
		assertThrows(MagicCryptoException.class, () -> mc.MC_CreateObject(s, new byte[0]));
		assertDoesNotThrow(MagicCrypto::MC_Initialize);
		// HAS160 has a code in Algorithm, but digest init refuses it with this message.
		MagicCryptoException e = assertThrows(MagicCryptoException.class, () -> mc.MC_DigestInit(s, Algorithm.MC_ALG_HAS160));
		assertEquals("Unsupported Algorithm", e.getMessage());
	}

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] hex(String text) {
		// Parses hex pairs into bytes; HexFormat accepts either letter case.
		return HexFormat.of().parseHex(text);
	}
}
