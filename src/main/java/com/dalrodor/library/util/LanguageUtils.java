/*
 * Maps short language codes and list indexes to Locale objects and language strings, and applies a
 * chosen Locale either to an app's Resources or to the device-wide configuration. The entry points
 * changeSystemLanguageNew and initLanguageNew first strip any region suffix with getLocaleFormat
 * and then resolve the code through getLocale. Their deprecated counterparts pass the code to
 * getLocale unchanged. System-wide changes pick a reflection path by SDK level: API 24 and up uses
 * changeSystemLanguageV70, API 23 uses changeSystemLanguageV60, and lower levels do nothing. The
 * index lookups and getSSOLanguage convert between a settings index, the plain or region-qualified
 * codes, and the SSO codes held in LanguageConstants.
 */
package com.dalrodor.library.util;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * 语言工具类
 */
public final class LanguageUtils {
    /**
     * 语言常量
     *
     */
    public static final class LanguageConstants {
        /**
         * 英文
         */
        public static final String ENGLISH = "en";

        /**
         * SSO 英文（英国英语）
         */
        public static final String SSO_ENGLISH = "en-GB";

        /**
         * 中文
         */
        public static final String CHINESE = "zh";

        /**
         * 西班牙
         */
        public static final String SPANISH = "es";

        /**
         * 法语
         */
        public static final String FRENCH = "fr";

        /**
         * 德语
         */
        public static final String GERMAN = "de";

        /**
         * 意大利语
         */
        public static final String ITALIAN = "it";

        /**
         * 葡萄牙语
         */
        public static final String PORTUGUESE = "pt";

        /**
         * 韩文
         */
        public static final String KOREAN = "ko";

        /**
         * 日语
         */
        public static final String JAPANESE = "ja";

        /**
         * 英文
         */
        public static final String ENGLISH_ = "en-US";

        /**
         * 中文
         */
        public static final String CHINESE_ = "zh-ZH";

        /**
         * 西班牙文
         */
        public static final String SPANISH_ = "es-ES";

        /**
         * 法语
         */
        public static final String FRENCH_ = "fr-FR";

        /**
         * 德语
         */
        public static final String GERMAN_ = "de-DE";

        /**
         * 意大利语
         */
        public static final String ITALIAN_ = "it-IT";

        /**
         * 荷兰语
         */
        public static final String NETHERLAND = "nl";

        /**
         * Region-qualified Dutch code: getMCLocalLanguageConstant returns it for index 6, and
         * getSSOLanguage maps it to SSO_NEDERLANDS.
         */
        public static final String NETHERLAND_ = "nl-NL";

        /**
         * 波兰语
         */
        public static final String POLAND = "pl";

        /**
         * Region-qualified Polish code: getMCLocalLanguageConstant returns it for index 7, and
         * getSSOLanguage maps it to SSO_POLSKI.
         */
        public static final String POLAND_ = "pl-PL";

        /**
         * 葡萄牙语
         */
        public static final String PORTUGUESE_ = "pt-PT";

        /**
         * 韩文
         */
        public static final String KOREAN_ = "ko-KO";

        /**
         * 日语
         */
        public static final String JAPANESE_ = "ja-JA";

        /**
         * 罗马尼亚语
         */
        public static final String ROMANIA = "ro";

        /**
         * Each SSO code below holds the same string as the matching region-qualified constant
         * above; for example, SSO_SPANISH and SPANISH_ are both "es-ES". So for these languages
         * getSSOLanguage returns the code it matched, in the constant's case.
         */
        public static final String SSO_SPANISH = "es-ES";

        public static final String SSO_PORTUGUES = "pt-PT";

        /**
         * No branch of getSSOLanguage returns this value, and getLocale has no Romanian branch, so
         * ROMANIA resolves to the en_GB default.
         */
        public static final String SSO_ROMANIA = "ro-RO";

        public static final String SSO_NEDERLANDS = "nl-NL";

        public static final String SSO_POLSKI = "pl-PL";

        public static final String SSO_FRENCH = "fr-FR";

        public static final String SSO_DEUTSCH = "de-DE";

        public static final String SSO_ITALIAN = "it-IT";


    }

