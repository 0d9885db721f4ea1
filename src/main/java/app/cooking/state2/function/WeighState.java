/*
 * The weighing state, entered from the prepare state's resumeFromPause; its overridden moves are
 * only pause, stop and error, with no finish of its own.
 */
package app.cooking.state2.function;

import app.cooking.state.contract.CookStatus;
import app.cooking.state2.CookingStateMachine;

/**
 * Weighing on the scale (the machine's getTimerState): the device works; a pause moves to the
 * paused preheat, a stop to the prepare state.
 */
public class WeighState extends CookStatus {

    public WeighState(CookingStateMachine owner) {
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
    public void exitCooking() {
        // Pausing a weigh lands in the paused preheat, whose exitPause returns to the preheat, not
        // to weighing.
        moveTo(machine.getAddIngredientState());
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
