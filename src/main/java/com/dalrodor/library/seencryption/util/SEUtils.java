/*
 * Wraps calls to the encryption chip service, and builds and unpacks encrypted request and
 * response envelopes. Most chip helpers make one or a few service calls and turn the returned
 * bytes into hex strings or model fields. On a RemoteException they report it and return null or
 * false, or leave the model unchanged. verifySignature reads the romId and mainId that setModelId
 * stores in the hardware model, and loads the device key itself through readDevicePubKey, so
 * setModelId must have filled the model first. The two encode methods encrypt a request with the
 * key store's AES key and wrap it with the RSA-encrypted key, IV, device id and a signature;
 * parseResponseModel opens the reply envelope and returns the plaintext only when the signature
 * checks.
 */
package com.dalrodor.library.seencryption.util;

import android.os.IEncryptionChipService;
import android.os.RemoteException;
import android.util.Base64;

import com.dalrodor.library.seencryption.impl.SEKeyStore;
import com.dalrodor.library.seencryption.model.PublicKeyModel;
import com.dalrodor.library.seencryption.model.SEHardwareModel;
import com.dalrodor.library.util.HexUtils;
import com.dalrodor.library.util.JsonUtils;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.encrypt.ECCUtils;
import com.dalrodor.library.util.encrypt.IEncryptionProvider;
import com.dalrodor.library.util.encrypt.IKeyStore;
import com.dalrodor.library.util.encrypt.KeyStoreSingleton;
import com.dalrodor.library.util.encrypt.RSAUtils;
import com.dalrodor.library.util.encryptmodel.WrapperRequestModel;
import com.dalrodor.library.util.encryptmodel.WrapperResponseModel;
import com.dalrodor.library.util.exception.WrongResponseKeyException;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.DLSequence;

public class SEUtils {
    /**
     * JCA algorithm name used both for the local signing in verifySysSignature and for the local
     * verification in verifySignature.
     */
    private static final String SHA256_WITH_ECDSA_SIGNATURE = "SHA256withECDSA";


