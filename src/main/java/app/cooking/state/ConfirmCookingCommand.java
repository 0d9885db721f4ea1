/*
 * Command that cancels and resets the injected controller and then allows jog input again. It uses
 * the state machine only by passing it to the base constructor.
 */
package app.cooking.state;

import app.cook.control.CookingController;
import app.cooking.state.base.BaseCookingCommand;
import app.cooking.state2.CookingStateMachine;

import com.dalrodor.library.util.LogUtils;

public class ConfirmCookingCommand extends BaseCookingCommand {

    private CookingController device;

    public ConfirmCookingCommand(CookingStateMachine context, CookingController device) {
        super(context);
        this.device = device;
    }

    @Override
    public void execute() {
        LogUtils.Jennifer("CookingState execute ConfirmCookingCommand");
        // Reset runs before jog is re-allowed, so jog input is never accepted while the old value
        // is still pending.
        device.cancelAndReset();
        device.setJogDisallowed(false);
    }
}
