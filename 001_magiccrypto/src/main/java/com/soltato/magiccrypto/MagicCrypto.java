/*
 * Thin JNI wrapper: most public methods read array lengths, check a few arguments and forward to a
 * private native counterpart. The static block loads the native library when the class
 * initializes. Sessions and key objects are opaque long handles returned by native calls and
 * passed back in, never inspected here. Init, Update and Final calls share only the session
 * handle, so whatever links an Init to later calls lives in the native session. Each instance also
 * keeps encMode and two key buffers that the native key-pair call fills.
 */
package com.soltato.magiccrypto;

import com.soltato.magiccrypto.exception.MagicCryptoException;

public class MagicCrypto {

	/**
	 * Message for the exceptions that MC_Finalize and MC_SelfTest throw; nothing in this class
	 * assigns it after this initializer.
	 */
	private String errBuff = "";
	/**
	 * Starts at 0, which is EncryptMode.MC_ALGMODE_CBC, so until MC_SetOption runs every encrypt
	 * and decrypt init sends that mode.
	 */
	private int encMode = 0;

	/**
	 * Sends the string's bytes in the platform default charset, with no terminator added. Any
	 * nonzero result, negative included, throws. A null value fails with NullPointerException
	 * first.
	 */
	public static void setenv(String value) throws MagicCryptoException{
		int rv = MagicCrypto._MC_setenv(value.getBytes());
		if(rv != 0){
			throw new MagicCryptoException("ERROR setenv");
		}
	}

	private static native int _MC_setenv(byte[] value);

	/**
	 * Static and synchronized on the class, so concurrent callers reach the native initializer one
	 * at a time. An empty string means success; a null return would throw NullPointerException at
	 * the equals call.
	 */
	public static final synchronized void MC_Initialize() throws MagicCryptoException {
		String error = MagicCrypto._MC_Initialize();
		// 이미 라이브러리가 초기화 되었으면 예외를 던지지 않는다
		if(!error.equals("MCAPI_ALREADY_INITIALIZED") && error.length() > 0){
			throw new MagicCryptoException(error);
		}
	}
	private static native String _MC_Initialize();

	/**
	 * Only a positive native result throws; zero and negative codes both pass, unlike setenv,
	 * which rejects any nonzero code.
	 */
	public void MC_Finalize() throws MagicCryptoException{
		int rv = _MC_Finalize();
		if(rv > 0){
			throw new MagicCryptoException(errBuff);
		}
	}
	private static native int _MC_Finalize();

	/**
	 * Same rule as MC_Finalize: only rv > 0 throws, with errBuff as the message.
	 */
	public void MC_SelfTest() throws MagicCryptoException{
		int rv = _MC_SelfTest();
		if(rv > 0){
			throw new MagicCryptoException(errBuff);
		}
	}
	private static native int _MC_SelfTest();

	public static String MC_GetVersion(){
		return MagicCrypto._MC_GetVersion();
	}
	private static native String _MC_GetVersion();

	/**
	 * Prints a banner to standard output; only the version line comes from native code, and the
	 * other lines are literals.
	 */
	public final static void MC_Confirm() {

		String lastUpdate = "2009.04.01";
		System.out.println("\n	<MagicCrypto>");
		System.out.println("	--------------------------------------------------------------");
		System.out.println("	Version		: "+MC_GetVersion());
		System.out.println("	Last update	: "+lastUpdate);
		System.out.println("	Author		: author@vendor.example");
		System.out.println("	--------------------------------------------------------------");
		System.out.println("	Copyright (C) 2004-2017 Example Vendor Co.,Ltd.. All rights reserved.");
	}

	/**
	 * The only two values MC_SetApiMode accepts; any other option throws before native code is
	 * called.
	 */
	public static final int MC_MODE_NON_KCMV = 0;
	public static final int MC_MODE_KCMV = 1;

	/**
	 * The returned handle is the first argument of every session-level call below.
	 */
	public long MC_OpenSession() throws MagicCryptoException{
		return this._MC_OpenSession();
	}
	private native long _MC_OpenSession();

