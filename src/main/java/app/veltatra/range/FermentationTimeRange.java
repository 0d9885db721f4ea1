/*
 * Fixed limits for fermentation: temperatures 30, 35, 40, 45 and 50 are built once at class load,
 * and a timer list from 1800 s to 43200 s is rebuilt on every call.
 */
package app.veltatra.range;

import java.util.ArrayList;

/**
 * Limits of the fermentation mode: 30 min to 12 h, 30 to 50 degrees.
 */
public class FermentationTimeRange {

    /** The selectable temperatures, 30 to 50 degrees in steps of 5. */
    public static final int[] temperatureRange = TimeRanges.steps(30, 50, 5);

    private FermentationTimeRange() {
    }

    /** The selectable timer values in seconds, from 30 min to 12 h. */
    public static ArrayList<Integer> getTimeRange() {
        return TimeRanges.between(30 * 60, 12 * 3600);
    }
}
