/*
 * The device half of a stop, used alone or wrapped by the stop commands; it changes only the
 * DeviceManager singleton and never touches the machine it is given.
 */
package app.cooking.state.stop;

import app.cooking.state.base.BaseCookingCommand;
import app.cooking.state2.CookingStateMachine;
import device.control.DeviceManager;

import com.dalrodor.library.util.LogUtils;

/**
 * Stops the device and marks it inactive, as DoneCookingCommand does at the end of a cook.
 */
public class StopDeviceCommand extends BaseCookingCommand {

    public StopDeviceCommand(CookingStateMachine context) {
        super(context);
    }

    @Override
    public void execute() {
        LogUtils.Jennifer("CookingState execute onStopDevice");
        DeviceManager.getInstance().stopAndClear();
        DeviceManager.getInstance().getDeviceState().setActive(false);
    }
}
