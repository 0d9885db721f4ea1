/*
 * Pauses the timer on a voice command. It first reports the paused flag through ControlSender.
 * Then, when heating is active and a cook screen is on top, it runs the screen's sound-helper
 * pause command, chosen by the current CookStatus.
 */
package voice.action;

import app.cooking.state.contract.CookStatus;
import app.download.ControlSender;
import app.navigation.FragmentNavigator;
import device.control.DeviceManager;

import com.velronex.device.entity.VoiceCommandEntity;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactor;

public class PauseTimerAction extends VoiceAction {
    public PauseTimerAction(VoiceCommandEntity entity, FragmentNavigator host) {
        super(entity, host);
    }

    @Override
    public void execute() {
        ControlSender.getInstance().send(
                DeviceManager.getInstance().getDeviceState().buildInputEntity(),
                googleAssistantInfoEntity -> googleAssistantInfoEntity.setTimerPaused(true)
        );

        BaseFragment currentFragment = host.getStack().getTopFragment();
        // The report above is sent in every case; the on-screen pause runs only for a
        // CookBaseFragmentRefactor on top while heating.
        if (currentFragment instanceof CookBaseFragmentRefactor && DeviceManager.getInstance().isHeatingActive()) {
            CookStatus cookStatus = DeviceManager.getInstance().getDeviceState().getCookSession().getCurrentState();
            ((CookBaseFragmentRefactor) currentFragment).getSoundHelper().getPauseCommandFor(cookStatus).execute();
        }
    }
}