    /**
     * 修改语言
     *
     * @param context  Context
     * @param language String
     */
    public static void changeLanguage(Context context, String language) {
        // The string goes straight to new Locale, which takes all of it as the language with no
        // region. It should therefore be a bare code such as "fr". Unlike initLanguage, this
        // method does not use getLocale, so no region is added.
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        //设置应用语言类型
        Locale locale = new Locale(language);
        // Only the fetched Configuration changes here; the resources use the new locale once
        // updateConfiguration runs below.
        config.locale = locale;
        //更新配置
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Takes a bare or region-qualified code: "de-DE" is cut to "de" and becomes Locale.GERMANY.
     * Below API 23 neither branch runs, so the call has no effect.
     */
    public static void changeSystemLanguageNew(String appLanguage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            changeSystemLanguageV70(getLocaleFormat(appLanguage));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            changeSystemLanguageV60(getLocaleFormat(appLanguage));
        }
    }

    /**
     * Uses the same SDK dispatch as changeSystemLanguageNew, but passes the code to getLocale
     * without splitting it. So "de-DE" matches no branch and becomes en_GB.
     */
    @Deprecated
    public static void changeSystemLanguage(String appLanguage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            changeSystemLanguageV70(getLocale(appLanguage));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            changeSystemLanguageV60(getLocale(appLanguage));
        }

    }

    /**
     * Reaches the system configuration through reflection: ActivityManagerNative.getDefault gives
     * the manager object, IActivityManager.getConfiguration gives its Configuration, and
     * updateConfiguration applies the change. A null locale skips all of it, and any exception
     * from a lookup or an invoke is caught and ignored, so a failed change leaves no trace.
     */
    private static void changeSystemLanguageV60(Locale locale) {
        try {
            if (null != locale) {
                Class amnClass = Class.forName("android.app.ActivityManagerNative");
                Object amn = amnClass.getDeclaredMethod("getDefault").invoke(amnClass);
                Class amClass = Class.forName("android.app.IActivityManager");
                Configuration config = (Configuration) amClass.getDeclaredMethod("getConfiguration").invoke(amn);

                //设置语言
                config.setLocale(locale);

                //标记为用户设置的语言
                Class configClass = Class.forName("android.content.res.Configuration");
                // getField finds only public fields. If the field is absent, the exception jumps
                // to the catch, and neither updateConfiguration nor the backup call runs.
                Field userSetLocale = configClass.getField("userSetLocale");
                userSetLocale.set(config, true);

                // Runs only after every reflective lookup above has succeeded, with the locale set
                // and userSetLocale marked.
                amClass.getDeclaredMethod("updateConfiguration", android.content.res.Configuration.class).invoke(amn, config);

                //备份当前的语言设置
                BackupManager.dataChanged("com.android.providers.settings");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Follows the same reflective path as changeSystemLanguageV60, but sets a LocaleList and saves
     * it with updatePersistentConfiguration instead of updateConfiguration. It does not touch
     * userSetLocale, and it logs failures instead of dropping them.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private static void changeSystemLanguageV70(Locale locale) {
        if (null != locale) {
            try {
                Class amnClass = Class.forName("android.app.ActivityManagerNative");
                Object amn = amnClass.getDeclaredMethod("getDefault").invoke(amnClass);
                Class amClass = Class.forName("android.app.IActivityManager");
                Configuration config = (Configuration) amClass.getDeclaredMethod("getConfiguration").invoke(amn);

                // Index 0 of the locale list is the primary locale, so the before and after log
                // lines show whether the top language changed.
                LogUtils.Jennifer("Before System ChangeLanguage: " + config.getLocales().get(0));

                // The (Locale, LocaleList) constructor takes the new locale and the current list
                // and is found by reflection. If the lookup or the call throws, setLocales and the
                // update are skipped and only the log line runs.
                LocaleList localeList = LocaleList.class
                        .getConstructor(Locale.class, LocaleList.class)
                        .newInstance(locale, config.getLocales());
                config.setLocales(localeList);

                amClass.getDeclaredMethod("updatePersistentConfiguration", Configuration.class)
                        .invoke(amn, config);

                LogUtils.Jennifer("After System ChangeLanguage: " + config.getLocales().get(0));

            } catch (Exception e) {
                LogUtils.Jennifer("System ChangeLanguage Failed: " + e.toString());
            }
        }
    }

    /**
     * Maps a bare code to a Locale with a region. For example, "nl" gives nl_BE, "zh" gives
     * Locale.CHINA (zh_CN), and "pt" gives pt_PT. Matching is exact and case-sensitive, so "EN" or
     * "en-GB" also fall to the default.
     */
    @Deprecated
    public static Locale getLocale(String language) {
        // language must not be null, because equals is called on it. Codes without a branch here,
        // such as "ro", fall back to en_GB, the same as "en".
        Locale locale;
        if (language.equals(LanguageUtils.LanguageConstants.ENGLISH)) {
            locale = new Locale("en", "GB");
        } else if (language.equals(LanguageUtils.LanguageConstants.GERMAN)) {
            locale = Locale.GERMANY;
        } else if (language.equals(LanguageUtils.LanguageConstants.SPANISH)) {
            locale = new Locale("es", "ES");
        } else if (language.equals(LanguageUtils.LanguageConstants.FRENCH)) {
            locale = Locale.FRANCE;

        } else if (language.equals(LanguageUtils.LanguageConstants.PORTUGUESE)) {
            locale = new Locale("pt", "PT");

        } else if (language.equals(LanguageUtils.LanguageConstants.ITALIAN)) {
            locale = Locale.ITALY;

        } else if (language.equals(LanguageUtils.LanguageConstants.NETHERLAND)) {
            locale = new Locale("nl", "BE");

        } else if (language.equals(LanguageUtils.LanguageConstants.POLAND)) {
            locale = new Locale("pl", "PL");

        } else if (language.equals(LanguageUtils.LanguageConstants.JAPANESE)) {
            locale = Locale.JAPAN;

        } else if (language.equals(LanguageUtils.LanguageConstants.KOREAN)) {
            locale = Locale.KOREA;

        } else if (language.equals(LanguageUtils.LanguageConstants.CHINESE)) {
            locale = Locale.CHINA;

        } else {
            locale = new Locale("en", "GB");
        }
        return locale;
    }

    public static Locale getLocaleFormat(String language) {
        // Keeps only the text before the first hyphen, so "pt-PT" and "pt" both give pt_PT, and
        // "zh-ZH" gives Locale.CHINA. A value with no hyphen passes through whole, and a null
        // value throws at split.
        return LanguageUtils.getLocale(language.split("-")[0]);
    }

    /**
     * Changes only the given context's Resources, not the device. The code reaches getLocale
     * unsplit, so a region-qualified value such as "fr-FR" becomes en_GB.
     */
    @Deprecated
    public static void initLanguage(Context context, String appLanguage) {
        //获取resources
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        LogUtils.Jennifer("Before ChangeLanguage: " + config.locale);
        Locale locale = getLocale(appLanguage);
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        LogUtils.Jennifer("After ChangeLanguage: " + config.locale);

    }

    /**
     * Differs from initLanguage only in running the code through getLocaleFormat first, so both
     * "fr" and "fr-FR" give Locale.FRANCE.
     */
    public static void initLanguageNew(Context context, String appLanguage) {
        //获取resources
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        LogUtils.Jennifer("Before ChangeLanguage: " + config.locale);
        Locale locale = getLocaleFormat(appLanguage);
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        LogUtils.Jennifer("After ChangeLanguage: " + config.locale);
    }


    /**
     * 获取当前语言
     *
     * @param i int
     * @return String
     */
    public static String getCurrentLanguageConstant(int i) {
        // Indexes 0 to 8 are English, German, Spanish, French, Portuguese, Italian, Japanese,
        // Korean and Chinese. Any other index, negatives included, gives an empty string, which
        // getLocale would turn into en_GB.
        switch (i) {
            case 0:
                return LanguageConstants.ENGLISH;
            case 1:
                return LanguageConstants.GERMAN;
            case 2:
                return LanguageConstants.SPANISH;
            case 3:
                return LanguageConstants.FRENCH;
            case 4:
                return LanguageConstants.PORTUGUESE;
            case 5:
                return LanguageConstants.ITALIAN;
            case 6:
                return LanguageConstants.JAPANESE;
            case 7:
                return LanguageConstants.KOREAN;
            case 8:
                return LanguageConstants.CHINESE;

            default:
                return "";
        }
    }

    /**
     * 获取当前语言
     *
     * @param i int
     * @return String
     */
    public static String getMCCurrentLanguageConstant(int i) {
        // Shares indexes 0 to 5 and 8 with getCurrentLanguageConstant but has Dutch at 6 and
        // Polish at 7 where that list has Japanese and Korean. The same index therefore means a
        // different language depending on which list is in use.
        switch (i) {
            case 0:
                return LanguageConstants.ENGLISH;
            case 1:
                return LanguageConstants.GERMAN;
            case 2:
                return LanguageConstants.SPANISH;
            case 3:
                return LanguageConstants.FRENCH;
            case 4:
                return LanguageConstants.PORTUGUESE;
            case 5:
                return LanguageConstants.ITALIAN;
            case 6:
                return LanguageConstants.NETHERLAND;
            case 7:
                return LanguageConstants.POLAND;
            case 8:
                return LanguageConstants.CHINESE;

            default:
                return "";
        }
    }

    /**
     * 获取当前语言
     *
     * @param i int
     * @return String
     */
    public static String getLocalLanguageConstant(int i) {
        // Uses the same index order as getCurrentLanguageConstant, but returns the
        // region-qualified codes.
        switch (i) {
            case 0:
                return LanguageConstants.ENGLISH_;
            case 1:
                return LanguageConstants.GERMAN_;
            case 2:
                return LanguageConstants.SPANISH_;
            case 3:
                return LanguageConstants.FRENCH_;
            case 4:
                return LanguageConstants.PORTUGUESE_;
            case 5:
                return LanguageConstants.ITALIAN_;
            case 6:
                // The codes for indexes 6, 7 and 8 ("ja-JA", "ko-KO", "zh-ZH") match no branch of
                // getSSOLanguage, which gives an empty string for them.
                return LanguageConstants.JAPANESE_;
            case 7:
                return LanguageConstants.KOREAN_;
            case 8:
                return LanguageConstants.CHINESE_;
            default:
                return "";
        }
    }

    /**
     * Region-qualified counterpart of getMCCurrentLanguageConstant, with the same index order.
     * Every code it returns for 0 to 7 has a branch in getSSOLanguage; index 8 ("zh-ZH") does not.
     */
    public static String getMCLocalLanguageConstant(int i) {
        switch (i) {
            case 0:
                return LanguageConstants.ENGLISH_;
            case 1:
                return LanguageConstants.GERMAN_;
            case 2:
                return LanguageConstants.SPANISH_;
            case 3:
                return LanguageConstants.FRENCH_;
            case 4:
                return LanguageConstants.PORTUGUESE_;
            case 5:
                return LanguageConstants.ITALIAN_;
            case 6:
                return LanguageConstants.NETHERLAND_;
            case 7:
                return LanguageConstants.POLAND_;
            case 8:
                return LanguageConstants.CHINESE_;
            default:
                return "";
        }
    }

    public static String getSSOLanguage(String language) {
        // TextUtils.isEmpty handles null and "" before any comparison. The later matches ignore
        // case, so "EN-us" still gives "en-GB", while a bare code such as "en" or an unlisted code
        // gives an empty string.
        if (TextUtils.isEmpty(language)) {
            return "";
        } else if (LanguageConstants.ENGLISH_.equalsIgnoreCase(language)) {
            // English is the only branch whose SSO code differs from its input: "en-US" becomes
            // "en-GB".
            return LanguageConstants.SSO_ENGLISH;
        } else if (LanguageConstants.GERMAN_.equalsIgnoreCase(language)) {
            return LanguageConstants.SSO_DEUTSCH;
        } else if (LanguageConstants.SPANISH_.equalsIgnoreCase(language)) {
            return LanguageConstants.SSO_SPANISH;
        } else if (LanguageConstants.FRENCH_.equalsIgnoreCase(language)) {
            return LanguageConstants.SSO_FRENCH;

        } else if (LanguageConstants.PORTUGUESE_.equalsIgnoreCase(language)) {
            return LanguageConstants.SSO_PORTUGUES;
        } else if (LanguageConstants.ITALIAN_.equalsIgnoreCase(language)) {
            return LanguageConstants.SSO_ITALIAN;
        } else if (LanguageConstants.NETHERLAND_.equalsIgnoreCase(language)) {
            return LanguageConstants.SSO_NEDERLANDS;
        } else if (LanguageConstants.POLAND_.equalsIgnoreCase(language)) {
            return LanguageConstants.SSO_POLSKI;
        }
        return "";
    }

}
