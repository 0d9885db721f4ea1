/*
 * Base of the cooking states: every check returns false and every action does nothing unless a
 * subclass overrides it, so a state defines only what holds for it. The is-methods are derived
 * from the can-methods and isFlipAllowed, so overriding one of those changes every is-answer built
 * on it.
 */
package app.cooking.state.contract;

import app.cooking.state2.CookingStateMachine;

/**
 * One state of the cooking state machine. CookingStateMachine passes each action straight to its
 * current state; a state answers the checks that are true for it, moves the machine on for the
 * actions it takes, and ignores the others (the defaults here: false and no-op).
 * <p>
 * How the machine names the checks: canStartCooking is "a cook is in progress" (isCookingRunning),
 * canPauseCooking "the device is working" (isIdle), canResumeCooking "the cook is completed",
 * canFinishCooking "the cook is paused" (canStart), isPreheatAllowed "the parameters may be
 * changed directly" (canResume).
 */
public abstract class CookStatus implements CookingEventListener {

    /**
     * Set once in the constructor; protected so subclasses can read the machine and move it on
     * through moveTo.
     */
    protected CookingStateMachine machine;

    public CookStatus(CookingStateMachine machine) {
        this.machine = machine;
    }

    /** Makes the given state the machine's current one; no hook runs. */
    protected void moveTo(CookStatus state) {
        machine.setCurrentState(state);
    }

    public boolean canStartCooking() {
        return false;
    }

    public boolean canPauseCooking() {
        return false;
    }

    public boolean canResumeCooking() {
        return false;
    }

    public boolean canFinishCooking() {
        return false;
    }

    public boolean canErrorCooking() {
        return false;
    }

    public boolean isPreheatAllowed() {
        return false;
    }

    public boolean isStirAllowed() {
        return false;
    }

    public boolean isFlipAllowed() {
        return false;
    }

    public void enterPreheat() {
    }

    public void exitPreheat() {
    }

    public void enterStir() {
    }

    public void enterCooking() {
    }

    public void exitCooking() {
    }

    public void enterPause() {
    }

    public void resumeFromPause() {
    }

    public void exitPause() {
    }

    public void finishStart() {
    }

    public void startCookingState() {
    }

    public void exitStart() {
    }

    public void enterFinish() {
    }

    public void enterError() {
    }

    public void exitError() {
    }

    /** No cook is in progress: the start button shows (unless completed). */
    public boolean isIdle() {
        // With the default canStartCooking of false, a state is idle unless it overrides
        // canStartCooking to return true.
        return !canStartCooking();
    }

    /** The device is working. */
    public boolean isRunning() {
        // Follows canPauseCooking, so with the defaults a state is not running.
        return canPauseCooking();
    }

    /** The cook is paused and may be resumed or stopped. */
    public boolean isPaused() {
        // A state that returns true from canFinishCooking is reported as paused.
        return canFinishCooking();
    }

    /** The cook has finished. */
    public boolean isCompleted() {
        // Follows canResumeCooking; a completed state overrides that check.
        return canResumeCooking();
    }

    /** A cook is running or paused. */
    public boolean isInProgress() {
        // isInProgress and isActive always give the same answer, the inverse of isIdle.
        return canStartCooking();
    }

    /** A cook is running or paused. */
    public boolean isActive() {
        return canStartCooking();
    }

    /** The device reported an error and stays locked until a reset. */
    public boolean isLocked() {
        // Follows isFlipAllowed, so a state that allows flipping also reports itself as locked.
        return isFlipAllowed();
    }
}
