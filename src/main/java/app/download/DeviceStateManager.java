/*
 * Holds, in one process-wide instance, what the device runs while its page is hidden. For the
 * manual cook that is the mode, state, page event code, interface, timer and start temperature;
 * for the guided recipe it is the recipe, step, page and serving size. Pages write these fields as
 * they go to the background and read them back through many alias getters and setters that all
 * reach the same few fields, so a write through one alias shows under every other. Cook and recipe
 * states are kept apart but are combined by isCooking, isPaused, isPending and
 * getBackgroundCookingId. None of the fields is synchronized or volatile.
 */
package app.download;

import app.cooking.state2.CookingStateMachine;
import app.device.core.control.timing.manager.DeviceTimerManager;
import device.control.DeviceManager;
import device.state.listener.DeviceListenerHub;

import com.dalrodor.library.device.database.entity.DeviceSettingEntity;
import com.dalrodor.library.device.database.entity.RecipeEntity;

import java.util.List;

/**
 * What runs on the device while its page is not shown: the manual cook that went to the
 * background (mode, which the pages call its type, state, the page's event code and control
 * interface) and the guided recipe that was left (recipe, step, page, serving size, state), so the
 * floating view, the home screens and the pages can show it and return to it. States: -1 none,
 * 1 running, 2 paused, 3 stopped (manual) or finished (guided).
 */
public class DeviceStateManager {
    /**
     * State codes shared by cookState and recipeState; STATE_NONE means nothing is kept, and
     * isPending, isBusy and getBackgroundCookingId all test against it.
     */
    public static final int STATE_NONE = -1;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;

    /**
     * -1 means no mode has been picked; isPending turns true once it holds any other value while
     * neither state is running nor paused.
     */
    private int cookMode = -1;
    private int cookState = STATE_NONE;
    private int eventCode;
    /**
     * Returned by getManualControlInterfaceType until a page sets another; clearBackground and
     * reset leave it as it is.
     */
    private String interfaceType = "sp_manual_control_interface_modern";
    private int startTemperature;
    private long totalSeconds;
    /**
     * -1 with no timer set; resetTimer restores -1 and zeroes totalSeconds together.
     */
    private int timer = -1;

    private RecipeEntity recipe;
    private int recipeState = STATE_NONE;
    private int stepIndex;
    private int stepGroupIndex;
    private int currentItem;
    private long servingSizeId;

    private DeviceStateManager() {
    }

    /**
     * Initialization-on-demand holder: the JVM builds INSTANCE once, on the first getInstance
     * call, with no explicit locking.
     */
    private static class Holder {
        private static final DeviceStateManager INSTANCE = new DeviceStateManager();
    }

    public static DeviceStateManager getInstance() {
        return Holder.INSTANCE;
    }

    /** The same manager, as the cleaning page asks for the cook state. */
    public static DeviceStateManager getCookStateController() {
        return getInstance();
    }

    /**
     * setMode and setCookType write this same field, so every mode or type getter below returns
     * whatever the last of the three setters stored.
     */
    public void setCookMode(int cookMode) {
        this.cookMode = cookMode;
    }

    public int getCookMode() {
        return cookMode;
    }

    public void setMode(int mode) {
        setCookMode(mode);
    }

    public int getMode() {
        return cookMode;
    }

    public int getCurrentMode() {
        return cookMode;
    }

    public int getCookingMode() {
        return cookMode;
    }

    public int getCleaningMode() {
        return cookMode;
    }

    public void setCookType(int cookType) {
        this.cookMode = cookType;
    }

    public int getCookType() {
        return cookMode;
    }

    public int getCurrentType() {
        return cookMode;
    }

    public int getRunningType() {
        return cookMode;
    }

    public int getModeType() {
        return cookMode;
    }

    public int getBackgroundModeType() {
        return cookMode;
    }

