/*
 * Collects relative request paths grouped by feature in nested classes. It also holds the base
 * URL, the gRPC host and the sign-in settings, which are read from Java system properties when the
 * class is initialized. Most paths start with VERSION or VERSION2 and have no leading slash, so
 * they resolve under the base URL's path; a few carry their own prefix or a leading slash.
 * Segments in braces follow Retrofit's @Path placeholder form. Several constants hold identical
 * strings but stay separate, so editing one leaves the others unchanged.
 */
package com.dalrodor.library.net.constant;

/**
 * Value Const Interface<br>
 * <b>功能：</b>Value Const Interface<br>
 * <b>用法：</b>No<br>
 *
 */
public final class UrlConstant {

    /**
     * Example: with a base URL whose path is /x/, VERSION + "users/login" resolves to
     * /x/api/v1/users/login; a leading slash would drop /x/ instead.
     */
    private static final String VERSION = "api/v1/";

    // API2.0
    private static final String VERSION2 = "api/v2/";

    /**
     * These fields are static but not final, so SERVER_URL can be assigned after class load, as
     * long as that happens before NetHelper's singleton is first built.
     */
    public static final class BaseUrl {
        /**
         * Empty until set at run time; NetHelper exits the process if it is still empty when it is
         * first used. Read from the setting "mc30.server.url" (a Java system property), which a run
         * points at the cloud stand-in on this machine.
         */
        public static String SERVER_URL = System.getProperty("mc30.server.url", "");
        public static String API_KEY = "";
    }

    public static final class Grpc {
        /** Read from the setting "mc30.grpc.host" (a Java system property). */
        public static String HOST = System.getProperty("mc30.grpc.host", "");
    }

    public static final class SSOLogin {
        public static String CLIENT_ID = "your-client-id";
        /**
         * Where the sign-in service sends its answer; the sign-in page's web view catches it by
         * its host, so nothing is ever fetched from it.
         */
        public static String REDIRECT_URL = "https://device.invalid/signin";
        /**
         * The sign-in service's address, read from the setting "mc30.sso.url" (a Java system
         * property), which a run points at the sign-in stand-in on this machine.
         */
        public static String LIDL_URL = System.getProperty("mc30.sso.url", "");
    }

    /**
     * Most paths here use VERSION. The OTA, app-update and legacy password paths spell out their
     * own prefix, so they do not follow a change to VERSION.
     */
    public static final class User {
        public static final String USERS = VERSION + "users/"; // === 新用户注册
        public static final String LOGIN = VERSION + "users/login";
        public static final String SOCIAL_LOGIN = VERSION + "users/social/login";

        public static final String DEVICE_ID = VERSION + "users/devices/type/{MCDeviceType}"; // === 获取用户已有的devices

        public static final String USER_DEVICE_LIST = VERSION + "users/devices";// ===  获取用户已有的devices
        public static final String USER_DEVICE_STATUS = VERSION + "users/devices/statuses";

        /**
         * Singular "token" here; the v2 path in UrlEncConstant.User.REFRESH uses "tokens".
         */
        public static final String REFRESH = VERSION + "token/refresh";

        public static final String CHANGE_PWD = VERSION + "users/change-password"; // === 更改密码
        public static final String RESET_PWD = VERSION + "users/reset-password"; // === 忘记密码

        public static final String LOGOUT = VERSION + "users/logout"; // === 登出
        public static final String SYSTEM_UPDATE = "ota/v1/system"; // === System update
        public static final String FIRMWARE_UPDATE = "ota/v1/firmware"; // === Firmware update
        /**
         * Spells out api/v1/ instead of using VERSION; apart from the version, it matches
         * UrlEncConstant.User.UPDATE.
         */
        public static final String UPDATE = "api/v1/apps/{packageName}/version/signature/{signature}";//  === Companion App Update

        public static final String SYSTEM_VERSION_NO = "ota/v1/compatibility/{appName}";

        public static final String RECIPE_NOTES_TRANSLATION = VERSION + "users/recipeNotes/{recipeTranslationId}";
        public static final String RECIPE_NOTES = VERSION + "users/recipeNotes/{recipeTranslationId}/{stepTranslationId}";
        public static final String RECIPE_NOTES_SYNC = VERSION + "users/recipeNotes/sync";