	public void MC_CloseSession(long session) throws MagicCryptoException{
		this._MC_CloseSession(session);
	}
	private native void _MC_CloseSession(long session);

	public void MC_SetApiMode(long session, int option) throws MagicCryptoException{
		if(option != MagicCrypto.MC_MODE_NON_KCMV && option != MagicCrypto.MC_MODE_KCMV)
			throw new MagicCryptoException("invalid nOption("+option+").");

		this._MC_SetApiMode(session, option);
	}
	private native void _MC_SetApiMode(long session, int option);

	public int MC_GetApiMode(long session) throws MagicCryptoException{
		return this._MC_GetApiMode(session);
	}
	private native int _MC_GetApiMode(long session);

	/**
	 * encMode is stored on this instance before the native call, so it changes even if that call
	 * fails. Later init calls send this field rather than anything read from a session, so one
	 * MagicCrypto used for several sessions gives them all the last mode set.
	 */
	public void MC_SetOption(long session, int encMode, int iv) throws MagicCryptoException{
		this.encMode = encMode;
		this._MC_SetOption(session, encMode, iv);
	}
	private native void _MC_SetOption(long session, int encMode, int iv);

	/**
	 * Null or zero-length values throw before native code runs; otherwise the array is sent with
	 * its length.
	 */
	public long MC_CreateObject(long session, byte[] value) throws MagicCryptoException{
		if(value == null || value.length <= 0){
			throw new MagicCryptoException("data is empty. You must input a value for it");
		}
		return this._MC_CreateObject(session, value, value.length);
	}
	private native long _MC_CreateObject(long session, byte[] value, int valueLength);

	public void MC_DestroyObject(long session, long object) throws MagicCryptoException{
		_MC_DestroyObject(session, object);
	}
	private native void _MC_DestroyObject(long session, long object);

	public byte[] MC_GetObjectValue(long session, long object) throws MagicCryptoException{
		return _MC_GetObjectValue(session, object);
	}
	private native byte[] _MC_GetObjectValue(long session, long object);

	/**
	 * data may be null and is then sent with length 0; objPriKey is an object handle, such as one
	 * from MC_CreateObject.
	 */
	public void MC_SignInit(long session, int nMechanism, byte[] data, long objPriKey) throws MagicCryptoException{
		int length = 0;
		if(data != null)
			length = data.length;

		this._MC_SignInit(session, nMechanism, data, length, objPriKey);
	}
	private native void _MC_SignInit(long session, int nMechanism, byte[] data, int length, long objPriKey);

	/**
	 * bPlainText must be non-null because its length is read here, so null throws
	 * NullPointerException rather than MagicCryptoException. The same holds for every method below
	 * that reads an array's length.
	 */
	public byte[] MC_Sign(long session, byte[] bPlainText) throws MagicCryptoException{
		return this._MC_Sign(session, bPlainText, bPlainText.length);
	}
	private native byte[] _MC_Sign(long session, byte[] text, int length);

	/**
	 * Update and Final take only the session, so the mechanism and key given to MC_SignInit must
	 * be held by the native session between calls.
	 */
	public void MC_SignUpdate(long session, byte[] bPlainText) throws MagicCryptoException{
		this._MC_SignUpdate(session, bPlainText, bPlainText.length);
	}
	private native void _MC_SignUpdate(long session, byte[] bPlainText, int length);

	public byte[] MC_SignFinal(long session) throws MagicCryptoException{
		return this._MC_SignFinal(session);
	}
	private native byte[] _MC_SignFinal(long session);

	/**
	 * publickey may be null and is then sent with length 0; the subjectPublickey handle is
	 * forwarded alongside it unchanged.
	 */
	public void MC_VerifyInit(long session, int nMechanism, byte[] publickey, long subjectPublickey) throws MagicCryptoException{
		int length = 0;
		if(publickey != null)
			length = publickey.length;

		this._MC_VerifyInit(session, nMechanism, publickey, length, subjectPublickey);
	}
	private native void _MC_VerifyInit(long session, int nMechanism, byte[] data, int length, long subjectPublickey);

