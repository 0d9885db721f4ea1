/*
 * A single-method interface that gives the implementer the entity to change in place and returns
 * nothing.
 */
package app.callback;

import com.velronex.device.entity.GoogleAssistantInfoEntity;

/**
 * Fills in the values a voice command changed before ControlSender reports the device state to
 * the voice assistant.
 */
public interface EntityUpdateCallback {
    void update(GoogleAssistantInfoEntity googleAssistantInfoEntity);
}
