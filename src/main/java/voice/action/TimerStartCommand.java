/*
 * Sets a timer by voice. The asked seconds, clamped at zero, are reported as the remaining time.
 * When no heating runs, the same value is written in milliseconds into the cook-state monitor of
 * the cook screen, reached through the same guided-recipe unwrap as in TimerCancelCommand. A
 * running cook is never retimed, and the cleaning screen is never given a time.
 */
package voice.action;

import app.download.ControlSender;
import app.navigation.FragmentNavigator;
import app.callback.EntityUpdateCallback;
import device.control.DeviceManager;

import com.velronex.device.entity.GoogleAssistantInfoEntity;
import com.velronex.device.entity.VoiceCommandEntity;
import com.velronex.device.fragments.guidecook.GuidedCookRecipeFragment;
import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactor;
import com.velronex.device.fragments.manualcook.modern.ManualCookCleaningFragment;

/**
 * "TimerStart": sets the asked time on the cook screen on top (or its guided step) while nothing
 * is heating, and reports the new remaining time.
 */
public class TimerStartCommand extends VoiceAction {
    public TimerStartCommand(VoiceCommandEntity entity, FragmentNavigator host) {
        super(entity, host);
    }

    @Override
    public void execute() {
        // Negative times become 0: for example, -5 gives 0 and 90 stays 90.
        final long seconds = Math.max(0, entity.getParam().getTimerTimeSec());
        ControlSender.getInstance().send(
                DeviceManager.getInstance().getDeviceState().buildInputEntity(),
                new EntityUpdateCallback() {
                    @Override
                    public void update(GoogleAssistantInfoEntity googleAssistantInfoEntity) {
                        // Reported before the heating check, so the time is sent in every case.
                        googleAssistantInfoEntity.setTimerRemainingSec(seconds);
                        googleAssistantInfoEntity.setTimerPaused(false);
                    }
                }
        );
        // This is the reverse of TimerCancelCommand: the screen is changed only while nothing
        // heats.
        if (DeviceManager.getInstance().isHeatingActive()) {
            return;
        }
        Object fragment = host.getStack().getTopFragment();
        if (fragment instanceof GuidedCookRecipeFragment) {
            fragment = ((GuidedCookRecipeFragment) fragment).getCurrentFragment();
        }
        // The cleaning screen is also a CookBaseFragmentRefactor but is excluded here. Example: 90
        // s becomes 90 * 1000L = 90000 ms, using long math so large values do not overflow an int.
        if (fragment instanceof CookBaseFragmentRefactor && !(fragment instanceof ManualCookCleaningFragment)) {
            ((CookBaseFragmentRefactor) fragment).getCookState().getMonitor().setRemainingTime(seconds * 1000L);
        }
    }
}
