/*
 * Sums the time values of a step's settings, counting negatives as zero, and formats the total
 * seconds as a clock string.
 */
package app.download;

import android.content.Context;

import com.dalrodor.library.device.database.entity.DeviceSettingEntity;

import java.util.List;
import java.util.Locale;

/**
 * Writes the running time of a recipe step, the sum of its settings' times in seconds, as
 * "m:ss" (or "h:mm:ss" from one hour on).
 */
public class StepTimeFormatter {

    private StepTimeFormatter() {
    }

    public static String format(Context context, List<DeviceSettingEntity> settings) {
        long seconds = 0;
        if (settings != null) {
            for (DeviceSettingEntity setting : settings) {
                // Negative times add nothing; a null list leaves the total at 0, which formats as
                // 0:00.
                seconds += Math.max(setting.getTime(), 0);
            }
        }
        // Example: 3725 seconds gives hours 1, minutes 2 and rest 5, written 1:02:05; 125 seconds
        // gives hours 0 and is written 2:05.
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.getDefault(), "%d:%02d", minutes, rest);
    }
}
