/*
 * Holds string and number codes for behaviour events: a success result text, a location value, a
 * guest user id, and nested groups of CRUD action letters, behaviour names, device type numbers
 * and event resource codes. Each class is final and has a private constructor, so these values are
 * only ever used as static constants.
 */
package com.dalrodor.library.ars.constant;

public final class ARSConstants {
    public static final String RESULT_MSG_SUCCESS = "SUCCESS";
    /**
     * Two zeros joined by a comma.
     */
    public static final String EMPTY_LOCATION = "0,0";
    public static final long   GUEST_UID      = 999999999999L;
    private ARSConstants(){}

    /**
     * One single-letter code each for create, read, update and delete.
     */
    public static final class EventAction{
        private EventAction(){}
        public final static String CREATE = "C";
        public final static String READ   = "R";
        public final static String UPDATE = "U";
        public final static String DELETE = "D";
    }

    /**
     * Each value equals its constant's name. Most names also appear in ARSUrlConstants, such as
     * RECIPE_LIKE in its Message group. RECIPE_BOOKMARK, USER_LOGIN, USER_LOGOUT, USER_UPDATE and
     * USER_REGISTRATION have no constant of the same name there.
     */
    public static final class Behavior{
        private Behavior(){}
        public static final String DEVICE_STATE        = "DEVICE_STATE";
        public static final String DEVICE_OPERATION    = "DEVICE_OPERATION";
        public static final String RECIPE_POST         = "RECIPE_POST";
        public static final String RECIPE_UPDATE       = "RECIPE_UPDATE";
        public static final String RECIPE_LIKE         = "RECIPE_LIKE";
        public static final String RECIPE_REVIEW       = "RECIPE_REVIEW";
        public static final String RECIPE_BOOKMARK     = "RECIPE_BOOKMARK";
        public static final String USER_COMMENT        = "USER_COMMENT";
        public static final String USER_FOLLOW         = "USER_FOLLOW";
        public static final String USER_READ           = "USER_READ";
        public static final String USER_VIEW           = "USER_VIEW";
        public static final String USER_DISABLE        = "USER_DISABLE";
        public static final String USER_LOGIN          = "USER_LOGIN";
        public static final String USER_LOGOUT         = "USER_LOGOUT";
        public static final String USER_UPDATE         = "USER_UPDATE";
        public static final String USER_REGISTRATION   = "USER_REGISTRATION";

    }

    public static final class DeviceType{
        private DeviceType(){}
        /**
         * The codes are 1 and 3; no constant here takes 2.
         */
        public static final int ANDROID = 1;
        public static final int MC      = 3;
    }

    public static final class EventResource {
        private EventResource() {}
        public static final String IOT       = "IOT";
        public static final String API       = "API";
        public static final String MCP       = "MCP";
        public static final String TEST      = "TEST";
        public static final String PNS       = "PNS";
        /**
         * A version string rather than a resource code, although it sits in this group.
         */
        public static final String VERSION   = "1.0";
    }
}
