/*
 * Works in two static steps. create fills a request from the key store, the device's key id and
 * the clock, and encrypt signs that request's JSON form. Call encrypt on the very request that
 * will be sent, because any change made after signing no longer matches the signature.
 */
package app.device.core.recipe;

import app.download.DeviceConfig;

import com.dalrodor.library.net.keymodel.ResponseKeyUpdateModel;
import com.dalrodor.library.seencryption.impl.SEKeyStore;
import com.dalrodor.library.util.HexUtils;
import com.dalrodor.library.util.JsonUtils;
import com.dalrodor.library.util.TimeUtils;

import java.nio.charset.StandardCharsets;

/**
 * Builds the request that hands the cloud this device's current response public key, after the
 * cloud answered with a response key the device cannot read, and its signature.
 */
public class KeyRequestFactory {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private KeyRequestFactory() {
    }

    /**
     * Request with the key store's response public key, the device's key id and the time in
     * seconds.
     */
    public static ResponseKeyUpdateModel.ResponseKeyUpdateRequest create() {
        ResponseKeyUpdateModel.ResponseKeyUpdateRequest request = new ResponseKeyUpdateModel.ResponseKeyUpdateRequest();
        request.setPubkey2(SEKeyStore.getInstance().getResponsePublicKey());
        request.setKeyId(DeviceConfig.getKeyId());
        // Milliseconds become whole seconds and the remainder is dropped: 12_999 ms becomes 12.
        request.setTimeStamp(TimeUtils.clientGetUTCMilliSec() / 1000L);
        return request;
    }

    /**
     * The request's JSON signed with the device's signature key, as hex (the X-Signature header).
     */
    public static String encrypt(ResponseKeyUpdateModel.ResponseKeyUpdateRequest request) {
        // The signed bytes are the UTF-8 form of the JSON that JsonUtils produces for the request.
        byte[] signature = SEKeyStore.getInstance().signData(JsonUtils.toJson(request).getBytes(StandardCharsets.UTF_8));
        return HexUtils.ByteArrToHex(signature);
    }
}
