/*
 * Voice handler for power. It first sends the asked on or off state together with the current
 * device input. Then, only for an off request while heating is active, it reverts the sound and
 * resets the cook on the top screen.
 */
package voice.action;

import app.download.ControlSender;
import app.navigation.FragmentNavigator;
import app.callback.EntityUpdateCallback;
import device.control.DeviceManager;

import com.velronex.device.entity.GoogleAssistantInfoEntity;
import com.velronex.device.entity.VoiceCommandEntity;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactor;

/**
 * "OnOff": reports the asked power state; turning off stops a cook that is heating on the current
 * cook screen.
 */
public class OnOffCommand extends VoiceAction {
    public OnOffCommand(VoiceCommandEntity entity, FragmentNavigator host) {
        super(entity, host);
    }

    @Override
    public void execute() {
        final boolean on = entity.getParam().isOn();
        // The report is sent in every case, so an off request while idle still reports off.
        ControlSender.getInstance().send(
                DeviceManager.getInstance().getDeviceState().buildInputEntity(),
                new EntityUpdateCallback() {
                    @Override
                    public void update(GoogleAssistantInfoEntity googleAssistantInfoEntity) {
                        googleAssistantInfoEntity.setOn(on);
                    }
                }
        );
        // An on request starts nothing here, and an off request while nothing heats needs no
        // further step.
        if (on || !DeviceManager.getInstance().isHeatingActive()) {
            return;
        }
        BaseFragment fragment = host.getStack().getTopFragment();
        // Only a cook screen directly on top is stopped; unlike TimerCancelCommand, a guided
        // recipe on top is not searched for its step.
        if (fragment instanceof CookBaseFragmentRefactor) {
            ((CookBaseFragmentRefactor) fragment).getSoundHelper().executeRevert();
            ((CookBaseFragmentRefactor) fragment).resetCook();
        }
    }
}
