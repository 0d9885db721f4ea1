/*
 * Builds the cooking commands once in the constructor, all bound to the same state machine, and
 * then hands them out or runs them on request. Pause and resume commands are looked up by the
 * state object the machine reports. Any state missing from a table gets the shared no-op command,
 * so the getters never return null. executeCurrent and executeRevert read the machine's current
 * state at call time, not at construction. The machine's state getters must already return their
 * state objects when this manager is built, because those objects become the map keys.
 */
package app.cooking.state;

import app.cooking.state.base.BaseCookingCommand;
import app.cooking.state.contract.CookingEventListener;
import app.cooking.state.pause.PauseCookingCommand;
import app.cooking.state.pause.PausePreheatCommand;
import app.cooking.state.refresh.RefreshSerialDataCommand;
import app.cooking.state.refresh.RefreshSerialTimerCommand;
import app.cooking.state.resume.ResumeCookingCommand;
import app.cooking.state.resume.ResumePreheatCommand;
import app.cooking.state.start.StartCookingCommand;
import app.cooking.state.start.StartManualTurboCommand;
import app.cooking.state.start.StartTurboCommand;
import app.cooking.state.stop.StopCookingCommand;
import app.cooking.state.stop.StopCookingStateCommand;
import app.cooking.state.stop.StopPreheatCommand;
import app.cooking.state2.CookingStateMachine;
import app.cooking.state2.StandbyMode;

import java.util.HashMap;

public class CookingCommandManager {

    private DoneCookingCommand doneCookingCommand;
    private NoCookingCommand noCookingCommand;
    private RefreshSerialDataCommand refreshDataCommand;
    private RefreshSerialTimerCommand refreshTimerCommand;
    private StopCookingCommand stopCookingCommand;
    private StartManualTurboCommand startManualTurboCommand;
    private StartCookingCommand startCookingCommand;
    private StopPreheatCommand stopPreheatCommand;

    /**
     * Start and error states share one PauseCookingCommand instance. Timer and preheat states
     * share one PausePreheatCommand instance.
     */
    private HashMap<CookingEventListener, BaseCookingCommand> pauseCommands;
    /**
     * Only the flip and add-ingredient states have resume entries; every other state resolves to
     * the no-op command.
     */
    private HashMap<CookingEventListener, BaseCookingCommand> resumeCommands;

    private CookingStateMachine context;

    public CookingCommandManager(CookingStateMachine context){
        this.context = context;
        pauseCommands = new HashMap<>();
        resumeCommands = new HashMap<>();
        // Must run after both maps are created, because the init methods put entries into them.
        initCommands();
    }

    /**
     * Order among these steps does not affect lookups, since the no-op fallback is only read later
     * when a getter is called.
     */
    private void initCommands(){
        initStartCommands();
        initPauseCommands();
        initResumeCommands();
        initRevertCommands();
        initDoneCookingCommand();
        initNoCookingCommand();
        initRefreshCommands();
    }

    private void initNoCookingCommand() {
        noCookingCommand = new NoCookingCommand(context);
    }

    private void initDoneCookingCommand() {
        doneCookingCommand = new DoneCookingCommand(context);
    }

    private void initPauseCommands() {
        PauseCookingCommand cookCommand = new PauseCookingCommand(context);
        PausePreheatCommand preheatCommand = new PausePreheatCommand(context);
        pauseCommands.put(context.getStartState(), cookCommand);
        pauseCommands.put(context.getTimerState(), preheatCommand);
        pauseCommands.put(context.getErrorState(), cookCommand);
        pauseCommands.put(context.getPreheatState(), preheatCommand);
    }

    private void initRefreshCommands() {
        refreshDataCommand = new RefreshSerialDataCommand(context);
        refreshTimerCommand = new RefreshSerialTimerCommand(context);
    }

    private void initResumeCommands() {
        ResumeCookingCommand cookCommand = new ResumeCookingCommand(context);
        ResumePreheatCommand preheatCommand = new ResumePreheatCommand(context);
        resumeCommands.put(context.getFlipState(), cookCommand);
        resumeCommands.put(context.getAddIngredientState(), preheatCommand);
    }

    private void initStartCommands() {
        startCookingCommand = new StartCookingCommand(context);
        StartTurboCommand turboCommand = new StartTurboCommand(context);
        startManualTurboCommand = new StartManualTurboCommand(context);
    }

    private void initRevertCommands(){
        stopCookingCommand = new StopCookingCommand(context);
        StopCookingStateCommand stopCommand = new StopCookingStateCommand(context);
        stopPreheatCommand = new StopPreheatCommand(context);
    }

    /**
     * Example: the flip state has no pause entry, so asking for its pause command returns the
     * no-op command, which only logs.
     */
    public BaseCookingCommand getPauseCommandFor(CookingEventListener event){
        BaseCookingCommand command = pauseCommands.get(event);
        return command == null ? noCookingCommand : command;
    }

    public void executeDone(){
        doneCookingCommand.execute();
    }

    public BaseCookingCommand getResumeCommandFor(CookingEventListener event){
        BaseCookingCommand command = resumeCommands.get(event);
        return command == null ? noCookingCommand : command;
    }

    /**
     * Uses the pause table. For example, in the timer state this runs PausePreheatCommand, and in
     * the flip state it runs nothing but the no-op log.
     */
    public void executeCurrent(){
        getPauseCommandFor(context.getCurrentState()).execute();
    }

    public void executeRefreshData(){
        refreshDataCommand.execute();
    }

    public void executeRefreshTimer(){
        refreshTimerCommand.execute();
    }

    /**
     * While the machine is in a StandbyMode state the stop command is skipped, so reverting from
     * standby has no effect.
     */
    public void executeRevert(){
        if(!(context.getCurrentState() instanceof StandbyMode)){
            stopCookingCommand.execute();
        }
    }

    public void executeStopPreheat(){
        stopPreheatCommand.execute();
    }

    public CookingStateMachine getContext() {
        return context;
    }

    public BaseCookingCommand getStartCookingCommand() {
        return startCookingCommand;
    }

    public StartManualTurboCommand getStartManualTurboCommand() {
        return startManualTurboCommand;
    }
}
