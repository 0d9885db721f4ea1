/*
 * Shared helpers for the range classes: between filters the stepped timer range, and steps builds
 * an evenly spaced int array.
 */
package app.veltatra.range;

import com.dalrodor.library.device.widget.veltatra.utils.CookingTimeUtils;

import java.util.ArrayList;

/**
 * Builds a mode's selectable timer values: the seconds of CookingTimeUtils' stepped range up to
 * the mode's maximum, from its minimum on.
 */
final class TimeRanges {

    private TimeRanges() {
    }

    static ArrayList<Integer> between(int minSeconds, int maxSeconds) {
        ArrayList<Integer> range = new ArrayList<>();
        for (Integer seconds : CookingTimeUtils.getSecondRangeWithStep(maxSeconds)) {
            if (seconds >= minSeconds) {
                range.add(seconds);
            }
        }
        return range;
    }

    static int[] steps(int from, int to, int step) {
        // The size is (to - from) / step + 1 with integer division, so steps(30, 50, 5) gives 30
        // to 50 in 5 values. If the span is not a multiple of step, the last value stays below to,
        // and a step of 0 throws ArithmeticException.
        int[] values = new int[(to - from) / step + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = from + i * step;
        }
        return values;
    }
}
