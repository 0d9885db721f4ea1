/*
 * The recipe-error state, shaped like StandbyMode: exitError and exitStart both return to the
 * prepare state, and isFlipAllowed is the only check that answers true.
 */
package app.cooking.state2.flow;

import app.cooking.state.contract.CookStatus;
import app.cooking.state2.CookingStateMachine;

/**
 * An error during a recipe (the machine's getWeightState): nothing runs until a reset or stop
 * returns to the prepare state.
 */
public class ErrorState extends CookStatus {

    public ErrorState(CookingStateMachine owner) {
        super(owner);
    }

    @Override
    public boolean isFlipAllowed() {
        return true;
    }

    @Override
    public void exitError() {
        moveTo(machine.getIdleState());
    }

    @Override
    public void exitStart() {
        moveTo(machine.getIdleState());
    }
}
