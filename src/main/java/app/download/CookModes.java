/*
 * Three parallel arrays, MODES, NUMBERS and NAMES, share one index, so a single lookup of a step's
 * mode name gives both its number and its display name. A table of pairs then maps a mode number
 * to the program the device runs. Mode names match case-insensitively after trimming. The two
 * convertMode overloads differ: the String one returns the mode number, and the int one returns
 * the program.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;
import com.dalrodor.library.device.database.entity.DeviceSettingEntity;

import java.util.List;
import java.util.Locale;

/**
 * The cooking modes a recipe step names ("kneading", "steaming", "cooking_eggs", ...) and the
 * numbers the cooking screens use for them: 2 kneading, 3 roasting, 4 steaming, 5 turbo, 6 eggs,
 * 7 sous vide, 8 slow cooking, 9 fermentation, 10 puree, 11 smoothie, 12 kettle, 13 cleaning
 * (14 short, 15 long), 16 scale, 17 customized, 18 blending, 19 rice; 1 for any other mode.
 */
public class CookModes {

    public static final int MANUAL = 1;
    public static final int CLEANING = 13;
    public static final int SHORT_CLEANING = 14;
    public static final int LONG_CLEANING = 15;

    /**
     * Same order as NUMBERS and NAMES, so a new mode must go at the same position in all three
     * arrays.
     */
    private static final String[] MODES = {
            "kneading", "roasting", "steaming", "turbo", "cooking_eggs", "sous_vide", "slow_cooking",
            "fermentation", "puree", "smoothie", "kettle", "precleaning", "scale", "customized",
            "blending", "rice_cooking"};

    /**
     * "precleaning" maps to 13, the plain cleaning number; the short and long programmes come only
     * from toCleaningCookMode.
     */
    private static final int[] NUMBERS = {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, CLEANING, 16, 17, 18, 19};

    /**
     * Mode number and the program its manual page runs; blending, which has no manual page, runs
     * the ramp program (time, speed and direction, no heat), as its step page shows.
     */
    private static final int[][] CONTROL_MODES = {
            {2, 6}, {3, 5}, {4, 4}, {5, 1}, {6, 8}, {7, 9}, {8, 10}, {9, 11}, {10, 15}, {11, 13},
            {12, 14}, {17, 3}, {18, 123}, {19, 19}};

    /**
     * Resource ids of the display names, in MODES order.
     */
    private static final int[] NAMES = {
            R.string.kneading, R.string.roasting, R.string.steaming, R.string.turbo, R.string.cooking_eggs,
            R.string.sous_vide, R.string.slow_cook, R.string.fermentation, R.string.puree, R.string.smoothie,
            R.string.kettle, R.string.pre_cleaning, R.string.scale, R.string.customized, R.string.blending,
            R.string.cook_rice};

    private CookModes() {
    }

    /**
     * Linear search. Null, blank or unknown names give -1, while " Steaming " gives 2.
     */
    private static int indexOf(String mode) {
        if (mode != null) {
            for (int i = 0; i < MODES.length; i++) {
                if (MODES[i].equalsIgnoreCase(mode.trim())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** The number of a step's mode; 1 for a mode that has none. */
    public static int toCookMode(String mode) {
        int index = indexOf(mode);
        // "steaming" gives index 2 and so number 4; an unknown name such as "grilling" gives 1.
        return index < 0 ? MANUAL : NUMBERS[index];
    }

    /** The same as {@link #toCookMode(String)}, as the step screens take it. */
    public static int convertMode(String mode) {
        return toCookMode(mode);
    }

    /**
     * The program (control mode) the device runs for a mode number, as the manual pages of the same
     * modes send it (blending: the ramp program); any other mode keeps its number.
     */
    public static int convertMode(int cookMode) {
        // Modes 1 and 13 to 16 have no pair and come back unchanged: 16 stays 16, while 2 becomes
        // 6.
        for (int[] pair : CONTROL_MODES) {
            if (pair[0] == cookMode) {
                return pair[1];
            }
        }
        return cookMode;
    }

    /** The screen of a recipe step: its mode number (5 turbo, 6 eggs, 16 scale, 17 customized...). */
    public static int getModeId(String mode) {
        return toCookMode(mode);
    }

    /**
     * The mode number with the cleaning programme of a cleaning step: 14 for a short one, 15 for a
     * long one, 13 when it names none; other modes as {@link #toCookMode(String)}.
     */
    public static int toCleaningCookMode(String mode, String cleaningMode) {
        int cookMode = toCookMode(mode);
        // Only cleaning steps look at the programme; other modes, and cleaning steps without a
        // programme, keep the plain number.
        if (cookMode != CLEANING || TextUtils.isEmpty(cleaningMode)) {
            return cookMode;
        }
        String programme = cleaningMode.toLowerCase(Locale.ROOT);
        // "short" is tested first, so a programme text holding both words gives 14. "LONG_RINSE"
        // gives 15 after lower-casing.
        if (programme.contains("short")) {
            return SHORT_CLEANING;
        }
        if (programme.contains("long")) {
            return LONG_CLEANING;
        }
        return cookMode;
    }

    /**
     * The name a step without text gets: the name of its mode, or the mode itself in words when it
     * has no name.
     */
    public static String buildModeName(Context context, String mode, List<DeviceSettingEntity> settings) {
        // A known mode uses its translated name for the given context.
        int index = indexOf(mode);
        if (index >= 0) {
            return context.getString(NAMES[index]);
        }
        if (TextUtils.isEmpty(mode)) {
            return "";
        }
        // Underscores become spaces and the first letter is capitalised: "hand_mixing" becomes
        // "Hand mixing".
        String words = mode.replace('_', ' ');
        return words.substring(0, 1).toUpperCase(Locale.ROOT) + words.substring(1);
    }

    /**
     * The device state a step's screen starts from while the robot has not reported one: idle, no
     * error, turning the way the setting asks.
     */
    public static SerialPortDeviceStateEntity createDeviceEntity(String mode, DeviceSettingEntity setting) {
        SerialPortDeviceStateEntity entity = new SerialPortDeviceStateEntity();
        // A null setting counts as not reversed and gives 0.
        entity.setMotorClockWise(setting != null && setting.isReverse() ? 1 : 0);
        return entity;
    }

    /**
     * The cooking mode a voice assistant is told about for the screen on top: the voice command's
     * mode name for a cooking screen, "MANUAL" for any other.
     */
    public static String getCookingMode(Fragment fragment) {
        // Matches on the screen's class name, and the first test that hits wins: a name containing
        // both "Egg" and "Steam" gives "COOK_EGG". A null fragment gives an empty name and so
        // "MANUAL".
        String name = fragment == null ? "" : fragment.getClass().getSimpleName();
        if (name.contains("Egg")) {
            return "COOK_EGG";
        } else if (name.contains("Kettle")) {
            return "KETTLE";
        } else if (name.contains("Cleaning")) {
            return "CLEANING";
        } else if (name.contains("Knead")) {
            return "KNEADING";
        } else if (name.contains("Steam")) {
            return "STEAMING";
        } else if (name.contains("Roast")) {
            return "ROASTING";
        } else if (name.contains("SlowCook")) {
            return "SLOW_COOK";
        } else if (name.contains("Rice")) {
            return "COOK_RICE";
        } else if (name.contains("Fermentation")) {
            return "FERMENTATION";
        } else if (name.contains("SousVide")) {
            return "SOUS_VIDE";
        }
        return "MANUAL";
    }
}
