/*
 * Reads the latest serial-port device state and, if it reports a fault, asks the cook-flow dialog
 * manager to show a safety warning. Checks run in a fixed priority order: missing cup, then open
 * cup cover, then machine error code. At most one warning is shown per call. The result is false
 * only when a warning was shown; a missing state or a collected context both yield true.
 */
package app.cook.control;

import android.content.Context;

import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;

import device.control.DeviceManager;

import java.lang.ref.WeakReference;

public class DeviceErrorChecker {
    private WeakReference<Context> contextRef;
    private CookFlowDialogManager notifier;

    public DeviceErrorChecker(Context context, CookFlowDialogManager manager) {
        this.contextRef = new WeakReference<>(context);
        this.notifier = manager;
    }

    /**
     * Same check with the warning's cancel flag set to true.
     */
    public boolean checkDevice() {
        return checkDeviceAndNotify(true);
    }

    /**
     * isCancel is passed unchanged to the warning. Example: cup sensor 0 and cover 1 gives the
     * cover-opened warning and returns false.
     */
    public boolean checkDeviceAndNotify(boolean isCancel) {
        boolean isNormal = true;
        SerialPortDeviceStateEntity deviceState = DeviceManager.getInstance().getDeviceState()
                .getDeviceState().get();
        // Before any state has arrived, the device counts as normal, so the caller is not blocked.
        if (deviceState == null) {
            return isNormal;
        }

        if (contextRef.get() == null) {
            return isNormal;
        }

        Context context = contextRef.get();

        if (deviceState.getCupNTC() == 1) {
            notifier.showSafetyWarningWithCancel(context.getString(R.string.not_detect_cup), isCancel);
            isNormal = false;
        } else if (deviceState.getCupCover() == 1) {
            notifier.showSafetyWarningWithCancel(context.getString(R.string.cup_cover_opened), isCancel);
            isNormal = false;
        } else if (deviceState.getMachineError() > 0) {
            // Codes 3, 6, 7 and 8 each select their own message. Any other positive code, for
            // example 5, gets the generic machine-error text. Every branch marks the device as not
            // normal.
            switch (deviceState.getMachineError()) {
                case 3:
                    notifier.showSafetyWarningWithCancel(context.getString(R.string.machine_error_motor_error), isCancel);
                    isNormal = false;
                    break;
                case 6:
                    notifier.showSafetyWarningWithCancel(context.getString(R.string.machine_error_dry_burn_alarm), isCancel);
                    isNormal = false;
                    break;
                case 7:
                    notifier.showSafetyWarningWithCancel(context.getString(R.string.machine_error_over_temperature_protection), isCancel);
                    isNormal = false;
                    break;
                case 8:
                    notifier.showSafetyWarningWithCancel(context.getString(R.string.machine_error_timeout_protection), isCancel);
                    isNormal = false;
                    break;
                default:
                    notifier.showSafetyWarningWithCancel(context.getString(R.string.machine_error), isCancel);
                    isNormal = false;
                    break;
            }
        }
        return isNormal;
    }
}
