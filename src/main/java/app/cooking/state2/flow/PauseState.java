/*
 * The step-back state of a recipe, which lowers the machine's step index and then hands over to
 * the completed state.
 */
package app.cooking.state2.flow;

import app.cooking.state.contract.CookStatus;
import app.cooking.state2.CookingStateMachine;

/**
 * Going back one step of a recipe (the machine's getTemperatureState): takes the previous step,
 * never before the first, and leaves the cook completed. The turbo pages take this step when the
 * device ends a run held past its time, so that letting go shows the start view again.
 */
public class PauseState extends CookStatus {

    public PauseState(CookingStateMachine owner) {
        super(owner);
    }

    @Override
    public boolean isPreheatAllowed() {
        return true;
    }

    @Override
    public void enterStir() {
        // Clamped at zero: step 0 stays 0, and step 3 becomes 2.
        machine.setStepIndex(Math.max(0, machine.getStepIndex() - 1));
        moveTo(machine.getCookingState());
    }
}
