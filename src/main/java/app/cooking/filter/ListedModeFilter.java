/*
 * Chain filter for the device cook levels in allowedModes, which holds only 15. Other levels are
 * passed on. A listed level runs the command when cooking isn't active; otherwise a new
 * StartPreheatCommand runs instead and the given command does not.
 */
package app.cooking.filter;

import app.cooking.state.base.BaseCookingCommand;
import app.cooking.state.start.StartPreheatCommand;
import app.device.core.cooking.CookingFilter;
import device.control.DeviceManager;
import app.cooking.state2.CookingStateMachine;

import java.util.ArrayList;

public class ListedModeFilter extends CookingFilter {

	private ArrayList<Integer> allowedModes = new ArrayList<>();
	private CookingStateMachine cookingContext;

	public ListedModeFilter(CookingStateMachine cookingContext) {
		allowedModes.add(15);
		this.cookingContext = cookingContext;
	}

	@Override
	public void onFilterCommand(BaseCookingCommand command) {
		boolean isListedMode = false;
		int deviceMode = DeviceManager.getInstance().getDeviceState().getCookLevel();
		// A linear scan that stops at the first match.
		for(int allowedMode: allowedModes) {
			if(allowedMode == deviceMode) {
				isListedMode = true;
				break;
			}
		}
		// An unlisted mode goes to the later filters and runs here only if none accepts it.
		if(!isListedMode) {
			if(!passToNext(command)) {
				command.execute();
			}
			return;
		}

		boolean isCookingStarted = cookingContext.getCurrentState().isActive();
		if(!isCookingStarted) {
			command.execute();
		} else {
			StartPreheatCommand preheatCmd = new StartPreheatCommand(cookingContext);
			preheatCmd.execute();
		}
	}
}
