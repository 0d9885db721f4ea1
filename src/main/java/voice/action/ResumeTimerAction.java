/*
 * Reports the timer as no longer paused through ControlSender, using the assistant info built from
 * the current device state; unlike the pause action, it does not touch the cook screen or the cook
 * session.
 */
package voice.action;

import app.download.ControlSender;
import app.navigation.FragmentNavigator;
import app.callback.EntityUpdateCallback;
import device.control.DeviceManager;

import com.velronex.device.entity.GoogleAssistantInfoEntity;
import com.velronex.device.entity.VoiceCommandEntity;

public class ResumeTimerAction extends VoiceAction {
    public ResumeTimerAction(VoiceCommandEntity entity, FragmentNavigator host) {
        super(entity, host);
    }

    @Override
    public void execute() {
        ControlSender.getInstance().send(
                DeviceManager.getInstance().getDeviceState().buildInputEntity(),
                new EntityUpdateCallback() {
                    @Override
                    public void update(GoogleAssistantInfoEntity googleAssistantInfoEntity) {
                        googleAssistantInfoEntity.setTimerPaused(false);
                    }
                }
        );
    }
}
