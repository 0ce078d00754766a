/*
 * Stand-in for the vendor's native library MagicCryptoJni (libMagicCryptoJni.so), which
 * com.soltato.magiccrypto.MagicCrypto loads. Written from the native methods MagicCrypto.java
 * declares: it implements each of them with its JNI signature, and no more, and hands the work on
 * to OpenSSL's libcrypto (3.x; SEED, DES, RC2 and RC4 come from its legacy provider). Codes OpenSSL
 * cannot serve (HAS-160, KCDSA, LEA, the 163-bit curves) fail with "Unsupported Algorithm". Every
 * failure is thrown here as a MagicCryptoException. Sessions and objects are handles (1, 2, ...)
 * into tables kept here.
 *
 * What MagicCrypto.java leaves open is settled here so:
 * - An object holds bytes. A DER private key (PKCS #8 or the key type's own form) or public key
 *   (SubjectPublicKeyInfo) is also used as that key; any bytes serve as a secret key value.
 *   MC_GenerateKeyPair writes priKeyBuff as PKCS #8 DER and pubKeyBuff as SubjectPublicKeyInfo DER.
 * - Ciphers pad CBC and ECB with PKCS #7; without an iv the iv is all zero. RSA encryption
 *   (PKCS #1 v1.5 for MC_ALG_RSA, else OAEP) runs at Final on all the data given.
 * - Sign and verify take the key from the Init bytes when given (private or public key DER), else
 *   from the object. DES CBC-MAC: DES-CBC, zero iv, data zero-padded to whole blocks, last block.
 * - Random bytes come from OpenSSL's default DRBG for both random codes.
 * - Key wrap: the key's value encrypted with the named cipher in CBC mode, PKCS #7 padding, under
 *   the wrapping key, iv = the first 16 bytes of the named digest of the wrapping key's value.
 *   Unwrap decrypts the same way into a new object.
 * - MC_DeriveKey: DH and ECDH take the peer's public key DER as param and return the shared
 *   secret; PBKDF2 takes the object's value as password and param as salt and returns 20 bytes
 *   of PBKDF2-HMAC-SHA1 with 1000 iterations.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/core_names.h>
#include <openssl/crypto.h>
#include <openssl/err.h>
#include <openssl/evp.h>
#include <openssl/provider.h>
#include <openssl/rand.h>
#include <openssl/rsa.h>
#include <openssl/x509.h>

#define J(type, name) JNIEXPORT type JNICALL Java_com_soltato_magiccrypto_MagicCrypto__1MC_1##name
#define NSESS 64
#define NOBJ 1024

/* kind: D digest, S signature, A RSA encryption, C cipher, M MAC, R random, P key pair, W wrap,
 * X derive. name, n and x are the OpenSSL names and sizes each kind needs, as noted per group. */
typedef struct { unsigned code; char kind; const char *name; int n; const char *x; } alg_t;
static const alg_t algs[] = {
	{0x00000100, 'D', "MD5"}, {0x00000200, 'D', "SHA1"}, {0x01000400, 'D', "SHA224"},
	{0x01000500, 'D', "SHA256"}, {0x01000600, 'D', "SHA384"}, {0x01000700, 'D', "SHA512"},
	/* digest, RSA padding, key type */
	{0x10010100, 'S', "MD5", RSA_PKCS1_PADDING, "RSA"}, {0x10010200, 'S', "SHA1", RSA_PKCS1_PADDING, "RSA"},
	{0x10010500, 'S', "SHA256", RSA_PKCS1_PADDING, "RSA"},
	{0x10020200, 'S', "SHA1", RSA_PKCS1_PSS_PADDING, "RSA"},
	{0x11020500, 'S', "SHA256", RSA_PKCS1_PSS_PADDING, "RSA"},
	{0x10040200, 'S', "SHA1", 0, "EC"}, {0x1104050C, 'S', "SHA256", 0, "EC"},
	/* OAEP digest, padding */
	{0x200E0000, 'A', NULL, RSA_PKCS1_PADDING}, {0x200F0200, 'A', "SHA1", RSA_PKCS1_OAEP_PADDING},
	{0x210F0500, 'A', "SHA256", RSA_PKCS1_OAEP_PADDING},
	/* cipher name with %s for the mode, key length */
	{0x20030001, 'C', "DES-%s", 8}, {0x20030003, 'C', "DES-EDE3-%s", 24}, {0x21040000, 'C', "SEED-%s", 16},
	{0x20070001, 'C', "RC2-%s", 5}, {0x20070002, 'C', "RC2-%s", 16}, {0x20070003, 'C', "RC2-%s", 24},
	{0x20070004, 'C', "RC2-%s", 32}, {0x20080000, 'C', "RC4", 16},
	{0x210B0002, 'C', "ARIA-128-%s", 16}, {0x210B0003, 'C', "ARIA-192-%s", 24},
	{0x210B0004, 'C', "ARIA-256-%s", 32}, {0x200C0002, 'C', "AES-128-%s", 16},
	{0x200C0003, 'C', "AES-192-%s", 24}, {0x200C0004, 'C', "AES-256-%s", 32},
	/* HMAC digest (none: DES CBC-MAC), key length */
	{0x30030100, 'M', "MD5", 16}, {0x30030200, 'M', "SHA1", 20}, {0x31030500, 'M', "SHA256", 32},
	{0x31030700, 'M', "SHA512", 64}, {0x30030003, 'M', NULL, 8},
	{0x50030200, 'R'}, {0x51030500, 'R'},
	/* key type, RSA bits, group (DH with neither reads DER DH parameters) */
	{0x60010001, 'P', "RSA", 512}, {0x60010002, 'P', "RSA", 1024}, {0x61010004, 'P', "RSA", 2048},
	{0x60020002, 'P', "RSA", 1024}, {0x61020004, 'P', "RSA", 2048}, {0x6106000C, 'P', "EC", 0, "P-224"},
	{0x61070000, 'P', "DH"}, {0x60070002, 'P', "DH", 0, "dh_1024_160"},
	{0x61070004, 'P', "DH", 0, "ffdhe2048"},
	/* cipher, -, digest for the iv */
	{0x70040200, 'W', "SEED-CBC", 0, "SHA1"}, {0x710B0502, 'W', "ARIA-128-CBC", 0, "SHA256"},
	/* key type (none: PBKDF2) */
	{0x81010000, 'X', "DH"}, {0x8102000C, 'X', "EC"}, {0x90010302, 'X', NULL},
};

