/*
 * Reports a spoken temperature setpoint through ControlSender and, when heating is not active,
 * applies it to the timed cook screen on top. A guided recipe step qualifies when its mode is one
 * of the ids in isTimedCookMode. A manual screen qualifies when it is a CookBaseFragmentRefactor
 * of a type listed in isTimedCookFragment. The report is sent even while heating or when no screen
 * qualifies.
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
import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactor;
import com.velronex.device.fragments.manualcook.classic.ManualClassicCustomizedFragment;
import com.velronex.device.fragments.manualcook.classic.ManualClassicFermentationFragment;
import com.velronex.device.fragments.manualcook.classic.ManualClassicRoastFragment;
import com.velronex.device.fragments.manualcook.classic.ManualClassicSlowCookFragment;
import com.velronex.device.fragments.manualcook.classic.ManualClassicSousVideFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookCustomizedFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookFermentationFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookRoastFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookSlowCookFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookSousVideFragment;

public class SetTemperatureAction extends VoiceAction {
    public SetTemperatureAction(VoiceCommandEntity entity, FragmentNavigator host) {
        super(entity, host);
    }

    /**
     * These are the same guided mode ids that clampTimerSec gives timer limits of 99, 14, 12, 480
     * and 720 minutes.
     */
    private boolean isTimedCookMode(int mode) {
        return mode == 17
                || mode == 3
                || mode == 7
                || mode == 8
                || mode == 9;
    }

    /**
     * Covers the modern and classic versions of the customized, roast, sous vide, slow cook and
     * fermentation screens. Steam, knead, puree, smoothie, rice and egg screens are not listed, so
     * a spoken setpoint leaves them unchanged.
     */
    private boolean isTimedCookFragment(Fragment fragment) {
        return fragment instanceof ManualCookCustomizedFragment
                || fragment instanceof ManualClassicCustomizedFragment
                || fragment instanceof ManualCookRoastFragment
                || fragment instanceof ManualClassicRoastFragment
                || fragment instanceof ManualCookSousVideFragment
                || fragment instanceof ManualClassicSousVideFragment
                || fragment instanceof ManualCookSlowCookFragment
                || fragment instanceof ManualClassicSlowCookFragment
                || fragment instanceof ManualCookFermentationFragment
                || fragment instanceof ManualClassicFermentationFragment;
    }

    @Override
    public void execute() {
        ControlSender.getInstance().send(
                DeviceManager.getInstance().getDeviceState().buildInputEntity(),
                new EntityUpdateCallback() {
                    @Override
                    public void update(GoogleAssistantInfoEntity googleAssistantInfoEntity) {
                        googleAssistantInfoEntity.setThermostatTemperatureSetpoint(entity.getParam().getThermostatTemperatureSetpoint());
                    }
                }
        );

        // The report above has already been sent, so while heating only the assistant info
        // changes.
        if (DeviceManager.getInstance().isHeatingActive()) {
            return;
        }
        BaseFragment fragment = host.getStack().getTopFragment();

        if (fragment instanceof GuidedCookRecipeFragment &&
                ((GuidedCookRecipeFragment)fragment).getCurrentFragment() instanceof GuidedCookModeFragment
                && isTimedCookMode(((GuidedCookModeFragment) ((GuidedCookRecipeFragment) fragment).getCurrentFragment()).getMode())) {
            // The step replaces the recipe fragment, so the cast below reaches the step's own cook
            // state.
            fragment = ((GuidedCookRecipeFragment) fragment).getCurrentFragment();
        } else if (!(fragment instanceof CookBaseFragmentRefactor) || !isTimedCookFragment(fragment)) {
            return;
        }

        ((CookBaseFragmentRefactor) fragment).getCookState().getMonitor().setTemperature(entity.getParam().getThermostatTemperatureSetpoint());
    }
}
