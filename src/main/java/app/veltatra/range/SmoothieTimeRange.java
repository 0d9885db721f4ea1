/*
 * Timer choices for smoothies, with the same bounds as puree: stepped values from 30 s to 120 s,
 * rebuilt on each call.
 */
package app.veltatra.range;

import java.util.ArrayList;

/**
 * Timer limits of the smoothie mode: 30 s to 2 min.
 */
public class SmoothieTimeRange {

    private SmoothieTimeRange() {
    }

    /** The selectable timer values in seconds, from 30 s to 120 s. */
    public static ArrayList<Integer> getTimeRange() {
        return TimeRanges.between(30, 120);
    }
}
