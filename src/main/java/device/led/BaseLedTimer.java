/*
 * Base for LED effects that run on a java.util.Timer thread. scheduleTick starts a repeating or
 * one-shot TimerTask; each tick adds the period to a running elapsedMillis and passes it to the
 * subclass's onTick. writeToFile writes brightness text to files under the LED node root.
 */
package device.led;

import app.device.core.config.AppConstants;

import com.dalrodor.library.util.LogUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 使用 Timer 来完成 LED 灯的闪烁实现
 */

public abstract class BaseLedTimer implements LedEffect {
    private Timer timer = new Timer();
    protected TimerTask task;
    protected long elapsedMillis;

    /**
     * The reference is dropped after cancelling because a cancelled TimerTask cannot be scheduled
     * again, so the next scheduleTick builds a fresh one.
     */
    protected void cancelTask() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    protected synchronized void scheduleTick(long delay, long period) {
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // The total grows before onTick runs, so with a 30 ms period the first tick
                    // sees 30 added to whatever the total already held.
                    elapsedMillis = elapsedMillis + period;
                    BaseLedTimer.this.onTick(elapsedMillis);
                }
            };
        }
        if (period <= 0) {
            timer.schedule(task, delay);
        } else {
            timer.schedule(task, delay, period);
        }
    }

    protected abstract void onTick(long elapsedMillis);

    /**
     * Any exception is logged and swallowed, so a missing LED node never reaches the caller.
     */
    protected void writeToFile(String path, String data) {

        try (FileOutputStream outputStream = new FileOutputStream(AppConstants.LED_NODE_ROOT + path)) {
            outputStream.write(data.getBytes());
        } catch (FileNotFoundException e) {
            LogUtils.Dewen(e.toString());
        } catch (IOException e) {
            LogUtils.Dewen(e.toString());
        } catch (Exception e) {
            LogUtils.Dewen(e.toString());
        }
    }
}