typedef struct { unsigned char *p; size_t n; } buf_t;
typedef struct { unsigned char *val; size_t len; EVP_PKEY *pk; } obj_t;
typedef struct {
	int on;
	EVP_MD_CTX *md;		/* digest, sign, verify */
	EVP_CIPHER_CTX *ci;	/* cipher, DES CBC-MAC */
	EVP_MAC_CTX *mac;	/* HMAC */
	EVP_PKEY_CTX *pk;	/* RSA encryption */
	buf_t in;		/* input kept until Final: RSA encryption, DES CBC-MAC */
} op_t;
enum { DIG, ENC, DEC, SIG, VER, CMAC, VMAC, NOPS };
typedef struct { int api; op_t op[NOPS]; } sess_t;

static sess_t *ss[NSESS];
static obj_t *os[NOBJ];
static OSSL_PROVIDER *prov[2];
static int inited;

/* Throws a MagicCryptoException (unless one is pending) with msg and OpenSSL's last reason. */
static void *fail(JNIEnv *env, const char *msg)
{
	char m[256];
	const char *r = ERR_reason_error_string(ERR_peek_last_error());

	snprintf(m, sizeof m, r ? "%s: %s" : "%s", msg, r);
	ERR_clear_error();
	if(!(*env)->ExceptionCheck(env))
		(*env)->ThrowNew(env, (*env)->FindClass(env, "com/soltato/magiccrypto/exception/MagicCryptoException"), m);
	return NULL;
}

/* fail, for callers that return a number: returns rv. */
static int failrv(JNIEnv *env, const char *msg, int rv)
{
	fail(env, msg);
	return rv;
}

static void *unsupported(JNIEnv *env)
{
	ERR_clear_error();
	return fail(env, "Unsupported Algorithm");
}

static sess_t *S(JNIEnv *env, jlong h)
{
	return h > 0 && h <= NSESS && ss[h - 1] ? ss[h - 1] : fail(env, "Invalid session handle");
}

static obj_t *O(JNIEnv *env, jlong h)
{
	return h > 0 && h <= NOBJ && os[h - 1] ? os[h - 1] : fail(env, "Invalid object handle");
}

/* The session, then the algorithm code among the kinds given; NULL after throwing. */
static const alg_t *SA(JNIEnv *env, jlong h, sess_t **s, jint code, const char *kinds)
{
	if(!(*s = S(env, h)))
		return NULL;
	for(size_t i = 0; i < sizeof algs / sizeof *algs; i++)
		if(algs[i].code == (unsigned)code && strchr(kinds, algs[i].kind))
			return &algs[i];
	return unsupported(env);
}

/* A copy of a Java array's first n bytes, with room for a trailing 0. */
static unsigned char *in(JNIEnv *env, jbyteArray a, jint n)
{
	unsigned char *p = malloc(n > 0 ? n + 1 : 1);

	if(a && n > 0)
		(*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *)p);
	return p;
}

static jbyteArray out(JNIEnv *env, const unsigned char *p, size_t n)
{
	jbyteArray a = (*env)->NewByteArray(env, n);

	if(a && n)
		(*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *)p);
	return a;
}

/* Makes room for more bytes at the end of b and returns where they go. */
static unsigned char *room(buf_t *b, size_t more)
{
	b->p = realloc(b->p, b->n + more + 1);
	return b->p + b->n;
}

static EVP_PKEY *key(const unsigned char *d, long n, int pri)
{
	const unsigned char *p = d;
	EVP_PKEY *k = pri ? d2i_AutoPrivateKey(NULL, &p, n) : d2i_PUBKEY(NULL, &p, n);

	ERR_clear_error();
	return k;
}

