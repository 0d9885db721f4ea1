/*
 * The preheat state: it takes a start, a pause (exitCooking, to the paused preheat at
 * getAddIngredientState), the end (enterPreheat) and a stop, and an error goes to getPauseState.
 */
package app.cooking.state2.function;

import app.cooking.state.contract.CookStatus;
import app.cooking.state2.CookingStateMachine;

/**
 * Preheating to the target temperature (the machine's getPreheatState): the device works. A pause
 * moves to the paused preheat, a start to the running cook, the end to the completed state.
 */
public class TemperatureState extends CookStatus {

    public TemperatureState(CookingStateMachine owner) {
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
        moveTo(machine.getAddIngredientState());
    }

    @Override
    public void startCookingState() {
        // A cook started from a preheat moves to the running state before pauseCooking runs, the
        // same order the prepare state uses.
        moveTo(machine.getStartState());
        machine.pauseCooking();
    }

    @Override
    public void enterPreheat() {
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
