/*
 * Stops a preheat by sending the machine straight to prepare in executeCore, with no startCooking
 * step first, and wraps a StopDeviceCommand so one execute also stops the device.
 */
package app.cooking.state.stop;

import app.cooking.state.base.ComposedCommand;
import app.cooking.state2.CookingStateMachine;

import com.dalrodor.library.util.LogUtils;

/**
 * Stops a preheat: the state machine goes back to prepare, then the device stops.
 */
public class StopPreheatCommand extends ComposedCommand {

    public StopPreheatCommand(CookingStateMachine context) {
        super(new StopDeviceCommand(context), context);
    }

    @Override
    public void execute() {
        super.execute();
        LogUtils.Jennifer("CookingState execute StopPreheatCommand");
    }

    @Override
    public void executeCore() {
        context.stopStart();
    }
}
