package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cloud stand-in's side of the app's body encryption (the protocol's encoding, as
 * SEUtils.encodeECCRequest and SEUtils.parseResponseModel apply it): the server holds an RSA key
 * pair ("public key 1", which the app fetches), and keeps each device's response public key.
 * <ul>
 * <li>request {aes, iv, keyId, signature, payload}: aes is the session AES key encrypted with
 * public key 1 (RSA/PKCS1), payload the JSON encrypted with it (AES/CBC/PKCS5, iv);</li>
 * <li>answer {code, aes, iv, signature, payload}: a fresh response key encrypted with the device's
 * response public key, the answer JSON encrypted with it, and the server's SHA256withRSA signature
 * of the response key.</li>
 * </ul>
 * Part of {@link CloudServer}; nothing to start on its own.
 */
public final class CloudCrypto {
    private static final String RSA = "RSA/ECB/PKCS1Padding";
    private static final String AES = "AES/CBC/PKCS5Padding";

    private final KeyPair serverKeys;
    private final Map<String, PublicKey> responseKeys = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    CloudCrypto() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            serverKeys = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Public key 1 in Base64 (X.509), as the app's key store takes it. */
    public String getPublicKey1() {
        return Base64.getEncoder().encodeToString(serverKeys.getPublic().getEncoded());
    }

    JsonObject publicKey1Json() {
        JsonObject data = new JsonObject();
        data.addProperty("serverPublicKey", getPublicKey1());
        return data;
    }

    /**
     * Keeps a device's response public key ({pubkey2, keyId}); the header's key id is used when the
     * body names none.
     */
    JsonObject registerResponseKey(String headerKeyId, JsonObject request) {
        String keyId = request.has("keyId") ? request.get("keyId").getAsString() : headerKeyId;
        registerResponseKey(keyId, request.get("pubkey2").getAsString());
        return null;
    }

    /** Keeps a device's response public key (Base64, X.509). */
    public void registerResponseKey(String keyId, String publicKeyBase64) {
        try {
            byte[] encoded = Base64.getMimeDecoder().decode(publicKeyBase64);
            responseKeys.put(String.valueOf(keyId), KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded)));
        } catch (Exception e) {
            throw new IllegalArgumentException("bad response key", e);
        }
    }

    /** Opens an encrypted request body and gives the JSON inside. */
    public String openRequest(String body) {
        JsonObject wrapper = JsonParser.parseString(body).getAsJsonObject();
        try {
            Cipher rsa = Cipher.getInstance(RSA);
            rsa.init(Cipher.DECRYPT_MODE, serverKeys.getPrivate());
            byte[] aesKey = rsa.doFinal(decode(wrapper.get("aes")));
            Cipher aes = Cipher.getInstance(AES);
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(decode(wrapper.get("iv"))));
            return new String(aes.doFinal(decode(wrapper.get("payload"))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("request can't be opened", e);
        }
    }

    /** Encrypts an answer's JSON for the device with this key id. */
    public JsonObject sealResponse(String keyId, String json) {
        PublicKey responseKey = responseKeys.get(String.valueOf(keyId));
        if (responseKey == null) {
            throw new IllegalStateException("no response key for " + keyId);
        }
        try {
            byte[] key = new byte[32];
            random.nextBytes(key);
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher rsa = Cipher.getInstance(RSA);
            rsa.init(Cipher.ENCRYPT_MODE, responseKey);
            Cipher aes = Cipher.getInstance(AES);
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(serverKeys.getPrivate());
            signature.update(key);
            JsonObject wrapper = new JsonObject();
            wrapper.addProperty("code", 0);
            wrapper.addProperty("aes", encode(rsa.doFinal(key)));
            wrapper.addProperty("iv", encode(iv));
            wrapper.addProperty("signature", encode(signature.sign()));
            wrapper.addProperty("payload", encode(aes.doFinal(json.getBytes(StandardCharsets.UTF_8))));
            return wrapper;
        } catch (Exception e) {
            throw new IllegalStateException("answer can't be sealed", e);
        }
    }

    private static byte[] decode(JsonElement value) {
        return Base64.getMimeDecoder().decode(value.getAsString());
    }

    private static String encode(byte[] value) {
        return Base64.getEncoder().encodeToString(value);
    }
}