    /**
     * Sets the state of the manual cook; going to running records the temperature it runs at.
     */
    public void setCookState(int cookState) {
        // The state is stored before the temperature is read, so a failure inside DeviceManager
        // still leaves the new state set. Every call with STATE_RUNNING, repeated ones included,
        // overwrites startTemperature with the current reading; paused or stopped keep the last
        // one.
        this.cookState = cookState;
        if (cookState == STATE_RUNNING) {
            startTemperature = DeviceManager.getInstance().getDeviceState().getTemperature().get();
        }
    }

    public int getCookState() {
        return cookState;
    }

    public int getCookingState() {
        return cookState;
    }

    public int getStartTemperature() {
        return startTemperature;
    }

    /** The event code (route) of the page that went to the background. */
    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public void setBackFragment(int eventCode) {
        setEventCode(eventCode);
    }

    /** 0 when nothing cooks in the background. */
    public int getBackgroundCookingId() {
        // Returns eventCode while either the manual cook or the guided recipe holds any state but
        // STATE_NONE. For example, cookState 2 with recipeState -1 gives eventCode, both at -1
        // give 0, and a stopped cook (3) still counts as present.
        return cookState == STATE_NONE && recipeState == STATE_NONE ? 0 : eventCode;
    }

    public void setInterfaceType(String interfaceType) {
        this.interfaceType = interfaceType;
    }

    public String getManualControlInterfaceType() {
        return interfaceType;
    }

