/*
 * Composed command that marks the device state active, then calls startPreheat on the machine and
 * runs a chained StartDeviceCommand, logging last.
 */
package app.cooking.state.start;

import app.cooking.state.base.ComposedCommand;
import app.cooking.state2.CookingStateMachine;

import com.dalrodor.library.util.LogUtils;
import device.control.DeviceManager;

public class StartPreheatCommand extends ComposedCommand {

    public StartPreheatCommand(CookingStateMachine context) {
        super(new StartDeviceCommand(context), context);
    }

    @Override
    public void execute() {
        // Runs before super.execute. It flags the state DeviceManager holds at that moment, before
        // StartDeviceCommand installs the monitor's state.
        DeviceManager.getInstance().getDeviceState().setActive(true);
        super.execute();
        LogUtils.Jennifer("CookingState execute StartPreheatCommand");
    }

    @Override
    public void executeCore() {
        context.startPreheat();
    }
}
