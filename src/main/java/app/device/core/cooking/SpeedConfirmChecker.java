/*
 * Gate for speed commands. check reads the current value from the state machine's monitor. When
 * the caller asks for the check and that value reaches HOT_TEMPERATURE, both commands are handed
 * to the dialog manager, and exactly one of them runs after the user's choice.
 */
package app.device.core.cooking;

import app.cooking.state.base.BaseCookingCommand;
import app.cooking.state2.CookingStateMachine;

import com.dalrodor.library.util.LogUtils;

/**
 * Safety check before a high speed is applied while the pot is hot: above the temperature limit it
 * asks the user through the session's change-settings warning, which runs the confirm command on
 * "change settings anyway" (choice 0) and the revert command on "back".
 */
public class SpeedConfirmChecker {

    /** The pot temperature from which a high speed needs the user's confirmation. */
    public static final int HOT_TEMPERATURE = 60;

    /**
     * The state machine supplies both the monitored value and the dialog manager.
     */
    private final CookingStateMachine machine;

    public SpeedConfirmChecker(CookingStateMachine machine) {
        this.machine = machine;
    }

    /**
     * Returns true when the warning is shown and the commands wait for the user's choice; false
     * when no check is needed and the caller goes on.
     */
    public boolean check(final BaseCookingCommand confirmCommand, final BaseCookingCommand revertCommand, boolean safetySpeedChecked) {
        Integer temperature = machine.getMonitor().getPower().get();
        // No check is made when the caller did not ask for one, when the value is unknown (null),
        // or when it is below 60. A value of exactly 60 still asks.
        if (!safetySpeedChecked || temperature == null || temperature < HOT_TEMPERATURE) {
            return false;
        }
        LogUtils.Jennifer("SpeedConfirmChecker hot pot " + temperature + ", asking to confirm the speed");
        machine.getDialogManager().showChangeSettingsDialog(buttonId -> {
            // Any button other than 0 runs the revert command.
            if (buttonId == 0) {
                confirmCommand.execute();
            } else {
                revertCommand.execute();
            }
        });
        // The caller must not run either command itself once this returns true.
        return true;
    }
}