/* A new object holding a copy of n bytes of v, also as a key when they are one. */
static jlong obj(JNIEnv *env, const unsigned char *v, size_t n)
{
	for(int i = 0; i < NOBJ; i++)
		if(!os[i]) {
			os[i] = calloc(1, sizeof *os[i]);
			os[i]->val = memcpy(malloc(n + 1), v, n);
			os[i]->len = n;
			if(!(os[i]->pk = key(v, n, 1)))
				os[i]->pk = key(v, n, 0);
			return i + 1;
		}
	return failrv(env, "Too many objects", 0);
}

static void unobj(int i)
{
	EVP_PKEY_free(os[i]->pk);
	OPENSSL_clear_free(os[i]->val, os[i]->len);
	free(os[i]);
	os[i] = NULL;
}

static void end(op_t *op)
{
	EVP_MD_CTX_free(op->md);
	EVP_CIPHER_CTX_free(op->ci);
	EVP_MAC_CTX_free(op->mac);
	EVP_PKEY_CTX_free(op->pk);
	OPENSSL_clear_free(op->in.p, op->in.n);
	memset(op, 0, sizeof *op);
}

static void unsess(int i)
{
	for(int w = 0; w < NOPS; w++)
		end(&ss[i]->op[w]);
	free(ss[i]);
	ss[i] = NULL;
}

/* Ends the session's operation w and starts it anew. */
static op_t *start(sess_t *s, int w)
{
	end(&s->op[w]);
	s->op[w].on = 1;
	return &s->op[w];
}

/* A cipher context for the named cipher with key k and iv (all zero when not given); NULL after
 * throwing. */
static EVP_CIPHER_CTX *cipher(JNIEnv *env, const char *name, const unsigned char *k, size_t kn,
		const unsigned char *iv, int ivn, int enc)
{
	static const unsigned char zero[EVP_MAX_IV_LENGTH];
	EVP_CIPHER *c = EVP_CIPHER_fetch(NULL, name, NULL);
	EVP_CIPHER_CTX *x = EVP_CIPHER_CTX_new();
	const char *err = NULL;

	if(!c) {
		EVP_CIPHER_CTX_free(x);
		return unsupported(env);
	}
	if(EVP_CipherInit_ex2(x, c, NULL, NULL, enc, NULL) != 1
			|| ((size_t)EVP_CIPHER_CTX_get_key_length(x) != kn && EVP_CIPHER_CTX_set_key_length(x, kn) != 1)
			|| (size_t)EVP_CIPHER_CTX_get_key_length(x) != kn)
		err = "Invalid key length";
	else if(iv && EVP_CIPHER_CTX_get_iv_length(x) > 0 && ivn != EVP_CIPHER_CTX_get_iv_length(x))
		err = "Invalid iv length";
	else if(EVP_CipherInit_ex2(x, NULL, k, iv ? iv : zero, enc, NULL) != 1)
		err = "Cipher initialisation failed";
	EVP_CIPHER_free(c);
	if(err) {
		EVP_CIPHER_CTX_free(x);
		return fail(env, err);
	}
	return x;
}

/* Runs x over n bytes of d when given, then ends it when fin is set; output goes to o. */
static int cupd(EVP_CIPHER_CTX *x, const unsigned char *d, size_t n, buf_t *o, int fin)
{
	int m;

	if(d) {
		if(EVP_CipherUpdate(x, room(o, n + EVP_MAX_BLOCK_LENGTH), &m, d, n) != 1)
			return 0;
		o->n += m;
	}
	if(fin) {
		if(EVP_CipherFinal_ex(x, room(o, EVP_MAX_BLOCK_LENGTH), &m) != 1)
			return 0;
		o->n += m;
	}
	return 1;
}

/* Feeds n bytes of d to the operation w; cipher output goes to o. */
static int feed(op_t *op, int w, const unsigned char *d, size_t n, buf_t *o)
{
	if(op->md)
		return (w == DIG ? EVP_DigestUpdate(op->md, d, n) : w == SIG ? EVP_DigestSignUpdate(op->md, d, n)
			: EVP_DigestVerifyUpdate(op->md, d, n)) == 1;
	if(op->mac)
		return EVP_MAC_update(op->mac, d, n) == 1;
	if(op->ci && (w == ENC || w == DEC))
		return cupd(op->ci, d, n, o, 0);
	memcpy(room(&op->in, n), d, n);
	op->in.n += n;
	return 1;
}

/* Ends the operation w: the digest, cipher tail, signature or MAC goes to o; for VER and VMAC the
 * result is checked against the cn bytes of c. */
