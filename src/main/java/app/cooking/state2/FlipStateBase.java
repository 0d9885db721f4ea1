/*
 * The turbo-run state; its transitions reach other states through machine getters whose names
 * differ from the classes they return, for example getFlipState leads to the paused cook.
 */
package app.cooking.state2;

import app.cooking.state.contract.CookStatus;

/**
 * The turbo run (the machine's getErrorState): the device works; a pause moves to the paused
 * state, the end of the run to the completed state, a stop to the prepare state.
 */
public class FlipStateBase extends CookStatus {

    public FlipStateBase(CookingStateMachine owner) {
        super(owner);
    }

    @Override
    public boolean canStartCooking() {
        return true;
    }

    @Override
    public boolean canPauseCooking() {
        return true;
    }

    @Override
    public void enterCooking() {
        moveTo(machine.getFlipState());
    }

    @Override
    public void enterPreheat() {
        // The move comes first, so startPreheat runs with the completed state already current.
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
