/*
 * Binds the monitor's device state to this machine and its step count, and sets its timer
 * override. It then releases everything on DeviceManager, installs that state and sends the level
 * command for the current step index.
 */
package app.cooking.state.start;

import app.cooking.state.base.BaseCookingCommand;
import app.cooking.state2.CookingStateMachine;

import com.dalrodor.library.util.LogUtils;
import device.control.DeviceManager;
import device.control.DeviceStateModel;

public class StartDeviceCommand extends BaseCookingCommand {

    public StartDeviceCommand(CookingStateMachine context) {
        super(context);
    }

    @Override
    public void execute() {
        LogUtils.Jennifer("CookingState execute onStartDevice");
        DeviceStateModel deviceState = context.getMonitor();
        deviceState.setCookSession(context);
        deviceState.setCookLevel(context.getStepCount());
        // A paused session starts from a zero override; otherwise the override takes the monitor's
        // current remaining time.
        deviceState.setTimerOverride(context.isPaused() ? 0L: (long) deviceState.getRemainingTime().get());
        // The override is set on the monitor before it is installed, so the installed state
        // already carries it when the level command is sent.
        DeviceManager.getInstance().releaseAll();
        DeviceManager.getInstance().setDeviceState(deviceState);
        DeviceManager.getInstance().setResumed(false);
        DeviceManager.getInstance().sendLevelCommand(context.getStepIndex());
    }
}