static int finish(JNIEnv *env, op_t *op, int w, buf_t *o, const unsigned char *c, size_t cn)
{
	int (*f)(EVP_PKEY_CTX *, unsigned char *, size_t *, const unsigned char *, size_t);
	unsigned int u;
	size_t z = 0;
	buf_t m = {0};
	int ok;

	switch(w) {
	case DIG:
		if(EVP_DigestFinal_ex(op->md, room(o, EVP_MAX_MD_SIZE), &u) != 1)
			return 0;
		o->n += u;
		return 1;
	case SIG:
		if(EVP_DigestSignFinal(op->md, NULL, &z) != 1 || EVP_DigestSignFinal(op->md, room(o, z), &z) != 1)
			return 0;
		o->n += z;
		return 1;
	case VER:
		if(EVP_DigestVerifyFinal(op->md, c, cn) != 1)
			return failrv(env, "Signature verification failed", 0);
		return 1;
	case ENC:
	case DEC:
		if(op->ci)
			return cupd(op->ci, NULL, 0, o, 1);
		f = w == ENC ? EVP_PKEY_encrypt : EVP_PKEY_decrypt;
		if(f(op->pk, NULL, &z, op->in.p, op->in.n) != 1 || f(op->pk, room(o, z), &z, op->in.p, op->in.n) != 1)
			return 0;
		o->n += z;
		return 1;
	}
	if(op->mac)
		ok = EVP_MAC_final(op->mac, room(&m, EVP_MAX_MD_SIZE), &m.n, EVP_MAX_MD_SIZE) == 1;
	else {
		z = op->in.n % 8 ? 8 - op->in.n % 8 : op->in.n ? 0 : 8;
		memset(room(&op->in, z), 0, z);
		op->in.n += z;
		if((ok = cupd(op->ci, op->in.p, op->in.n, &m, 0))) {
			memmove(m.p, m.p + m.n - 8, 8);
			m.n = 8;
		}
	}
	if(ok && w == CMAC) {
		memcpy(room(o, m.n), m.p, m.n);
		o->n += m.n;
	} else if(ok && (m.n != cn || CRYPTO_memcmp(m.p, c, cn)))
		ok = failrv(env, "MAC verification failed", 0);
	free(m.p);
	return ok;
}

/* One call of the operation w: feeds the data when given, then ends the operation when fin is
 * set (checking c for VER and VMAC). Returns what came out. */
static jbyteArray run(JNIEnv *env, jlong h, int w, jbyteArray d, jint n, int fin, jbyteArray c, jint cn)
{
	sess_t *s = S(env, h);
	op_t *op = s ? &s->op[w] : NULL;
	buf_t o = {0};
	unsigned char *p, *q;
	jbyteArray r = NULL;

	if(!s)
		return NULL;
	if(!op->on)
		return fail(env, "Operation not initialized");
	p = in(env, d, n);
	q = in(env, c, cn);
	if((d && !feed(op, w, p, n, &o)) || (fin && !finish(env, op, w, &o, q, cn)))
		fail(env, "Operation failed");
	else
		r = out(env, o.p, o.n);
	if(!r || fin)
		end(op);
	free(p);
	free(q);
	OPENSSL_clear_free(o.p, o.n);
	return r;
}

/* EncryptInit and DecryptInit: a cipher in the mode given, or RSA encryption. */
static void cinit(JNIEnv *env, jlong h, jint alg, jint mode, jlong k, jbyteArray ivb, jint ivn, int w)
{
	static const char *modes[] = {"CBC", "ECB", "OFB", "CFB"};
	sess_t *s;
	const alg_t *a = SA(env, h, &s, alg, "CA");
	obj_t *o = a ? O(env, k) : NULL;
	unsigned char *iv;
	char nm[32];
	op_t *op;
	int ok;

	if(!o)
		return;
	if(mode < 0 || mode > 3) {
		fail(env, "Unsupported mode");
		return;
	}
	op = start(s, w);
	if(a->kind == 'C') {
		snprintf(nm, sizeof nm, a->name, modes[mode]);
		iv = ivb ? in(env, ivb, ivn) : NULL;
		ok = (op->ci = cipher(env, nm, o->val, o->len, iv, ivn, w == ENC)) != NULL;
		free(iv);
	} else
		ok = o->pk && EVP_PKEY_is_a(o->pk, "RSA") && (op->pk = EVP_PKEY_CTX_new_from_pkey(NULL, o->pk, NULL))
			&& (w == ENC ? EVP_PKEY_encrypt_init(op->pk) : EVP_PKEY_decrypt_init(op->pk)) == 1
			&& EVP_PKEY_CTX_set_rsa_padding(op->pk, a->n) == 1
			&& (!a->name || (EVP_PKEY_CTX_set_rsa_oaep_md_name(op->pk, a->name, NULL) == 1
				&& EVP_PKEY_CTX_set_rsa_mgf1_md_name(op->pk, a->name, NULL) == 1));
	if(!ok) {
		end(op);
		fail(env, "Key does not fit the algorithm");
	}
}

/* SignInit and VerifyInit: the key from the bytes when given, else from the object. */
static void kinit(JNIEnv *env, jlong h, jint alg, jbyteArray d, jint n, jlong k, int w)
{
	sess_t *s;
	const alg_t *a = SA(env, h, &s, alg, "S");
	EVP_PKEY *pk = NULL;
	EVP_PKEY_CTX *pc;
	unsigned char *p;
	obj_t *o;
	op_t *op;

	if(!a)
		return;
	if(d && n > 0) {
		pk = key(p = in(env, d, n), n, w == SIG);
		free(p);
	} else if(!(o = O(env, k)))
		return;
	else if((pk = o->pk))
		EVP_PKEY_up_ref(pk);
	op = start(s, w);
	op->md = EVP_MD_CTX_new();
	if(!pk || !EVP_PKEY_is_a(pk, a->x)
			|| (w == SIG ? EVP_DigestSignInit_ex(op->md, &pc, a->name, NULL, NULL, pk, NULL)
				: EVP_DigestVerifyInit_ex(op->md, &pc, a->name, NULL, NULL, pk, NULL)) != 1
			|| (a->n && EVP_PKEY_CTX_set_rsa_padding(pc, a->n) != 1)) {
		end(op);
		fail(env, "Key does not fit the algorithm");
	}
	EVP_PKEY_free(pk);
}

