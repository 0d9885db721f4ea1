/*
 * The finished-recipe state, whose one move is a stop back to prepare; canResumeCooking answers
 * true, as it does in CookingState.
 */
package app.cooking.state2.flow;

import app.cooking.state.contract.CookStatus;
import app.cooking.state2.CookingStateMachine;

/**
 * The recipe is finished (the machine's getFinishState): completed, and a stop returns to the
 * prepare state.
 */
public class FinishState extends CookStatus {

    public FinishState(CookingStateMachine owner) {
        super(owner);
    }

    @Override
    public boolean canResumeCooking() {
        return true;
    }

    @Override
    public void exitStart() {
        moveTo(machine.getIdleState());
    }
}