        public static final String WEEKLY_PLANNER_OPERATION = VERSION + "users/weeklyPlanner";
        /**
         * Both timestamps are path segments: a start of 1000 and an end of 2000 give
         * api/v1/users/weeklyPlanner/1000/2000/plannedTime.
         */
        public static final String WEEKLY_PLANNER_DAYS = VERSION + "users/weeklyPlanner/{startTimestamp}/{endTimestamp}/plannedTime";
        public static final String WEEKLY_PLANNER_FETCH = VERSION + "users/weeklyPlanner/detail/{startTimestamp}/{endTimestamp}";
        public static final String MC_CONNECT_LOGIN = VERSION + "users/legacy-login";

        // Mc Connect Forgot Password
        public static final String MC_CONNECT_FORGOT_PASSWORD_EMAIL = "api/v1/mc2/user/forgot-password-email/send";
        /**
         * Like the line above, written with a literal api/v1/ prefix rather than VERSION.
         */
        public static final String UPDATE_PASSWORD = "api/v1/mc2/user/change-password";


    }

    public static final class Device {
        public static final String SEND_STATUS = VERSION + "devices/status";
        public static final String SEND_COMMAND = "iot/v1/sendCommand"; // 不要前缀，放在这里
        public static final String DEVICE_RESET = VERSION + "devices/reset";
        public static final String DEVICE_NAME = VERSION + "devices/name";

        /**
         * The pairing and command paths use their own iot/v1/ prefix, not VERSION.
         */
        public static final String PAIR_DEVICE = "iot/v1/pairDevice";
        public static final String PAIR_COMPANIONAPP = "iot/v1/confirmDevicePairing";
        public static final String CONFIRMED_COMMAND = "iot/v1/confirmedCommand";

        /**
         * Nested under Device, so this LOGIN is api/v1/apps/users/login, separate from
         * UrlConstant.User.LOGIN at api/v1/users/login.
         */
        public static final class User {
            public static final String LOGIN = VERSION + "apps/users/login";
        }
    }

    public static final class App {
        public static final class User {
            public static final String LOGIN = VERSION + "iot/v1/pairDevice";
        }
    }

    public static final class Recommend {
        /**
         * The leading slash makes this resolve against the host root and drop any path in the base
         * URL, unlike the next constant, which has no slash.
         */
        public static final String RECIPE_HISTORY = "/ars/v1/cooking-history";

        public static final String WELCOME_SCREEN_RECOMMEND_RECIPES = "ars/v1/ml/recommendation";
    }

    public static final class AppSpot {
        /**
         * A single segment, resolved under the base URL's path.
         */
        public static final String RECOMMENDATION = "recommendation";
    }

    // Tutorial
    public static final class Tutorial {
        public static final String VIDEO_LIST = VERSION + "tutorial-videos";
    }

    // PrivacyPolicy
    public static final class PrivacyPolicy {
        public static final String LATEST_PRIVACY_POLICY = VERSION + "privacyPolicy";
    }

    public static final class Message {
        /**
         * Complete URLs ending in '/', the form Retrofit accepts as a base URL, unlike the
         * relative paths elsewhere.
         */
        public static final String BASE_TEST_URL = "https://test-api.example/";
        public static final String BASE_STAGE_URL = "https://stage-api.example/";
        @Deprecated
        public static final String DELETE_TEST_NOTIFICATION = "test/notifications";
        @Deprecated
        public static final String DELETE_STAGE_NOTIFICATION = "stage/notifications";
        /**
         * Has no VERSION prefix and no page or size placeholders, unlike USER_MESSAGES_PAGE_SIZE
         * below.
         */
        public static final String USER_MESSAGE_PAGE_SIZE = "tms/v1/retrieve/message/page";

        public static final String GUEST_MARK_READ = VERSION + "guest-messages/read";
        public static final String GUEST_MARK_VIEWED = VERSION + "guest-messages/viewed";

        /**
         * Example: page 1 and size 20 give api/v1/guest-messages/page/1/size/20.
         */
        public static final String GUEST_MESSAGES_PAGE_SIZE = VERSION + "guest-messages/page/{page}/size/{size}";

        public static final String USER_MARK_READ = VERSION + "users/messages/read";
        public static final String USER_MARK_VIEWED = VERSION + "users/messages/viewed";

        public static final String USER_MESSAGES_PAGE_SIZE = VERSION + "users/messages/page/{page}/size/{size}";

    }

    public static final class MessageQueue {
        public static final String CALLBACK_MESSAGE_URL = "googledemo/deleteMessage";
    }

