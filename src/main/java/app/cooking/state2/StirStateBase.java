/*
 * The paused-cook state; besides resume and stop it lets a stir and a finish through, and an error
 * goes to getPauseState, as from the working states.
 */
package app.cooking.state2;

import app.cooking.state.contract.CookStatus;

/**
 * The paused cook (the machine's getFlipState): resuming goes back to the running state, a stop to
 * the prepare state, the end of the cook to the completed state.
 */
public class StirStateBase extends CookStatus {

    public StirStateBase(CookingStateMachine owner) {
        super(owner);
    }

    @Override
    public boolean canStartCooking() {
        return true;
    }

    @Override
    public boolean canFinishCooking() {
        return true;
    }

    @Override
    public boolean isStirAllowed() {
        return true;
    }

    @Override
    public void enterPause() {
        moveTo(machine.getStartState());
    }

    @Override
    public void enterPreheat() {
        // The move comes before startPreheat, as in the running states, so the completed state is
        // current when startPreheat runs.
        moveTo(machine.getCookingState());
        machine.startPreheat();
    }

    @Override
    public void exitStart() {
        moveTo(machine.getIdleState());
    }

    @Override
    public void enterError() {
        moveTo(machine.getPauseState());
    }
}
