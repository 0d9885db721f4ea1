/*
 * Builds relative endpoint paths, grouped by area, by prefixing each one with the private VERSION,
 * and keeps the server root in BaseUrl. Each path starts without a slash and ends with one; for
 * example, Device.DEVICE_STATE is "mms/v1/device/device-state/".
 */
package com.dalrodor.library.ars.constant;

public final class ARSUrlConstants {

    /**
     * Joined only with literals, so every path is a compile-time constant inlined into callers; a
     * change here needs those callers recompiled.
     */
    private static final String VERSION = "mms/v1/";

    public static final class Device{

        public static final String DEVICE_OPERATION = VERSION + "device/device-operation/";
        public static final String DEVICE_STATE     = VERSION + "device/device-state/";
    }

    public static final class Recipe{

        public static final String RECIPE_POST      = VERSION + "recipe/recipe-post/";
        public static final String RECIPE_UPDATE    = VERSION + "recipe/recipe-update/";
        public static final String RECIPE_REVIEW    = VERSION + "recipe/recipe-review/";
    }

    public static final class BookMark{

        public static final String BOOK_MARK = VERSION + "bookmark/recipe-bookmark/";
    }

    public static final class Message {

        public static final String USER_DISABLE    = VERSION + "message/disable/";
        public static final String RECIPE_LIKE     = VERSION + "message/recipe-like/";
        public static final String USER_FOLLOW     = VERSION + "message/user-follow/";
        public static final String USER_COMMENT    = VERSION + "message/user-comment/";
        public static final String USER_READ       = VERSION + "message/user-read/";
        public static final String USER_VIEW       = VERSION + "message/user-view/";
    }

    /**
     * Not final; it must be set before these paths form full URLs. It takes the cloud server
     * setting (Java system property "mc30.server.url") that UrlConstant reads too.
     */
    public static final class BaseUrl {
        /**
         * Read once when BaseUrl is first initialized, so later changes to the system property are
         * not seen; an unset property leaves an empty string.
         */
        public static String SERVER_URL = System.getProperty("mc30.server.url", "");
    }
}
