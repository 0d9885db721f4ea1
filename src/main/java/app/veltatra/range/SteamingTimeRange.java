/*
 * Timer choices for steaming: all stepped values up to 3600 s, none dropped since the minimum is
 * 0.
 */
package app.veltatra.range;

import java.util.ArrayList;

/**
 * Timer limits of the steaming mode: up to 60 min.
 */
public class SteamingTimeRange {

    private SteamingTimeRange() {
    }

    /** The selectable timer values in seconds, from 0 s to 3600 s. */
    public static ArrayList<Integer> getTimeRange() {
        return TimeRanges.between(0, 3600);
    }
}
