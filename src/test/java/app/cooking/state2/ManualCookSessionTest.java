/*
 * Runs one manual cook end to end through the same module calls the manual cook screen makes, with
 * the serial service and robot behind DeviceManager. The test binds the customised mode's
 * parameters to the shared DeviceStateModel and builds the state machine. It then drives the
 * machine only through CookingCommandManager: start, pause, resume and done. Progress is read back
 * from the device state, which the serial service fills from the robot's frames, and the done
 * sound is observed through Robolectric's media player hooks. Order matters: the media hooks are
 * set before any player exists, and the looper is idled before the device state is read.
 */
package app.cooking.state2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.velronex.device.entity.SerialPortInputEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import app.audio.AudioPlayer;
import app.audio.CookingSoundPlayer;
import app.cook.control.CookFlowDialogManager;
import app.cook.control.CookParamSet;
import app.cook.control.DeviceErrorChecker;
import app.cooking.state.CookingCommandManager;
import app.veltatra.factory.CookModule;
import app.veltatra.factory.CookSessionModule;
import app.veltatra.factory.CookingModeParams;
import device.control.DeviceManager;
import device.control.DeviceStateModel;

/**
 * A manual cook session through the cook engine as the manual cook screen joins it, against the
 * robot stand-in behind the serial port: set temperature, speed and time, start, the timer counts
 * down, pause, resume, finish with the done sound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.velronex.device.BindServiceAsAndroid.class)
public class ManualCookSessionTest {

    @After
    public void tearDown() {
        // the cook, the robot and the dialogs' LED blink go back to rest for the next test in this JVM
        DeviceManager.getInstance().stopAndClear();
        android_serialport_api.Mc30Robot.getInstance().reset();
        // the dialogs' LED blink gives way to "off" (waiting behind the blink, then taken up) and stops
        device.led.LedManager.getInstance().stopFinishing();
        device.led.LedManager.getInstance().startOff();
        device.led.LedManager.getInstance().advanceToPending();
        device.led.LedManager.getInstance().cancelAll();
    }

    @Test
    public void manualCookRunsPausesResumesAndFinishesWithTheDoneSound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the serial service that the app's DeviceManager binds gets connected
        ShadowLooper.idleMainLooper();
        // Shared dialogs left by an earlier test are dropped before the activity and dialog
        // manager are made.
        DeviceDialog.onDestroy();
        // The create listener may run off the test thread while the test polls the list, hence a
        // copy-on-write list.
        List<ShadowMediaPlayer> players = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Every media source reports a 500 ms duration and no preparation delay, so a player
        // becomes prepared without waiting on real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // a sound player left by an earlier screen is let go, so the next sound gets a new one
        AudioPlayer.getInstance(app).release();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceStateModel state = DeviceManager.getInstance().getDeviceState();
        ShadowLooper.idleMainLooper();

        // the customised mode's parameters, bound to the device state as the cook screen binds them
        CookModule module = new CookModule(0);
        List<CookBaseParams> params = new CookingModeParams(0).getParams(activity);
        // createCookParams joins the parameters to the device state. The bind calls below then tie
        // each parameter kind to the activity and state, as the screen does before any value is
        // set.
        CookParamSet paramSet = module.createCookParams(params, params, state, false);
        module.bindTemperatureParam(activity, params, state);
        module.bindSpeedParam(activity, params, state);
        module.bindTimerParam(activity, params, state);
        module.bindRotateParam(activity, params, state);
        module.bindCookingParam(activity, params, state);
        CookFlowDialogManager dialogs = new CookFlowDialogManager(activity);
        // The machine takes mode 0, matching the parameters above; its error checker and sound
        // player are built for it here.
        CookingStateMachine machine = new CookSessionModule(SerialPortInputEntity.Type.COMMAND).provideCookingStateMachine(dialogs, paramSet, state,
                new DeviceErrorChecker(activity, dialogs), CookingSoundPlayer.create(activity), 0, false);
        CookingCommandManager commands = new CookingCommandManager(machine);

        // Target values go onto the bound parameters before start: 80 as the preset temperature
        // and 3 as the speed.
        paramSet.getTemperatureParam().setPreTemperature(80);
        paramSet.getSpeedParam().setSpeedValue(3);
        // The wait below accepts only a remaining time under 120 000 ms, which is the full time
        // set here. Any positive value under it shows the robot has counted some of that time
        // down.
        paramSet.getTimerParam().setTotalTimeMillisSeconds(0, 2, 0);
        assertTrue(machine.getCurrentState().isIdle());

        commands.getStartCookingCommand().execute();
        assertTrue(machine.getCurrentState().isRunning());
        // the robot's frames carry its countdown, which the serial service puts in the device state
        long deadline = System.currentTimeMillis() + 5000;
        long left = 0;
        // Each pass advances the main looper 300 ms so the serial service can deliver frames, then
        // sleeps 50 ms of real time. The loop gives up after five real seconds, and the assertion
        // reports the last value read.
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            left = state.getOutputEntity().getTime();
            if (left > 0 && left < 120_000L) {
                break;
            }
            Thread.sleep(50);
        }
        assertTrue("counts down: " + left, left > 0 && left < 120_000L);

        // While running, the current command is the pause one. Resume is asked for from the paused
        // state, so it must be fetched after the pause.
        commands.executeCurrent();
        assertTrue(machine.getCurrentState().isPaused());
        commands.getResumeCommandFor(machine.getCurrentState()).execute();
        assertTrue(machine.getCurrentState().isRunning());

        // Done completes the machine and leaves the device state inactive. The sound player is
        // created after this, so it is awaited below.
        commands.executeDone();
        assertTrue(machine.isStateCompleted());
        assertFalse(state.isActive());
        // the done sound: the finished asset goes to a prepared media player
        deadline = System.currentTimeMillis() + 5000;
        while ((players.isEmpty() || players.get(0).getDataSource() == null) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // Exactly one player means only the done sound was created during the test. This holds
        // because the earlier player was released before the cook began.
        assertEquals(1, players.size());
        assertTrue(players.get(0).getDataSource() != null);
    }
}
