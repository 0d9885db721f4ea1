/*
 * Timer choices for roasting: every stepped value up to 840 s, since a minimum of 0 keeps them
 * all.
 */
package app.veltatra.range;

import java.util.ArrayList;

/**
 * Timer limits of the roasting mode: up to 14 min.
 */
public class RoastingTimeRange {

    private RoastingTimeRange() {
    }

    /** The selectable timer values in seconds, from 0 s to 840 s. */
    public static ArrayList<Integer> getTimeRange() {
        return TimeRanges.between(0, 840);
    }
}
