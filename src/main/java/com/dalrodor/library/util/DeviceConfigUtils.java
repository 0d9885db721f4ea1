/*
 * Caches the device's language, country and country code in memory, filling each one lazily from
 * shared preferences through a single lazily built instance. initSystemLanguageAndCountry must run
 * first: it stores the context and the three preference keys, then calls each getter once to load
 * the values. Each getter reads its preference only while its field is still unset, keeps the
 * result, and falls back to en-US, GERMANY or CODE_GERMANY. The set methods change only the cached
 * fields, and nothing here writes back to preferences.
 */
package com.dalrodor.library.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 保存当前设备国家信息和语言信息
 */
public class DeviceConfigUtils {

    private String sysLanguage;
    /**
     * -1 marks the code as not loaded yet. If -1 is stored or set, getSystemCountryCode reads
     * preferences again on every call.
     */
    private int sysCountryCode = -1;
    private String sysCountry;

    private String sharedPreferenceLanguageKey;
    private String sharedPreferenceCountryKey;
    private String sharedPreferenceCountryCodeKey;

    private Context mContext;

    /**
     * The holder class is initialized on the first getInstance call, so the instance is built
     * lazily and only once, guarded by the JVM's class initialization.
     */
    private static class DeviceConfigUtilsHolder {
        private static DeviceConfigUtils instance = new DeviceConfigUtils();
    }

    public static DeviceConfigUtils getInstance() {
        return DeviceConfigUtilsHolder.instance;
    }

    /**
     * The API, database, SSO and UI language getters all return the same system language.
     */
    public String getLanguageToApi() {
        return getSystemLanguage();
    }

    public String getLanguageToDatabase() {
        return getSystemLanguage();
    }

    public String getLanguageToSSO() {
        return getSystemLanguage();
    }

    public String getLanguageToUI() {
        return getSystemLanguage();
    }

    public String getSystemCountry() {
        // A null or empty country counts as unset, so an empty value stored in preferences or
        // passed to setSysCountry is read again from preferences on the next call.
        if (TextUtils.isEmpty(sysCountry)) {
            sysCountry = (String) SharedPreferencesUtils.get(mContext, sharedPreferenceCountryKey, CountryConstants.GERMANY);
        }
        return sysCountry;
    }

    public int getSystemCountryCode() {
        if (sysCountryCode == -1) {
            sysCountryCode = (Integer) SharedPreferencesUtils.get(mContext, sharedPreferenceCountryCodeKey, CountryConstants.CODE_GERMANY);
        }
        return sysCountryCode;
    }

    @Deprecated
    public String getSystemLanguage() {
        // An empty language is treated like null and reloaded, with en-US as the default when the
        // key holds nothing.
        if (TextUtils.isEmpty(sysLanguage)) {
            sysLanguage = (String) SharedPreferencesUtils.get(mContext, sharedPreferenceLanguageKey, "en-US");
        }
        return sysLanguage;
    }

    public void initSystemLanguageAndCountry(Context context, String sharedPreferenceLanguageKey, String sharedPreferenceCountryKey, String sharedPreferenceCountryCodeKey) {
        this.mContext = context;
        this.sharedPreferenceLanguageKey = sharedPreferenceLanguageKey;
        this.sharedPreferenceCountryKey = sharedPreferenceCountryKey;
        this.sharedPreferenceCountryCodeKey = sharedPreferenceCountryCodeKey;

        // These calls load all three values while the context is at hand. Because they fill only
        // unset fields, values given earlier through the setters are kept.
        getSystemLanguage();
        getSystemCountry();
        getSystemCountryCode();
    }

    public void setSysCountry(String sysCountry) {
        this.sysCountry = sysCountry;
    }

    public void setSysCountryCode(int sysCountryCode) {
        this.sysCountryCode = sysCountryCode;
    }

    public void setSysLanguage(String sysLanguage) {
        this.sysLanguage = sysLanguage;
    }

    /**
     * Letter and numeric constants pair up by country name; only the Germany pair is used in this
     * class, as defaults.
     */
    public static class CountryConstants {
        public static final String GERMANY = "DE";
        public static final String BELGIUM = "BE";
        public static final String AUSTRIA = "AT";
        public static final String SWITZERLAND = "CH";
        public static final String FRANCE = "FR";
        public static final String ITALY = "IT";
        public static final String SPAIN = "ES";
        public static final String POLAND = "PL";
        public static final String NETHERLANDS = "NL";
        public static final String PORTUGAL = "PT";

        public static final int CODE_GERMANY = 276;
        public static final int CODE_BELGIUM = 56;
        public static final int CODE_AUSTRIA = 40;
        public static final int CODE_SWITZERLAND = 756;
        public static final int CODE_FRANCE = 250;
        public static final int CODE_ITALY = 380;
        public static final int CODE_SPAIN = 724;
        public static final int CODE_POLAND = 616;
        public static final int CODE_NETHERLANDS = 528;
        public static final int CODE_PORTUGAL = 620;
    }
}
