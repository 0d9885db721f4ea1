/*
 * Composed command that first calls pauseCooking on the machine, then starts the device through a
 * chained StartDeviceCommand. It logs once both have run.
 */
package app.cooking.state.start;

import app.cooking.state.base.ComposedCommand;
import app.cooking.state2.CookingStateMachine;

import com.dalrodor.library.util.LogUtils;

public class StartCookingCommand extends ComposedCommand {
    public StartCookingCommand(CookingStateMachine context) {
        super(new StartDeviceCommand(context), context);
    }

    @Override
    public void execute() {
        super.execute();
        LogUtils.Jennifer("CookingState execute StartCookingCommand");
    }

    @Override
    public void executeCore() {
        context.pauseCooking();
    }
}
