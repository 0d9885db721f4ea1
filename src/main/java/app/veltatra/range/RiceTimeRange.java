/*
 * Timer choices for rice: the stepped values up to 2400 s, keeping only those of at least 1200 s.
 */
package app.veltatra.range;

import java.util.ArrayList;

/**
 * Timer limits of the rice mode: 20 to 40 min.
 */
public class RiceTimeRange {

    private RiceTimeRange() {
    }

    /** The selectable timer values in seconds, from 1200 s to 2400 s. */
    public static ArrayList<Integer> getTimeRange() {
        return TimeRanges.between(1200, 2400);
    }
}
