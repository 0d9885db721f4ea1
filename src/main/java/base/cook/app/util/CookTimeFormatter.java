/*
 * Sums the setting times and formats the total for a step header, returning an empty string when
 * there is nothing to show.
 */
package base.cook.app.util;

import android.content.Context;

import com.dalrodor.library.auth.R;
import com.dalrodor.library.device.database.entity.DeviceSettingEntity;

import java.util.List;

/**
 * The time a guided step takes, for its progress header: the device settings' times (seconds)
 * added up, shown in minutes from one minute on ("5 Minutes", "1:30 Minutes"), else in seconds.
 */
public class CookTimeFormatter {

    public static String format(Context context, List<DeviceSettingEntity> settings) {
        int seconds = 0;
        if (settings != null) {
            for (DeviceSettingEntity setting : settings) {
                // Negative times count as zero, so a list of only zero or negative times yields an
                // empty string, just like a null list.
                seconds += Math.max(0, setting.getTime());
            }
        }
        if (seconds == 0) {
            return "";
        }
        if (seconds < 60) {
            return seconds + " " + context.getString(R.string.seconds);
        }
        int minutes = seconds / 60;
        int rest = seconds % 60;
        // For example, 45 s and 45 s give 90 s, which is 1 minute and 30 s, formatted as 1:30; 120
        // s gives just 2.
        String value = rest == 0 ? String.valueOf(minutes) : String.format("%d:%02d", minutes, rest);
        return value + " " + context.getString(R.string.minutes);
    }
}
