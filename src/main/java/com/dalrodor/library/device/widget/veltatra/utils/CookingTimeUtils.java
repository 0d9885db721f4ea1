package com.dalrodor.library.device.widget.veltatra.utils;

import com.dalrodor.library.util.LogUtils;

import java.util.ArrayList;

/**
 * Describe: get cooking time  range
 */
public class CookingTimeUtils {

    /**
     * Make a range params, ascending order
     * @param totalMinutes MinuteView max limit
     * @return ascending order list
     */
    public static ArrayList<Integer> getMinuteRangeWithStep(int totalMinutes) {
        // Joins a 1-step part from 0 to 60 with a 10-step part from 60 up to totalMinutes, giving
        // an ascending list with no repeated 60.
        ArrayList<Integer> result = new ArrayList<>();

        LogUtils.Jennifer("totalMinutes: " + totalMinutes);

        long secondRangeStart = 0 * 60L;
        long secondRangeEnd = 60L;
        ArrayList<Integer> rangeZeroToSixty = getTimeRangeWithStepLimit(totalMinutes, 1, secondRangeStart, secondRangeEnd);

        long tenSecondsRangeStart = 60L;
        long tenSecondsRangeEnd = totalMinutes;
        // The start 60 is skipped here because the first part already holds it. If totalMinutes is
        // below 60 this part is empty and the first part stops at totalMinutes.
        ArrayList<Integer> rangeAfterSixty = getTimeRangeWithStepLimit(totalMinutes, 10, tenSecondsRangeStart, tenSecondsRangeEnd);

        result.addAll(rangeZeroToSixty);
        result.addAll(rangeAfterSixty);

        return result;
    }

    /**
     * Make a range params, ascending order
     * @param totalSeconds SecondView max limit
     * @return ascending order list
     */
    public static ArrayList<Integer> getSecondRangeWithStep(long totalSeconds) {
        // The step grows with the value: 1 up to 60, 10 up to 300, 30 up to 1200, then 60 up to
        // totalSeconds. The list position of each value is the step index used by the transform
        // methods below.
        ArrayList<Integer> result = new ArrayList<>();

        LogUtils.Jennifer("totalSeconds: " + totalSeconds);

        long secondRangeStart = 0 * 60L;
        long secondRangeEnd = 60L;
        ArrayList<Integer> rangeZeroToSixty = getTimeRangeWithStepLimit(totalSeconds, 1, secondRangeStart, secondRangeEnd);

        long tenSecondsRangeStart = 60L;
        long tenSecondsRangeEnd = 300L;
        ArrayList<Integer> rangeAfterSixty = getTimeRangeWithStepLimit(totalSeconds, 10, tenSecondsRangeStart, tenSecondsRangeEnd);

        long twoSecondsRangeStart = 300L;
        long twoSecondsRangeEnd = 1200L;
        ArrayList<Integer> rangeAfterThreeHundred = getTimeRangeWithStepLimit(totalSeconds, 30, twoSecondsRangeStart, twoSecondsRangeEnd);

        long threeSecondsRangeStart = 1200L;
        long threeSecondsRangeEnd = totalSeconds;
        ArrayList<Integer> rangeAfterTwoThousands = getTimeRangeWithStepLimit(totalSeconds, 60, threeSecondsRangeStart, threeSecondsRangeEnd);

        result.addAll(rangeZeroToSixty);
        result.addAll(rangeAfterSixty);
        result.addAll(rangeAfterThreeHundred);
        result.addAll(rangeAfterTwoThousands);

        return result;
    }

    /**
     * Second range with step as an int array
     * @param totalSeconds SecondView max limit
     * @return the values of {@link #getSecondRangeWithStep(long)}
     */
    public static int[] getSecondTimeArrWithStep(long totalSeconds) {

        // Copied element by element so callers get a primitive array.
        ArrayList<Integer> secondRangeTimes = CookingTimeUtils.getSecondRangeWithStep(totalSeconds);
        int size = secondRangeTimes.size();
        int[] transformTimes = new int[size];
        for (int i = 0; i < size; i++) {
            transformTimes[i] = secondRangeTimes.get(i);
        }

        return transformTimes;
    }

