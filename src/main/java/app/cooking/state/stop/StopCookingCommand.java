/*
 * Stops a cook in two halves: executeCore walks the state machine through startCooking and then
 * stopStart, and the wrapped StopDeviceCommand stops the device and marks it inactive.
 */
package app.cooking.state.stop;

import app.cooking.state.base.ComposedCommand;
import app.cooking.state2.CookingStateMachine;

import com.dalrodor.library.util.LogUtils;

/**
 * Stops a running or paused cook as the screen does, pause then stop: the state machine goes back
 * to prepare, then the device stops.
 */
public class StopCookingCommand extends ComposedCommand {

    public StopCookingCommand(CookingStateMachine context) {
        // Both halves get the same machine, so a single execute covers the machine and the device.
        super(new StopDeviceCommand(context), context);
    }

    @Override
    public void execute() {
        super.execute();
        LogUtils.Jennifer("CookingState execute StopCookingCommand");
    }

    @Override
    public void executeCore() {
        // a running cook only stops from pause
        context.startCooking();
        context.stopStart();
    }
}
