/*
 * Sous-vide limits, both computed on each call: timer values from 900 s to 43200 s, and ten
 * temperatures from 40 to 85 in a new array each time.
 */
package app.veltatra.range;

import java.util.ArrayList;

/**
 * Limits of the sous-vide mode: 15 min to 12 h, 40 to 85 degrees.
 */
public class SousVideRanges {

    private SousVideRanges() {
    }

    /** The selectable timer values in seconds, from 15 min to 12 h. */
    public static ArrayList<Integer> getTimeRange() {
        return TimeRanges.between(15 * 60, 12 * 3600);
    }

    /** The selectable temperatures, 40 to 85 degrees in steps of 5. */
    public static int[] getTemperatureRange() {
        return TimeRanges.steps(40, 85, 5);
    }
}