/* CreateMacInit and VerifyMacInit: HMAC, or DES CBC-MAC. */
static void minit(JNIEnv *env, jlong h, jint alg, jlong k, int w)
{
	sess_t *s;
	const alg_t *a = SA(env, h, &s, alg, "M");
	obj_t *o = a ? O(env, k) : NULL;
	OSSL_PARAM p[2] = {OSSL_PARAM_END, OSSL_PARAM_END};
	EVP_MAC *m;
	op_t *op;
	int ok;

	if(!o)
		return;
	op = start(s, w);
	if(!a->name)
		ok = (op->ci = cipher(env, "DES-CBC", o->val, o->len, NULL, 0, 1)) && EVP_CIPHER_CTX_set_padding(op->ci, 0);
	else {
		p[0] = OSSL_PARAM_construct_utf8_string(OSSL_MAC_PARAM_DIGEST, (char *)a->name, 0);
		m = EVP_MAC_fetch(NULL, "HMAC", NULL);
		ok = m && (op->mac = EVP_MAC_CTX_new(m)) && EVP_MAC_init(op->mac, o->val, o->len, p) == 1;
		EVP_MAC_free(m);
	}
	if(!ok) {
		end(op);
		fail(env, "MAC initialisation failed");
	}
}

/* Wraps (enc) or unwraps n bytes of d under the object wk; the result goes to o. */
static int wrap(JNIEnv *env, jlong h, jint alg, jlong wk, const unsigned char *d, size_t n, buf_t *o, int enc)
{
	sess_t *s;
	const alg_t *a = SA(env, h, &s, alg, "W");
	obj_t *w = a ? O(env, wk) : NULL;
	unsigned char iv[EVP_MAX_MD_SIZE];
	EVP_CIPHER_CTX *x = NULL;
	int ok;

	if(!w)
		return 0;
	ok = EVP_Q_digest(NULL, a->x, NULL, w->val, w->len, iv, NULL)
		&& (x = cipher(env, a->name, w->val, w->len, iv, 16, enc)) && cupd(x, d, n, o, 1);
	EVP_CIPHER_CTX_free(x);
	return ok ? 1 : failrv(env, enc ? "Wrap failed" : "Unwrap failed", 0);
}

J(jint, setenv)(JNIEnv *env, jclass cls, jbyteArray value)
{
	jsize n = (*env)->GetArrayLength(env, value);
	char *p = (char *)in(env, value, n), *eq;
	int rv;

	p[n] = 0;
	rv = (eq = strchr(p, '=')) && eq != p ? (*eq = 0, setenv(p, eq + 1, 1)) : -1;
	free(p);
	return rv ? failrv(env, "setenv takes NAME=VALUE", rv) : 0;
}

/* Loads OpenSSL's default and legacy providers; without legacy, its ciphers are unsupported. */
J(jstring, Initialize)(JNIEnv *env, jclass cls)
{
	if(inited)
		return (*env)->NewStringUTF(env, "MCAPI_ALREADY_INITIALIZED");
	if(!(prov[0] = OSSL_PROVIDER_load(NULL, "default")))
		return fail(env, "OpenSSL default provider not available");
	prov[1] = OSSL_PROVIDER_load(NULL, "legacy");
	ERR_clear_error();
	inited = 1;
	return (*env)->NewStringUTF(env, "");
}

/* Closes every session, destroys every object and unloads the providers. */
J(jint, Finalize)(JNIEnv *env, jclass cls)
{
	if(!inited)
		return failrv(env, "Not initialized", 1);
	for(int i = 0; i < NSESS; i++)
		if(ss[i])
			unsess(i);
	for(int i = 0; i < NOBJ; i++)
		if(os[i])
			unobj(i);
	for(int i = 0; i < 2; i++)
		if(prov[i])
			OSSL_PROVIDER_unload(prov[i]);
	prov[0] = prov[1] = NULL;
	inited = 0;
	return 0;
}

/* Known answers: SHA-256 of "abc" (FIPS 180-2) and AES-128 of FIPS-197 appendix C.1. */
J(jint, SelfTest)(JNIEnv *env, jclass cls)
{
	static const unsigned char sha[] = {
		0xba, 0x78, 0x16, 0xbf, 0x8f, 0x01, 0xcf, 0xea, 0x41, 0x41, 0x40, 0xde, 0x5d, 0xae, 0x22, 0x23,
		0xb0, 0x03, 0x61, 0xa3, 0x96, 0x17, 0x7a, 0x9c, 0xb4, 0x10, 0xff, 0x61, 0xf2, 0x00, 0x15, 0xad};
	static const unsigned char ct[] = {
		0x69, 0xc4, 0xe0, 0xd8, 0x6a, 0x7b, 0x04, 0x30, 0xd8, 0xcd, 0xb7, 0x80, 0x70, 0xb4, 0xc5, 0x5a};
	unsigned char d[32], k[16], pt[16];
	EVP_CIPHER_CTX *x;
	buf_t o = {0};
	int ok;

	if(!inited)
		return failrv(env, "Not initialized", 1);
	for(int i = 0; i < 16; i++) {
		k[i] = i;
		pt[i] = i * 0x11;
	}
	x = cipher(env, "AES-128-ECB", k, 16, NULL, 0, 1);
	ok = x && EVP_Q_digest(NULL, "SHA256", NULL, "abc", 3, d, NULL) && !memcmp(d, sha, 32)
		&& cupd(x, pt, 16, &o, 0) && o.n == 16 && !memcmp(o.p, ct, 16);
	EVP_CIPHER_CTX_free(x);
	free(o.p);
	return ok ? 0 : failrv(env, "Self test failed", 1);
}

