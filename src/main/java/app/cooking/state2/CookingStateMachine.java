/*
 * Context of a cooking state pattern. It holds one shared instance of each state, the current
 * state, cooking data such as step index, step count, heat, timer and power levels, and
 * collaborators set after construction. Each public action or query forwards to one method of the
 * current state. States move the machine by calling setCurrentState and then an action method,
 * which then runs on the new state. The current state starts as a separate IdleState, not one of
 * the instances made in initStates.
 */
package app.cooking.state2;

import app.cook.control.CookFlowDialogManager;
import app.cook.control.CookParamSet;
import app.cook.control.DeviceErrorChecker;
import app.audio.CookingSoundPlayer;
import app.cooking.state.contract.CookStatus;
import app.cooking.state.contract.CookingEventListener;
import app.cooking.state.contract.CookingStateHandler;
import device.control.DeviceManager;
import device.control.DeviceStateModel;
import app.cooking.state2.function.AddIngredientState;
import app.cooking.state2.function.TemperatureState;
import app.cooking.state2.function.TimerState;
import app.cooking.state2.function.WeighState;
import app.cooking.state2.flow.ErrorState;
import app.cooking.state2.flow.FinishState;
import app.cooking.state2.flow.PauseState;

public class CookingStateMachine implements CookingEventListener, CookingStateHandler {

    private CookFlowDialogManager dialogManager;
    private CookParamSet controller;
    private CookingSoundPlayer soundPlayer;
    private DeviceErrorChecker errorChecker;
    private DeviceStateModel monitor;
    private int stepIndex;
    private boolean paused;
    private boolean started;
    /**
     * Target of every forwarding call. It starts as the IdleState made in the constructor and is
     * replaced only through setCurrentState.
     */
    private CookStatus currentState;
    private int heatLevel;
    private CookingState cookingState;
    private int stepCount;
    /**
     * timerLevel and powerLevel start at 1. Their setters only store the value; unlike
     * selectPower, nothing is sent to the device.
     */
    private int timerLevel = 1;
    private int powerLevel = 1;
    /**
     * Getter, field and type names do not line up; for example, getFlipState returns finishState,
     * a StirStateBase, and getTimerState returns flipState, a WeighState. Check the getter body
     * before relying on a name.
     */
    private StirStateBase finishState;
    private WeighState flipState;
    private AddIngredientState stirState;
    private TimerState addIngredientState;
    private TemperatureState preheatState;
    private PreheatStateBase idleState;
    private FlipStateBase errorState;
    private CookingStartState startState;
    private StandbyMode pauseState;
    private PauseState temperatureState;
    private ErrorState weightState;
    private FinishState timerState;

    /**
     * Creates all state instances at once, so every state getter returns non-null from
     * construction on. The monitor, controller, sound player and error checker stay null until
     * set.
     */
    public CookingStateMachine(CookFlowDialogManager dialogManager, int stepIndex) {
        currentState = new IdleState(this);
        this.dialogManager = dialogManager;
        this.stepIndex = stepIndex;

        initStates();
    }

    /**
     * Each state receives this machine as owner, so it can switch the current state and reach the
     * machine's collaborators.
     */
    private void initStates() {
        idleState = new PreheatStateBase(this);
        startState = new CookingStartState(this);
        pauseState = new StandbyMode(this);
        finishState = new StirStateBase(this);
        errorState = new FlipStateBase(this);
        cookingState = new CookingState(this);
        flipState = new WeighState(this);
        addIngredientState = new TimerState(this);
        preheatState = new TemperatureState(this);
        stirState = new AddIngredientState(this);
        weightState = new ErrorState(this);
        timerState = new FinishState(this);
        temperatureState = new PauseState(this);
    }

    /**
     * Each query asks the current state a differently named method: isIdle asks canPauseCooking,
     * canStart canFinishCooking, canPause canErrorCooking, canResume isPreheatAllowed, canFinish
     * isStirAllowed and canError isFlipAllowed. With CookingStartState current, isIdle is true and
     * those five can* queries are false.
     */
    public boolean isIdle() {
        return currentState.canPauseCooking();
    }

    /**
     * Checks for a null current state before asking canResumeCooking; false in CookingStartState.
     */
    public boolean isStateCompleted() {
        return currentState != null && currentState.canResumeCooking();
    }

    public boolean isStarted() {
        return started;
    }

    public boolean canStart() {
        return currentState.canFinishCooking();
    }

    public boolean canPause() {
        return currentState.canErrorCooking();
    }

    public boolean canResume() {
        return currentState.isPreheatAllowed();
    }

    public boolean canFinish() {
        return currentState.isStirAllowed();
    }

    public boolean canError() {
        return currentState.isFlipAllowed();
    }

