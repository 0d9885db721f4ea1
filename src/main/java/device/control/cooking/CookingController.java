/*
 * Singleton hub that fans device events out to listeners chosen by interface type, and derives
 * cook transitions from changes in the machine status. Device listeners and floating-view
 * listeners are kept in copy-on-write lists, so a listener may add or remove itself while a
 * dispatch loop walks the old snapshot. sendDeviceState compares each frame's status with the
 * previous one and, together with the state machine read from DeviceManager, turns the edges
 * between running and not running into CookStateController calls. sendState keeps the timer
 * override in step with the remaining time. The phase, stage and start methods only record the
 * running cook in fields that clear resets, while the save, restore and stop methods track which
 * floating view is up.
 */
package device.control.cooking;

import app.base.core.cook.callback.CookPageCallback;
import app.base.core.device.listener.DeviceCommand;
import app.base.core.device.listener.TimerTickListener;
import app.cook.core.device.listener.CookStateController;
import app.cooking.state2.CookingStateMachine;
import app.control.listener.StatusOutputListener;
import app.cooker.core.device.callback.DeviceStateListener;
import core.platform.app.device.control.InputListener;
import device.control.DeviceManager;
import device.control.DeviceStateModel;

import com.velronex.device.entity.SerialPortInputEntity;
import com.velronex.device.entity.SerialPortOutputEntity;
import com.velronex.device.interfaces.OnFloatViewStatusListener;
import com.dalrodor.library.common.serialport.entity.response.SerialPortResponse;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;
import com.dalrodor.library.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide hub between the device and the screens: keeps the device listeners that
 * DeviceManager registers and hands each status frame, device state and input to the listeners of
 * the matching kind; keeps the running cook's power level, stage levels and inputs, start time and
 * phase; and tells the floating-view listeners (MainActivity) when a cook goes to the background
 * or comes back to its page.
 */
public class CookingController {

    /** No floating cook view is shown. */
    private static final int FLOATING_NONE = 0;
    /**
     * Kind of floating view last shown; stop reads it to choose which dismiss callback to call.
     */
    private static final int FLOATING_GUIDED = 1;
    private static final int FLOATING_MANUAL = 2;

    /** Machine status of a status frame (SerialPortDeviceStateEntity): idle, running and fault. */
    private static final int MACHINE_IDLE = 0;
    /**
     * Any status value other than these three counts only as not running: it can make a run edge,
     * but it sets neither done nor fault.
     */
    private static final int MACHINE_RUNNING = 2;
    private static final int MACHINE_FAULT = 4;

    /**
     * One list holds every kind of device listener, and each send method filters it with
     * instanceof, so an object implementing several interfaces receives each matching event.
     */
    private final List<DeviceCommand> listeners = new CopyOnWriteArrayList<>();
    private final List<OnFloatViewStatusListener> floatViewStatusListeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by stage type; a second call for the same type replaces the earlier entry. Only clear
     * empties these maps.
     */
    private final Map<Integer, Integer> stageLevels = new HashMap<>();
    private final Map<Integer, SerialPortInputEntity> stageInputs = new HashMap<>();

    /**
     * clear resets powerLevel, duration, started and phase; startTime keeps its last value until
     * the next onStartDevice.
     */
    private int powerLevel;
    private long startTime;
    private long duration;
    private boolean started;
    private char phase;
    private int floating = FLOATING_NONE;
    private SerialPortResponse lastUpdateResponse;
    /**
     * Status of the previous device-state frame, starting at 0 (idle); sendDeviceState compares
     * each new frame with it to find run edges.
     */
    private int machineStatus;
    /** The device stopped while the cook was paused: its next run resumes the cook. */
    private boolean paused;
    /** The device's run started in the state machine's turbo state (getErrorState). */
    private boolean turbo;

    private CookingController() {
    }

    /**
     * The JVM initialises Holder only on the first getInstance call, which gives one lazily
     * created instance without locking.
     */
    private static class Holder {
        private static final CookingController INSTANCE = new CookingController();
    }

    public static CookingController getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Registers device listeners; one already registered is not added twice.
     */
    public void addListeners(DeviceCommand... commands) {
        // Null entries in the varargs are skipped. contains uses equals, so a listener equal to
        // one already present is skipped too.
        for (DeviceCommand command : commands) {
            if (command != null && !listeners.contains(command)) {
                listeners.add(command);
            }
        }
    }

