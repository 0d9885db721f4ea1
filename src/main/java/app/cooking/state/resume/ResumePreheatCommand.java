package app.cooking.state.resume;

import app.cooking.state.base.ComposedCommand;
import app.cooking.state2.CookingStateMachine;

import com.dalrodor.library.util.LogUtils;

/**
 * Moves to the timer state, then resumes the device.
 */
public class ResumePreheatCommand extends ComposedCommand {

    public ResumePreheatCommand(CookingStateMachine context) {
        super(new ResumeDeviceCommand(context), context);
    }

    @Override
    public void execute() {
        super.execute();
        LogUtils.Jennifer("CookingState execute ResumePreheatCommand");
    }

    @Override
    public void executeCore() {
        context.startTimer();
    }

}
