/*
 * Static tables for the customised mode are computed once at class load through TimeRanges.steps,
 * while the timer list is rebuilt on each getTimeRange call. speedLimitRange is another reference
 * to the SPEED_LIMIT_LOW array, so writing into one changes the other.
 */
package app.veltatra.range;

import java.util.ArrayList;

/**
 * Limits of the customised (manual) mode: the timer up to 99 min, speeds 0 to 10, the speed ranges
 * the timer limits allow, and the tables that turn a speed and a temperature into the levels the
 * device is sent.
 */
public class CustomTimeRange {

    /** Speeds 0 to 10. */
    public static final int[] speedRange = TimeRanges.steps(0, 10, 1);

    /** The speeds allowed while a limit holds: up to 3. */
    public static final int[] SPEED_LIMIT_LOW = TimeRanges.steps(0, 3, 1);

    /** The speeds allowed while the high limit holds: 1 to 3, the blade keeps turning. */
    public static final int[] SPEED_LIMIT_HIGH = TimeRanges.steps(1, 3, 1);

    public static final int[] speedLimitRange = SPEED_LIMIT_LOW;

    /** Device speed level by half speed step: entry speed * 2 is the level of a speed. */
    public static final int[] speedLevels = TimeRanges.steps(0, 20, 1);

    /** The temperatures the device knows; the index of one is its level (0 = heating off). */
    public static final int[] temperatureLevels = {0, 37, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85, 90,
            95, 100, 105, 110, 115, 120, 125, 130};

    private CustomTimeRange() {
    }

    /** The selectable timer values in seconds, up to 99 min. */
    public static ArrayList<Integer> getTimeRange() {
        // 99 * 60 = 5940 s is the upper bound; the values come from CookingTimeUtils' stepped
        // range, and none are dropped since the minimum is 0.
        return TimeRanges.between(0, 99 * 60);
    }
}