J(jstring, GetVersion)(JNIEnv *env, jclass cls)
{
	char v[128];

	snprintf(v, sizeof v, "1.0 (stand-in over %s)", OpenSSL_version(OPENSSL_VERSION));
	return (*env)->NewStringUTF(env, v);
}

J(jlong, OpenSession)(JNIEnv *env, jobject self)
{
	if(!inited)
		return failrv(env, "Not initialized", 0);
	for(int i = 0; i < NSESS; i++)
		if(!ss[i]) {
			ss[i] = calloc(1, sizeof *ss[i]);
			return i + 1;
		}
	return failrv(env, "Too many sessions", 0);
}

J(void, CloseSession)(JNIEnv *env, jobject self, jlong session)
{
	if(S(env, session))
		unsess(session - 1);
}

J(void, SetApiMode)(JNIEnv *env, jobject self, jlong session, jint option)
{
	sess_t *s = S(env, session);

	if(s)
		s->api = option;
}

J(jint, GetApiMode)(JNIEnv *env, jobject self, jlong session)
{
	sess_t *s = S(env, session);

	return s ? s->api : 0;
}

/* The mode itself reaches each EncryptInit and DecryptInit; here it is only checked. */
J(void, SetOption)(JNIEnv *env, jobject self, jlong session, jint encMode, jint iv)
{
	if(S(env, session) && (encMode < 0 || encMode > 3))
		fail(env, "Unsupported mode");
}

J(jlong, CreateObject)(JNIEnv *env, jobject self, jlong session, jbyteArray value, jint valueLength)
{
	unsigned char *p;
	jlong r;

	if(!S(env, session))
		return 0;
	r = obj(env, p = in(env, value, valueLength), valueLength);
	OPENSSL_clear_free(p, valueLength);
	return r;
}

J(void, DestroyObject)(JNIEnv *env, jobject self, jlong session, jlong object)
{
	if(S(env, session) && O(env, object))
		unobj(object - 1);
}

J(jbyteArray, GetObjectValue)(JNIEnv *env, jobject self, jlong session, jlong object)
{
	obj_t *o = S(env, session) ? O(env, object) : NULL;

	return o ? out(env, o->val, o->len) : NULL;
}

J(void, SignInit)(JNIEnv *env, jobject self, jlong session, jint nMechanism, jbyteArray data, jint length, jlong objPriKey)
{
	kinit(env, session, nMechanism, data, length, objPriKey, SIG);
}

J(jbyteArray, Sign)(JNIEnv *env, jobject self, jlong session, jbyteArray text, jint length)
{
	return run(env, session, SIG, text, length, 1, NULL, 0);
}

J(void, SignUpdate)(JNIEnv *env, jobject self, jlong session, jbyteArray bPlainText, jint length)
{
	run(env, session, SIG, bPlainText, length, 0, NULL, 0);
}

J(jbyteArray, SignFinal)(JNIEnv *env, jobject self, jlong session)
{
	return run(env, session, SIG, NULL, 0, 1, NULL, 0);
}

J(void, VerifyInit)(JNIEnv *env, jobject self, jlong session, jint nMechanism, jbyteArray data, jint length, jlong subjectPublickey)
{
	kinit(env, session, nMechanism, data, length, subjectPublickey, VER);
}

J(void, Verify)(JNIEnv *env, jobject self, jlong session, jbyteArray data, jint dataLength, jbyteArray signature, jint signatureLength)
{
	run(env, session, VER, data, dataLength, 1, signature, signatureLength);
}

J(void, VerifyUpdate)(JNIEnv *env, jobject self, jlong session, jbyteArray bPlainText, jint length)
{
	run(env, session, VER, bPlainText, length, 0, NULL, 0);
}

J(void, VerifyFinal)(JNIEnv *env, jobject self, jlong session, jbyteArray bSign, jint signLen)
{
	run(env, session, VER, NULL, 0, 1, bSign, signLen);
}

J(void, EncryptInit)(JNIEnv *env, jobject self, jlong session, jint nMechanism, jint encMode, jlong objSymKey, jbyteArray data, jint len)
{
	cinit(env, session, nMechanism, encMode, objSymKey, data, len, ENC);
}

J(jbyteArray, Encrypt)(JNIEnv *env, jobject self, jlong session, jbyteArray text, jint textLength)
{
	return run(env, session, ENC, text, textLength, 1, NULL, 0);
}

