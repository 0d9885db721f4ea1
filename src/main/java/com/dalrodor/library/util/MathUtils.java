package com.dalrodor.library.util;

import java.util.Locale;

/**
 * 数学工具类
 *
 * @deprecated
 */
@Deprecated
public class MathUtils {
    private MathUtils() {

    }

    /**
     * 转换为保留两位小数的字符串
     *
     * @param f float
     * @return String
     */
    public static String convertToTwoDigitsFloat(float f) {
        // Locale.US keeps '.' as the decimal separator whatever the device locale is. For example,
        // 3.14159f gives "3.14".
        return String.format(Locale.US, "%.2f", f);
    }
}
