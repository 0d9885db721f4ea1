/*
 * State object for the cooking start phase. It permits start and pause queries and refuses all
 * others. Preheat, cooking and error are handed to other states of the owning CookingStateMachine.
 * On resume or finish-start it sets power level 2 and sends a forward command to the device.
 */
package app.cooking.state2;

import com.dalrodor.library.util.LogUtils;

import app.cooking.state.contract.CookStatus;
import device.control.DeviceManager;

public class CookingStartState extends CookStatus {

    public CookingStartState(CookingStateMachine owner) {
        super(owner);
    }

    /**
     * canStartCooking and canPauseCooking are the only queries answering true in this state.
     */
    @Override
    public boolean canStartCooking() {
        return true;
    }

    @Override
    public boolean canPauseCooking() {
        return true;
    }

    @Override
    public boolean canResumeCooking() {
        return false;
    }

    @Override
    public boolean canFinishCooking() {
        return false;
    }

    @Override
    public boolean canErrorCooking() {
        return false;
    }

    @Override
    public boolean isPreheatAllowed() {
        return false;
    }

    @Override
    public boolean isStirAllowed() {
        return false;
    }

    @Override
    public boolean isFlipAllowed() {
        return false;
    }

    /**
     * The current state must be switched before calling machine.startPreheat(), which forwards to
     * whatever state is current. Called first, it would land back in this method and recurse
     * without end.
     */
    @Override
    public void enterPreheat() {
        machine.setCurrentState(machine.getCookingState());
        machine.startPreheat();
    }

    @Override
    public void exitPreheat() {
    }

    /**
     * Same switch-then-forward order as enterPreheat, so startCooking runs on the StirStateBase
     * instance.
     */
    @Override
    public void enterCooking() {
        machine.setCurrentState(machine.getFlipState());
        machine.startCooking();
    }

    @Override
    public void exitCooking() {
    }

    @Override
    public void enterPause() {
    }

    @Override
    public void resumeFromPause() {
        startCookingState();
    }

    @Override
    public void exitPause() {
    }

    @Override
    public void finishStart() {
        startCookingState();
    }

    /**
     * Requires the machine's monitor to be set, since selectPower writes the target level through
     * getMonitor().
     */
    @Override
    public void startCookingState() {
        LogUtils.Jennifer("CookingState onStartCooking");
        machine.selectPower(2);
        DeviceManager.getInstance().forwardPhaseF();
    }

    @Override
    public void exitStart() {
    }

    @Override
    public void enterFinish() {
    }

    /**
     * Same order again: errorCooking runs on the StandbyMode instance.
     */
    @Override
    public void enterError() {
        machine.setCurrentState(machine.getPauseState());
        machine.errorCooking();
    }

    @Override
    public void exitError() {
    }
}
