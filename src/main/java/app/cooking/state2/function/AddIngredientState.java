/*
 * The between-steps state, which advances the machine's step index and returns to prepare for the
 * next step's settings.
 */
package app.cooking.state2.function;

import app.cooking.state.contract.CookStatus;
import app.cooking.state2.CookingStateMachine;

/**
 * Between two steps of a recipe (the machine's getStirState): moving on takes the next step and
 * returns to the prepare state.
 */
public class AddIngredientState extends CookStatus {

    public AddIngredientState(CookingStateMachine owner) {
        super(owner);
    }

    @Override
    public boolean isPreheatAllowed() {
        return true;
    }

    @Override
    public void exitPreheat() {
        // Step 2 becomes 3 before the move, so the prepare state is entered with the next step
        // already set.
        machine.setStepIndex(machine.getStepIndex() + 1);
        moveTo(machine.getIdleState());
    }
}
