package device.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.Looper;

import app.control.listener.StatusOutputListener;
import app.device.core.config.AppConstants;

import com.velronex.device.application.DeviceApplication;
import com.velronex.device.entity.SerialPortInputEntity;
import com.velronex.device.entity.SerialPortOutputEntity;
import com.velronex.device.serialport.service.SerialPortMC30Service;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;

import android_serialport_api.Mc30Robot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

/**
 * DeviceManager binds SerialPortMC30Service, whose serial port reaches the robot stand-in; a cook
 * is started, paused, resumed and stopped through DeviceManager and the readings come back through
 * the service's frame parsing to the registered StatusOutputListener.
 * <p>
 * Held back outside the test sources: DeviceManager compiles only together with the screens that
 * ControlSender and the cooking session reach; move it to src/test/java once they build. The
 * service's binder is registered before DeviceManager is first created (its constructor binds).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCookingTest {
    private final AtomicReference<SerialPortOutputEntity> output = new AtomicReference<>();
    private final AtomicReference<SerialPortDeviceStateEntity> state = new AtomicReference<>();
    private final StatusOutputListener listener = (out, deviceState) -> {
        output.set(out);
        state.set(deviceState);
    };
    private ServiceController<SerialPortMC30Service> service;

    @Before
    public void setUp() {
        Mc30Robot.getInstance().reset();
        DeviceApplication app = (DeviceApplication) DeviceApplication.getContext();
        service = Robolectric.buildService(SerialPortMC30Service.class).create();
        IBinder binder = service.get().onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SerialPortMC30Service.class), binder);
        DeviceManager.getInstance().addListeners(listener);
        idle(200);
    }

    @After
    public void tearDown() {
        DeviceManager.getInstance().stopAndClear();
        DeviceManager.getInstance().removeListeners(listener);
        service.get().onUnbind(null);
    }

    @Test
    public void startPauseResumeStopReachTheRobot() {
        SerialPortInputEntity input = new SerialPortInputEntity();
        input.setType(9);
        input.setTemperature(60);
        input.setSpeed(1);
        input.setTime(90_000L);
        DeviceManager.getInstance().applyInput(input);

        SerialPortOutputEntity running = await(out -> out.getTemperature() == 60);
        assertTrue(running.getTime() > 0 && running.getTime() <= 90_000L);
        assertEquals(2, state.get().getMachineStatus());
        assertTrue(DeviceManager.getInstance().isHeatingActive());
        assertTrue(AppConstants.versionNumber > 0);

        DeviceManager.getInstance().onPauseDevice2();
        assertEquals(Mc30Robot.ROOM_TEMPERATURE, await(out -> out.getTemperature() == Mc30Robot.ROOM_TEMPERATURE).getTemperature());
        assertEquals(0, state.get().getMachineStatus());

        input.setTime(60_000L);
        DeviceManager.getInstance().onResumeDevice2(input);
        SerialPortOutputEntity resumed = await(out -> out.getTemperature() == 60);
        assertTrue(resumed.getTime() <= 60_000L);

        DeviceManager.getInstance().stopAndClear();
        await(out -> out.getTemperature() == Mc30Robot.ROOM_TEMPERATURE && out.getTime() == 0);
        assertEquals(false, DeviceManager.getInstance().isHeatingActive());
    }

    @Test
    public void robotErrorComesBackAsDeviceState() {
        Mc30Robot.getInstance().raiseError(SerialPortDeviceStateEntity.MachineError.DRY_BURN_ALARM);
        DeviceManager.getInstance().sendSpecialCommand();
        idle(500);
        SerialPortInputEntity query = new SerialPortInputEntity();
        query.setType(-1);
        DeviceManager.getInstance().sendToAll(query);
        awaitState(s -> s.getMachineError() == SerialPortDeviceStateEntity.MachineError.DRY_BURN_ALARM);

    }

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
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
