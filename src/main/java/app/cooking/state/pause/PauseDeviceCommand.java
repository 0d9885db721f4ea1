/*
 * Leaf command that logs and asks the DeviceManager singleton to pause the device. The pause
 * composed commands chain it after their machine transition.
 */
package app.cooking.state.pause;

import app.cooking.state.base.BaseCookingCommand;
import app.cooking.state2.CookingStateMachine;

import com.dalrodor.library.util.LogUtils;
import device.control.DeviceManager;

public class PauseDeviceCommand extends BaseCookingCommand {

    public PauseDeviceCommand(CookingStateMachine context) {
        super(context);
    }

    @Override
    public void execute() {
        LogUtils.Jennifer("CookingState execute onPauseDevice");
        DeviceManager.getInstance().onPauseDevice();
    }
}
