/*
 * Holds a user's profile as plain fields, with one getter and one setter for each field, for the
 * network layer to fill and read. Gender, age group and country start at -1 rather than Java's
 * default 0. The avatar-update, account and privacy-viewed flags start false. The two privacy
 * opt-in flags and privacyViewed use the same names as the matching fields of
 * UserPolicyConsentEntity.
 */
package com.dalrodor.library.net.entity;

public class UserEntity {
    /**
     * Starts at -1, not 0, so a reader can tell an unset gender from any non-negative code;
     * ageGroup and country below work the same way.
     */
    private int gender = -1;
    private int ageGroup = -1;
    private int country = -1;
    private boolean avatarUpdate = false;
    private boolean mcAccount = false;
    private String firstName;
    private String lastName;
    private String email;
    private String displayName;
    /**
     * Has no initializer, so it stays 0 until setId is called.
     */
    private long id;
    private String avatar;
    /**
     * Kept as text with no format check; the setter stores whatever string it gets, null included.
     */
    private String birthday;
    private boolean userPrivacyOptIn;
    private boolean productPrivacyOptIn;
    /**
     * Starts false here, while UserPolicyConsentEntity starts its own privacyViewed at true.
     */
    private boolean privacyViewed = false;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(int ageGroup) {
        this.ageGroup = ageGroup;
    }

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public boolean isAvatarUpdate() {
        return avatarUpdate;
    }

    public void setAvatarUpdate(boolean avatarUpdate) {
        this.avatarUpdate = avatarUpdate;
    }

    public boolean isMcAccount() {
        return mcAccount;
    }

    public void setMcAccount(boolean mcAccount) {
        this.mcAccount = mcAccount;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
