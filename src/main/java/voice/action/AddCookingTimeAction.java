/*
 * Extends the timer of the cook screen on top when a voice command asks for more time, then
 * reports the new remaining seconds through ControlSender. execute reads the fragment stack from
 * the host and the requested seconds from the command entity. It picks a per-mode upper limit,
 * through clampTimerSec for a guided recipe step or clampTimerByFragment for a manual screen. The
 * result is written into that screen's DeviceStateModel in milliseconds. While heating, the base
 * time is the device's timer override; when idle, it is the remaining time already stored in the
 * model.
 */
package voice.action;

import androidx.fragment.app.Fragment;

import app.download.ControlSender;
import app.navigation.FragmentNavigator;
import app.callback.EntityUpdateCallback;
import device.control.DeviceManager;
import device.control.DeviceStateModel;

import com.velronex.device.entity.GoogleAssistantInfoEntity;
import com.velronex.device.entity.VoiceCommandEntity;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.fragments.guidecook.GuidedCookModeFragment;
import com.velronex.device.fragments.guidecook.GuidedCookRecipeFragment;
import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactor;
import com.velronex.device.fragments.manualcook.classic.ManualClassicCookRiceFragment;
import com.velronex.device.fragments.manualcook.classic.ManualClassicCustomizedFragment;
import com.velronex.device.fragments.manualcook.classic.ManualClassicFermentationFragment;
import com.velronex.device.fragments.manualcook.classic.ManualClassicKneadFragment;
import com.velronex.device.fragments.manualcook.classic.ManualClassicPureeFragment;
import com.velronex.device.fragments.manualcook.classic.ManualClassicRoastFragment;
import com.velronex.device.fragments.manualcook.classic.ManualClassicSlowCookFragment;
import com.velronex.device.fragments.manualcook.classic.ManualClassicSmoothieFragment;
import com.velronex.device.fragments.manualcook.classic.ManualClassicSousVideFragment;
import com.velronex.device.fragments.manualcook.classic.ManualClassicSteamFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookCleaningFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookCustomizedFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookEggFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookFermentationFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookKneadFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookPureeFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookRiceFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookRoastFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookSlowCookFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookSmoothieFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookSousVideFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookSteamFragment;

/**
 * Voice action that adds the command's timer seconds to the active cook timer; it holds no state
 * beyond the entity and host kept by the base class.
 */
public class AddCookingTimeAction extends VoiceAction {
    public AddCookingTimeAction(VoiceCommandEntity entity, FragmentNavigator host) {
        super(entity, host);
    }

    /** Clamp total remaining seconds for a guided cook step by its mode id. */
    private long clampTimerSec(int mode, long sec) {
        // Only the check for the given mode id can fire, and only when the value is above its
        // limit; a mode not listed, or a value within its limit, falls through to the negative
        // check. Example: mode 7 with 900 s returns 720, while mode 7 with 600 s returns 600.
        if (mode == 17 && sec > 5940) return 5940;  // 99 min
        if (mode == 3 && sec > 840) return 840;  // 14 min
        if (mode == 7 && sec > 720) return 720;  // 12 min
        if (mode == 8 && sec > 28800) return 28800;  // 480 min
        if (mode == 9 && sec > 43200) return 43200;  // 720 min
        if (mode == 4 && sec > 3600) return 3600;  // 60 min
        if (mode == 2 && sec > 120) return 120;  // 2 min
        if (mode == 10 && sec > 120) return 120;  // 2 min
        if (mode == 11 && sec > 120) return 120;  // 2 min
        if (mode == 19 && sec > 2400) return 2400;  // 40 min
        if (mode == 6 && sec > 1200) return 1200;  // 20 min
        // Every value at or under its mode's limit reaches this line, so a negative total comes
        // back as 0 instead of a negative timer.
        if (sec < 0) return 0;
        return sec;
    }

