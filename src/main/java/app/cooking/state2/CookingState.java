/*
 * A CookingStateMachine state reached when a run or a preheat ends through enterPreheat; each
 * transition hands control to another state object of the machine through moveTo.
 */
package app.cooking.state2;

import app.cooking.state.contract.CookStatus;

/**
 * The completed cook: the parameters may be changed and the cook started again. The finish that
 * the other states hand over here (enterPreheat) plays the done sound, and ends here.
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

    /**
     * The cook has just finished: the page shows it done (level 6) and the machine's sound player
     * plays the done sound.
     */
    @Override
    public void enterPreheat() {
        machine.selectPower(6);
        if (machine.getSoundPlayer() != null) {
            machine.getSoundPlayer().playFinished();
        }
    }

    @Override
    public void startCookingState() {
        // The move happens before pauseCooking, so the machine already holds the start state when
        // pauseCooking runs.
        moveTo(machine.getStartState());
        machine.pauseCooking();
    }

    @Override
    public void enterFinish() {
        // getErrorState returns the turbo run, FlipStateBase.
        moveTo(machine.getErrorState());
    }

    @Override
    public void exitStart() {
        moveTo(machine.getIdleState());
    }
}