    public void setTotalSeconds(long totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public long getTotalSeconds() {
        return totalSeconds;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }

    /**
     * Clears the timer value and the seconds only; the device timer keeps running until stopTimer
     * is called.
     */
    public void resetTimer() {
        timer = -1;
        totalSeconds = 0;
    }

    public void stopTimer() {
        DeviceTimerManager.getInstance().stop();
    }

    public void setRecipe(RecipeEntity recipe) {
        this.recipe = recipe;
    }

    public void setBackupRecipe(RecipeEntity recipe) {
        setRecipe(recipe);
    }

    public RecipeEntity getCurrentRecipe() {
        return recipe;
    }

    public String getRecipeImageUrl() {
        // Null when there is no recipe or it has no details image; otherwise the landscape variant
        // of that image.
        return recipe == null || recipe.getDetailsImage() == null ? null : recipe.getDetailsImage().getLandscape();
    }

    /** Whether the guided recipe with this id is the one kept, running or paused. */
    public boolean isRecipeActive(long recipeId) {
        // getId() is null-checked first because the == then unboxes it to compare by value with
        // recipeId. A finished recipe (STATE_STOPPED) still counts as active; only STATE_NONE does
        // not.
        return recipe != null && recipe.getId() != null && recipe.getId() == recipeId && recipeState != STATE_NONE;
    }

    public void setRecipeState(int recipeState) {
        this.recipeState = recipeState;
    }

    /**
     * The state of the guided recipe left (2 waiting to be continued, 3 running, 4 paused): the
     * cook state that the floating view and the next cook's start read.
     */
    public void setDeviceState(int deviceState) {
        // Forwards to setCookState, not recipeState, so the value is read by the manual-cook
        // checks: 1 counts as running and records the start temperature, 2 counts as paused.
        setCookState(deviceState);
    }

    public void setStepIndex(int stepIndex) {
        this.stepIndex = stepIndex;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    public int getCurrentStepIndex() {
        return stepIndex;
    }

    public void setStepGroupIndex(int stepGroupIndex) {
        this.stepGroupIndex = stepGroupIndex;
    }

    public int getStepGroupIndex() {
        return stepGroupIndex;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public void setServingSizeId(long servingSizeId) {
        this.servingSizeId = servingSizeId;
    }

    public long getServingSizeId() {
        return servingSizeId;
    }

    public List<DeviceSettingEntity> getSettingList() {
        // Read from the device state on every call; nothing is cached here.
        return DeviceManager.getInstance().getDeviceState().getDeviceSettings();
    }

    public boolean isBackgroundCooking() {
        return cookState == STATE_RUNNING;
    }

    public boolean isBackgroundPaused() {
        return cookState == STATE_PAUSED;
    }

    public boolean isBackgroundStopped() {
        return cookState == STATE_STOPPED;
    }

    public boolean isCooking() {
        // True when either the manual cook or the guided recipe is running; isRunning,
        // isCookRunning and the busy and pending checks all go through here.
        return cookState == STATE_RUNNING || recipeState == STATE_RUNNING;
    }

    public boolean isRunning() {
        return isCooking();
    }

    public boolean isCookRunning() {
        return isCooking();
    }

    public boolean isPreheating() {
        // True while something runs but DeviceManager reports heating not active; with nothing
        // running it is false whatever the heater reports.
        return isCooking() && !DeviceManager.getInstance().isHeatingActive();
    }

    public boolean isPaused() {
        return cookState == STATE_PAUSED || recipeState == STATE_PAUSED;
    }

    public boolean isHeatPaused() {
        return isPaused();
    }

    public boolean isFinished() {
        // Looks only at recipeState; a manual cook in STATE_STOPPED does not count as finished.
        return recipeState == STATE_STOPPED;
    }

    /** A mode was picked and nothing runs yet. */
    public boolean isPending() {
        // Example: cookMode 5 with both states at -1 gives true; once either state is 1 or 2 it
        // gives false. A stopped state (3) does not block it.
        return cookMode != -1 && !isCooking() && !isPaused();
    }

    public boolean isCookPending() {
        return isPending();
    }

    public boolean isHeatPending() {
        return isPending();
    }

    public boolean isWaiting() {
        return isPending();
    }

    public boolean isBusy() {
        // True for running or paused in either the cook or the recipe; stopped or none in both
        // gives false.
        return isCooking() || isPaused();
    }

    public boolean isCleaning() {
        return isBusy();
    }

    /** Whether a cook runs on the device with its session, which a guided step then takes over. */
    public boolean isConnected() {
        // Needs both a running cook or recipe and a non-null session on the device state.
        return isRunning() && hasCookSession();
    }

    public boolean hasCookSession() {
        return DeviceManager.getInstance().getDeviceState().getCookSession() != null;
    }

    /** Tells the device listener to read the state again. */
    public void refresh() {
        DeviceListenerHub.getInstance().notifyListener();
    }

    public void clearRecipe() {
        // Leaves servingSizeId alone, so a recipe picked up again keeps its serving size; clear
        // also zeroes it.
        recipe = null;
        recipeState = STATE_NONE;
        stepIndex = 0;
        stepGroupIndex = 0;
        currentItem = 0;
    }

    public void clear() {
        clearRecipe();
        servingSizeId = 0;
    }

    public void clearBackground() {
        // Clears only the manual-cook fields; startTemperature, interfaceType and the timer stay
        // until reset.
        cookState = STATE_NONE;
        cookMode = -1;
        eventCode = 0;
    }

    public void clearBackgroundCooking() {
        clearBackground();
    }

    public void clearState() {
        // Unlike clearBackground, keeps cookMode and eventCode, so isPending may turn true right
        // after this call.
        cookState = STATE_NONE;
    }

    public void clearStatus() {
        clearState();
    }

    public void clearSession() {
        // The session is reset before the device state drops its reference to it; the reference is
        // set to null even when there was no session.
        CookingStateMachine session = DeviceManager.getInstance().getDeviceState().getCookSession();
        if (session != null) {
            session.reset();
        }
        DeviceManager.getInstance().getDeviceState().setCookSession(null);
    }

    /** Forgets everything kept. */
    public void reset() {
        // The three calls touch separate fields, so their order does not change the result;
        // interfaceType keeps its last value.
        clear();
        clearBackground();
        resetTimer();
        startTemperature = 0;
    }
}
