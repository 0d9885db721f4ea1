package voice.action;

import app.navigation.FragmentNavigator;

import com.velronex.device.entity.VoiceCommandEntity;

abstract public class VoiceAction {
    protected VoiceCommandEntity entity;
    protected FragmentNavigator host;
    public VoiceAction(VoiceCommandEntity entity, FragmentNavigator host) {
        this.entity = entity;
        this.host = host;
    }
    public abstract void execute();
}
