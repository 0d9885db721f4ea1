/*
 * Command that has the injected controller revert its value and then allows jog input again. It
 * differs from the confirm command only in reverting instead of cancelling and resetting.
 */
package app.cooking.state;

import app.cook.control.CookingController;
import app.cooking.state.base.BaseCookingCommand;
import app.cooking.state2.CookingStateMachine;

import com.dalrodor.library.util.LogUtils;

public class RevertCookingCommand extends BaseCookingCommand {

    private CookingController device;

    public RevertCookingCommand(CookingStateMachine context, CookingController device) {
        super(context);
        this.device = device;
    }

    @Override
    public void execute() {
        LogUtils.Jennifer("CookingState execute RevertCookingCommand");
        device.revertValue();
        device.setJogDisallowed(false);
    }
}