    public String readSysPubKeyY(IEncryptionChipService encryptionChipService) {
        byte[] rawData = new byte[0];
        try {
            // The byte[0] placeholder is always replaced here or never read, because the catch
            // path returns null.
            rawData = encryptionChipService.readSysPubKeyY();
            return HexUtils.byte2HexStr(rawData);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String readSysPubKeyX(IEncryptionChipService encryptionChipService) {
        byte[] rawData = new byte[0];
        try {
            rawData = encryptionChipService.readSysPubKeyX();
            return HexUtils.byte2HexStr(rawData);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the chip's system private key as a hex string, or null if the service call fails.
     */
    public static String readSysPriKey(IEncryptionChipService encryptionChipService) {
        byte[] rawData = new byte[0];
        try {
            rawData = encryptionChipService.readSysPrivKey();
            return HexUtils.byte2HexStr(rawData);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void verifySysSignature(IEncryptionChipService encryptionChipService, byte[] signature) {

        try {
            // The signature argument must hold at least 32 bytes; only its first 32 are used, as
            // the data to sign, and a shorter array makes arraycopy throw an unchecked exception
            // that none of the catches handle.
            byte[] sysPriKey = encryptionChipService.readSysPrivKey();
            byte[] dataBeSigned = new byte[32];
            System.arraycopy(signature, 0, dataBeSigned, 0, 32);
            ECPrivateKey ecPrivateKey = ECCUtils.getECPrivateKey(sysPriKey);
            Signature signTool = Signature.getInstance(SHA256_WITH_ECDSA_SIGNATURE);
            signTool.initSign(ecPrivateKey);
            signTool.update(dataBeSigned);
            byte[] data = signTool.sign();
            // The JCA signer returns a DER SEQUENCE of two INTEGERs r and s; the chip takes a raw
            // r|s byte string, so the pair is unpacked here. If the result is not a DLSequence,
            // nothing is sent to the chip and nothing is logged.
            ASN1Primitive signDER = ASN1Primitive.fromByteArray(data);
            if (signDER instanceof DLSequence) {
                DLSequence dlSequence = (DLSequence) signDER;
                ASN1Integer r = (ASN1Integer) dlSequence.getObjectAt(0).toASN1Primitive();
                ASN1Integer s = (ASN1Integer) dlSequence.getObjectAt(1).toASN1Primitive();
                BigInteger biR = r.getValue();
                BigInteger biS = s.getValue();

                // BigInteger.toByteArray adds a leading zero byte when the top bit is set, so a
                // 32-byte value can come back as 33 bytes; dropStartZero is applied before
                // joining. signRS takes the sum of both lengths and is not padded to a fixed 64.
                byte[] byteR = biR.toByteArray();
                byte[] byteS = biS.toByteArray();
                byteR = ECCUtils.dropStartZero(byteR);
                byteS = ECCUtils.dropStartZero(byteS);
                byte[] signRS = new byte[byteR.length + byteS.length];
                System.arraycopy(byteR, 0, signRS, 0, byteR.length);
                System.arraycopy(byteS, 0, signRS, byteR.length, byteS.length);

                // The same 32 bytes that were signed locally go to computeMultiBlockHash right
                // before verifyECDSASignature, so the chip gets the data and then the matching
                // signature; the chip's reply is only logged, not returned.
                encryptionChipService.computeMultiBlockHash(dataBeSigned);
                byte[] result = encryptionChipService.verifyECDSASignature(signRS);
                LogUtils.TGI("verifyECDSASignatureResult" + HexUtils.byte2HexStr(result));
            }
        } catch (RemoteException e) {
            LogUtils.TGI("RemoteException fail:" + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            LogUtils.TGI("NoSuchAlgorithmException fail:" + e.getMessage());
        } catch (InvalidKeyException e) {
            LogUtils.TGI("InvalidKeyException fail:" + e.getMessage());
        } catch (SignatureException e) {
            LogUtils.TGI("SignatureException fail:" + e.getMessage());
        } catch (IOException e) {
            // IOException can only come from the DER parsing above, and it is printed rather than
            // logged like the other failures.
            e.printStackTrace();
        }

    }

    public static byte[] verifyECDSAServerSignature(IEncryptionChipService encryptionChipService, String signatureX, String signatureY) {
        try {
            // The hex strings X and Y are joined into one raw byte signature; the chip's answer to
            // the check is returned, or null when the chip can't be reached
            byte[] signature = new byte[(signatureX.length() + signatureY.length()) / 2];
            System.arraycopy(HexUtils.hexStr2Bytes(signatureX), 0, signature, 0, signatureX.length() / 2);
            System.arraycopy(HexUtils.hexStr2Bytes(signatureY), 0, signature, signatureX.length() / 2, signatureY.length() / 2);
            return encryptionChipService.verifyECDSASignature(signature);
        } catch (RemoteException e) {
            LogUtils.TGI("verifyECDSAServerSignature fail:" + e.getMessage());
        }
        return null;
    }

    public static boolean open(IEncryptionChipService encryptionChipService) {
        try {
            int intResult = encryptionChipService.open();
            // The chip reports success as the integer 1; any other value, including 0 or a
            // negative code, maps to false.
            boolean result = (intResult == 1);
            LogUtils.TGI("open SE status:" + result);
            return result;
        } catch (RemoteException e) {
            LogUtils.TGI("open SE fail.");
            return false;
        }
    }


    public static String computeECDSA(IEncryptionChipService encryptionChipService, String stringToEncrypt) {
        try {
            // Hex in, hex out: the input is decoded to bytes, signed by the chip, and the chip's
            // bytes are hex-encoded back, or null is returned on a RemoteException.
            byte[] originalData = HexUtils.hexStr2Bytes(stringToEncrypt);
            byte[] encryptData = encryptionChipService.computeEcdsa(originalData);
            return HexUtils.byte2HexStr(encryptData);
        } catch (RemoteException e) {
            LogUtils.TGI("computeECDSA fail:" + e.getMessage());
        }
        return null;
    }

    public static boolean verifySignature(IEncryptionChipService encryptionChipService, SEHardwareModel model, String rs, byte[] originalData) {
        // rs must decode to at least 96 bytes: bytes 0 to 31, 32 to 63 and 64 to 95 are each
        // copied out below. originalData must hold at least 32 bytes, and the model's romId and
        // mainId must decode to at least 8 and 2 bytes.
        byte[] byteSignature = HexUtils.hexStr2Bytes(rs);

        byte[] sReverse = new byte[64];
        String romid = model.getRomId();
        String mainid = model.getMainId();
        byte[] pageNum = new byte[]{0x03};
        // Signed data: romId (8) | first 32 signature bytes | original data (32) | page number (1) | mainId (2)
        byte[] dataSig = new byte[32 * 2 + 8 + 3 + 2];
        PublicKeyModel publicKeyModel = new PublicKeyModel();
        // Fetches the device public key from the chip into a fresh model; if the service is null
        // or fails, the model's key stays unset and the key parse below throws into the generic
        // catch, giving false.
        SEUtils.readDevicePubKey(encryptionChipService, publicKeyModel);
        System.arraycopy(HexUtils.hexStr2Bytes(romid), 0, dataSig, 0, 8);
        System.arraycopy(byteSignature, 0, dataSig, 8, 32);
        System.arraycopy(originalData, 0, dataSig, 32 + 8, 32);
        System.arraycopy(pageNum, 0, dataSig, 32 * 2 + 8, 1);
        System.arraycopy(HexUtils.hexStr2Bytes(mainid), 0, dataSig, 32 * 2 + 8 + 1, 2);

        System.arraycopy(byteSignature, 32, sReverse, 0, 32);
        System.arraycopy(byteSignature, 32 * 2, sReverse, 32, 32);

        byte[] r = new byte[32];
        byte[] s = new byte[32];
        byte[] sreverse = new byte[32];
        System.arraycopy(byteSignature, 0, r, 0, 32);
        System.arraycopy(byteSignature, 32, s, 0, 32);
        System.arraycopy(byteSignature, 32 * 2, sreverse, 0, 32);
        try {
            ECPublicKey publicKey = ECCUtils.getECPublicKey(HexUtils.hexStr2Bytes(publicKeyModel.getPublicKey()));
            // Bytes 32 to 63 and 64 to 95 of the input are the pair handed to
            // SEEncodeUtils.decodeSignature, whose result is passed to the JCA verifier as the
            // signature; bytes 0 to 31 appear only inside the signed data.
            byte[] rsDerEncEC =SEEncodeUtils.decodeSignature(s, sreverse);
            Signature verifySign = Signature.getInstance(SHA256_WITH_ECDSA_SIGNATURE);
            verifySign.initVerify(publicKey);
            verifySign.update(dataSig);
            boolean result = verifySign.verify(rsDerEncEC);
            System.out.println("verify:" + result);
            return result;
        } catch (InvalidKeyException e) {
            LogUtils.TGI("InvalidKeyException : " + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            LogUtils.TGI("NoSuchAlgorithmException : " + e.getMessage());
        } catch (SignatureException e) {
            LogUtils.TGI("SignatureException : " + e.getMessage());
        } catch (Exception e) {
            LogUtils.TGI("Exception : " + e.getMessage());
        }
        return false;
    }


    public static void setModelId(IEncryptionChipService service, SEHardwareModel seHardwareModel) {
        try {
            if (service != null) {
                // The chip id must be at least 26 bytes: bytes 16 to 23 become the romId and bytes
                // 24 to 25 the mainId, while the page number is always the constant 0x03. A
                // shorter id throws an unchecked exception that the RemoteException catch does not
                // handle.
                byte[] hardwareId = service.getId();
                byte[] romid = new byte[8];
                byte[] mainid = new byte[2];
                byte[] pageNum = new byte[]{0x03};
                System.arraycopy(hardwareId, 16, romid, 0, 8);
                System.arraycopy(hardwareId, 24, mainid, 0, 2);

                seHardwareModel.setId(HexUtils.byte2HexStr(hardwareId));
                seHardwareModel.setRomId(HexUtils.byte2HexStr(romid));
                seHardwareModel.setMainId(HexUtils.byte2HexStr(mainid));
                seHardwareModel.setPageNo(HexUtils.byte2HexStr(pageNum));
            } else {
                LogUtils.TGI("getId service is null");
            }
        } catch (RemoteException e) {
            LogUtils.TGI("getId service fail");
        }
    }

    public static void setModelId(SEHardwareModel seHardwareModel) {
        // Same extraction as the overload above, but the service is taken from the SEKeyStore
        // singleton; a null service only logs and leaves the model untouched.
        IEncryptionChipService service = SEKeyStore.getInstance().getEncryptionChipService();
        try {
            if (service != null) {
                byte[] hardwareId = service.getId();
                byte[] romid = new byte[8];
                byte[] mainid = new byte[2];
                byte[] pageNum = new byte[]{0x03};
                System.arraycopy(hardwareId, 16, romid, 0, 8);
                System.arraycopy(hardwareId, 24, mainid, 0, 2);

                seHardwareModel.setId(HexUtils.byte2HexStr(hardwareId));
                seHardwareModel.setRomId(HexUtils.byte2HexStr(romid));
                seHardwareModel.setMainId(HexUtils.byte2HexStr(mainid));
                seHardwareModel.setPageNo(HexUtils.byte2HexStr(pageNum));
            } else {
                LogUtils.TGI("getId service is null");
            }
        } catch (RemoteException e) {
            LogUtils.TGI("getId service fail");
        }
    }

    public static void readDevicePubKey(IEncryptionChipService encryptionChipService, PublicKeyModel publicKeyModel) {
        try {
            if (encryptionChipService != null) {
                // The chip returns the key as at least 64 bytes, X in the first 32 and Y in the
                // next 32; the full buffer is stored too, and verifySignature parses that full
                // buffer.
                byte[] pubKey = encryptionChipService.getPublickey();
                byte[] pubKeyX = new byte[32];
                byte[] pubKeyY = new byte[32];
                System.arraycopy(pubKey, 0, pubKeyX, 0, 32);
                System.arraycopy(pubKey, 32, pubKeyY, 0, 32);
                publicKeyModel.setPublicKey(HexUtils.byte2HexStr(pubKey));
                publicKeyModel.setPublicKeyX(HexUtils.byte2HexStr(pubKeyX));
                publicKeyModel.setPublicKeyY(HexUtils.byte2HexStr(pubKeyY));
            } else {
                LogUtils.TGI("readDevicePubKey service is null");
            }
        } catch (RemoteException e) {
            LogUtils.TGI("readDevicePubKey service fail:" + e.getMessage());
        }
    }

    public static WrapperRequestModel encodeECCRequest(String request, IKeyStore localKeyStore) {
        IEncryptionProvider encryptionProvider = localKeyStore.getSessionKeyProvider();
        PublicKey publicKey = localKeyStore.getPublicKey1();
        // Create a charset (only US-ASCII is used here).
        Charset charset = StandardCharsets.US_ASCII;

// Get the corresponding encoder from the charset.
        CharsetEncoder encoder = charset.newEncoder();

// Set the behaviour of the encoder (here we ignore malformed input and replace unmappable characters with a zero byte).
        encoder.onMalformedInput(CodingErrorAction.IGNORE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE)
                .replaceWith(new byte[]{0x00});
        // Builds a 16-byte IV from a 16-character random string encoded as US-ASCII, with
        // unmappable characters becoming 0x00 and malformed input skipped.
        byte[] iv = new byte[16];
        byte[] ivBytes = new byte[0];
        try {
            String ivRandomChars = localKeyStore.getRandomString(16);
            CharBuffer ibBuf = CharBuffer.wrap(ivRandomChars);
            ByteBuffer ibBuffer = encoder.encode(ibBuf);
            // ByteBuffer.array returns the whole backing array, which can be longer than the
            // encoded bytes, so the copyOf below trims or zero-pads it to exactly 16 bytes; if
            // encoding throws, ivBytes stays empty and the IV is all zeros.
            ivBytes = ibBuffer.array();
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        }
        iv = Arrays.copyOf(ivBytes, iv.length);
        // The raw AES key is RSA-encrypted with public key 1, so the receiver can recover the
        // session key that encrypts the payload.
        byte[] encryptedData = RSAUtils.encryptDataByPublicKey(localKeyStore.getAESKey().getEncoded(), publicKey);

        String respString = null;
        String encryptedString = null;
        try {
            // The request is encoded as UTF-8 here, unlike encodeRequest, which uses the platform
            // default charset.
            byte[] encryptResponseMessage = encryptionProvider.encryptData(localKeyStore.getAESKey(), request.getBytes("UTF-8"), iv);
            encryptedString = Base64.encodeToString(encryptResponseMessage, Base64.NO_WRAP);
            // Only the first 32 bytes of the encrypted payload are signed
            byte[] temp = new byte[32];
            // If the ciphertext is shorter than 32 bytes, arraycopy throws and the catch below
            // swallows it; the payload string is already set but the signature stays null.
            System.arraycopy(encryptResponseMessage, 0, temp, 0, 32);
            byte[] encryRequest = localKeyStore.signData(temp);
            respString = Base64.encodeToString(encryRequest, Base64.NO_WRAP);
            LogUtils.TGI("encryptedData: " + HexUtils.byte2HexStr(encryptedData), " \naesKeySignature: " + respString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The model is built even after a failure above, so payload or signature may be null;
        // every binary field is Base64 without line wraps.
        WrapperRequestModel model = new WrapperRequestModel();
        model.setAes(Base64.encodeToString(encryptedData,Base64.NO_WRAP));
        model.setIv(Base64.encodeToString(iv, Base64.NO_WRAP));
        // keyId is the device id's bytes in the platform default charset, Base64-encoded.
        model.setKeyId(Base64.encodeToString(localKeyStore.getSEDeviceId().getBytes(), Base64.NO_WRAP));
        model.setSignature(respString);
        model.setPayload(encryptedString);
        return model;
    }

    public  static WrapperRequestModel encodeRequest(String request, IKeyStore localKeyStore) {
        IEncryptionProvider encryptionProvider = localKeyStore.getSessionKeyProvider();
        PublicKey publicKey = localKeyStore.getPublicKey1();
        // Create a charset (only US-ASCII is used here).
        Charset charset = StandardCharsets.US_ASCII;

// Get the corresponding encoder from the charset.
        CharsetEncoder encoder = charset.newEncoder();

// Set the behaviour of the encoder (here we ignore malformed input and replace unmappable characters with a zero byte).
        encoder.onMalformedInput(CodingErrorAction.IGNORE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE)
                .replaceWith(new byte[]{0x00});
        byte[] iv = new byte[16];
        byte[] ivBytes = new byte[0];
        try {
            String ivRandomChars = localKeyStore.getRandomString(16);
            CharBuffer ibBuf = CharBuffer.wrap(ivRandomChars);
            ByteBuffer ibBuffer = encoder.encode(ibBuf);
            ivBytes = ibBuffer.array();
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        }
        iv = Arrays.copyOf(ivBytes, iv.length);
        // Same envelope as encodeECCRequest, except the request bytes use the default charset and
        // the signature covers the raw AES key bytes instead of the ciphertext.
        byte[] encryptedData = RSAUtils.encryptDataByPublicKey(localKeyStore.getAESKey().getEncoded(), publicKey );

        String respString = null;
        String encryptedString = null;
        try {
            byte[] encryptResponseMessage = encryptionProvider.encryptData(localKeyStore.getAESKey(), request.getBytes(), iv);
            encryptedString = Base64.encodeToString(encryptResponseMessage, Base64.NO_WRAP);
            // Signing the key itself means the signature does not depend on the payload; if
            // signData throws, respString stays null while the encrypted payload is still set.
            byte[] encryRequest = localKeyStore.signData(localKeyStore.getAESKey().getEncoded());
            respString = Base64.encodeToString(encryRequest, Base64.NO_WRAP);
            LogUtils.TGI("encryptedData: " + HexUtils.byte2HexStr(encryptedData), " \naesKeySignature: " + respString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WrapperRequestModel model = new WrapperRequestModel();
        model.setAes(Base64.encodeToString(encryptedData,Base64.NO_WRAP));
        model.setIv(Base64.encodeToString(iv, Base64.NO_WRAP));
        model.setKeyId(Base64.encodeToString(localKeyStore.getSEDeviceId().getBytes(), Base64.NO_WRAP));
        model.setSignature(respString);
        model.setPayload(encryptedString);
        return model;
    }

    public static String parseResponseModel(WrapperResponseModel responseModel, IKeyStore localKeyStore) {
        String response = null;
        IEncryptionProvider encryptionProvider = localKeyStore.getResponseKeyProvider();
        IEncryptionProvider sessionKeyProvider = localKeyStore.getSessionKeyProvider();
        PublicKey publicKey = localKeyStore.getPublicKey1();
        LogUtils.Dewen("responseModel\uff1a"+JsonUtils.toJson(responseModel));
        // The three Base64 fields are decoded before the try, so a problem decoding them
        // propagates instead of giving an empty string.
        byte[] aesKeys = Base64.decode(responseModel.getAes(), Base64.NO_WRAP);
        byte[] IVs = Base64.decode(responseModel.getIv(), Base64.NO_WRAP);
        byte[] payloads = Base64.decode(responseModel.getPayload(), Base64.NO_WRAP);
        byte[] decryptedMessages = null;
        boolean signatureSuccess = false;
        try {
            // The aes field holds the response key encrypted for the key store under the
            // "response-key" alias; the decrypted bytes are used directly as a raw AES key for the
            // payload with the sent IV.
            byte[] responseKey = KeyStoreSingleton.getInstance().decrypt(aesKeys,"response-key", encryptionProvider, null);
            decryptedMessages = sessionKeyProvider.decryptData(new SecretKeySpec(responseKey, "AES"), payloads, IVs);
            // The signature covers the decrypted response key, not the payload
            signatureSuccess = RSAUtils.verifyWhenSHA256Sign(responseKey, responseModel.getSignature(), publicKey);
            LogUtils.TGI("payload decrypted data: failed" + signatureSuccess);
            // An empty string means either a failed signature check or any decryption error below;
            // only a verified response yields the decrypted text, decoded with the platform
            // default charset.
            response = signatureSuccess ? new String(decryptedMessages) : "";
        } catch (WrongResponseKeyException e) {
            // WrongResponseKeyException is the one failure passed to the caller, rethrown
            // unchanged through rethrow so this method needs no throws clause.
            throw SEUtils.<RuntimeException>rethrow(e);
        } catch (Exception e) {
            LogUtils.TGI("payload decrypted data: failed");
            response = "";
        }
        return response;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception propagates as is;
        // the RuntimeException return type only lets callers write throw rethrow(e), and the
        // method never returns normally.
        throw (T) thrown;
    }

}