	/**
	 * Returns nothing, so the result of the check reaches the caller only as an exception or its
	 * absence. The same holds for MC_VerifyFinal and the MAC verify calls.
	 */
	public void MC_Verify(long session, byte[] data, byte[] signature) throws MagicCryptoException{
		this._MC_Verify(session, data, data.length, signature, signature.length);
	}
	private native void _MC_Verify(long session, byte[] data, int dataLength, byte[] signature, int signatureLength);

	public void MC_VerifyUpdate(long session, byte[] bPlainText) throws MagicCryptoException{
		this._MC_VerifyUpdate(session, bPlainText, bPlainText.length);
	}
	private native void _MC_VerifyUpdate(long session, byte[] bPlainText, int length);

	public void MC_VerifyFinal(long session, byte[] signature) throws MagicCryptoException{
		this._MC_VerifyFinal(session, signature, signature.length);
	}
	private native void _MC_VerifyFinal(long session, byte[] bSign, int signLen);

	/**
	 * A non-null iv is sent with its length; null falls through to the three-argument overload,
	 * which sends null and 0. Both paths send this.encMode, so MC_SetOption must run first for any
	 * mode other than 0.
	 */
	public void MC_EncryptInit(long session, int nMechanism, long objSymKey, byte[] iv) throws MagicCryptoException{
		if(iv != null){
			this._MC_EncryptInit(session, nMechanism, this.encMode, objSymKey, iv, iv.length);
		}else{
			this.MC_EncryptInit(session, nMechanism, objSymKey);
		}
	}

	public void MC_EncryptInit(long session, int nMechanism, long objSymKey) throws MagicCryptoException{
		this._MC_EncryptInit(session, nMechanism, this.encMode, objSymKey, null, 0);
	}
	private native void _MC_EncryptInit(long session, int nMechanism, int encMode, long objSymKey, byte[] data, int len);

	public byte[] MC_Encrypt(long session, byte[] bOriginalText) throws MagicCryptoException{
		return this._MC_Encrypt(session, bOriginalText, bOriginalText.length);
	}
	private native byte[] _MC_Encrypt(long session, byte[] text, int textLength);

	/**
	 * Update returns bytes rather than void, unlike the sign, digest and MAC updates, so callers
	 * must keep the output of each Update and of Final.
	 */
	public byte[] MC_EncryptUpdate(long session, byte[] bOriginalText) throws MagicCryptoException{
		return this._MC_EncryptUpdate(session, bOriginalText, bOriginalText.length);
	}
	private native byte[] _MC_EncryptUpdate(long session, byte[] bPlainText, int textLength);

	public byte[] MC_EncryptFinal(long session) throws MagicCryptoException{
		return this._MC_EncryptFinal(session);
	}
	private native byte[] _MC_EncryptFinal(long session);

	/**
	 * Mirrors MC_EncryptInit: a null iv falls back to sending null and 0, and both paths use the
	 * mode last stored by MC_SetOption.
	 */
	public void MC_DecryptInit(long session, int nMechanism, long objSymKey, byte[] iv) throws MagicCryptoException{
		if(iv != null){
			this._MC_DecryptInit(session, nMechanism, this.encMode, objSymKey, iv, iv.length);
		}else{
			this.MC_DecryptInit(session, nMechanism, objSymKey);
		}
	}

	public void MC_DecryptInit(long session, int nMechanism, long objSymKey) throws MagicCryptoException{
		this._MC_DecryptInit(session, nMechanism, this.encMode, objSymKey, null, 0);
	}
	private native void _MC_DecryptInit(long session, int nMechanism, int encMode, long objSymKey, byte[] data, int len);

	public byte[] MC_Decrypt(long session, byte[] bCipherText) throws MagicCryptoException{
		return this._MC_Decrypt(session, bCipherText, bCipherText.length);
	}
	private native byte[] _MC_Decrypt(long session, byte[] text, int textLength);