J(jbyteArray, EncryptUpdate)(JNIEnv *env, jobject self, jlong session, jbyteArray bPlainText, jint textLength)
{
	return run(env, session, ENC, bPlainText, textLength, 0, NULL, 0);
}

J(jbyteArray, EncryptFinal)(JNIEnv *env, jobject self, jlong session)
{
	return run(env, session, ENC, NULL, 0, 1, NULL, 0);
}

J(void, DecryptInit)(JNIEnv *env, jobject self, jlong session, jint nMechanism, jint encMode, jlong objSymKey, jbyteArray data, jint len)
{
	cinit(env, session, nMechanism, encMode, objSymKey, data, len, DEC);
}

J(jbyteArray, Decrypt)(JNIEnv *env, jobject self, jlong session, jbyteArray text, jint textLength)
{
	return run(env, session, DEC, text, textLength, 1, NULL, 0);
}

J(jbyteArray, DecryptUpdate)(JNIEnv *env, jobject self, jlong session, jbyteArray bCipherText, jint textLength)
{
	return run(env, session, DEC, bCipherText, textLength, 0, NULL, 0);
}

J(jbyteArray, DecryptFinal)(JNIEnv *env, jobject self, jlong session)
{
	return run(env, session, DEC, NULL, 0, 1, NULL, 0);
}

J(void, DigestInit)(JNIEnv *env, jobject self, jlong session, jint nAlgorithm)
{
	sess_t *s;
	const alg_t *a = SA(env, session, &s, nAlgorithm, "D");
	EVP_MD *md = a ? EVP_MD_fetch(NULL, a->name, NULL) : NULL;
	op_t *op;

	if(!a)
		return;
	op = start(s, DIG);
	if(!(op->md = EVP_MD_CTX_new()) || EVP_DigestInit_ex2(op->md, md, NULL) != 1) {
		end(op);
		fail(env, "Digest initialisation failed");
	}
	EVP_MD_free(md);
}

J(jbyteArray, Digest)(JNIEnv *env, jobject self, jlong session, jbyteArray data, jint length)
{
	return run(env, session, DIG, data, length, 1, NULL, 0);
}

J(void, DigestUpdate)(JNIEnv *env, jobject self, jlong session, jbyteArray data, jint length)
{
	run(env, session, DIG, data, length, 0, NULL, 0);
}

J(jbyteArray, DigestFinal)(JNIEnv *env, jobject self, jlong session)
{
	return run(env, session, DIG, NULL, 0, 1, NULL, 0);
}

J(void, CreateMacInit)(JNIEnv *env, jobject self, jlong session, jint nMechanism, jlong objSymKey)
{
	minit(env, session, nMechanism, objSymKey, CMAC);
}

J(jbyteArray, CreateMac)(JNIEnv *env, jobject self, jlong session, jbyteArray data, jint length)
{
	return run(env, session, CMAC, data, length, 1, NULL, 0);
}

J(void, CreateMacUpdate)(JNIEnv *env, jobject self, jlong session, jbyteArray data, jint length)
{
	run(env, session, CMAC, data, length, 0, NULL, 0);
}

J(jbyteArray, CreateMacFinal)(JNIEnv *env, jobject self, jlong session)
{
	return run(env, session, CMAC, NULL, 0, 1, NULL, 0);
}

J(void, VerifyMacInit)(JNIEnv *env, jobject self, jlong session, jint nMechanism, jlong objSymKey)
{
	minit(env, session, nMechanism, objSymKey, VMAC);
}

J(void, VerifyMac)(JNIEnv *env, jobject self, jlong session, jbyteArray data, jint dataLength, jbyteArray mac, jint macLength)
{
	run(env, session, VMAC, data, dataLength, 1, mac, macLength);
}

J(void, VerifyMacUpdate)(JNIEnv *env, jobject self, jlong session, jbyteArray bOriginalText, jint length)
{
	run(env, session, VMAC, bOriginalText, length, 0, NULL, 0);
}

J(void, VerifyMacFinal)(JNIEnv *env, jobject self, jlong session, jbyteArray mac, jint macLength)
{
	run(env, session, VMAC, NULL, 0, 1, mac, macLength);
}

J(jbyteArray, GenerateRandom)(JNIEnv *env, jobject self, jlong session, jint nRandomLen, jint nMechanism)
{
	sess_t *s;
	unsigned char *p;
	jbyteArray r;

	if(!SA(env, session, &s, nMechanism, "R"))
		return NULL;
	if(nRandomLen < 0)
		return fail(env, "Invalid length");
	p = malloc(nRandomLen + 1);
	r = RAND_bytes(p, nRandomLen) == 1 ? out(env, p, nRandomLen) : fail(env, "Random generation failed");
	free(p);
	return r;
}

/* A random key of the cipher's or HMAC's key length. */
J(jlong, GenerateKey)(JNIEnv *env, jobject self, jlong session, jint nMechanism)
{
	sess_t *s;
	const alg_t *a = SA(env, session, &s, nMechanism, "CM");
	unsigned char k[64];
	jlong r;

	if(!a)
		return 0;
	if(RAND_bytes(k, a->n) != 1)
		return failrv(env, "Random generation failed", 0);
	r = obj(env, k, a->n);
	OPENSSL_cleanse(k, sizeof k);
	return r;
}