    /**
     * Clamp total remaining seconds for manual cook based on the actual fragment type.
     */
    private long clampTimerByFragment(Fragment fragment, long sec) {

        // Custom mode (99 min limit)
        if ((fragment instanceof ManualCookCustomizedFragment
                || fragment instanceof ManualClassicCustomizedFragment) && sec > 5940) {
            // Each check pairs the modern and classic fragment of one mode; when the value is
            // within the limit, control falls through the remaining checks and ends at the
            // negative check below.
            return 5940;  // 99 min
        }
        // Roast mode (14 min limit)
        if ((fragment instanceof ManualCookRoastFragment
                || fragment instanceof ManualClassicRoastFragment) && sec > 840) {
            return 840;  // 14 min
        }
        // Sous Vide mode (720 min limit)
        if ((fragment instanceof ManualCookSousVideFragment
                || fragment instanceof ManualClassicSousVideFragment) && sec > 43200) {
            return 43200;  // 720 min
        }
        // Slow Cook mode (480 min limit)
        if ((fragment instanceof ManualCookSlowCookFragment
                || fragment instanceof ManualClassicSlowCookFragment) && sec > 28800) {
            return 28800;  // 480 min
        }
        // Fermentation mode (720 min limit)
        if ((fragment instanceof ManualCookFermentationFragment
                || fragment instanceof ManualClassicFermentationFragment) && sec > 43200) {
            return 43200;  // 720 min
        }
        // Steam mode (60 min limit)
        if ((fragment instanceof ManualCookSteamFragment
                || fragment instanceof ManualClassicSteamFragment) && sec > 3600) {
            return 3600;  // 60 min
        }
        // Knead mode (2 min limit)
        if ((fragment instanceof ManualCookKneadFragment
                || fragment instanceof ManualClassicKneadFragment) && sec > 120) {
            return 120;  // 2 min
        }
        // Puree mode (2 min limit)
        if ((fragment instanceof ManualCookPureeFragment
                || fragment instanceof ManualClassicPureeFragment) && sec > 120) {
            return 120;  // 2 min
        }
        // Smoothie mode (2 min limit)
        if ((fragment instanceof ManualCookSmoothieFragment
                || fragment instanceof ManualClassicSmoothieFragment) && sec > 120) {
            return 120;  // 2 min
        }
        // Rice mode (40 min limit)
        if ((fragment instanceof ManualClassicCookRiceFragment
                || fragment instanceof ManualCookRiceFragment) && sec > 2400) {
            return 2400;  // 40 min
        }
        // Egg mode (20 min limit), modern only
        if (fragment instanceof ManualCookEggFragment) {
            // Example: 1500 s on a ManualCookEggFragment returns 1200, while 900 s falls through
            // unchanged.
            if (sec > 1200) return 1200;  // 20 min
        }
        // All other modes: no upper limit
        if (sec < 0) return 0;
        // A fragment of a type not listed above, such as ManualCookCleaningFragment, gets its sum
        // back unchanged unless it is negative.
        return sec;
    }

