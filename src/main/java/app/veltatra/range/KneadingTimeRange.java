/*
 * Timer choices for kneading, rebuilt on each call by keeping the stepped values from 45 s up to
 * 120 s.
 */
package app.veltatra.range;

import java.util.ArrayList;

/**
 * Timer limits of the kneading mode: 45 s to 2 min.
 */
public class KneadingTimeRange {

    private KneadingTimeRange() {
    }

    /** The selectable timer values in seconds, from 45 s to 120 s. */
    public static ArrayList<Integer> getTimeRange() {
        return TimeRanges.between(45, 120);
    }
}
