/*
 * Clears the timer. It always reports zero remaining seconds and an unpaused timer. Only while
 * heating is active does it also revert the sound and reset the cook on the screen running it. A
 * guided recipe on top is first replaced by its current step, so a cook screen inside a recipe is
 * reached the same way as one on top.
 */
package voice.action;

import app.download.ControlSender;
import app.navigation.FragmentNavigator;
import app.callback.EntityUpdateCallback;
import device.control.DeviceManager;

import com.velronex.device.entity.GoogleAssistantInfoEntity;
import com.velronex.device.entity.VoiceCommandEntity;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.fragments.guidecook.GuidedCookRecipeFragment;
import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactor;

/**
 * "TimerCancel" (and "Cook" with start false): stops the running cook of the current cook screen,
 * or of the guided step on top, and reports a cleared timer.
 */
public class TimerCancelCommand extends VoiceAction {
    public TimerCancelCommand(VoiceCommandEntity entity, FragmentNavigator host) {
        super(entity, host);
    }

    @Override
    public void execute() {
        ControlSender.getInstance().send(
                DeviceManager.getInstance().getDeviceState().buildInputEntity(),
                new EntityUpdateCallback() {
                    @Override
                    public void update(GoogleAssistantInfoEntity googleAssistantInfoEntity) {
                        // Sent before the heating check, so the reported timer is cleared even
                        // when nothing heats.
                        googleAssistantInfoEntity.setTimerRemainingSec(0);
                        googleAssistantInfoEntity.setTimerPaused(false);
                    }
                }
        );
        // Without active heating, the screen is left as it is.
        if (!DeviceManager.getInstance().isHeatingActive()) {
            return;
        }
        // Typed as Object so the variable can hold either the top BaseFragment or the guided
        // recipe's current step.
        Object fragment = host.getStack().getTopFragment();
        if (fragment instanceof GuidedCookRecipeFragment) {
            fragment = ((GuidedCookRecipeFragment) fragment).getCurrentFragment();
        }
        // Any other screen, or a step that is not a cook screen, is left alone; the sound revert
        // runs before resetCook.
        if (fragment instanceof CookBaseFragmentRefactor) {
            ((CookBaseFragmentRefactor) fragment).getSoundHelper().executeRevert();
            ((CookBaseFragmentRefactor) fragment).resetCook();
        }
    }
}
