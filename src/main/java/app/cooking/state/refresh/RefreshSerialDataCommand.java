/*
 * Leaf command that logs and calls DeviceManager's startDevice with the machine's current step
 * index.
 */
package app.cooking.state.refresh;

import app.cooking.state.base.BaseCookingCommand;
import app.cooking.state2.CookingStateMachine;

import com.dalrodor.library.util.LogUtils;
import device.control.DeviceManager;

public class RefreshSerialDataCommand extends BaseCookingCommand {

    public RefreshSerialDataCommand(CookingStateMachine context) {
        super(context);
    }

    @Override
    public void execute() {
        LogUtils.Jennifer("CookingState execute RefreshSerialDataCommand");
        // The step index is read at execute time, so one instance serves every step.
        DeviceManager.getInstance().startDevice(context.getStepIndex());
    }
}
