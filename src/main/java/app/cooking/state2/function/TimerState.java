/*
 * The paused-preheat state, reached by exitCooking from the preheat or the weighing state;
 * exitPause resumes into getPreheatState, the preheat.
 */
package app.cooking.state2.function;

import app.cooking.state.contract.CookStatus;
import app.cooking.state2.CookingStateMachine;

/**
 * The paused preheat (the machine's getAddIngredientState): resuming goes back to preheating, a
 * stop to the prepare state.
 */
public class TimerState extends CookStatus {

    public TimerState(CookingStateMachine owner) {
        super(owner);
    }

    @Override
    public boolean canStartCooking() {
        return true;
    }

    @Override
    public boolean canFinishCooking() {
        // A finish is allowed from this pause, as it is in the paused cook, StirStateBase.
        return true;
    }

    @Override
    public void exitPause() {
        moveTo(machine.getPreheatState());
    }

    @Override
    public void enterPreheat() {
        // Finishing from pause still passes through the completed state and startPreheat, with the
        // move first.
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
