/*
 * Chain filter for device cook level 4; other levels are passed on. When cooking isn't active, the
 * command runs at once. Otherwise a preheat dialog is shown and the choice is handled later: 0
 * starts preheat, 1 clears the heating flag and runs the command, and any other value does
 * nothing.
 */
package app.cooking.filter;

import app.cooking.state.base.BaseCookingCommand;
import app.cooking.state.start.StartPreheatCommand;
import app.cook.control.CookFlowDialogManager;
import app.device.core.cooking.CookingFilter;
import device.control.DeviceManager;
import app.cooking.state2.CookingStateMachine;
import app.cooking.state.contract.CookStatus;

import com.velronex.device.interfaces.OnCookDialogMultipleClickListener;
import com.dalrodor.library.util.LogUtils;

public class SteamModeFilter extends CookingFilter {

	private CookingStateMachine cookingContext;

	public SteamModeFilter(CookingStateMachine cookingContext) {
		this.cookingContext = cookingContext;
	}

	@Override
	public void onFilterCommand(BaseCookingCommand command) {
		LogUtils.Jennifer("CookingState onFilterCommand SteamModeFilter");
		int deviceMode = DeviceManager.getInstance().getDeviceState().getCookLevel();
		if (deviceMode != 4) {
			if (!passToNext(command)) {
				command.execute();
			}
			return;
		}
		CookStatus currentStatus = cookingContext.getCurrentState();
		LogUtils.Jack("cookingStateContext   isPrepare=="+cookingContext.canResume());
		if (!currentStatus.isActive()) {
			command.execute();
		} else {
			CookFlowDialogManager safetyDialogManager = cookingContext.getDialogManager();
			LogUtils.Jack("cookingStateContext   safetyDialogManager=="+safetyDialogManager.toString());
			safetyDialogManager.showPreheatDialog(new OnCookDialogMultipleClickListener() {
				@Override
				public void onClickDialog(int dialogCustomizedType) {
					// The device check runs at click time, and a failure drops the choice.
					if (!cookingContext.getErrorChecker().checkDevice()) {
						return;
					}
					if (dialogCustomizedType == 0) {
						StartPreheatCommand preheatCmd = new StartPreheatCommand(cookingContext);
						preheatCmd.execute();
					} else if (dialogCustomizedType == 1) {
						// The heating flag is cleared before the command runs.
						DeviceManager.getInstance().getDeviceState().setHeatingFlag(false);
						command.execute();
					}
				}
			});
		}
	}
}
