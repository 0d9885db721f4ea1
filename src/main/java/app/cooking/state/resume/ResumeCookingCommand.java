/*
 * Composed command that first calls startAddIngredient on the machine, then resumes the device
 * through a chained ResumeDeviceCommand. It logs after both steps.
 */
package app.cooking.state.resume;

import app.cooking.state.base.ComposedCommand;
import app.cooking.state2.CookingStateMachine;

import com.dalrodor.library.util.LogUtils;

public class ResumeCookingCommand extends ComposedCommand {

    public ResumeCookingCommand(CookingStateMachine context) {
        super(new ResumeDeviceCommand(context), context);
    }

    @Override
    public void execute() {
        super.execute();
        LogUtils.Jennifer("CookingState execute ResumeCookingCommand");
    }

    @Override
    public void executeCore() {
        context.startAddIngredient();
    }

}
