/*
 * Models a token-inspection response whose data object describes validity, the application and
 * user, issue and expiry times, granted scopes and metadata, as in the sample above. The outer
 * class holds one DataBean, which nests a MetadataBean for the sso value. All three are plain
 * holders with getters and setters and no parsing or checks of their own.
 */
package com.dalrodor.lib.social_login.beans.facebook;

import java.util.List;

/**
 * {"data":{"is_valid":true,"application":"TGISample","app_id":...,"expires_at":1538450318,"issued_at":1533266318,"metadata":{"sso":"chrome_custom_tab"},"scopes":[],"type":"USER","user_id":"..."}}
 */
@SuppressWarnings("ALL")
public class FacebookUserProfile extends FacebookBaseResponse{

    /**
     * is_valid : true
     * application : TGISample
     * app_id
     * expires_at : 1538450318
     * issued_at : 1533266318
     * metadata : {"sso":"chrome_custom_tab"}
     * scopes : []
     * type : USER
     * user_id
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds the fields of the data object; userName has no counterpart in the sample JSON above.
     */
    public static class DataBean {
        private boolean isValid;
        private String application;
        private long appId;
        /**
         * expiresAt and issuedAt are int, and the sample values of around 1.5 billion fit under
         * the int maximum of 2147483647. appId is a long.
         */
        private int expiresAt;
        private int issuedAt;
        private MetadataBean metadata;
        private String type;
        private String userId;
        private String userName;
        /**
         * scopes is null until set; the sample shows it as an empty array.
         */
        private List<String> scopes;

        public boolean isValid() {
            return isValid;
        }

        public void setValid(boolean valid) {
            isValid = valid;
        }

        public String getApplication() {
            return application;
        }

        public void setApplication(String application) {
            this.application = application;
        }

        public long getAppId() {
            return appId;
        }

        public void setAppId(long appId) {
            this.appId = appId;
        }

        public int getExpiresAt() {
            return expiresAt;
        }

        public void setExpiresAt(int expiresAt) {
            this.expiresAt = expiresAt;
        }

        public int getIssuedAt() {
            return issuedAt;
        }

        public void setIssuedAt(int issuedAt) {
            this.issuedAt = issuedAt;
        }

        public MetadataBean getMetadata() {
            return metadata;
        }

        public void setMetadata(MetadataBean metadata) {
            this.metadata = metadata;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public List<String> getScopes() {
            return scopes;
        }

        public void setScopes(List<String> scopes) {
            this.scopes = scopes;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Holds only the sso entry of metadata, a string such as chrome_custom_tab in the sample.
         */
        public static class MetadataBean {
            private String sso;

            public String getSso() {
                return sso;
            }

            public void setSso(String sso) {
                this.sso = sso;
            }
        }
    }
}