    @Override
    public void execute() {
        // There are two paths. While heating, the base comes from the device's timer override, and
        // a report is sent even when the screen does not qualify. When idle, the base is the
        // model's stored remaining time, and nothing is sent unless a cook screen qualifies.
        if (DeviceManager.getInstance().isHeatingActive()) {
            BaseFragment topFragment = host.getStack().getTopFragment();
            // A guided recipe hosts its current step as a child fragment, and that step holds the
            // cook state, so the step is used; any other top fragment is used as is.
            Fragment cookFragment = topFragment instanceof GuidedCookRecipeFragment
                    ? ((GuidedCookRecipeFragment) topFragment).getCurrentFragment() : topFragment;
            // Starts as only the requested seconds; if the screen test below fails, this unclamped
            // value is what gets reported.
            long total = entity.getParam().getTimerTimeSec();
            // Qualifies either a manual cook screen that is itself on top and is not cleaning, or
            // a guided mode step whose mode is not 10. Because && binds tighter than ||, the mode
            // test applies only to the guided branch.
            if (cookFragment instanceof CookBaseFragmentRefactor && !(cookFragment instanceof ManualCookCleaningFragment)
                    && (cookFragment == topFragment || cookFragment instanceof GuidedCookModeFragment
                    && ((GuidedCookModeFragment) cookFragment).getMode() != 10)) {
                DeviceStateModel deviceModel = ((CookBaseFragmentRefactor) cookFragment).getCookState().getMonitor();
                // While cooking, the time left is the running time the robot reports.
                total += deviceModel.getTimerOverride().get() / 1000L;
                // Example: an override of 300000 ms gives 300 s, and a 600 s request makes 900 s;
                // a guided mode 3 step then clamps this to 840 s, which is stored as 840000 ms.
                total = cookFragment instanceof GuidedCookModeFragment
                        ? clampTimerSec(((GuidedCookModeFragment) cookFragment).getMode(), total)
                        : clampTimerByFragment(cookFragment, total);
                // The model keeps milliseconds while the clamps work in whole seconds, hence the
                // multiply; the integer division above drops any partial second.
                deviceModel.setRemainingTime(total * 1000L);
            }
            // Copied into a final local so the anonymous callback can capture it.
            final long clamped = total;

            // The callback writes the remaining seconds into the assistant info that is built from
            // the current device state.
            ControlSender.getInstance().send(
                    DeviceManager.getInstance().getDeviceState().buildInputEntity(),
                    new EntityUpdateCallback() {
                        @Override
                        public void update(GoogleAssistantInfoEntity googleAssistantInfoEntity) {
                            googleAssistantInfoEntity.setTimerRemainingSec(clamped);
                        }
                    }
            );

        } else {
            // Idle path: a cleaning screen is ignored entirely and no report is sent.
            BaseFragment currentFragment = host.getStack().getTopFragment();
            if (currentFragment instanceof ManualCookCleaningFragment) return;
            if (currentFragment instanceof GuidedCookRecipeFragment
                    && ((GuidedCookRecipeFragment)currentFragment).getCurrentFragment() instanceof GuidedCookModeFragment) {
                int mode = ((GuidedCookModeFragment) ((GuidedCookRecipeFragment) currentFragment).getCurrentFragment()).getMode();
                // Mode 10 steps are left untouched here as well, matching the exclusion in the
                // heating path.
                if (mode == 10) return;

                CookBaseFragmentRefactor fragment = (CookBaseFragmentRefactor) ((GuidedCookRecipeFragment) currentFragment).getCurrentFragment();
                DeviceStateModel deviceModel = fragment.getCookState().getMonitor();
                // Example: a stored 500000 ms is 500 s, plus a 300 s request makes 800 s; in mode
                // 7 this clamps to 720 s, stored as 720000 ms and reported as 720.
                long currentRemain = deviceModel.getRemainingTime().get() / 1000L;
                final long clamped = clampTimerSec(mode, currentRemain + entity.getParam().getTimerTimeSec());
                deviceModel.setRemainingTime(clamped * 1000L);

                ControlSender.getInstance().send(
                        DeviceManager.getInstance().getDeviceState().buildInputEntity(),
                        new EntityUpdateCallback() {
                            @Override
                            public void update(GoogleAssistantInfoEntity googleAssistantInfoEntity) {
                                googleAssistantInfoEntity.setTimerRemainingSec(clamped);
                            }
                        }
                );

            } else if (currentFragment instanceof CookBaseFragmentRefactor) {

                // A manual cook screen on top is clamped by its fragment type. Example: a steam
                // screen at 3300 s plus a 600 s request gives 3900 s, which is clamped to 3600 s.
                CookBaseFragmentRefactor fragment = (CookBaseFragmentRefactor) currentFragment;
                DeviceStateModel deviceModel = fragment.getCookState().getMonitor();
                long currentRemain = deviceModel.getRemainingTime().get() / 1000L;
                final long clamped = clampTimerByFragment(currentFragment,
                        currentRemain + entity.getParam().getTimerTimeSec());
                deviceModel.setRemainingTime(clamped * 1000L);

                ControlSender.getInstance().send(
                        DeviceManager.getInstance().getDeviceState().buildInputEntity(),
                        new EntityUpdateCallback() {
                            @Override
                            public void update(GoogleAssistantInfoEntity googleAssistantInfoEntity) {
                                googleAssistantInfoEntity.setTimerRemainingSec(clamped);
                            }
                        }
                );

            }
        }
    }
}
