/*
 * Packs raw ECDSA signature halves into the DER structure SEQUENCE { INTEGER r, INTEGER s }, the
 * form that standard signature verifiers expect.
 */
package com.dalrodor.library.seencryption.util;

import com.dalrodor.library.util.LogUtils;

import java.io.IOException;
import java.math.BigInteger;

import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1Object;
import org.spongycastle.asn1.DERSequence;

public class SEEncodeUtils {
    public static byte[] decodeSignature(byte[] signedR, byte[] signedS) {
        // A one-byte zero array is returned if encoding throws.
        byte[] encoded = new byte[1];
        // The sign argument 1 reads the bytes as unsigned. For example, an r that starts with 0x80
        // stays positive, and DER then adds a leading zero byte to that integer.
        BigInteger r = new BigInteger(1, signedR);
        BigInteger s = new BigInteger(1, signedS);
        ASN1Integer first = new ASN1Integer(r);
        ASN1Integer second = new ASN1Integer(s);
        ASN1Object p = new DERSequence(new ASN1Integer[]{first, second});
        try {
            encoded = p.getEncoded();
        } catch (IOException e) {
            LogUtils.TGI("NoSuchAlgorithmException | InvalidKeySpecException | InvalidAlgorithmParameterException:" + e.getMessage());
        }
        return encoded;
    }
}
