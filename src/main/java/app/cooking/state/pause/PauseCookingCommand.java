/*
 * Composed command that first calls startCooking on the machine, then runs a PauseDeviceCommand to
 * pause the device. It logs only after both steps finish.
 */
package app.cooking.state.pause;

import app.cooking.state.base.ComposedCommand;
import app.cooking.state2.CookingStateMachine;

import com.dalrodor.library.util.LogUtils;

public class PauseCookingCommand extends ComposedCommand {

    public PauseCookingCommand(CookingStateMachine context) {
        super(new PauseDeviceCommand(context), context);
    }

    @Override
    public void execute() {
        super.execute();
        LogUtils.Jennifer("CookingState execute PauseCookingCommand");
    }

    @Override
    public void executeCore() {
        context.startCooking();
    }

}
