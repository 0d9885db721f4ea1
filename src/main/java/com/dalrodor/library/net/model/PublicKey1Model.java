/*
 * Wraps a server public key string in PublicKey1Entity and uses that entity as the typed payload
 * of PublicKey1Response. This nested PublicKey1Response is distinct from the keymodel package's
 * class of the same name, which holds the key directly.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;

public class PublicKey1Model {

    public static class PublicKey1Entity {
        private String serverPublicKey;

        public String getServerPublicKey() {
            return serverPublicKey;
        }

        public void setServerPublicKey(String serverPublicKey) {
            this.serverPublicKey = serverPublicKey;
        }
    }

    public static class PublicKey1Response extends BaseResponse<PublicKey1Entity> {
    }
}
