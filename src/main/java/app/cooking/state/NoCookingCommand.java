/*
 * No-op command whose execute only writes a log line. The command manager returns it whenever a
 * state has no pause or resume entry.
 */
package app.cooking.state;

import app.cooking.state.base.BaseCookingCommand;
import app.cooking.state2.CookingStateMachine;

import com.dalrodor.library.util.LogUtils;

public class NoCookingCommand extends BaseCookingCommand {

    public NoCookingCommand(CookingStateMachine context) {
        super(context);
    }

    @Override
    public void execute() {
        LogUtils.Jennifer("CookingState execute NoCookingCommand");
    }
}
