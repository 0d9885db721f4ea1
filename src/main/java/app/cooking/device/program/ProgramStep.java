/*
 * A cooking step whose only data is a total time, set in the constructor and never changed.
 */
package app.cooking.device.program;

import app.cooking.device.program.step.CookingStep;

/**
 * A program step with its own total time in seconds, which replaces the timer parameter when a
 * program is resumed.
 */
public class ProgramStep implements CookingStep {

    /**
     * No range is checked, so zero or a negative value is stored as given.
     */
    private final int totalTime;

    public ProgramStep(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getTotalTime() {
        return totalTime;
    }
}
