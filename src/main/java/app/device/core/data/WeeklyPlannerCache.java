package app.device.core.data;

import android.util.Pair;

/**
 * Remembers the date range that the weekly planner asked for while it was being edited, and the
 * planner's range type with it, so the planner loads it once editing ends.
 */
public final class WeeklyPlannerCache {

    /**
     * Range type while no range type is cached.
     */
    public static final int NO_RANGE_TYPE = -1;

    private static final WeeklyPlannerCache INSTANCE = new WeeklyPlannerCache();

    private Pair<String, String> cachedRange;
    private int cachedRangeType = NO_RANGE_TYPE;

    private WeeklyPlannerCache() {
    }

    public static WeeklyPlannerCache getInstance() {
        return INSTANCE;
    }

    public synchronized void saveCachedRange(Pair<String, String> range, int rangeType) {
        cachedRange = range;
        cachedRangeType = rangeType;
    }

    public synchronized Pair<String, String> getCachedRange() {
        return cachedRange;
    }

    public synchronized int getCachedRangeType() {
        return cachedRangeType;
    }

    public synchronized void clearCache() {
        cachedRange = null;
        cachedRangeType = NO_RANGE_TYPE;
    }
}
