/*
 * Drives a cook through DeviceManager's public calls and polls the readings pushed to the
 * registered StatusOutputListener. That listener stores the last output and device state in atomic
 * references that the test thread reads. Every wait goes through idle, which both sleeps in real
 * time so the serial read thread can produce frames, and advances Robolectric's main looper so
 * timers and handlers posted there run. The await helpers retry this up to 100 times at 100 ms,
 * giving each condition about 10 s before failing. Setup and teardown stop any cook and reset
 * Mc30Robot, so no test inherits a running cook.
 */
package device.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.control.listener.StatusOutputListener;
import app.device.core.config.AppConstants;

import com.velronex.device.entity.SerialPortInputEntity;
import com.velronex.device.entity.SerialPortOutputEntity;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;

import android_serialport_api.Mc30Robot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

/**
 * DeviceManager binds SerialPortMC30Service, whose serial port reaches the robot stand-in; a cook
 * is started, paused, resumed and stopped through DeviceManager and the readings come back through
 * the service's frame parsing to the registered StatusOutputListener.
 * <p>
 * The app (DeviceApplication) starts DeviceManager, which binds the service as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.velronex.device.BindServiceAsAndroid.class)
public class DeviceCookingTest {
    /**
     * AtomicReference keeps the latest value visible to the polling test thread, whichever thread
     * the listener is called on.
     */
    private final AtomicReference<SerialPortOutputEntity> output = new AtomicReference<>();
    private final AtomicReference<SerialPortDeviceStateEntity> state = new AtomicReference<>();
    private final StatusOutputListener listener = (out, deviceState) -> {
        output.set(out);
        state.set(deviceState);
    };

    @Before
    public void setUp() {
        // a cook left by an earlier test in this JVM is stopped before the robot is reset
        DeviceManager.getInstance().stopAndClear();
        Mc30Robot.getInstance().reset();
        DeviceManager.getInstance().addListeners(listener);
        // Gives the read thread and the looper 200 ms to exchange first frames before the test
        // sends a command.
        idle(200);
    }

    @After
    public void tearDown() {
        DeviceManager.getInstance().stopAndClear();
        // DeviceManager comes from getInstance and is shared by later tests in this JVM. A
        // listener left registered would keep writing into this test instance's references.
        DeviceManager.getInstance().removeListeners(listener);
    }

    @Test
    public void startPauseResumeStopReachTheRobot() {
        SerialPortInputEntity input = new SerialPortInputEntity();
        input.setType(9);
        // The checks depend only on the temperature and the time coming back from the robot; the
        // type is passed through as it is.
        input.setTemperature(60);
        input.setSpeed(1);
        input.setTime(90_000L);
        DeviceManager.getInstance().applyInput(input);

        // Frames arrive at unknown points of the countdown, so any time in (0, 90 000] ms passes.
        SerialPortOutputEntity running = await(out -> out.getTemperature() == 60);
        assertTrue(running.getTime() > 0 && running.getTime() <= 90_000L);
        assertEquals(2, state.get().getMachineStatus());
        assertTrue(DeviceManager.getInstance().isHeatingActive());
        assertTrue(AppConstants.versionNumber > 0);

        DeviceManager.getInstance().onPauseDevice();
        // await returns the reading that already matched its condition, so this assertion can only
        // fail through await's timeout.
        assertEquals(Mc30Robot.ROOM_TEMPERATURE, await(out -> out.getTemperature() == Mc30Robot.ROOM_TEMPERATURE).getTemperature());
        assertEquals(0, state.get().getMachineStatus());

        // Resuming with a shorter 60 000 ms means a reading of at most 60 000 shows the resume
        // used the new time rather than continuing the old 90 000 countdown.
        input.setTime(60_000L);
        DeviceManager.getInstance().onResumeDevice(input);
        SerialPortOutputEntity resumed = await(out -> out.getTemperature() == 60);
        assertTrue(resumed.getTime() <= 60_000L);

        DeviceManager.getInstance().stopAndClear();
        // Stop waits for both room temperature and zero time, because the paused readings already
        // showed room temperature.
        await(out -> out.getTemperature() == Mc30Robot.ROOM_TEMPERATURE && out.getTime() == 0);
        assertEquals(false, DeviceManager.getInstance().isHeatingActive());
    }

    @Test
    public void robotErrorComesBackAsDeviceState() {
        // The error is raised on the robot first. The special command and the type -1 input sent
        // to all then make the app read the robot again, and awaitState waits for the error to
        // appear in the reported state.
        Mc30Robot.getInstance().raiseError(SerialPortDeviceStateEntity.MachineError.DRY_BURN_ALARM);
        DeviceManager.getInstance().sendSpecialCommand();
        idle(500);
        SerialPortInputEntity query = new SerialPortInputEntity();
        query.setType(-1);
        DeviceManager.getInstance().sendToAll(query);
        awaitState(s -> s.getMachineError() == SerialPortDeviceStateEntity.MachineError.DRY_BURN_ALARM);

    }

    /**
     * Returns the first stored reading that matches. A stale reading that already matches is
     * returned at once, so each condition must tell the new state apart from the old one.
     */
    private SerialPortOutputEntity await(Predicate<SerialPortOutputEntity> condition) {
        for (int i = 0; i < 100; i++) {
            SerialPortOutputEntity current = output.get();
            if (current != null && condition.test(current)) {
                return current;
            }
            idle(100);
        }
        throw new AssertionError("no matching reading from the robot");
    }

    private void awaitState(Predicate<SerialPortDeviceStateEntity> condition) {
        for (int i = 0; i < 100; i++) {
            SerialPortDeviceStateEntity current = state.get();
            if (current != null && condition.test(current)) {
                return;
            }
            idle(100);
        }
        throw new AssertionError("no matching device state from the robot");
    }

    /** Lets the read thread deliver and the main looper (timers, frame handler) run. */
    private static void idle(long millis) {
        try {
            // the read thread takes about 100 ms a frame: waits in real time as long as the clock moves
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it; the looper is advanced
            // either way.
            Thread.currentThread().interrupt();
        }
        // Robolectric's main looper clock moves only when advanced. Advancing it by the same span
        // keeps looper timers in step with the real time just slept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
