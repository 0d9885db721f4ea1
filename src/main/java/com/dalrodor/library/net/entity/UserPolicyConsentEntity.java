/*
 * Carries only the two privacy opt-in flags and the privacy-viewed flag, each with a getter and
 * setter, under the same names UserEntity uses for them.
 */
package com.dalrodor.library.net.entity;

public class UserPolicyConsentEntity {

    private boolean userPrivacyOptIn;
    private boolean productPrivacyOptIn;
    /**
     * Defaults to true, unlike UserEntity, so a new consent object reports the policy as viewed
     * unless setPrivacyViewed(false) is called.
     */
    private boolean privacyViewed = true;

    public boolean isPrivacyViewed() {
        return privacyViewed;
    }

    public void setPrivacyViewed(boolean privacyViewed) {
        this.privacyViewed = privacyViewed;
    }

    public boolean isUserPrivacyOptIn() {
        return userPrivacyOptIn;
    }

    public void setUserPrivacyOptIn(boolean userPrivacyOptIn) {
        this.userPrivacyOptIn = userPrivacyOptIn;
    }

    public boolean isProductPrivacyOptIn() {
        return productPrivacyOptIn;
    }

    public void setProductPrivacyOptIn(boolean productPrivacyOptIn) {
        this.productPrivacyOptIn = productPrivacyOptIn;
    }
}
