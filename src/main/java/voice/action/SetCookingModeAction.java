/*
 * Switches the device to the cooking mode named in a voice command. It reports the requested mode
 * through ControlSender. It then maps the mode name to a fragment id through FragmentRouter, and
 * swaps in the classic id when the saved interface preference is classic. Depending on state, it
 * returns early, reopens a matching background cook session, resets all cooking state for the
 * scale mode, or turns off the current screen and redirects.
 */
package voice.action;

import android.os.Bundle;
import android.text.TextUtils;

import app.download.ControlSender;
import app.download.DeviceStateManager;
import app.navigation.FragmentNavigator;
import app.navigation.FragmentRouter;
import app.callback.EntityUpdateCallback;
import device.control.cooking.CookingController;
import device.control.DeviceManager;
import device.state.BooleanStateOff;

import com.velronex.device.application.DeviceApplication;
import com.velronex.device.entity.GoogleAssistantInfoEntity;
import com.velronex.device.entity.SerialPortInputEntity;
import com.velronex.device.entity.VoiceCommandEntity;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.fragments.manualcook.CookModeMapper;
import com.dalrodor.library.util.SharedPreferencesUtils;

public class SetCookingModeAction extends VoiceAction {
    public SetCookingModeAction(VoiceCommandEntity entity, FragmentNavigator host) {
        super(entity, host);
    }

    @Override
    public void execute() {
        // When buildInputEntity returns null, an empty SerialPortInputEntity is sent instead, so
        // send always receives an object.
        SerialPortInputEntity inputEntity = DeviceManager.getInstance().getDeviceState().buildInputEntity() == null ? new SerialPortInputEntity() : DeviceManager.getInstance().getDeviceState().buildInputEntity();
        ControlSender.getInstance().send(
                inputEntity,
                new EntityUpdateCallback() {
                    @Override
                    public void update(GoogleAssistantInfoEntity googleAssistantInfoEntity) {
                        // With no parameter, the mode setting is left unreported, but the send
                        // still happens.
                        if (entity.getParam() != null) {
                            googleAssistantInfoEntity.setModeSetting(entity.getParam().getCookingMode());
                        }
                    }
                }
        );

        BaseFragment currentFragment = host.getStack().getTopFragment();
        if (entity.getParam() == null
                || TextUtils.isEmpty(entity.getParam().getCookingMode())) {
        } else if (entity.getParam().getCookingMode().equals("idle")) {
            // The idle mode returns to the home screen instead of opening a mode screen.
            host.goHome();
        } else {
            int modeId = FragmentRouter.getIdForMode(entity.getParam().getCookingMode());
            // The preference defaults to the modern interface, so only an explicit classic value
            // changes the id.
            String interfaceType = (String) SharedPreferencesUtils.get(
                    DeviceApplication.getContext(), "sp_manual_control_interface_type", "sp_manual_control_interface_modern");
            if ("sp_manual_control_interface_classic".equals(interfaceType)) {
                modeId = CookModeMapper.toClassicCookModeId(modeId);
            }
            // If the requested screen is already on top, nothing is opened.
            if (FragmentRouter.getFragmentId(currentFragment) == modeId) {
                return;
            }

            // Check background cooking session
            if (DeviceManager.getInstance().isHeatingActive() && DeviceStateManager.getInstance().isBackgroundCooking() && DeviceStateManager.getInstance().getCookMode() == modeId) {
                int backgroundModeType = DeviceStateManager.getInstance().getBackgroundModeType();
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_background_cooking", true);
                bundle.putInt("key_background_cooking_modetype", backgroundModeType);
                host.openFragmentUnlessTop(FragmentRouter.findOrCreateFragment(host, bundle, modeId), false, true);
                CookingController.getInstance().stop();
                DeviceStateManager.getInstance().clearBackground();
                return;
            }

            // Scale first tears down all cooking state before opening its screen: the background
            // record, the manager state, the running session if heating, and the device itself.
            if (entity.getParam().getCookingMode().equals("scale")) {
                DeviceStateManager.getInstance().clearBackground();
                DeviceStateManager.getInstance().reset();
                if (DeviceManager.getInstance().isHeatingActive()) {
                    DeviceManager.getInstance().getDeviceState().getCookSession().finishCooking();
                }
                DeviceManager.getInstance().stopAndClear();
                redirectToFragment(modeId);
            } else {
                // Other modes turn off the current screen through BooleanStateOff before leaving
                // it; heating is not stopped on this path.
                currentFragment.onEvent(new BooleanStateOff(true));
                redirectToFragment(modeId);
            }
        }
    }

    private void redirectToFragment(int modeId) {
        // A mode id of 0 opens nothing.
        if (modeId != 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_redirect_fragment_id", modeId);
            host.redirect(bundle);
        }
    }

}
