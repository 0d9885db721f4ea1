/*
 * Creates the objects of one cook session for a single cook mode. The state machine comes first
 * and takes the dialog manager, parameters, device state, error checker and sound player. The
 * service, run-limit controller, tab state manager and controller are then built around that same
 * machine, so the provider wiring must hand them the same instance for them to share state. The
 * mode given to the constructor reaches every machine this module builds.
 */
package app.veltatra.factory;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.audio.CookingSoundPlayer;
import app.cook.control.CookFlowDialogManager;
import app.cook.control.CookParamSet;
import app.cook.control.CookTabStateManager;
import app.cook.control.CookingController;
import app.cook.control.DeviceErrorChecker;
import app.cook.control.RunLimitController;
import app.cook.core.service.CookService;
import app.cooking.state.CookingCommandManager;
import app.cooking.state2.CookingStateMachine;
import device.control.DeviceStateModel;

/**
 * Builds the cook session of one cook mode: the state machine over the device state, the
 * service that runs its commands, and the controllers of the screen around it.
 */
public class CookSessionModule {

    /**
     * Fixed for the life of the module and passed to every new state machine.
     */
    private final int mode;

    public CookSessionModule(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /**
     * The state machine of the session: step index (the program type sent to the device) this
     * control mode, step count (cook level) the cook mode updateIndex, with the screen's dialogs,
     * parameters, device state, error checker and sounds.
     */
    public CookingStateMachine provideCookingStateMachine(CookFlowDialogManager dialogManager, CookParamSet params,
                                                          DeviceStateModel deviceState, DeviceErrorChecker errorChecker,
                                                          CookingSoundPlayer soundPlayer, int updateIndex,
                                                          boolean isCookFollowingRecipe) {
        CookingStateMachine machine = new CookingStateMachine(dialogManager, mode);
        // All collaborators are attached before the machine is returned, so nothing can use it
        // half set up.
        machine.setController(params);
        machine.setMonitor(deviceState);
        machine.setErrorChecker(errorChecker);
        machine.setSoundPlayer(soundPlayer);
        machine.setStepCount(updateIndex);
        return machine;
    }

    /**
     * Uses the injected command manager as is, which may be bound to a machine other than this
     * one.
     */
    public CookService provideCookService(CookingStateMachine machine, CookingCommandManager commands) {
        return new CookService(machine, commands);
    }

    /**
     * Builds a command manager bound to this same machine, so service and commands always drive
     * one machine.
     */
    public CookService provideService(CookingStateMachine machine) {
        return new CookService(machine, new CookingCommandManager(machine));
    }

    public RunLimitController provideRunLimitController(Context context, CookFlowDialogManager dialogManager, CookParamSet params,
                                                        CookingCommandManager commands, CookingStateMachine machine) {
        // The constructor takes the parameters before the dialog manager, the reverse of this
        // method's argument order.
        return new RunLimitController(context, params, dialogManager, commands, machine);
    }

    /**
     * The tab state manager of the session, initialized: its flags exist and are observed and
     * handed to the parameters before any tab reads them.
     */
    public CookTabStateManager provideCookTabStateManager(LifecycleOwner owner, CookParamSet params, CookingStateMachine machine) {
        CookTabStateManager manager = new CookTabStateManager(owner, params, machine);
        manager.initialize();
        return manager;
    }

    public CookingController provideController(LifecycleOwner owner, CookParamSet params, CookingStateMachine machine) {
        // Unlike the tab state manager, the controller is returned without any initialization
        // call.
        return new CookingController(owner, params, machine);
    }

    public CookingSoundPlayer createSoundPlayer(Context context) {
        // Delegates to CookingSoundPlayer.create with the given context.
        return CookingSoundPlayer.create(context);
    }
}
