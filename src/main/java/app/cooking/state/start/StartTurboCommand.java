/*
 * Starts turbo. It binds the monitor's state to this machine and step count and installs it on
 * DeviceManager. It then applies an input of type 1 built from that state, and finally finishes
 * cooking on the machine.
 */
package app.cooking.state.start;

import app.cooking.state.base.BaseCookingCommand;
import app.cooking.state2.CookingStateMachine;

import com.velronex.device.entity.SerialPortInputEntity;
import com.dalrodor.library.util.LogUtils;
import device.control.DeviceManager;
import device.control.DeviceStateModel;

public class StartTurboCommand extends BaseCookingCommand {

    public StartTurboCommand(CookingStateMachine context) {
        super(context);
    }

    @Override
    public void execute() {
        LogUtils.Jennifer("CookingState execute StartTurbo onStartDevice");
        DeviceStateModel deviceState = context.getMonitor();
        deviceState.setCookSession(context);
        deviceState.setCookLevel(context.getStepCount());
        DeviceManager.getInstance().setDeviceState(deviceState);
        // Read back from DeviceManager after setDeviceState, so the input is built from the
        // monitor state installed just above.
        SerialPortInputEntity input = DeviceManager.getInstance().getDeviceState().buildInputEntity();
        input.setType(1);
        DeviceManager.getInstance().applyInput(input);
        // Cooking is finished on the machine only after the input has been applied.
        context.finishCooking();
    }
}
