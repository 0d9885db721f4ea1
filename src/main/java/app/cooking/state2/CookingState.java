package app.cooking.state2;

import app.cooking.state.contract.CookStatus;

/**
 * The completed cook: the parameters may be changed and the cook started again. A repeated
 * finish does nothing, so CookingStartState's hand-over ends here.
 */
public class CookingState extends CookStatus {

    public CookingState(CookingStateMachine owner) {
        super(owner);
    }

    @Override
    public boolean canResumeCooking() {
        return true;
    }

    @Override
    public boolean isPreheatAllowed() {
        return true;
    }

    @Override
    public void startCookingState() {
        moveTo(machine.getStartState());
        machine.pauseCooking();
    }

    @Override
    public void enterFinish() {
        moveTo(machine.getErrorState());
    }

    @Override
    public void exitStart() {
        moveTo(machine.getIdleState());
    }
}
