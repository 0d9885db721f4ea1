/*
 * Holds the v2 and key-management paths, laid out like UrlConstant but with VERSION set to
 * api/v2/. The KeyManagement paths sit under PUBLIC_AUTH_VERSION, which still says v1. The two
 * ENCRYPTION_METHOD constants are name strings, not paths. As in UrlConstant, some constants share
 * one string, and braces mark path placeholders.
 */
package com.dalrodor.library.net.constant;

/**
 * 密钥和加密功能的介绍<br>
 *
 */
public class UrlEncConstant {
    public static final String ENCRYPTION_METHOD_RSA = "RSA";
    public static final String ENCRYPTION_METHOD_DS28C36 = "DS28C36";

    /**
     * Example: KeyManagement.IOT_KEY resolves to api/v1/authkey/add.
     */
    private static final String PUBLIC_AUTH_VERSION = "api/v1/authkey/";
    // API2.0
    private static final String VERSION = "api/v2/";


    public static final class KeyManagement {
        public static final String RESPONSE_KEY = PUBLIC_AUTH_VERSION + "response-key";
        public static final String UPDATE_RESPONSE_KEY = PUBLIC_AUTH_VERSION + "reset-response-key";

        public static final String IOT_KEY = PUBLIC_AUTH_VERSION + "add";

        public static final String SIGNATURE_KEY = PUBLIC_AUTH_VERSION + "signature-key";
        /**
         * Same string as SIGNATURE_KEY.
         */
        public static final String SE_KEY = PUBLIC_AUTH_VERSION + "signature-key";

        public static final String VERIFY_PUBLIC_KEYS = PUBLIC_AUTH_VERSION + "verify-hub-key";

        /**
         * Adds a further server/ segment, giving api/v1/authkey/server/request-public-key.
         */
        public static final String REQUEST_PUBLIC_KEY_1 = PUBLIC_AUTH_VERSION + "server/request-public-key";
    }

    // v2用户
    public static final class User {
        public static final String USERS = VERSION + "users";
        public static final String LOGIN = VERSION + "users/login";
        public static final String SOCIAL_LOGIN = VERSION + "users/social/login";

        /**
         * Plural "tokens", unlike UrlConstant.User.REFRESH.
         */
        public static final String REFRESH = VERSION + "tokens/refresh";

        /**
         * A "/" separates "users" from the rest, so this gives
         * "api/v2/users/change-password"; the same holds for RESET_PWD and LOGOUT.
         */
        public static final String CHANGE_PWD = VERSION + "users/change-password";
        public static final String RESET_PWD = VERSION + "users/reset-password";

        public static final String LOGOUT = VERSION + "users/logout";
        /**
         * Literal api/v2/ rather than VERSION, so it would not follow a change to VERSION.
         */
        public static final String UPDATE = "api/v2/apps/{packageName}/version/signature/{signature}";//  === Companion App Update

    }

    public static final class Device {
        public static final String SEND_STATUS = VERSION + "devices/status";
        /**
         * Stays on iot/v1 while the three pairing paths below use iot/v2.
         */
        public static final String SEND_COMMAND = "iot/v1/sendCommand"; // 不要前缀，放在这里
        public static final String DEVICE_RESET = VERSION + "devices/reset";
        public static final String DEVICE_NAME = VERSION + "devices/name";

        public static final String PAIR_DEVICE = "iot/v2/pairDevice";
        public static final String PAIR_COMPANIONAPP = "iot/v2/confirmDevicePairing";
        public static final String CONFIRMED_COMMAND = "iot/v2/confirmedCommand";

        public static final class User {
            public static final String LOGIN = VERSION + "apps/users/login";
        }
    }

    public static final class App {
        public static final class User {
            public static final String LOGIN = VERSION + "/users/login";
        }
    }

    public static final class Recommend {
        /**
         * The leading slash resolves against the host root and drops any path in the base URL.
         */
        public static final String RECIPE_HISTORY = "/tms/v2/cooking-history";

        public static final String WELCOME_SCREEN_RECOMMEND_RECIPES = "ars/v2/ml/recommendation";
    }

    // === 收藏
    public static final class Bookmark {
        public static final String BOOKMARKS = VERSION + "bookmarks/";
        public static final String BOOKMARK_DETAILS = VERSION + "bookmarks/details/page/{page}/size/{size}";
        public static final String BOOKMARKS_SYNC = VERSION + "bookmarks/sync";
    }
}