    /**
     * Values from start to min(totalTime, end) in the given step; the start itself is
     * only included when it is 0, and the upper bound is appended if the step doesn't reach it.
     * @param totalTime max limit
     * @param step
     * @param start
     * @param end
     * @return ascending order list
     */
    public static ArrayList<Integer> getTimeRangeWithStepLimit(long totalTime, int step, long start, long end) {
        ArrayList<Integer> timeRange = new ArrayList<>();

        // Empty when the range is reversed or begins above the limit. A start equal to totalTime
        // still yields the start value when it is 0.
        if (end < start || start > totalTime) {
            return timeRange;
        }

        long maxLimit = Math.min(totalTime, end);
        long selectRangeTotalTime = maxLimit - start;
        // The division truncates, so a partial last step is covered by the remainder check below.
        // For totalTime 75, step 10, start 60 and end 300, maxLimit is 75 and rangeCount is 1,
        // which adds 70 and then 75.
        int rangeCount = (int)(selectRangeTotalTime / step);
        // A non-zero start belongs to the previous part, so it is left out to avoid a duplicate
        // where parts join.
        int startIndex = start == 0 ? 0 : 1;
        for (int index = startIndex; index <= rangeCount; index++) {
            int timeValue = (int) (start + (step * index));
            if (timeValue > end) {
                break;
            }
            timeRange.add(timeValue);
        }

        if ((selectRangeTotalTime % step) != 0) {
            timeRange.add((int) maxLimit);
        }

        LogUtils.Jennifer("time range size: " + timeRange.size() + "     , elements: " + timeRange.toString());
        return timeRange;
    }


    /**
     * Maps a total to its index in the getSecondRangeWithStep list, rounding down between steps.
     * For example 300 gives 84, 1200 gives 114 and 5940 gives 193. Totals above 5940 are clamped
     * to 193.
     */
    public static int transformCurrentTimeToSteps(int hour, int minute) {
        int timerVal = hour * 60 + minute;
        if (timerVal > 5940) {
            timerVal = 193;
        } else if (timerVal > 1200) {
            timerVal -= 1200;
            timerVal = 114 + (timerVal / 60);
        } else if (timerVal > 300) {
            timerVal -= 300;
            timerVal = 84 + (timerVal / 30);
        } else if(timerVal > 60) {
            timerVal -= 60;
            timerVal = 60 + timerVal / 10;
        }
        return timerVal;
    }

    /**
     * Same mapping as the first two parts only, so 65 gives 60 and 70 gives 61.
     */
    public static int transformMinuteToStep(int hour, int minute) {
        int timerVal = hour * 60 + minute;
        if(timerVal > 60) {
            timerVal -= 60;
            timerVal = 60 + timerVal / 10;
        }
        return timerVal;
    }

    /**
     * Step to time transform
     * SecondView count to control by accuracy.
     * @param time step
     * @return step transform time
     */
    public static int transformSecondStepToTimer(int time) {
        // Inverse of transformCurrentTimeToSteps. Indices 84 and 114 map to 300 and 1200, and 193
        // or more clamps to 5940.
        int timerVal = 0;
        if (time < 60) {
            timerVal = time;
        } else if (time < 84) { // 60s-300s in 10s steps
            time -= 60;
            timerVal = 60 + time * 10;
        } else if (time < 114) { // 300s-1200s in 30s steps
            time -= 84;
            timerVal = 300 + time * 30;
        } else if (time < 193) { // from 1200s in 60s steps
            time -= 114;
            timerVal = 1200 + time * 60;
        } else if (time >= 193) {
            timerVal = 5940;
        } else {
            timerVal = 0;
        }
        return timerVal;
    }

    /**
     * Step to time transform
     * SecondView count to control by accuracy.
     * @param time step
     * @return step transform time
     */
    public static int transformStepToTimer(int time) {
        // Indices below 60 are values already, and the final else above cannot be reached.
        int timerVal = time;
        if (time >= 60) { // 10s steps after 60s
            time -= 60;
            timerVal = 60 + time * 10;
        }
        return timerVal;
    }
}