    /**
     * Removing a listener that is not in the list does nothing.
     */
    public void removeListeners(DeviceCommand... commands) {
        for (DeviceCommand command : commands) {
            listeners.remove(command);
        }
    }

    /**
     * Removes one listener, as a view does when it is detached.
     */
    public void unregister(DeviceCommand command) {
        listeners.remove(command);
    }

    public void addFloatViewStatusListener(OnFloatViewStatusListener listener) {
        if (listener != null && !floatViewStatusListeners.contains(listener)) {
            floatViewStatusListeners.add(listener);
        }
    }

    public void removeFloatViewStatusListener(OnFloatViewStatusListener listener) {
        floatViewStatusListeners.remove(listener);
    }

    /**
     * Hands the readings of one status frame to every StatusOutputListener; while the device runs
     * the cook of the state machine, the time it has left becomes the cook's running time (the
     * device state's timer override), which the timer parameter follows and a resume sends again.
     * A session locked for the upward timer (isPaused) runs the upward time on the device, and its
     * running time is the time run so far, so the page counts up.
     */
    public void sendState(SerialPortOutputEntity outputEntity, SerialPortDeviceStateEntity stateEntity) {
        // Listeners run before the override changes, so they see the frame while the override
        // still holds its previous value.
        for (DeviceCommand listener : listeners) {
            if (listener instanceof StatusOutputListener) {
                ((StatusOutputListener) listener).onStatusOutput(outputEntity, stateEntity);
            }
        }
        DeviceStateModel model = DeviceManager.getInstance().getDeviceState();
        CookingStateMachine session = model.getCookSession();
        // stateEntity must be non-null once a working session exists. A reported time of 0 leaves
        // the override unchanged.
        if (session != null && session.isIdle() && stateEntity.getMachineStatus() == MACHINE_RUNNING && outputEntity.getTime() > 0) {
            long left = outputEntity.getTime();
            // Example: with an upward time of 600 and 150 left on the device, a locked upward
            // session gets 600 - 150 = 450; any other session gets 150.
            model.setTimerOverride(session.isPaused() ? model.getUpwardTime().get() - left : left);
        }
    }

