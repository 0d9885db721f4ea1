/*
 * A process-wide click throttle kept in static state, where isDoubleClick reports whether it was
 * called within 500 ms of its previous call.
 */
package com.dalrodor.library.device.widget.tool;

public class NoDoubleClickUtils {
    private static long lastClickTime;
    private static final int SPACE_TIME = 500;

    /**
     * lastClickTime init.
     */
    public static void initLastClickTime() {
        lastClickTime = 0L;
    }

    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean doubleClick;
        if (currentTime - lastClickTime > SPACE_TIME) {
            doubleClick = false;
        } else {
            doubleClick = true;
        }
        // The time is stored on every call, rejected ones too, so steady taps 400 ms apart are all
        // reported as double clicks after the first.
        lastClickTime = currentTime;
        return doubleClick;
    }
}
