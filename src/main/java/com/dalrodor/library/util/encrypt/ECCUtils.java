/*
 * Rebuilds secp256r1 elliptic-curve keys from raw bytes or a BigInteger, and provides helpers that
 * strip leading zero bytes. Each key builder first gets the curve parameters, either from
 * AlgorithmParameters or from a throwaway generated key pair. It then passes a key spec to an EC
 * KeyFactory. Failures are logged and null is returned, so callers must check the result.
 */
package com.dalrodor.library.util.encrypt;

import com.dalrodor.library.util.LogUtils;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

public class ECCUtils {

    /**
     * Reads priKey as an unsigned big-endian scalar (signum 1). A first byte of 0x80 or higher
     * therefore still gives a positive value, and an empty array gives zero.
     */
    public static ECPrivateKey getECPrivateKey(byte[] priKey) {
        ECPrivateKey privateKey = null;
        try {
            //构造algorithm specification类
            AlgorithmParameters algParams = AlgorithmParameters.getInstance("EC");
            algParams.init(new ECGenParameterSpec("secp256r1"));
            ECParameterSpec params = algParams.getParameterSpec(ECParameterSpec.class);
            ECPrivateKeySpec ecpriv = new ECPrivateKeySpec(new BigInteger(1, priKey) , params);
            KeyFactory kf = KeyFactory.getInstance("EC");
            privateKey = (ECPrivateKey) kf.generatePrivate(ecpriv);

        } catch (NoSuchAlgorithmException e) {
            LogUtils.TGI("NoSuchAlgorithmException:" + e.getMessage());
        } catch (InvalidParameterSpecException e) {
            LogUtils.TGI("InvalidParameterSpecException:" + e.getMessage());
        } catch (InvalidKeySpecException e) {
            LogUtils.TGI("InvalidKeySpecException:" + e.getMessage());
        }

        return privateKey;
    }

    /**
     * Expects pubKey to hold the X coordinate followed by the Y coordinate, each entrySize bytes,
     * with no format prefix byte. Failures of any kind, including bad coordinates, are caught and
     * give null.
     */
    public static ECPublicKey getECPublicKey(byte[] pubKey) {
        ECPublicKey publicKey = null;
        try {
            //构造algorithm specification类
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC");
            keyPairGenerator.initialize(new ECGenParameterSpec("secp256r1"));
            // The generated pair is discarded. Only its curve parameters are used.
            KeyPair keyPair = keyPairGenerator.generateKeyPair();
            ECPublicKey ecKey = (ECPublicKey) keyPair.getPublic();
            ECParameterSpec params = ecKey.getParams();

            // X coordinate bytes and Y coordinate bytes
            int entrySize = params.getOrder().bitLength() / 8;
            // The secp256r1 order is 256 bits, so entrySize is 32, and bytes 0 to 31 form X and
            // bytes 32 to 63 form Y. copyOfRange zero-pads an array shorter than 64 bytes instead
            // of rejecting it.
            BigInteger x = new BigInteger(1, Arrays.copyOfRange(pubKey, 0, entrySize));
            BigInteger y = new BigInteger(1, Arrays.copyOfRange(pubKey, entrySize, entrySize + entrySize));
            ECPoint point = new ECPoint(x, y);
            ECPublicKeySpec ecPublicKeySpec = new ECPublicKeySpec(point, params);
            publicKey = (ECPublicKey) KeyFactory.getInstance("EC").generatePublic(ecPublicKeySpec);
        } catch (Exception e) {
            LogUtils.TGI("HashUtils-getECPublicKey:" + e.getMessage());
        }
        return publicKey;
    }
    /**
     * Removes at most one leading zero byte. For example, {0, 5, 7} becomes {5, 7}, and {0, 0, 5}
     * becomes {0, 5}. The input must be non-empty, and an unchanged array is returned as the same
     * instance.
     */
    public static byte[] dropStartZero(byte[] head){
        if (head[0] == 0) {
            byte[] tmp = new byte[head.length - 1];
            System.arraycopy(head, 1, tmp, 0, tmp.length);
            head = tmp;
        }
        return head;
    }


    /**
     * Strips every leading zero but always keeps the last byte. For example, {0, 0, 9} gives {9}
     * and {0, 0, 0} gives {0}. An empty array comes back as is, because the loop bound arr.length
     * - 1 is negative.
     */
    private static byte[] trimZeroes(byte[] arr) {
        // Remove leading 0's, keeping at least the last byte.
        int idx = 0;
        for (int i = 0; i < arr.length - 1; i++) {
            if (arr[i] == 0) {
                idx++;
            } else {
                break;
            }
        }

        if (idx == 0) {
            return arr;
        }

        byte[] ret = new byte[arr.length - idx];
        System.arraycopy(arr, idx, ret, 0, ret.length);
        return ret;
    }


    /**
     * Unlike getECPrivateKey, the caller builds bi and chooses its sign. Raw key bytes with a high
     * first bit therefore need the signum-1 BigInteger constructor to stay positive.
     */
    public static ECPrivateKey getPrivateKeyFromECBigIntAndCurve(BigInteger bi) {
        try {
            // Take the secp256r1 curve parameters from a freshly generated key pair.
            KeyPairGenerator localECKeyGen = KeyPairGenerator.getInstance("EC");
            localECKeyGen.initialize(new ECGenParameterSpec("secp256r1"));
            KeyPair localECKey = localECKeyGen.generateKeyPair();
            ECParameterSpec params = ((ECPrivateKey) localECKey.getPrivate()).getParams();

            ECPrivateKeySpec keySpec = new ECPrivateKeySpec(bi, params);

            KeyFactory fact = KeyFactory.getInstance("EC");
            return (ECPrivateKey) fact.generatePrivate(keySpec);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.TGI("NoSuchAlgorithmException | InvalidKeySpecException | InvalidAlgorithmParameterException:" + e.getMessage());
        } catch (InvalidKeySpecException e) {
            LogUtils.TGI("NoSuchAlgorithmException | InvalidKeySpecException | InvalidAlgorithmParameterException:" + e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            LogUtils.TGI("NoSuchAlgorithmException | InvalidKeySpecException | InvalidAlgorithmParameterException:" + e.getMessage());

        }
        return null;
    }
}
