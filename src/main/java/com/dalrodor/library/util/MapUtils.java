/*
 * Static helpers for maps: a difference of two maps, a null-tolerant iteration, and reads and
 * writes on a String-keyed parameter map that fall back to a default value.
 */
package com.dalrodor.library.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class MapUtils {
    /**
     * java8 中的工具方法，实现了对两个Map进行比较后，得到另一个Map，这个Map是原始Map中与其比较map中内容不同的项。
     * 要求key值不能重复
     *
     * @param aMap 第一个Map
     * @param bMap 第二个Map
     * @param <K>  声明泛型Key
     * @param <V>  声明泛型Value
     * @return 返回比较与第二个map中内容不同的entry
     */
    public static <K, V> Map<K, V> diff(@NonNull final Map<K, V> aMap, @NonNull final Map<K, V> bMap) {
        // Both maps are copied, so neither argument changes. For example, {a=1, b=2} against {a=1,
        // b=3, c=4} leaves {b=2}, and keys found only in bMap never appear in the result.
        final Map<K, V> diff = new HashMap<K, V>(aMap);
        final Map<K, V> bCopy = new HashMap<K, V>(bMap);
        // 移除键和值都相同的项
        diff.entrySet().removeAll(bCopy.entrySet());
        return diff;
    }

    // 遍历方法
    public static <K, V> void forEach(Map<K, V> map, BiConsumer<? super K, ? super V> action) {
        if (map == null || map.isEmpty()) {
            return;
        }
        for (Map.Entry<K, V> entry : map.entrySet()) {
            action.accept(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 参数取值，值不存在或为null时返回默认值
     *
     * @param map
     * @param key
     * @param defaultValue
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <T> T getParamValue(HashMap<String, Object> map, String key, T defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        if (map.containsKey(key)) {
            // A key mapped to null counts as missing. The cast is unchecked, so a value of another
            // type fails only where the caller uses it as T.
            if (map.get(key) == null) {
                return defaultValue;
            }
            return (T) map.get(key);
        }
        return defaultValue;
    }

    /**
     * @param map
     * @param key
     * @param defaultValue 默认值
     * @param value        要设置到hashmap中的值
     */
    public static void setParamValue(HashMap<String, Object> map, String key, Object defaultValue, Object value) {
        if (map == null) {
            return;
        }
        // For String, Integer and Long, an empty or zero value is replaced by defaultValue; for
        // example, value 0 with default 5 stores 5. Any other type, null included, is stored as
        // given.
        if (value instanceof String) {
            defaultValue = TextUtils.isEmpty((String) value) ? defaultValue : value;
        } else if (value instanceof Integer) {
            defaultValue = ((Integer) value != 0) ? value : defaultValue;
        } else if (value instanceof Long) {
            defaultValue = (Long) value != 0L ? value : defaultValue;
        } else {
            map.put(key, value);
            return;
        }
        map.put(key, defaultValue);
    }
}
