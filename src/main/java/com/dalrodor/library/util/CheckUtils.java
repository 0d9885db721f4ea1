/*
 * Validates e-mail text against one precompiled pattern; empty or null input returns false before
 * the matcher runs.
 */
package com.dalrodor.library.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of text that the user types in, such as the e-mail address of the sign-in screens.
 */
public class CheckUtils {

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?(?:\\.[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?)*\\.[A-Za-z]{2,}$");

    private CheckUtils() {
    }

    /**
     * @return whether the text is an e-mail address (local part, "@", a domain with a dot)
     */
    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && EMAIL.matcher(text).matches();
    }
}
