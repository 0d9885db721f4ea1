/*
 * Stores app settings in the private preference file share_data. Keys are hashed as the MD5 of
 * "enc" plus the key, so get, contains and remove must apply the same hash to find what commit or
 * put wrote. String values are encrypted through KeyStoreSingleton before saving, numbers and
 * booleans are stored as they are, and other objects are turned into JSON and encrypted.
 * putMultipleProcess differs: it writes raw keys and plain values. Writes go through a nested
 * helper that calls apply or commit by reflection.
 */
package com.dalrodor.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalrodor.library.util.encrypt.KeyStoreSingleton;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 工具类
 *
 */
public class SharedPreferencesUtils {
    /**
     * Key alias used to encrypt String values in commit and put, and to decrypt them in get.
     */
    private static final String ALIAS = "share_data_local";
    public static final String FILE_NAME = "share_data";

    /**
     * 保存数据的方法，我们需要拿到保存的数据的具体类型，然后根据类型调用不同的保存方法
     *
     * @param context  本类对象
     * @param key      key
     * @param param    value
     */
    public static void commit(Context context, String key, Object param) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Example: the key "token" is stored under the MD5 of "enctoken", so getAll shows only
        // hashed names.
        String encKey = StringUtils.stringToMD5("enc" + key);
        String value;
        if (param instanceof String) {
            value = (String) param;
            String encryptKey = KeyStoreSingleton.getInstance().encryptString(ALIAS, value);
            editor.putString(encKey, encryptKey);
        } else if (param instanceof Integer) {
            editor.putInt(encKey, (Integer) param);
        } else if (param instanceof Boolean) {
            editor.putBoolean(encKey, (Boolean) param);
        } else if (param instanceof Float) {
            editor.putFloat(encKey, (Float) param);
        } else if (param instanceof Long) {
            editor.putLong(encKey, (Long) param);
        } else {
            value = JsonUtils.toJson(param);
            // Other objects are encrypted with the hashed key as alias instead of ALIAS, while get
            // decrypts strings only with ALIAS.
            String encryptKey = KeyStoreSingleton.getInstance().encryptString(encKey, value);
            editor.putString(encKey, encryptKey);
        }

        // Writes synchronously; put below builds the same entries but saves them through apply.
        SharedPreferencesCompat.commit(editor);// 使用跨版本写入工具写入
    }

    public static void put(Context context, String key, Object param) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        String encKey = StringUtils.stringToMD5("enc" + key);
        String value;
        if (param instanceof String) {
            value = (String) param;
            String encryptKey = KeyStoreSingleton.getInstance().encryptString(ALIAS, value);
            editor.putString(encKey, encryptKey);
        } else if (param instanceof Integer) {
            editor.putInt(encKey, (Integer) param);
        } else if (param instanceof Boolean) {
            editor.putBoolean(encKey, (Boolean) param);
        } else if (param instanceof Float) {
            editor.putFloat(encKey, (Float) param);
        } else if (param instanceof Long) {
            editor.putLong(encKey, (Long) param);
        } else {
            value = JsonUtils.toJson(param);
            String encryptKey = KeyStoreSingleton.getInstance().encryptString(encKey, value);
            editor.putString(encKey, encryptKey);
        }

        SharedPreferencesCompat.apply(editor);// 使用跨版本写入工具写入
    }

    /**
     * 支持多进程使用
     *
     * @param context 上下文
     * @param key key
     * @param param value
     */
    public static void putMultipleProcess(Context context, String key, Object param) {
        // Keys are not hashed and values are not encrypted here, so get, contains and remove,
        // which look up the hashed key, do not find these entries.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();

        String value;
        if (param instanceof String) {
            value = (String) param;
            editor.putString(key, value);
        } else if (param instanceof Integer) {
            editor.putInt(key, (Integer) param);
        } else if (param instanceof Boolean) {
            editor.putBoolean(key, (Boolean) param);
        } else if (param instanceof Float) {
            editor.putFloat(key, (Float) param);
        } else if (param instanceof Long) {
            editor.putLong(key, (Long) param);
        } else {
            value = JsonUtils.toJson(param);
            editor.putString(key, value);
        }

        SharedPreferencesCompat.apply(editor);// 使用跨版本写入工具写入
    }

    /**
     * 用于从sp中获取数据的方法
     *
     * @param context        本类对象
     * @param key            要取出的key
     * @param defaultObject  要取出的key默认值，并且由他的数据类型推断该调用什么方法
     * @return               取出的结果
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        String encKey = StringUtils.stringToMD5("enc" + key);
        if (defaultObject instanceof String) {
            String value = sp.getString(encKey, (String) defaultObject);
            // Empty values and values equal to the default are returned without decrypting; a
            // missing key comes back as the default this way, e.g. a missing "token" with default
            // "" gives "".
            if (TextUtils.isEmpty(value))
                return value;
            else if (value.equals(defaultObject))
                return value;
            else
                return KeyStoreSingleton.getInstance().decryptString(ALIAS, value);
        } else if (defaultObject instanceof Integer) {
            // The default's type picks the getter, so it must match the stored type;
            // SharedPreferences throws ClassCastException when the key holds another type.
            return sp.getInt(encKey, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(encKey, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(encKey, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(encKey, (Long) defaultObject);
        }
        // Reached for a null default or for any type other than these five.
        return null;
    }

    /**
     * 判断文件中是否存在指定的Key。
     * @param context 本类对象
     * @param key  要判断的Key。
     * @return boolean
     */
    public static boolean contains(Context context, String key) {
        String encKey = StringUtils.stringToMD5("enc" + key);
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).contains(encKey);
    }

    /**
     * 清除sp
     *
     * @param context 本类对象
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every entry in share_data, including the raw-key ones from putMultipleProcess,
        // since both use the same file name.
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * Returns the stored map as is, with hashed keys and encrypted strings.
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    public static void remove(Context context, String key) {
        String encKey = StringUtils.stringToMD5("enc" + key);
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(encKey);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 创建一个解决SharePreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once when the class loads; null when Editor has no public no-argument method
         * of that name.
         */
        private static final Method sApplyMethod = findMethod("apply");
        private static final Method sCommitMethod = findMethod("commit");

        private static Method findMethod(String methodName) {
            try {
                return SharedPreferences.Editor.class.getMethod(methodName);
            } catch (NoSuchMethodException e) {
                // ignore
            }
            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         *
         * @param editor editor
         */
        public static void apply(SharedPreferences.Editor editor) {
            // Any reflection failure is swallowed, and the editor is then committed directly.
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
            editor.commit();
        }

        /**
         * Same pattern for commit: if the reflective call is missing or fails, commit runs
         * directly on the editor.
         */
        public static void commit(SharedPreferences.Editor editor) {
            try {
                if (sCommitMethod != null) {
                    sCommitMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
            editor.commit();
        }
    }
}
