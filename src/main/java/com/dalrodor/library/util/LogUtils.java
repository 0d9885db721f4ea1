/*
 * Thin wrappers over android.util.Log. Each public method picks a fixed tag and a priority: debug,
 * info, or error for TGIE, which shares the TGI tag. It then logs its varargs parts joined by
 * join. No separators are added, so callers supply their own spacing.
 */
package com.dalrodor.library.util;

import android.util.Log;

/**
 * Log calls of the project. Each method logs under its own name as the tag; the parts of a message
 * are joined in order, so a call may pass a tag-like prefix and the message as separate parts.
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void Jacob(Object... parts) {
        Log.d("Jacob", join(parts));
    }

    public static void Jennifer(Object... parts) {
        Log.d("Jennifer", join(parts));
    }

    public static void TGI(Object... parts) {
        Log.i("TGI", join(parts));
    }

    public static void TGIE(Object... parts) {
        Log.e("TGI", join(parts));
    }

    public static void Stan(Object... parts) {
        Log.d("Stan", join(parts));
    }

    public static void Jack(Object... parts) {
        Log.d("Jack", join(parts));
    }

    public static void I(Object... parts) {
        Log.i("I", join(parts));
    }

    public static void Dewen(Object... parts) {
        Log.d("Dewen", join(parts));
    }

    public static void Sensi(Object... parts) {
        Log.d("Sensi", join(parts));
    }

    public static void Sinya(Object... parts) {
        Log.d("Sinya", join(parts));
    }

    /**
     * Parts are appended with StringBuilder.append(Object), so a null part prints as "null" and a
     * call with no parts logs an empty message.
     */
    private static String join(Object[] parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
