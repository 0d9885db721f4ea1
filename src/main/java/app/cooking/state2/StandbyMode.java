/*
 * The error state, which leaves only through exitError or exitStart, both back to prepare; it
 * overrides none of the start, pause or finish checks, and isFlipAllowed is its one check that
 * answers true.
 */
package app.cooking.state2;

import app.cooking.state.contract.CookStatus;

/**
 * The device reported an error: nothing runs until the machine is reset or stopped, which returns
 * it to the prepare state.
 */
public class StandbyMode extends CookStatus {

    public StandbyMode(CookingStateMachine owner) {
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