	public byte[] MC_DecryptUpdate(long session, byte[] bCipherText) throws MagicCryptoException{
		return this._MC_DecryptUpdate(session, bCipherText, bCipherText.length);
	}
	private native byte[] _MC_DecryptUpdate(long session, byte[] bCipherText, int textLength);

	public byte[] MC_DecryptFinal(long session) throws MagicCryptoException{
		return this._MC_DecryptFinal(session);
	}
	private native byte[] _MC_DecryptFinal(long session);

	/**
	 * Digests take an algorithm identifier such as Algorithm.MC_ALG_SHA256 and no key object.
	 */
	public void MC_DigestInit(long session, int nAlgorithm) throws MagicCryptoException{
		this._MC_DigestInit(session, nAlgorithm);
	}
	private native void _MC_DigestInit(long session, int nAlgorithm);

	public byte[] MC_Digest(long session, byte[] bOriginalText) throws MagicCryptoException{
		return this._MC_Digest(session, bOriginalText, bOriginalText.length);
	}
	private native byte[] _MC_Digest(long session, byte[] data, int length);

	public void MC_DigestUpdate(long session, byte[] bOriginalText) throws MagicCryptoException{
		this._MC_DigestUpdate(session, bOriginalText, bOriginalText.length);
	}
	private native void _MC_DigestUpdate(long session, byte[] data, int length);

	public byte[] MC_DigestFinal(long session) throws MagicCryptoException{
		return this._MC_DigestFinal(session);
	}
	private native byte[] _MC_DigestFinal(long session);

	public void MC_CreateMacInit(long session, int nMechanism, long objSymKey) throws MagicCryptoException{
		this._MC_CreateMacInit(session, nMechanism, objSymKey);
	}
	private native void _MC_CreateMacInit(long session, int nMechanism, long objSymKey);

	public byte[] MC_CreateMac(long session, byte[] bOriginalText) throws MagicCryptoException{
		return this._MC_CreateMac(session, bOriginalText, bOriginalText.length);
	}
	private native byte[] _MC_CreateMac(long session, byte[] data, int length);

	public void MC_CreateMacUpdate(long session, byte[] bOriginalText) throws MagicCryptoException{
		this._MC_CreateMacUpdate(session, bOriginalText, bOriginalText.length);
	}
	private native void _MC_CreateMacUpdate(long session, byte[] data, int length);

	public byte[] MC_CreateMacFinal(long session) throws MagicCryptoException{
		return this._MC_CreateMacFinal(session);
	}
	private native byte[] _MC_CreateMacFinal(long session);

	public void MC_VerifyMacInit(long session, int nMechanism, long objSymKey) throws MagicCryptoException{
		this._MC_VerifyMacInit(session, nMechanism, objSymKey);
	}
	private native void _MC_VerifyMacInit(long session, int nMechanism, long objSymKey);

	public void MC_VerifyMac(long session, byte[] data, byte[] mac) throws MagicCryptoException{
		this._MC_VerifyMac(session, data, data.length, mac, mac.length);
	}
	private native void _MC_VerifyMac(long session, byte[] data, int dataLength, byte[] mac, int macLength);

	public void MC_VerifyMacUpdate(long session, byte[] bOriginalText) throws MagicCryptoException{
		this._MC_VerifyMacUpdate(session, bOriginalText, bOriginalText.length);
	}
	private native void _MC_VerifyMacUpdate(long session, byte[] bOriginalText, int length);

	public void MC_VerifyMacFinal(long session, byte[] mac) throws MagicCryptoException{
		this._MC_VerifyMacFinal(session, mac, mac.length);
	}
	private native void _MC_VerifyMacFinal(long session, byte[] mac, int macLength);

	/**
	 * The argument order here is length, then mechanism, which reverses the other calls;
	 * nRandomLen is sent unchecked.
	 */
	public byte[] MC_GenerateRandom(long session, int nRandomLen, int nMechanism) throws MagicCryptoException{
		return this._MC_GenerateRandom(session, nRandomLen, nMechanism);
	}
	private native byte[] _MC_GenerateRandom(long session, int nRandomLen, int nMechanism);

