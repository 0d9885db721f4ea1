/*
 * Picks one VoiceCommandAction for a voice command, from its command string and its parameters,
 * and executes it with the shared navigator. Commands are dropped while an OTA install fragment is
 * on top. The checks form a first-match chain, so their order decides which action runs.
 */
package voice.command;

import app.navigation.FragmentNavigator;

import voice.action.AddCookingTimeAction;
import voice.action.OnOffCommand;
import voice.action.PauseTimerAction;
import voice.action.ResumeTimerAction;
import voice.action.SearchFoodPresetAction;
import voice.action.SetCookingModeAction;
import voice.action.SetFanSpeedAction;
import voice.action.SetTemperatureAction;
import voice.action.SetTemperatureCommand;
import voice.action.TimerCancelCommand;
import voice.action.TimerStartCommand;

import com.velronex.device.entity.VoiceCommandEntity;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.fragments.other.OTAForceInstallFragment;
import com.velronex.device.fragments.other.OTAInstallFragment;

public class VoiceCommandRouter {
    /**
     * The command being routed, fixed at construction.
     */
    private final VoiceCommandEntity commandEntity;
    private final FragmentNavigator navigator;

    public VoiceCommandRouter(VoiceCommandEntity commandEntity, FragmentNavigator navigator) {
        this.commandEntity = commandEntity;
        this.navigator = navigator;
    }

    public void dispatch() {
        VoiceCommandAction action;
        // Null on an empty stack, which fails both instanceof checks, so routing goes on.
        BaseFragment currentFragment = navigator.getStack().getCurrentFragment();
        boolean needFilter = currentFragment instanceof OTAInstallFragment
                || currentFragment instanceof OTAForceInstallFragment;
        if (needFilter) {
            return;
        }
        // The three timer commands are matched before the parameter check, so they route even
        // without parameters.
        if ("action.devices.commands.TimerPause".equals(commandEntity.getCommand())) {
            action = new PauseTimerAction(commandEntity, navigator);
        } else if ("action.devices.commands.TimerResume".equals(commandEntity.getCommand())) {
            action = new ResumeTimerAction(commandEntity, navigator);
        } else if ("action.devices.commands.TimerCancel".equals(commandEntity.getCommand())) {
            action = new TimerCancelCommand(commandEntity, navigator);
        } else if (commandEntity.getParam() == null) {
            action = new ResumeTimerAction(commandEntity, navigator);
        }else if("action.devices.commands.Cook".equals(commandEntity.getCommand())
                && !commandEntity.getParam().isStart()){
            action = new TimerCancelCommand(commandEntity, navigator);
        }else if("action.devices.commands.Cook".equals(commandEntity.getCommand())
                && commandEntity.getParam().isStart()){
            action = new SearchFoodPresetAction(commandEntity, navigator);
        } else if ("action.devices.commands.OnOff".equals(commandEntity.getCommand())) {
            action = new OnOffCommand(commandEntity, navigator);
        } else if ("action.devices.commands.TimerStart".equals(commandEntity.getCommand())) {
            action = new TimerStartCommand(commandEntity, navigator);
        } else if ("action.devices.commands.ThermostatTemperatureSetpoint".equals(commandEntity.getCommand())) {
            action = new SetTemperatureAction(commandEntity, navigator);
        } else if ("action.devices.commands.SetTemperature".equals(commandEntity.getCommand())) {
            action = new SetTemperatureCommand(commandEntity, navigator);
        } else if ("action.devices.commands.SetFanSpeed".equals(commandEntity.getCommand())) {
            action = new SetFanSpeedAction(commandEntity, navigator);
        } else if("action.devices.commands.SetModes".equals(commandEntity.getCommand())){
            action = new SetCookingModeAction(commandEntity, navigator);
        } else if("action.devices.commands.TimerAdjust".equals(commandEntity.getCommand())){
            action = new AddCookingTimeAction(commandEntity, navigator);
        } else {
            action = new ResumeTimerAction(commandEntity, navigator);
        }
        // Every branch assigns action, so execute runs for any command that was not filtered.
        action.execute();
    }
}