/* Writes the new pair into the caller's priKeyBuff and pubKeyBuff; param carries DER DH
 * parameters for MC_ALG_DHWithParam and is not read otherwise. */
J(void, GenerateKeyPair)(JNIEnv *env, jobject self, jlong session, jint nMechanism, jbyteArray param, jint pLength)
{
	sess_t *s;
	const alg_t *a = SA(env, session, &s, nMechanism, "P");
	EVP_PKEY *pk = NULL, *dp = NULL;
	EVP_PKEY_CTX *c;
	PKCS8_PRIV_KEY_INFO *p8 = NULL;
	unsigned char *p, *pri = NULL, *pub = NULL;
	const unsigned char *q;
	int prn = 0, pun;
	jclass cl;

	if(!a)
		return;
	if(param && pLength > 0 && !a->n && !a->x) {
		q = p = in(env, param, pLength);
		dp = d2i_KeyParams(EVP_PKEY_DH, NULL, &q, pLength);
		free(p);
	}
	c = dp ? EVP_PKEY_CTX_new_from_pkey(NULL, dp, NULL) : EVP_PKEY_CTX_new_from_name(NULL, a->name, NULL);
	if(c && EVP_PKEY_keygen_init(c) == 1 && (!a->n || EVP_PKEY_CTX_set_rsa_keygen_bits(c, a->n) == 1)
			&& (!a->x || EVP_PKEY_CTX_set_group_name(c, a->x) == 1) && EVP_PKEY_generate(c, &pk) == 1
			&& (p8 = EVP_PKEY2PKCS8(pk)) && (prn = i2d_PKCS8_PRIV_KEY_INFO(p8, &pri)) > 0
			&& (pun = i2d_PUBKEY(pk, &pub)) > 0) {
		cl = (*env)->GetObjectClass(env, self);
		(*env)->SetObjectField(env, self, (*env)->GetFieldID(env, cl, "priKeyBuff", "[B"), out(env, pri, prn));
		(*env)->SetObjectField(env, self, (*env)->GetFieldID(env, cl, "pubKeyBuff", "[B"), out(env, pub, pun));
	} else
		fail(env, "Key pair generation failed");
	OPENSSL_clear_free(pri, prn > 0 ? prn : 0);
	OPENSSL_free(pub);
	PKCS8_PRIV_KEY_INFO_free(p8);
	EVP_PKEY_free(pk);
	EVP_PKEY_free(dp);
	EVP_PKEY_CTX_free(c);
}

J(jbyteArray, WrapKey)(JNIEnv *env, jobject self, jlong session, jint nMechanism, jlong objWrapKey, jlong objSymKey)
{
	obj_t *k = S(env, session) ? O(env, objSymKey) : NULL;
	buf_t o = {0};
	jbyteArray r = k && wrap(env, session, nMechanism, objWrapKey, k->val, k->len, &o, 1) ? out(env, o.p, o.n) : NULL;

	free(o.p);
	return r;
}

J(jlong, UnwrapKey)(JNIEnv *env, jobject self, jlong session, jint nMechanism, jlong objUnwrapKey, jbyteArray wrappedKey, jint wLength)
{
	unsigned char *p = in(env, wrappedKey, wLength);
	buf_t o = {0};
	jlong r = wrap(env, session, nMechanism, objUnwrapKey, p, wLength, &o, 0) ? obj(env, o.p, o.n) : 0;

	free(p);
	OPENSSL_clear_free(o.p, o.n);
	return r;
}

J(jbyteArray, DeriveKey)(JNIEnv *env, jobject self, jlong session, jint nMechanism, jlong objDeriveKey, jbyteArray param, jint length)
{
	sess_t *s;
	const alg_t *a = SA(env, session, &s, nMechanism, "X");
	obj_t *k = a ? O(env, objDeriveKey) : NULL;
	EVP_PKEY *peer = NULL;
	EVP_PKEY_CTX *c = NULL;
	buf_t o = {0};
	unsigned char *p;
	size_t z = 0;
	jbyteArray r;

	if(!k)
		return NULL;
	p = in(env, param, length);
	if(!a->name)
		z = PKCS5_PBKDF2_HMAC((char *)k->val, k->len, p, length, 1000, EVP_sha1(), 20, room(&o, 20)) == 1 ? 20 : 0;
	else if(!(k->pk && EVP_PKEY_is_a(k->pk, a->name) && (peer = key(p, length, 0))
			&& (c = EVP_PKEY_CTX_new_from_pkey(NULL, k->pk, NULL)) && EVP_PKEY_derive_init(c) == 1
			&& EVP_PKEY_derive_set_peer(c, peer) == 1 && EVP_PKEY_derive(c, NULL, &z) == 1
			&& EVP_PKEY_derive(c, room(&o, z), &z) == 1))
		z = 0;
	r = z ? out(env, o.p, z) : fail(env, "Key derivation failed");
	free(p);
	OPENSSL_clear_free(o.p, z);
	EVP_PKEY_free(peer);
	EVP_PKEY_CTX_free(c);
	return r;
}
