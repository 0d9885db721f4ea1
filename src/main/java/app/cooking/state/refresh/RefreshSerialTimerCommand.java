/*
 * Resumes the device with a serial input whose time field is set from a computed duration. When
 * the machine is paused, the duration is the timer parameter's maximum total time times 1000,
 * minus the timer override. Otherwise it is the monitor's remaining time.
 */
package app.cooking.state.refresh;

import app.cooking.state.base.BaseCookingCommand;
import app.cooking.state2.CookingStateMachine;

import com.velronex.device.entity.SerialPortInputEntity;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.util.LogUtils;
import device.control.DeviceManager;

public class RefreshSerialTimerCommand extends BaseCookingCommand {

    public RefreshSerialTimerCommand(CookingStateMachine context) {
        super(context);
    }

    @Override
    public void execute() {
        LogUtils.Jennifer("CookingState execute RefreshSerialTimerCommand");
        long duration;
        if (context.isPaused()) {
            long remaining = (long) DeviceManager.getInstance().getDeviceState().getTimerOverride().get();
            // 2 is the timer parameter type
            CookTimerParam timerParam = (CookTimerParam) context.getController().findParamByType(2);
            // Example: a maximum of 600 and an override of 150000 give 600 * 1000 - 150000 =
            // 450000.
            duration = timerParam.getMaxTotalTime() * 1000 - remaining;
        } else {
            // When running, no timer parameter is consulted; the monitor's remaining time is used
            // as is.
            duration = (long) context.getMonitor().getRemainingTime().get();
        }
        // The monitor builds the input entity, and only its time is overwritten here before it is
        // passed to onResumeDevice.
        SerialPortInputEntity input = context.getMonitor().buildInputEntity();
        input.setTime(duration);
        DeviceManager.getInstance().onResumeDevice(input);
    }
}
