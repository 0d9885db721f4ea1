/*
 * The prepare state that most other states return to through exitStart; IdleState extends it, so a
 * transition changed here also changes for IdleState.
 */
package app.cooking.state2;

import app.cooking.state.contract.CookStatus;

/**
 * The prepare state (the machine's getIdleState): nothing runs and the parameters may be changed.
 * A start moves to the running state, a turbo start to the turbo state, a preheat or temperature
 * start to the preheat state, a weigh start to the weighing state.
 */
public class PreheatStateBase extends CookStatus {

    public PreheatStateBase(CookingStateMachine owner) {
        super(owner);
    }

    @Override
    public boolean isPreheatAllowed() {
        return true;
    }

    @Override
    public void startCookingState() {
        // As in the completed state, the move is made before pauseCooking is called.
        moveTo(machine.getStartState());
        machine.pauseCooking();
    }

    @Override
    public void enterFinish() {
        // getErrorState returns the turbo run.
        moveTo(machine.getErrorState());
    }

    @Override
    public void enterPreheat() {
        moveTo(machine.getPreheatState());
    }

    @Override
    public void finishStart() {
        moveTo(machine.getPreheatState());
    }

    @Override
    public void resumeFromPause() {
        // getTimerState returns the weighing state, WeighState.
        moveTo(machine.getTimerState());
    }

    @Override
    public void enterError() {
        moveTo(machine.getPauseState());
    }
}
