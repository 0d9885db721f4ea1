/*
 * Starts manual turbo. It binds the monitor's state to this machine and step count and installs it
 * on DeviceManager. It then applies a new input of type 1 whose time comes from the timer
 * parameter's total, and finally finishes cooking on the machine.
 */
package app.cooking.state.start;

import app.cook.control.CookParamSet;
import app.cooking.state.base.BaseCookingCommand;
import app.cooking.state2.CookingStateMachine;

import com.velronex.device.entity.SerialPortInputEntity;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.util.LogUtils;
import device.control.DeviceManager;
import device.control.DeviceStateModel;

public class StartManualTurboCommand extends BaseCookingCommand {

    public StartManualTurboCommand(CookingStateMachine context) {
        super(context);
    }

    @Override
    public void execute() {
        LogUtils.Jennifer("CookingState execute StartManualTurboCommand");
        DeviceStateModel deviceState = context.getMonitor();
        deviceState.setCookSession(context);
        deviceState.setCookLevel(context.getStepCount());
        DeviceManager.getInstance().setDeviceState(deviceState);
        CookParamSet params = context.getController();
        // The input is created fresh, not built from the device state as in StartTurboCommand, so
        // only its time and type are set here.
        SerialPortInputEntity input = new SerialPortInputEntity();
        // 2 is the timer parameter type
        CookTimerParam timerParam = (CookTimerParam) params.findParamByType(2);
        // The total is scaled by 1000; for example, a total of 120 gives an input time of 120000.
        input.setTime(timerParam.getTotalTime() * 1000);
        input.setType(1);
        DeviceManager.getInstance().applyInput(input);
        // The machine transition runs only after the input has been applied to the device.
        context.finishCooking();
    }
}