    /**
     * Hands the device state of one status frame to every DeviceStateListener, and a change of
     * the device's run to the CookStateControllers, read against the cook's state machine: the
     * device starts running (onCookRunning; after a pause also onCookReady), stops while the cook
     * is paused (onFooterRefresh), goes idle while the state machine still runs the cook, as
     * its countdown ended it (onCookDone), or stops the running cook on a fault: the state machine
     * takes the error, the session's error checker shows the fault, the app stops its program and
     * the screens end the cook (onCookInterrupted, resetCook). Once the fault has cleared, the
     * state machine is reset to prepare a new cook, at the page's first level (1).
     * A turbo run (started in the state machine's turbo state) reaches only the turbo pages (the
     * CookPageCallbacks): its start (onCookStart), its end by the robot while the machine still
     * runs turbo, held past the run's time (onDeviceIdle), and its stop once released, which took
     * the machine back to prepare (onTimerStop).
     */
    public void sendDeviceState(SerialPortDeviceStateEntity stateEntity) {
        for (DeviceCommand listener : listeners) {
            if (listener instanceof DeviceStateListener) {
                ((DeviceStateListener) listener).onDeviceState(stateEntity);
            }
        }
        // Both values are read from the previous status before it is overwritten; a fault clears
        // on the first frame whose status is not MACHINE_FAULT.
        boolean wasRunning = machineStatus == MACHINE_RUNNING;
        boolean faultCleared = machineStatus == MACHINE_FAULT && stateEntity.getMachineStatus() != MACHINE_FAULT;
        machineStatus = stateEntity.getMachineStatus();
        CookingStateMachine session = DeviceManager.getInstance().getDeviceState().getCookSession();
        // The reset happens only when the current state is locked; a cleared fault in any other
        // state leaves the session as it is.
        if (session != null && faultCleared && session.getCurrentState().isLocked()) {
            session.reset();
            session.selectPower(1);
        }
        // Without a session, or with no change between running and not running, the method stops
        // here. Example: a change from idle (0) to fault (4) is no edge.
        if (session == null || wasRunning == (machineStatus == MACHINE_RUNNING)) {
            return;
        }
        // isIdle is the state machine's "the device is working" check, canStart "the cook is paused".
        boolean resumed = paused;
        // paused turns true only on a stop edge and is cleared on every run edge, as well as by
        // phaseF.
        paused = wasRunning && session.canStart();
        // runs, done and fault exclude each other: runs needs wasRunning to be false, while the
        // other two need it true and differ in the new status.
        boolean runs = !wasRunning && session.isIdle();
        boolean done = wasRunning && machineStatus == MACHINE_IDLE && session.isIdle();
        boolean fault = wasRunning && machineStatus == MACHINE_FAULT && session.isIdle();
        // turboEnds uses the turbo flag set on the previous run edge, and only an idle status ends
        // it. The next line leaves turbo true only on a run edge, so every stop edge clears it.
        boolean turboEnds = turbo && wasRunning && machineStatus == MACHINE_IDLE;
        turbo = runs && session.getCurrentState() == session.getErrorState();
        if (turboEnds && done) {
            // The robot ended turbo itself: the app stops resending it, so that a new hold starts
            // a new run.
            DeviceManager.getInstance().stopAndClear();
        }
        if (fault) {
            session.errorCooking();
            // The checker reads the fault from the device state, which the serial service sets
            // only after this call.
            DeviceManager.getInstance().getDeviceState().setDeviceState(stateEntity);
            // This runs before the listener loop, so the program is already stopped and cleared
            // when onCookInterrupted is called.
            DeviceManager.getInstance().stopAndClear();
            // A session without an error checker skips showing the fault.
            if (session.getErrorChecker() != null) {
                session.getErrorChecker().checkDevice();
            }
        }
        // Each listener receives at most one callback per frame, except that a resume adds
        // onCookReady just before onCookRunning.
        for (DeviceCommand listener : listeners) {
            if (listener instanceof CookStateController) {
                CookStateController controller = (CookStateController) listener;
                // During a turbo run or its end, every CookStateController that is not a
                // CookPageCallback is skipped entirely.
                if (turbo || turboEnds) {
                    if (listener instanceof CookPageCallback) {
                        if (turbo) {
                            controller.onCookStart();
                        } else if (done) {
                            // Example: a turbo run that goes idle while the session still reports
                            // working gives onDeviceIdle; going idle after the session stopped
                            // working gives onTimerStop.
                            controller.onDeviceIdle();
                        } else {
                            controller.onTimerStop();
                        }
                    }
                    continue;
                }
                if (runs && resumed) {
                    controller.onCookReady();
                }
                // The order settles overlaps: if paused and done were both true, only
                // onFooterRefresh would be called.
                if (runs) {
                    controller.onCookRunning();
                } else if (paused) {
                    controller.onFooterRefresh();
                } else if (done) {
                    controller.onCookDone();
                } else if (fault) {
                    controller.onCookInterrupted();
                    controller.resetCook();
                }
            }
        }
    }

    /**
     * Hands the remaining time of the device timer to every TimerTickListener.
     */
    public void sendTimerTick(long remainingMillis) {
        for (DeviceCommand listener : listeners) {
            if (listener instanceof TimerTickListener) {
                ((TimerTickListener) listener).onTimerTick(remainingMillis);
            }
        }
    }

    /**
     * Takes the answers of the firmware update frames (main command 0xFE), which carry no cooking
     * state; the last one is kept.
     */
    public void handleResponse(SerialPortResponse response) {
        // Only the last answer is kept; an earlier one is lost unless getLastUpdateResponse reads
        // it in between.
        lastUpdateResponse = response;
        // getCMDResponse must be non-null here, or the log line throws after the response has
        // already been stored.
        LogUtils.TGI("update answer " + response.getCMDResponse().getSubCommand() + " ret " + response.getRetCode());
    }

    public SerialPortResponse getLastUpdateResponse() {
        return lastUpdateResponse;
    }

    /**
     * The level is only stored; clear sets it back to 0.
     */
    public void setPowerLevel(int level) {
        powerLevel = level;
    }

    public void setStageLevel(int type, int level) {
        stageLevels.put(type, level);
    }

    /**
     * Keeps the input of a stage and hands it to the InputListeners (the serial service sends it).
     */
    public void setStageInput(int type, SerialPortInputEntity inputEntity) {
        // The input is dispatched on every call, even when the same input is set again for a type.
        stageInputs.put(type, inputEntity);
        for (DeviceCommand listener : listeners) {
            if (listener instanceof InputListener) {
                ((InputListener) listener).onInput(type, inputEntity);
            }
        }
    }

