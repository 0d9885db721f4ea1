/*
 * Fixed slow-cook limits: seven temperatures from 70 to 100 are built once at class load, and
 * timer values from 900 s to 28800 s are rebuilt on each call.
 */
package app.veltatra.range;

import java.util.ArrayList;

/**
 * Limits of the slow-cook mode: 15 min to 8 h, 70 to 100 degrees.
 */
public class SlowCookRanges {

    /** The selectable temperatures, 70 to 100 degrees in steps of 5. */
    public static final int[] temperatureRange = TimeRanges.steps(70, 100, 5);

    private SlowCookRanges() {
    }

    /** The selectable timer values in seconds, from 15 min to 8 h. */
    public static ArrayList<Integer> getTimeRange() {
        return TimeRanges.between(15 * 60, 8 * 3600);
    }
}
