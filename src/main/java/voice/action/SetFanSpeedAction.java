/*
 * Applies a spoken fan speed to the cook screen's monitor, but only when heating is not active.
 * The raw speed string is first reported through ControlSender. It is then parsed as
 * "prefix_number", and only the range 0 to 10 is accepted. The speed is applied to a guided mode
 * 17 step or a customized manual screen and ignored anywhere else.
 */
package voice.action;

import androidx.fragment.app.Fragment;

import app.download.ControlSender;
import app.navigation.FragmentNavigator;
import app.callback.EntityUpdateCallback;
import device.control.DeviceManager;

import com.velronex.device.entity.GoogleAssistantInfoEntity;
import com.velronex.device.entity.VoiceCommandEntity;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.fragments.guidecook.GuidedCookModeFragment;
import com.velronex.device.fragments.guidecook.GuidedCookRecipeFragment;
import com.velronex.device.fragments.manualcook.classic.ManualClassicCustomizedFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookCustomizedFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookRootFragment;

public class SetFanSpeedAction extends VoiceAction {
    public SetFanSpeedAction(VoiceCommandEntity entity, FragmentNavigator host) {
        super(entity, host);
    }

    /**
     * Both the modern and the classic customized screens count.
     */
    private boolean isCustomizedFragment(Fragment fragment) {
        return (fragment instanceof ManualCookCustomizedFragment || fragment instanceof ManualClassicCustomizedFragment);
    }

    @Override
    public void execute() {
        // While heating, neither the report nor the screen change happens.
        if (DeviceManager.getInstance().isHeatingActive()) {

            return;
        }
        ControlSender.getInstance().send(
                DeviceManager.getInstance().getDeviceState().buildInputEntity(),
                new EntityUpdateCallback() {
                    @Override
                    public void update(GoogleAssistantInfoEntity googleAssistantInfoEntity) {
                        googleAssistantInfoEntity.setCurrentFanSpeedSetting(entity.getParam().getFanSpeed());
                    }
                }
        );

        BaseFragment fragment = host.getStack().getTopFragment();
        // A null speed gives a one-element array, so the length test rejects it. Example:
        // "speed_7" splits into two parts and yields 7, while "7" or "a_b_c" is rejected.
        String []parameters = entity.getParam().getFanSpeed() == null ? new String[1]: entity.getParam().getFanSpeed().split("_");
        if (parameters.length != 2) {
            return;
        }
        // parseInt throws NumberFormatException when the second part is not a whole number.
        int fanSpeed = Integer.parseInt(parameters[1]);
        if (fanSpeed > 10 || fanSpeed < 0) {
            return;
        }

        if (fragment instanceof GuidedCookRecipeFragment &&
                ((GuidedCookRecipeFragment)fragment).getCurrentFragment() instanceof GuidedCookModeFragment) {
            int mode = ((GuidedCookModeFragment) ((GuidedCookRecipeFragment) fragment).getCurrentFragment()).getMode();
            // Guided steps in any other mode are ignored.
            if (mode == 17) {
                ((GuidedCookModeFragment) ((GuidedCookRecipeFragment) fragment).getCurrentFragment())
                        .getCookState().getMonitor().setSpeed(fanSpeed);
            }
        } else if (fragment instanceof ManualCookRootFragment && isCustomizedFragment(fragment)) {
            ((ManualCookRootFragment) fragment).getCookState().getMonitor().setSpeed(fanSpeed);
        }
    }
}