    public static final class Recipe {
        public static final String RECIPE_CATEGORY = VERSION + "categories";
        public static final String RECIPES = VERSION + "recipes/";
        public static final String RECIPES_ID = VERSION + "recipes/{id}";
        public static final String RECIPES_PAGE_SIZE = VERSION + "recipes/page/{page}/size/{size}";
        /**
         * Same string as RECIPES_PAGE_SIZE above.
         */
        public static final String RECIPES_HOME_LIST = VERSION + "recipes/page/{page}/size/{size}";   // === 主页的列表功能
        public static final String RECIPE_FILTER = VERSION + "recipes/filters";
        public static final String RECIPES_DELETE = VERSION + "recipes/deleted/page/{page}/size/{size}";
        public static final String RECIPE_SEARCH = VERSION + "recipes/search/page/{page}/size/{size}";// === 特定的搜索

        public static final String RECIPES_RATING_PAGE_SIZE = VERSION + "recipes/ratings/page/{page}/size/{size}";
        public static final String RECIPE_RATING = VERSION + "recipes/{id}/reviews/me";

        // For Companion App Rating and Review
        public static final String RECIPE_RATING_COMPANION_APP = "api/v1/recipes/{id}/reviews";
        /**
         * Literal api/v1/ prefix; this holds the same string as RECIPE_RATING above.
         */
        public static final String RECIPE_RATING_REVIEW_COMPANION_APP = "api/v1/recipes/{id}/reviews/me";

        /**
         * VERSION2 forms of RECIPES, RECIPES_ID and RECIPES_HOME_LIST; only the prefix differs.
         */
        public static final String RECIPES_V2 = VERSION2 + "recipes/";
        public static final String RECIPES_ID_V2 = VERSION2 + "recipes/{id}";
        public static final String RECIPES_HOME_LIST_V2 = VERSION2 + "recipes/page/{page}/size/{size}";

        /**
         * Same string as ShoppingList.SHOPPING_LIST_TICKED_RECIPE_INGREDIENT and
         * SHOPPING_LIST_POST_RECIPE.
         */
        public static final String ADD_SHOPPING_LIST = VERSION + "users/shoppingList/recipes"; // === 购物车

        public static final String INGREDIENTS_CATEGORY = VERSION + "ingredients/categories";
        public static final String INGREDIENTS = VERSION + "ingredients"; // 食材
        public static final String SERVING_LINKS = VERSION + "recipes/servingLinks";
    }

    // === 购物车
    public static final class ShoppingList {
        /**
         * Below, three constants share users/shoppingList/recipes and three share
         * users/shoppingList/customItems; each is defined on its own.
         */
        public static final String SHOPPING_LIST_ROOT = VERSION + "users/shoppingList";
        public static final String SHOPPING_LIST_TICKED_RECIPE_INGREDIENT = VERSION + "users/shoppingList/recipes";
        public static final String SHOPPING_LIST_EDIT_MY_INGREDIENT = VERSION + "users/shoppingList/customItems";
        public static final String SHOPPING_LIST_POST_MY_INGREDIENT = VERSION + "users/shoppingList/customItems";
        public static final String SHOPPING_LIST_DELETE_MY_INGREDIENT = VERSION + "users/shoppingList/customItems";
        public static final String SHOPPING_LIST_POST_RECIPE = VERSION + "users/shoppingList/recipes";
        public static final String SHOPPING_LIST_DELETE_RECIPE = VERSION + "users/shoppingList/recipes";
    }

    // === 周期计划
    public static final class WeeklyPlanner {
        private static final String WEEKLY_PLANNER = "api/v1/users/weeklyPlanner/";
        /**
         * 通过startTimestamp和endTimestamp获取一段日期范围内的weeklyPlanner插槽数据
         */
        public static final String WEEKLY_PLANNER_LIST = VERSION + "users/weeklyPlanner/{startTimestamp}/{endTimestamp}";
        /**
         * ADD and MULTIPLE_UPDATE_OR_DELETE hold the same string as WEEKLY_PLANNER_LIST.
         */
        public static final String ADD = VERSION + "users/weeklyPlanner/{startTimestamp}/{endTimestamp}";
        public static final String MULTIPLE_UPDATE_OR_DELETE = VERSION + "users/weeklyPlanner/{startTimestamp}/{endTimestamp}";
        /**
         * Ends in a slash with no placeholders, unlike the three constants above.
         */
        public static final String SINGLE_DELETE = VERSION + "users/weeklyPlanner/";
    }

    // === 收藏
    public static final class Bookmark {
        /**
         * The same three bookmark paths exist under api/v2/ in UrlEncConstant.Bookmark.
         */
        public static final String BOOKMARKS = VERSION + "bookmarks/";
        public static final String BOOKMARK_DETAILS = VERSION + "bookmarks/details/page/{page}/size/{size}";
        public static final String BOOKMARKS_SYNC = VERSION + "bookmarks/sync";
    }
}
