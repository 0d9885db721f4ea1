/*
 * Timer choices for the kettle, rebuilt on each call from the stepped range capped at 1200 s.
 */
package app.veltatra.range;

import java.util.ArrayList;

/**
 * Timer limits of the kettle mode: 1 to 20 min.
 */
public class KettleTimeRange {

    private KettleTimeRange() {
    }

    /** The selectable timer values in seconds, from 60 s to 1200 s. */
    public static ArrayList<Integer> getTimeRange() {
        return TimeRanges.between(60, 1200);
    }
}
