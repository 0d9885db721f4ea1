/*
 * Moves the state machine back to prepare and leaves the device alone, unlike StopCookingCommand
 * and StopPreheatCommand, which also wrap a StopDeviceCommand.
 */
package app.cooking.state.stop;

import app.cooking.state.base.BaseCookingCommand;
import app.cooking.state2.CookingStateMachine;

import com.dalrodor.library.util.LogUtils;

/**
 * Stops the cook in the state machine only: the current state goes back to prepare.
 */
public class StopCookingStateCommand extends BaseCookingCommand {

    public StopCookingStateCommand(CookingStateMachine context) {
        super(context);
    }

    @Override
    public void execute() {
        LogUtils.Jennifer("CookingState execute StopCookingStateCommand");
        // DeviceManager is never called here.
        context.stopStart();
    }
}
