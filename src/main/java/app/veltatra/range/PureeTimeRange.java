/*
 * Timer choices for puree: stepped values up to 120 s with those under 30 s dropped, recomputed on
 * each call.
 */
package app.veltatra.range;

import java.util.ArrayList;

/**
 * Timer limits of the puree mode: 30 s to 2 min.
 */
public class PureeTimeRange {

    private PureeTimeRange() {
    }

    /** The selectable timer values in seconds, from 30 s to 120 s. */
    public static ArrayList<Integer> getTimeRange() {
        return TimeRanges.between(30, 120);
    }
}
