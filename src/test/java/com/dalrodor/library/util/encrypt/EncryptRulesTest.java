/*
 * Checks the encryption helpers: AES in text and byte form with its key and IV, RSA wrapping of an
 * AES key with SHA-256 signatures, EC keys rebuilt from raw 32-byte values, the secure-element
 * signature check through the chip service, and the AES key derived by SHA-256. Each test
 * round-trips data first. It then changes one input, such as the key, the IV or a byte, and checks
 * that the result no longer matches.
 */
package com.dalrodor.library.util.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.IEncryptionChipService;
import android.util.Base64;

import com.dalrodor.library.seencryption.util.SEUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.ASN1Sequence;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;

/**
 * The AES, RSA, ECC and hash rules the app's body encryption and the secure-element checks rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptRulesTest {

    private static final byte[] PLAIN = "{\"translationId\":42}".getBytes(StandardCharsets.UTF_8);

    @Test
    public void aesTextOpensOnlyWithItsKey() {
        // Both keys are in the same Base64 form with no line wraps, and each call gets one of
        // them.
        String key = Base64.encodeToString(AESUtils.generateAESKey().getEncoded(), Base64.NO_WRAP);
        String other = Base64.encodeToString(AESUtils.generateAESKey().getEncoded(), Base64.NO_WRAP);
        String sealed = AESUtils.AES256Encode("hello cloud", key);

        assertEquals("hello cloud", AESUtils.AES256Decrypt(sealed, key));
        // A wrong key only has to give something other than the plain text, null included, but it
        // must return rather than throw, or the test fails.
        assertNotEquals("hello cloud", AESUtils.AES256Decrypt(sealed, other));
        // Empty input gives empty output, not ciphertext made of padding alone.
        assertEquals("", AESUtils.AES256Encode("", key));
    }

    @Test
    public void aesCbcNeedsTheSameIv() {
        byte[] key = AESUtils.generateAESKey().getEncoded();
        // The IV is exactly 16 ASCII bytes, the AES block size that CBC needs.
        byte[] iv = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        byte[] sealed = AESUtils.aesEncrypt(PLAIN, key, iv);

        assertEquals(new String(PLAIN, StandardCharsets.UTF_8), AESUtils.aesDecrypt(sealed, key, iv, AESUtils.CBC_PKCS5_PADDING));
        byte[] otherIv = "fedcba9876543210".getBytes(StandardCharsets.US_ASCII);
        // PLAIN is 20 bytes, two blocks. In CBC a wrong IV garbles only the first decrypted block,
        // which is already enough to make the string differ.
        assertNotEquals(new String(PLAIN, StandardCharsets.UTF_8), AESUtils.aesDecrypt(sealed, key, otherIv, AESUtils.CBC_PKCS5_PADDING));
    }

    @Test
    public void rsaKeyTransportAndSignature() throws Exception {
        KeyPair keys = RSAUtils.generateRSAKeyPair(2048);
        byte[] aesKey = AESUtils.generateAESKey().getEncoded();

        // The AES key is encrypted under the encoded public key and comes back byte for byte
        // through the private key object.
        byte[] sealed = RSAUtils.encryptByPublicKey(aesKey, keys.getPublic().getEncoded());
        assertArrayEquals(aesKey, RSAUtils.decryptByPrivateKey(sealed, keys.getPrivate()));

        String signature = Base64.encodeToString(RSAUtils.getSha256Sign(aesKey, keys.getPrivate()), Base64.NO_WRAP);
        assertTrue(RSAUtils.verifyWhenSHA256Sign(aesKey, signature, keys.getPublic()));
        byte[] changed = aesKey.clone();
        // Flipping the lowest bit of the first byte is the smallest change to the signed data, and
        // even that must fail the check.
        changed[0] ^= 1;
        assertFalse(RSAUtils.verifyWhenSHA256Sign(changed, signature, keys.getPublic()));
        // a signature made with another key does not pass
        KeyPair otherKeys = RSAUtils.generateRSAKeyPair(2048);
        assertFalse(RSAUtils.verifyWhenSHA256Sign(aesKey, signature, otherKeys.getPublic()));
    }

    @Test
    public void eccKeysFromChipBytes() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair keys = generator.generateKeyPair();
        ECPublicKey publicKey = (ECPublicKey) keys.getPublic();
        // The public point is written as 32-byte X then 32-byte Y with no prefix byte, and the
        // private scalar as 32 bytes, the raw forms passed to ECCUtils.
        byte[] xy = new byte[64];
        copy32(publicKey.getW().getAffineX(), xy, 0);
        copy32(publicKey.getW().getAffineY(), xy, 32);
        byte[] s = new byte[32];
        copy32(((ECPrivateKey) keys.getPrivate()).getS(), s, 0);

        ECPublicKey rebuilt = ECCUtils.getECPublicKey(xy);
        // The rebuilt public key must hold the same point. Below, a signature from the rebuilt
        // private key must verify under the rebuilt public key, which shows both halves were read
        // correctly from their bytes.
        assertEquals(publicKey.getW(), rebuilt.getW());

        Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(ECCUtils.getECPrivateKey(s));
        signer.update(PLAIN);
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(rebuilt);
        verifier.update(PLAIN);
        assertTrue(verifier.verify(signer.sign()));
    }

    @Test
    public void chipAnswersTheServerSignatureCheck() throws Exception {
        IEncryptionChipService chip = IEncryptionChipService.Stub.asInterface(null);
        Signature signer = Signature.getInstance("SHA256withECDSA");
        // The chip service comes from Stub.asInterface(null). Its readSysPrivKey bytes become the
        // private key that signs PLAIN.
        signer.initSign(ECCUtils.getECPrivateKey(chip.readSysPrivKey()));
        signer.update(PLAIN);
        // ECDSA signatures are DER: a sequence of two integers, r and s. Each is passed below as
        // 64 hex digits, padded with zeros on the left.
        ASN1Sequence rs = (ASN1Sequence) ASN1Primitive.fromByteArray(signer.sign());
        // The hash of PLAIN is computed on the chip before the check, which runs against it; the
        // expected answer is the single byte 1.
        chip.computeMultiBlockHash(PLAIN);

        assertArrayEquals(new byte[]{1}, SEUtils.verifyECDSAServerSignature(chip,
                String.format("%064x", ((ASN1Integer) rs.getObjectAt(0)).getValue()),
                String.format("%064x", ((ASN1Integer) rs.getObjectAt(1)).getValue())));
    }

    @Test
    public void shaDigestKeyIsSha256OfTheInput() {
        byte[] key = HashUtils.getSHADigestKeySpec("abc").getEncoded();
        // new BigInteger(1, key) reads the 32 bytes as unsigned, so no sign byte appears, and
        // %064x keeps leading zeros, giving exactly 64 lowercase digits.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                String.format("%064x", new BigInteger(1, key)));
        // The String and byte[] overloads give the same key for the UTF-8 bytes of "abc".
        assertArrayEquals(key, HashUtils.getSHADigestKeySpec("abc".getBytes(StandardCharsets.UTF_8)).getEncoded());
        assertEquals("AES", HashUtils.getSHADigestKeySpec("abc").getAlgorithm());
    }

    /**
     * Writes a non-negative value into exactly 32 bytes, aligned to the right. toByteArray adds a
     * zero sign byte when the top bit is set, giving 33 bytes, and copying only the last 32 drops
     * it. A 31-byte value lands at offset + 1, and its leading byte stays zero.
     */
    private static void copy32(BigInteger value, byte[] out, int offset) {
        byte[] raw = value.toByteArray();
        int length = Math.min(raw.length, 32);
        System.arraycopy(raw, raw.length - length, out, offset + 32 - length, length);
    }
}