    /**
     * startPreheat, startCooking and errorCooking are what CookingStartState calls after
     * switching, so they run on the state it switched to.
     */
    public void startPreheat() {
        currentState.enterPreheat();
    }

    public void startStir() {
        currentState.enterStir();
    }

    public void startCooking() {
        currentState.enterCooking();
    }

    /**
     * The remaining actions also map to differently named state methods: startFlip to exitCooking,
     * startAddIngredient to enterPause, startWeigh to resumeFromPause, startTimer to exitPause,
     * startTemperature to finishStart, stopStart to exitStart and reset to exitError.
     */
    public void startFlip() {
        currentState.exitCooking();
    }

    public void startAddIngredient() {
        currentState.enterPause();
    }

    public void startWeigh() {
        currentState.resumeFromPause();
    }

    public void startTimer() {
        currentState.exitPause();
    }

    public void startTemperature() {
        currentState.finishStart();
    }

    /**
     * With CookingStartState current, this runs startCookingState, which sets power level 2 on the
     * device.
     */
    public void pauseCooking() {
        currentState.startCookingState();
    }

    public void stopStart() {
        currentState.exitStart();
    }

    public void finishCooking() {
        currentState.enterFinish();
    }

    public void errorCooking() {
        currentState.enterError();
    }

    public void reset() {
        currentState.exitError();
    }

    /**
     * Makes the AddIngredientState from getStirState current, then calls its exitPreheat, so that
     * method runs whatever state was current before.
     */
    public void moveToNextStep() {
        setCurrentState(getStirState());
        currentState.exitPreheat();
    }

    /**
     * Makes the PauseState instance current, then calls its enterStir.
     */
    public void moveToPreviousStep() {
        setCurrentState(getTemperatureState());
        currentState.enterStir();
    }

    public CookingSoundPlayer getSoundPlayer() {
        return soundPlayer;
    }

    public void setSoundPlayer(CookingSoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    public void setStepIndex(int stepIndex) {
        this.stepIndex = stepIndex;
    }

    public void setMonitor(DeviceStateModel monitor) {
        this.monitor = monitor;
    }

    public DeviceStateModel getMonitor() {
        return monitor;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    /**
     * Sends the level to DeviceManager and mirrors it into the monitor's target level. setMonitor
     * must have been called first, or getMonitor() is null here. The powerLevel field is not
     * changed.
     */
    public void selectPower(int level) {
        DeviceManager.getInstance().setPowerLevel(level);
        getMonitor().getTargetLevel().set(level);
    }

    /**
     * Receives the finished flag but keeps nothing from it.
     */
    public void onCookingFinishedChanged(boolean finished) {
    }

    public CookParamSet getController() {
        return controller;
    }

    public void setController(CookParamSet controller) {
        this.controller = controller;
    }

    public CookStatus getCurrentState() {
        return currentState;
    }

    public void setHeatLevel(int heatLevel) {
        this.heatLevel = heatLevel;
    }

    public int getHeatLevel() {
        return heatLevel;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public DeviceErrorChecker getErrorChecker() {
        return errorChecker;
    }

    public void setErrorChecker(DeviceErrorChecker errorChecker) {
        this.errorChecker = errorChecker;
    }

    public CookingState getCookingState() {
        return cookingState;
    }

    public AddIngredientState getStirState() {
        return stirState;
    }

    public int getTimerLevel() {
        return timerLevel;
    }

    public void setTimerLevel(int timerLevel) {
        this.timerLevel = timerLevel;
    }

    public int getPowerLevel() {
        return powerLevel;
    }

    public void setPowerLevel(int powerLevel) {
        this.powerLevel = powerLevel;
    }

    public int getStepCount() {
        return stepCount;
    }

    public StirStateBase getFlipState() {
        return finishState;
    }

    public TimerState getAddIngredientState() {
        return addIngredientState;
    }

    public PreheatStateBase getIdleState() {
        return idleState;
    }

    public FlipStateBase getErrorState() {
        return errorState;
    }

    public TemperatureState getPreheatState() {
        return preheatState;
    }

    public CookFlowDialogManager getDialogManager() {
        return dialogManager;
    }

    public CookingStartState getStartState() {
        return startState;
    }

    public WeighState getTimerState() {
        return flipState;
    }

    public StandbyMode getPauseState() {
        return pauseState;
    }

    public PauseState getTemperatureState() {
        return temperatureState;
    }

    public ErrorState getWeightState() {
        return weightState;
    }

    public FinishState getFinishState() {
        return timerState;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Answers with the current state's canStartCooking, which is true in CookingStartState.
     */
    public boolean isCookingRunning() {
        return currentState.canStartCooking();
    }

    /**
     * Only swaps the reference; no exit or entry method of either state runs, so callers invoke
     * the next action themselves.
     */
    public void setCurrentState(CookStatus state) {
        this.currentState = state;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
