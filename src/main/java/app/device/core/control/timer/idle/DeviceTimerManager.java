package app.device.core.control.timer.idle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.velronex.device.application.DeviceApplication;
import com.velronex.device.mc30.R;

import java.lang.ref.WeakReference;

/**
 * The standby timer of the touchscreen: every touch or key restarts it ({@link #resetTimer(long)}),
 * and when the standby time ("sleep_mode_stand_by_time", minutes, set on the standby screen) has
 * passed without one, the sleep mode dialog shows over the current activity.
 */
public class DeviceTimerManager {

    /**
     * Standby time used until one is set, in minutes.
     */
    public static final int DEFAULT_STANDBY_MINUTES = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private int standbyMinutes = -1;

    private final Runnable standby = new Runnable() {
        @Override
        public void run() {
            Activity activity = activityRef.get();
            LogUtils.Stan("standby after " + getStandbyTime() + " min");
            if (activity == null || activity.isFinishing() || DeviceDialog.isSleepModeDialogShowing()) {
                return;
            }
            new DeviceDialog.Builder(activity)
                    .setSleepModeStyle()
                    .setTitle(activity.getString(R.string.standby_time))
                    .build()
                    .onShow();
        }
    };

    private DeviceTimerManager() {
    }

    private static class Holder {
        private static final DeviceTimerManager INSTANCE = new DeviceTimerManager();
    }

    public static DeviceTimerManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Sets the activity that the sleep mode dialog shows over.
     *
     * @param activity the running activity
     */
    public void attach(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Sets the standby time.
     *
     * @param minutes minutes without a touch before standby
     */
    public void setStandbyTime(int minutes) {
        standbyMinutes = minutes;
        resetTimer(0L);
    }

    /**
     * Returns the standby time, read from the settings until one is set.
     *
     * @return minutes
     */
    public int getStandbyTime() {
        if (standbyMinutes <= 0 && DeviceApplication.getContext() != null) {
            standbyMinutes = (int) SharedPreferencesUtils.get(DeviceApplication.getContext(),
                    "sleep_mode_stand_by_time", DEFAULT_STANDBY_MINUTES);
        }
        return standbyMinutes > 0 ? standbyMinutes : DEFAULT_STANDBY_MINUTES;
    }

    /**
     * Restarts the standby countdown.
     *
     * @param extraDelayMillis time added to the standby time before the countdown ends
     */
    public void resetTimer(long extraDelayMillis) {
        handler.removeCallbacks(standby);
        handler.postDelayed(standby, getStandbyTime() * 60_000L + extraDelayMillis);
    }

    /**
     * Stops the countdown.
     */
    public void cancel() {
        handler.removeCallbacks(standby);
    }
}