    /**
     * Records the start of a timed run of the device.
     */
    public void onStartDevice(long time) {
        // startTime comes from the wall clock, and duration keeps the time exactly as passed, with
        // no change of unit.
        startTime = System.currentTimeMillis();
        duration = time;
        started = true;
    }

    /**
     * Sets only the started flag; the start time and duration are left as they were.
     */
    public void onStart() {
        started = true;
    }

    public void onResume() {
        started = true;
    }

    public void phaseC() {
        setPhase('C');
    }

    public void phaseD() {
        setPhase('D');
    }

    public void phaseE() {
        setPhase('E');
    }

    /**
     * The cook starts running (the state machine's start state): the CookStateControllers show it,
     * through the call their implementations name the start of cooking (onDialogDismiss). A new
     * start is no resume of an earlier pause.
     */
    public void phaseF() {
        setPhase('F');
        // Clearing paused keeps the next run edge in sendDeviceState from calling onCookReady as
        // if this were a resume.
        paused = false;
        for (DeviceCommand listener : listeners) {
            if (listener instanceof CookStateController) {
                ((CookStateController) listener).onDialogDismiss();
            }
        }
    }

    public void phaseG() {
        setPhase('G');
    }

    public void phaseH() {
        setPhase('H');
    }

    public void phaseI() {
        setPhase('I');
    }

    public void phaseJ() {
        setPhase('J');
    }

    public void phaseK() {
        setPhase('K');
    }

    /**
     * Every phase change is logged with its letter; clear sets phase back to 0, which no phase
     * method uses.
     */
    private void setPhase(char phase) {
        this.phase = phase;
        LogUtils.TGI("cooking phase " + phase);
    }

    /**
     * A guided cook leaves its page and goes on in the background: the floating view shows.
     */
    public void saveState() {
        // Only floating and the listeners change; the cook record stays, so the cook goes on in
        // the background.
        floating = FLOATING_GUIDED;
        for (OnFloatViewStatusListener listener : floatViewStatusListeners) {
            listener.onGuidedFloatingViewShow();
        }
    }

    /**
     * A manual cook leaves its page and goes on in the background: the floating view shows.
     */
    public void saveManualState() {
        floating = FLOATING_MANUAL;
        for (OnFloatViewStatusListener listener : floatViewStatusListeners) {
            listener.onManualFloatingViewShow();
        }
    }

    /**
     * The guided cook comes back to its page, or another cook overwrites it: the floating view
     * goes.
     */
    public void restoreGuidedCooking() {
        // resumeCooking and stop also lead here; it does not clear the cook record.
        floating = FLOATING_NONE;
        for (OnFloatViewStatusListener listener : floatViewStatusListeners) {
            listener.onGuidedFloatingViewDismiss();
        }
    }

    /**
     * The manual cook comes back to its page: the floating view goes.
     */
    public void restoreManualCooking() {
        floating = FLOATING_NONE;
        for (OnFloatViewStatusListener listener : floatViewStatusListeners) {
            listener.onManualFloatingViewDismiss();
        }
    }

    /** The guided cook kept in the background is opened again. */
    public void resumeCooking() {
        restoreGuidedCooking();
    }

    /** The manual mode running in the background is opened again. */
    public void resetCookingState() {
        restoreManualCooking();
    }

    /**
     * The background cook was stopped from its floating view: the controller forgets it and the
     * floating view goes.
     */
    public void stopCooking() {
        // Always dismisses the manual view, even if a guided view was shown; stop is the method
        // that checks which kind is up.
        clear();
        restoreManualCooking();
    }

    /**
     * The background cook is taken over by its page: the floating view of either kind goes.
     */
    public void stop() {
        // floating must be read before the restore calls reset it. FLOATING_NONE takes the manual
        // branch, so calling stop with nothing shown still calls onManualFloatingViewDismiss.
        boolean guided = floating == FLOATING_GUIDED;
        clear();
        if (guided) {
            restoreGuidedCooking();
        } else {
            restoreManualCooking();
        }
    }

    /**
     * Leaves floating, machineStatus, paused, turbo, startTime and the last update response
     * untouched, and notifies no listener.
     */
    private void clear() {
        started = false;
        phase = 0;
        powerLevel = 0;
        duration = 0;
        stageLevels.clear();
        stageInputs.clear();
    }
}
