/*
 * One link in a CookingFilter chain. It acts on a command when the state machine's monitor reports
 * cook level 17 and otherwise hands the command on. In that mode, before running the command, it
 * prepares an upward timer: a speed of 0 is raised to 1. If the current state allows preheat and
 * no time remains, the paused flag is set and the monitor receives the timer's maximum in
 * milliseconds. Unlike the sibling filters, it reads the level from the monitor.
 */
package app.cooking.filter;

import app.cooking.state.base.BaseCookingCommand;
import app.cook.control.CookParamSet;
import app.device.core.cooking.CookingFilter;
import app.cooking.state2.CookingStateMachine;
import app.cooking.state.contract.CookStatus;

import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.util.LogUtils;

public class CustomizedModeFilter extends CookingFilter {

	private CookingStateMachine cookingContext;

	public CustomizedModeFilter(CookingStateMachine cookingContext) {
		this.cookingContext = cookingContext;
	}

	/**
	 * Ensure that the cook speed is at least 1.
	 */
	public void ensureMinimumSpeed(CookParamSet cookSettings) {
		final CookSpeedParam speedParam = cookSettings.getSpeedParam();
		int currentSpeedValue = speedParam.getSpeedValue();
		if(currentSpeedValue == 0) {
			speedParam.setSpeedValue(1);
		}
	}

	protected void setControlLocked(CookParamSet cookSettings, boolean locked) {
		// The locked value goes straight to setPaused.
		cookingContext.setPaused(locked);
	}

	@Override
	public void onFilterCommand(BaseCookingCommand command) {
		LogUtils.Jennifer("CookingState onFilterCommand CustomizedModeFilter");
		int deviceMode = cookingContext.getMonitor().getCookLevel();
		if(deviceMode != 17) {
			// The command runs here only when passToNext returns false.
			if(!passToNext(command)) {
				command.execute();
			}
			return;
		}

		applyUpwardTimer(command);
		command.execute();
	}

	protected void applyUpwardTimer(BaseCookingCommand command) {
		final CookParamSet cookSettings = cookingContext.getController();
		// The timer is taken by type 2 from the wider list. Without an upward timer nothing
		// changes.
		final CookTimerParam timerParam = (CookTimerParam) cookSettings.findParamByType(2);
		if (!timerParam.isUpwardTimerAvailable()) {
			return;
		}
		CookStatus cookingStatus = cookingContext.getCurrentState();
		// The speed minimum applies whenever an upward timer is available, whether or not the
		// timer check below passes.
		ensureMinimumSpeed(cookSettings);
		// A cook started from prepare with no time set runs upward: lock the controls and give the
		// device the timer's maximum.
		long currentSeconds = cookingContext.getMonitor().getRemainingTime().get();
		if (cookingStatus.isPreheatAllowed() && currentSeconds == 0) {
			setControlLocked(cookSettings, true);
			cookingContext.getMonitor().setUpwardTime(timerParam.getMaxMillisSecond());
		}
	}
}
