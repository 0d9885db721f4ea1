/*
 * Enforces run-time caps on the device timer whenever the remaining-time field changes. Each
 * notification reads the device's cook level: level 2 checks the timer setting against the custom
 * timer's max time, while levels 10, 11 and 17 (only when the timer limits with speed) check it
 * against 600. When the timeout exceeds the cap, the setting is enabled and the command context is
 * idle, the setting is replaced with a disabled zero timeout, a message is shown and the command
 * manager reverts. release unregisters the callback.
 */
package app.cook.control;

import android.content.Context;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

import app.cooking.state.CookingCommandManager;
import app.cooking.state2.CookingStateMachine;
import device.control.DeviceManager;
import device.control.TimerSetting;

import com.dalrodor.library.auth.R;
import com.dalrodor.library.util.LogUtils;

public class RunLimitController {
    private CookParamSet params;
    private CookFlowDialogManager alertHandler;
    private CookingCommandManager operator;
    private Context context;
    private ObservableField<Long> runTimeField;

    public RunLimitController(Context context, CookParamSet params, CookFlowDialogManager alertHandler, CookingCommandManager operator, CookingStateMachine manager) {
        this.params = params;
        this.alertHandler = alertHandler;
        this.operator = operator;
        this.context = context;
        this.runTimeField = manager.getMonitor().getRemainingTime();
        runTimeField.addOnPropertyChangedCallback(limitCallback);
    }

    /**
     * Needed once the screen is done, since the constructor registered limitCallback on the
     * monitor's field.
     */
    public void release() {
        if (runTimeField != null) {
            runTimeField.removeOnPropertyChangedCallback(limitCallback);
        }
    }

    /**
     * This is a field initialiser, so it runs before the constructor body and limitCallback is
     * already set when it is registered in the constructor.
     */
    private Observable.OnPropertyChangedCallback limitCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // The changed value is ignored; every remaining-time tick re-reads the cook level and
            // re-runs the matching check.
            int state = DeviceManager.getInstance().getDeviceState().getCookLevel();
            onStateChanged(context, state);
        }
    };

    protected void checkMaxTimeLimit(Context context) {
        TimerSetting timerSetting = DeviceManager.getInstance().getDeviceState().getTimerSetting();
        if (timerSetting  == null) {
            return;
        }
        boolean isShowRanLimitedTip = timerSetting.isEnabled();
        int ranLimitTime = (int) timerSetting.getTimeout();
        int maxTime = params.getTimerParam().getMaxTime();
        if (ranLimitTime > maxTime && isShowRanLimitedTip && operator.getContext().isIdle()) {
            // Replacing the setting with a disabled one makes isEnabled false, so later ticks do
            // not show the message again.
            DeviceManager.getInstance().getDeviceState().setTimerSetting(new TimerSetting(0L, false));
            alertHandler.showSafetyMessage(context.getString(R.string.kneading_is_not_allow_to_run_overtime), context.getString(R.string.kneading_max_time_reached));
            operator.executeRevert();
        }
        // Logged on every call, whether or not the cap was hit.
        LogUtils.Jennifer("ranLimitTime:  " + ranLimitTime + "   , maxTime: " + maxTime + " ,isShowRanLimitedTip: " + isShowRanLimitedTip);
    }

    public void onStateChanged(Context context, int state) {
        if (state == 2) {
            checkMaxTimeLimit(context);
        } else if (isLimitTimerState(state) || state == 10 || state == 11) {
            checkSpeedLimit(context);
        }
    }

    /**
     * State 17 counts only when the custom timer limits with speed; otherwise no check runs for
     * it.
     */
    protected boolean isLimitTimerState(int state) {
        return state == 17 && params.getTimerParam().isLimitTimerWithSpeed();
    }

    protected void checkSpeedLimit(Context context) {
        boolean isShowRanLimitedTip;
        int ranLimitTime;
        // A timeout of 900 exceeds 600 and triggers the warning when enabled and idle; 600 itself
        // does not, since the test is strictly greater.
        int maxTime = 10 * 60; // 10min
        TimerSetting timerSetting = DeviceManager.getInstance().getDeviceState().getTimerSetting();
        if (timerSetting == null) {
            return;
        }
        isShowRanLimitedTip = timerSetting.isEnabled();
        ranLimitTime = (int) timerSetting.getTimeout();
        if (ranLimitTime > maxTime && isShowRanLimitedTip && operator.getContext().isIdle()) {
            DeviceManager.getInstance().getDeviceState().setTimerSetting(new TimerSetting(0L, false));
            alertHandler.showSafetyWarning(context.getString(R.string.safety_warning_cook_over_10_minutes_is_not_allowed_in_speed_over_6));
            operator.executeRevert();
        }
        LogUtils.Jennifer("ranLimitTime:  " + ranLimitTime + "   , maxTime: " + maxTime + " ,isShowRanLimitedTip: " + isShowRanLimitedTip);
    }

}
