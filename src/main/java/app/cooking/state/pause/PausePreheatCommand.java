/*
 * Composed command that first calls startFlip on the machine, then pauses the device through a
 * chained PauseDeviceCommand. It logs only after both steps.
 */
package app.cooking.state.pause;

import app.cooking.state.base.ComposedCommand;
import app.cooking.state2.CookingStateMachine;

import com.dalrodor.library.util.LogUtils;

public class PausePreheatCommand extends ComposedCommand {

    public PausePreheatCommand(CookingStateMachine context) {
        super(new PauseDeviceCommand(context), context);
    }

    @Override
    public void execute() {
        super.execute();
        LogUtils.Jennifer("CookingState execute PausePreheatCommand");
    }

    @Override
    public void executeCore() {
        context.startFlip();
    }

}
