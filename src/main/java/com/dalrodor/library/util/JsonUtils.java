/*
 * Converts between objects and JSON through one shared Gson instance. fromUnescapedJson first
 * unwraps JSON that arrives as a quoted JSON string, then hands the text to fromJson. Both parse
 * paths log syntax failures and return null instead of throwing.
 */
package com.dalrodor.library.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * JSON conversion with Gson.
 */
public class JsonUtils {

    /**
     * One Gson is reused for every call; it keeps no per-call state between conversions.
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /**
     * Serializes an object to JSON.
     */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Parses JSON into the given class; null when the text is not valid JSON for it.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // Only JsonSyntaxException is caught; a null json gives null from Gson without an
            // exception.
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            LogUtils.Jack("fromJson error " + e.getMessage());
            return null;
        }
    }

    /**
     * Parses JSON that arrives escaped inside a JSON string (e.g. "{\"a\":1}"), and plain JSON as is.
     */
    public static <T> T fromUnescapedJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        String text = json.trim();
        // A leading quote marks the whole text as a JSON string literal. Decoding it to String
        // strips one level of escaping before the real parse in fromJson.
        if (text.startsWith("\"")) {
            try {
                text = GSON.fromJson(text, String.class);
            } catch (JsonSyntaxException e) {
                LogUtils.Jack("fromUnescapedJson error " + e.getMessage());
                return null;
            }
        }
        return fromJson(text, clazz);
    }
}
