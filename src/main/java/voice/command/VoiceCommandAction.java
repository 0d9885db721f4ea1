package voice.command;

/**
 * One action that a voice command triggers; VoiceCommandRouter picks it and runs it once.
 */
public interface VoiceCommandAction {
    /**
     * Runs the action on the current screen and reports the new state to the cloud.
     */
    void execute();
}
