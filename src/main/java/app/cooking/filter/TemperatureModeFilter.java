/*
 * Chain filter for device cook level 7; other levels are passed on. When cooking isn't active, the
 * command runs. When it is, the set pre-temperature is compared with the device temperature to
 * choose between a new StartPreheatCommand and the given command. setNext only delegates to the
 * parent.
 */
package app.cooking.filter;

import app.cooking.state.base.BaseCookingCommand;
import app.cooking.state.start.StartPreheatCommand;
import app.cook.control.CookParamSet;
import app.device.core.cooking.CookingFilter;
import device.control.DeviceManager;
import app.cooking.state2.CookingStateMachine;

public class TemperatureModeFilter extends CookingFilter {

	private CookingStateMachine cookingContext;

	public TemperatureModeFilter(CookingStateMachine cookingContext) {
		this.cookingContext = cookingContext;
	}

	@Override
	public void setNext(CookingFilter next) {
		super.setNext(next);
	}

	@Override
	public void onFilterCommand(BaseCookingCommand command) {

		int deviceMode = DeviceManager.getInstance().getDeviceState().getCookLevel();
		if (deviceMode != 7) {
			if (!passToNext(command)) {
				command.execute();
			}
			return;
		}

		boolean isCookingStarted = cookingContext.getCurrentState().isActive();
		if (!isCookingStarted) {
			command.execute();
		} else {
			// Preheat only when the set temperature is above the current one.
			CookParamSet cookSettings = cookingContext.getController();
			int currentTemperature = DeviceManager.getInstance().getDeviceState().getTemperature().get();
			int setTemperature = cookSettings.getTemperatureParam().getPreTemperature();
			// For example, 80 set against 25 current starts a preheat, while 25 against 25 runs
			// the command.
			boolean isTemperatureChanged = setTemperature > currentTemperature;
			if (isTemperatureChanged) {
				StartPreheatCommand preheatCmd = new StartPreheatCommand(cookingContext);
				preheatCmd.execute();
			} else {
				command.execute();
			}
		}
	}
}
