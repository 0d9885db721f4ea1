/*
 * Base class for voice actions. It keeps the command entity and the fragment navigator that
 * subclasses read when they implement execute.
 */
package voice.action;

import app.navigation.FragmentNavigator;

import com.velronex.device.entity.VoiceCommandEntity;

import voice.command.VoiceCommandAction;

abstract public class VoiceAction implements VoiceCommandAction {
    protected VoiceCommandEntity entity;
    protected FragmentNavigator host;
    public VoiceAction(VoiceCommandEntity entity, FragmentNavigator host) {
        this.entity = entity;
        this.host = host;
    }
    public abstract void execute();
}
