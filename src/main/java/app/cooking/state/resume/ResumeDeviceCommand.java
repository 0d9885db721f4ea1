/*
 * Sets the device state's timer override from a total time and then resumes the device at the
 * machine's current step index. The total normally comes from the controller's timer parameter.
 * When the step count is 18 and the timer manager's current step is a ProgramStep, that step's own
 * total time is used instead.
 */
package app.cooking.state.resume;

import app.cooking.state.base.BaseCookingCommand;
import app.cooking.state2.CookingStateMachine;
import app.cooking.device.program.ProgramStep;
import app.cooking.device.program.step.CookingStep;
import app.cooking.device.program.timer.DeviceTimerManager;

import com.dalrodor.library.util.LogUtils;
import device.control.DeviceManager;

public class ResumeDeviceCommand extends BaseCookingCommand {

    public ResumeDeviceCommand(CookingStateMachine context) {
        super(context);
    }

    @Override
    public void execute() {
        LogUtils.Jennifer("CookingState execute onResumeDevice");
        int totalTime = context.getController().getTimerParam().getTotalTime();
        if(context.getStepCount() == 18){
            CookingStep currentStep = DeviceTimerManager.getInstance().getCurrentStep();
            // Any other step type keeps the controller's total, even when the step count is 18.
            if(currentStep instanceof ProgramStep){
                totalTime = ((ProgramStep) currentStep).getTotalTime();
            }
        }
        LogUtils.Stan("totalTime " + totalTime);
        // The total is multiplied by 1000 before it is stored; for example, a total of 90 becomes
        // an override of 90000.
        DeviceManager.getInstance().getDeviceState().setTimerOverride(totalTime * 1000);
        DeviceManager.getInstance().resumeWithLevel(context.getStepIndex());
    }
}
