/*
 * Derives MQTT connection values from a config key and builds a signed token to use as the
 * password. getTopics, getServerId and getClientId are pure string functions of the key.
 * getPassword reads the current time, DeviceConfig and the secure element on every call.
 */
package base.general.app.support;

import android.content.Context;
import android.util.Base64;

import app.download.DeviceConfig;

import com.dalrodor.library.seencryption.impl.SEKeyStore;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's IoT identity for the MQTT worker: the ids the broker knows it by, the topics it
 * listens on (its config and the commands sent to it) and the connection password, a JSON Web
 * Token (ES256) signed by the device key in the secure element.
 */
public final class IotCoreUtils {
    /** Lifetime of a connection token, in seconds. */
    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    private IotCoreUtils() {
    }

    /**
     * Topics the device subscribes to: its configuration and every command sub-folder.
     */
    public static List<String> getTopics(String configKey) {
        List<String> topics = new ArrayList<>();
        // The server id is computed again for each topic; the trailing # subscribes to every level
        // under commands.
        topics.add("/devices/" + getServerId(configKey) + "/config");
        topics.add("/devices/" + getServerId(configKey) + "/commands/#");
        return topics;
    }

    /**
     * The id the broker knows the device by.
     */
    public static String getServerId(String configKey) {
        return configKey;
    }

    /**
     * The MQTT client id of the device.
     */
    public static String getClientId(String configKey) {
        return "devices/" + configKey;
    }

    /**
     * A token for the connection, valid for an hour from now.
     */
    public static char[] getPassword(Context context) {
        // Seconds since the epoch; iat is now and exp is now + 3600, so iat 1000 gives exp 4600.
        long now = System.currentTimeMillis() / 1000;
        String header = encode("{\"alg\":\"ES256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String claims = encode(("{\"iat\":" + now + ",\"exp\":" + (now + TOKEN_LIFETIME_SECONDS)
                + ",\"aud\":\"" + DeviceConfig.getConfigKey() + "\"}").getBytes(StandardCharsets.UTF_8));
        // The signed input is the base64url header and claims joined by a dot, as JWT requires;
        // the signature is appended as a third part.
        String content = header + "." + claims;
        byte[] signature = SEKeyStore.getInstance().getSignatureKeyProvider()
                .signData(null, content.getBytes(StandardCharsets.UTF_8), "SHA256withECDSA");
        return (content + "." + encode(signature)).toCharArray();
    }

    private static String encode(byte[] data) {
        // URL-safe, unpadded and on one line: the base64url form each JWT part uses.
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