	public long MC_GenerateKey(long session, int nMechanism) throws MagicCryptoException{
		return this._MC_GenerateKey(session, nMechanism);
	}
	private native long _MC_GenerateKey(long session, int nMechanism);

	/**
	 * Native code fills both fields inside _MC_GenerateKeyPair, so they belong to this instance
	 * and are shared by every key-pair call made on it.
	 */
	private byte[] pubKeyBuff = null;
	private byte[] priKeyBuff = null;

	static {
		// Chooses the library by OS and JVM data model: on Windows a 32-bit JVM loads
		// MagicCryptoJni32V21 and any other model loads MagicCryptoJniV21, while other systems
		// load MagicCryptoJni. It runs once at class initialization, so a missing library surfaces
		// as an Error on first use of MagicCrypto, not as a MagicCryptoException.
		if(System.getProperty("os.name").startsWith("Windows")) {
			if(System.getProperty("sun.arch.data.model").equals("32")) {
				System.loadLibrary("MagicCryptoJni32V21");
			}else{
				System.loadLibrary("MagicCryptoJniV21");
			}
		}else{
			System.loadLibrary("MagicCryptoJni");
		}
	}

	/**
	 * param may be null and is then sent with length 0. The KeyPair holds whatever arrays the
	 * native call left in the buffer fields. If it leaves one unset, that slot holds the previous
	 * call's array or null.
	 */
	public KeyPair MC_GenerateKeyPair(long session, int nMechanism, byte[] param) throws MagicCryptoException{
		int pLength = 0;
		if(param != null)
			pLength = param.length;

		// 네이티브 호출이 priKeyBuff, pubKeyBuff 를 채운다
		_MC_GenerateKeyPair(session, nMechanism, param, pLength);

		// The constructor gets the private buffer first and the public one second.
		return new KeyPair(this.priKeyBuff, this.pubKeyBuff);

	}
	private native void _MC_GenerateKeyPair(long session, int nMechanism, byte[] param, int pLength);


	/**
	 * Only MC_ALG_SHA1WithSEED passes here, while MC_UnwrapKey also admits
	 * MC_ALG_SHA256WithARIA128. An ARIA-wrapped key can therefore be unwrapped but not produced
	 * through this class.
	 */
	public byte[] MC_WrapKey(long session, int nMechanism, long objWrapKey, long objSymKey) throws MagicCryptoException{
		// wrap 지원 알고리즘 체크한다
		if(nMechanism != Algorithm.MC_ALG_SHA1WithSEED){
			throw new MagicCryptoException("Unsupported Algorithm");
		}
		return this._MC_WrapKey(session, nMechanism, objWrapKey, objSymKey);

	}
	private native byte[] _MC_WrapKey(long session, int nMechanism, long objWrapKey, long objSymKey);


	public long MC_UnwrapKey(long session, int nMechanism, long objUnwrapKey, byte[] wrappedKey) throws MagicCryptoException{
		// unwrap 지원 알고리즘 체크한다
		if(nMechanism != Algorithm.MC_ALG_SHA1WithSEED && nMechanism != Algorithm.MC_ALG_SHA256WithARIA128){
			throw new MagicCryptoException("Unsupported Algorithm");
		}
		return this._MC_UnwrapKey(session, nMechanism, objUnwrapKey, wrappedKey, wrappedKey.length);
	}
	private native long _MC_UnwrapKey(long session, int nMechanism, long objUnwrapKey, byte[] wrappedKey, int wLength);


	/**
	 * param must be non-null, unlike MC_SignInit and MC_GenerateKeyPair, which send length 0 for
	 * null.
	 */
	public byte[] MC_DeriveKey(long session, int nMechanism, long objDeriveKey, byte[] param) throws MagicCryptoException{
		return this._MC_DeriveKey(session, nMechanism, objDeriveKey, param, param.length);
	}
	private native byte[] _MC_DeriveKey(long session, int nMechanism, long objDeriveKey, byte[] param, int length);


}
