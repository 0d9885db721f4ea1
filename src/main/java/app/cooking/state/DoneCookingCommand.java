/*
 * Finishes a cooking run. It stops and clears the device, marks the device state inactive and sets
 * its remaining time. It then copies a timer setting into the machine's started flag and moves the
 * machine to preheat.
 */
package app.cooking.state;

import app.cooking.state.base.BaseCookingCommand;
import app.cooking.state2.CookingStateMachine;
import device.control.DeviceManager;

import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.util.LogUtils;

public class DoneCookingCommand extends BaseCookingCommand {

    public DoneCookingCommand(CookingStateMachine context) {
        super(context);
    }

    @Override
    public void execute() {
        LogUtils.Jennifer("CookingState execute DoneCookingCommand");
        DeviceManager.getInstance().stopAndClear();
        DeviceManager.getInstance().getDeviceState().setActive(false);
        // When the machine is paused, the remaining time comes from the device state's timer
        // override; otherwise it is set to 0.
        long duration = context.isPaused() ? (long)DeviceManager.getInstance().getDeviceState().getTimerOverride().get() : 0L;
        DeviceManager.getInstance().getDeviceState().setRemainingTime(duration);
        // 2 is the timer parameter type
        CookTimerParam timerParam = (CookTimerParam) context.getController().findParamByType(2);
        // The started flag takes the timer parameter's limit-timer-with-speed setting, and it is
        // set before preheat begins.
        context.setStarted(timerParam.isLimitTimerWithSpeed());
        context.startPreheat();
    }
}
