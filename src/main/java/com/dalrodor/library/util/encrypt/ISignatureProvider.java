/*
 * Contract for signing bytes with a private key and verifying them with a public key, with the
 * algorithm name chosen on each call.
 */
package com.dalrodor.library.util.encrypt;

import java.security.PrivateKey;
import java.security.PublicKey;

public interface ISignatureProvider {
    byte[] signData(PrivateKey privateKey, byte[] toBeSigned, String algorithm);
    boolean verifySignature(PublicKey publicKey, byte[] data, byte[] signature, String algorithm);
}
