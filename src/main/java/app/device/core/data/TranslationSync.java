/*
 * Stores a list of ids as one comma-joined string under a settings key and parses it back. For
 * lists of numbers, the two methods undo each other.
 */
package app.device.core.data;

import android.text.TextUtils;

import com.dalrodor.library.util.SharedPreferencesUtils;
import com.velronex.device.application.DeviceApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of recipe translation ids in the settings, as one comma separated value, so that
 * the list survives a factory reset that wipes the database.
 */
public final class TranslationSync {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private TranslationSync() {
    }

    /**
     * Saves the ids under a key.
     *
     * @param key            the settings key
     * @param translationIds the ids
     */
    public static void saveTranslationIds(String key, List<Long> translationIds) {
        StringBuilder value = new StringBuilder();
        // A null list saves the same empty value as an empty list. Example: [12, 7] is saved as
        // "12,7".
        if (translationIds != null) {
            for (Long id : translationIds) {
                if (value.length() > 0) {
                    value.append(',');
                }
                value.append(id);
            }
        }
        SharedPreferencesUtils.commit(DeviceApplication.getContext(), key, value.toString());
    }

    /**
     * Reads the ids saved under a key.
     *
     * @param key the settings key
     * @return the ids, empty if none are saved
     */
    public static List<Long> loadTranslationIds(String key) {
        List<Long> ids = new ArrayList<>();
        String value = (String) SharedPreferencesUtils.get(DeviceApplication.getContext(), key, "");
        // An empty or missing value gives an empty list rather than a parse error.
        if (!TextUtils.isEmpty(value)) {
            for (String id : value.split(",")) {
                // A piece that is not a number makes parseLong throw NumberFormatException.
                ids.add(Long.parseLong(id));
            }
        }
        return ids;
    }
}
