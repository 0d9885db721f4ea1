/*
 * Drives an RGB LED by writing brightness values into red, green and blue nodes under
 * AppConstants.LED_NODE_ROOT. applyLed picks the effect: all channels off for no color, a single
 * write for ON and OFF, or a java.util.Timer task for breath and blink. The two timed effects
 * share the brightness, rising and cycleCount fields, which cancelBlink resets; startBlink calls
 * it before scheduling, and blinkTask holds the one current task. setColor lights one channel and
 * zeroes the others.
 */
package device.control;

import app.device.core.config.AppConstants;

import com.velronex.device.entity.LedEntity;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * LED 灯控制器
 * <p>
 * 通过系统节点控制 RGB LED 灯，支持：
 * <ul>
 *   <li>单色点亮 / 熄灭</li>
 *   <li>渐变呼吸效果</li>
 *   <li>闪烁效果</li>
 *   <li>关闭灯效</li>
 * </ul>
 * </p>
 *
 * <p>类型：控制器类（单例模式）</p>
 */
public class LedController {
    /**
     * 渐变效果当前亮度值
     */
    private int brightness = 0;

    /**
     * 方向标记
     * <p>渐变时 true 表示亮度递增；闪烁时 true 表示下一步点亮</p>
     */
    private boolean rising = true;

    /**
     * 已完成的循环次数
     */
    private int cycleCount = 0;

    /**
     * 定时器实例，负责 LED 效果任务的调度与执行
     */
    private Timer timer = new Timer();

    /**
     * blinkTask：当前效果的定时任务
     */
    private TimerTask blinkTask;

    /**
     * 私有构造函数，防止外部直接实例化
     * <p>
     * 只能通过 {@link #getInstance()} 方法获取单例实例。
     * </p>
     */
    private LedController() {
    }

    /**
     * 将指定的值写入系统文件，用于控制 LED 灯光亮度
     *
     * @param path  系统节点路径 /sys/devices/platform/leds-mt65xx/leds/
     * @param value 要写入的亮度值
     */
    private void writeToSysFile(String path, int value) {
        // The node path is the root constant plus the given path; any failure, including a missing
        // node, is printed and swallowed, so the caller goes on with its next write.
        try (FileOutputStream fos = new FileOutputStream(AppConstants.LED_NODE_ROOT + path)) {
            String valueStr = String.valueOf(value);
            fos.write(valueStr.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取 LedController 的单例实例
     *
     * <p>使用静态内部类实现线程安全的单例模式</p>
     *
     * @return LedController 单例实例
     */
    public static LedController getInstance() {
        return LedControllerHolder.INSTANCE;
    }

    /**
     * 闪烁效果
     *
     * <p>交替点亮和熄灭指定颜色的 LED，达到次数后停止并点亮蓝色</p>
     *
     * @param color LED 颜色类型（1-红色 2-绿色 3-蓝色）
     * @param times 闪烁次数（小于等于 0：无限循环，其他：闪烁指定次数后停止）
     */
    private void blinkCycle(int color, int times) {
        int minBrightness = 0;
        // Example with times 3 at 500 ms per tick: on, off, on, off, on, off raises cycleCount to
        // 3, and the seventh tick, at 3000 ms, cancels the task and leaves blue at 79.
        int maxBrightness = 79;
        if (rising) {
            // With times of 0 or less this stop is never reached, so the blink repeats until
            // cancelled.
            if (times > 0 && cycleCount >= times) {
                cancelBlink();
                setColor(3, maxBrightness);
                return;
            }
            setColor(color, maxBrightness);
            rising = false;
        } else {
            setColor(color, minBrightness);
            rising = true;
            cycleCount++;
        }
    }

    /**
     * 关闭所有 LED 灯光
     *
     * <p>将红、绿、蓝三个节点的亮度全部写为 0</p>
     */
    private void turnOffAll() {
        writeToSysFile("/sys/devices/platform/leds-mt65xx/leds/red/brightness", 0);
        writeToSysFile("/sys/devices/platform/leds-mt65xx/leds/green/brightness", 0);
        writeToSysFile("/sys/devices/platform/leds-mt65xx/leds/blue/brightness", 0);
    }

    /**
     * 步进式渐变效果
     *
     * <p>通过 brightness 变量控制亮度递增和递减实现渐变</p>
     *
     * @param color LED 颜色类型（1-红色 2-绿色 3-蓝色）
     * @param times 循环次数（小于等于 0：无限循环，其他：循环指定次数后停止）
     */
    private void stepBlink(int color, int times) {
        // Each 25 ms tick writes the current value and then steps it: values 0 to 78 while rising,
        // then 79 down to 1, so one cycle is 158 ticks, about 3950 ms.
        setColor(color, brightness);
        int minBrightness = 0;
        int maxBrightness = 79;
        if (rising) {
            brightness++;
            if (brightness >= maxBrightness) {
                rising = false;
            }
        } else {
            brightness--;
            if (brightness <= minBrightness) {
                rising = true;
                cycleCount++;
                // With times of 0 or less the count only grows and the breath never stops by
                // itself.
                if (times > 0 && cycleCount >= times) {
                    cancelBlink();
                }
            }
        }
    }

    /**
     * 取消当前效果
     *
     * <p>重置状态并取消定时任务</p>
     */
    public void cancelBlink() {
        // Resetting the shared fields makes the next effect start dark, rising, with a zero count;
        // nothing is written to the LED here.
        rising = true;
        cycleCount = 0;
        brightness = 0;
        if (blinkTask != null) {
            // A cancelled TimerTask is not run again, while the Timer itself stays usable for
            // later tasks.
            blinkTask.cancel();
            blinkTask = null;
        }
    }

    /**
     * 设置 LED 颜色和亮度
     *
     * @param color LED 颜色类型（1-红色 2-绿色 3-蓝色）
     * @param value LED 亮度值
     */
    public void setColor(int color, int value) {
        // Red and green write the value, zero the other of the two, then reach the blue write
        // after the switch; blue zeroes red and green and returns early; any other color writes
        // nothing.
        switch (color) {
            case 1:
                writeToSysFile("/sys/devices/platform/leds-mt65xx/leds/red/brightness", value);
                writeToSysFile("/sys/devices/platform/leds-mt65xx/leds/green/brightness", 0);
                break;
            case 2:
                writeToSysFile("/sys/devices/platform/leds-mt65xx/leds/red/brightness", 0);
                writeToSysFile("/sys/devices/platform/leds-mt65xx/leds/green/brightness", value);
                break;
            case 3:
                writeToSysFile("/sys/devices/platform/leds-mt65xx/leds/red/brightness", 0);
                writeToSysFile("/sys/devices/platform/leds-mt65xx/leds/green/brightness", 0);
                writeToSysFile("/sys/devices/platform/leds-mt65xx/leds/blue/brightness", value);
                return;
            default:
                return;
        }
        writeToSysFile("/sys/devices/platform/leds-mt65xx/leds/blue/brightness", 0);
    }


    /**
     * 启动 LED 效果
     *
     * <p>根据调度类型启动对应的定时器任务</p>
     *
     * @param scheduleType 调度类型（2-步进式渐变 3-闪烁）
     * @param color        LED 颜色类型（1-红色 2-绿色 3-蓝色）
     * @param times        循环次数（小于等于 0：无限循环，其他：循环指定次数后停止）
     */
    public void startBlink(int scheduleType, int color, int times) {
        // Cancelling first resets the shared state and drops the previous task, so only the new
        // task stays scheduled.
        cancelBlink();
        blinkTask = new TimerTask() {
            @Override
            public void run() {
                switch (scheduleType) {
                    case LedEntity.Type.BREATH:
                        stepBlink(color, times);
                        break;
                    case LedEntity.Type.BLINK:
                        blinkCycle(color, times);
                        break;
                }
            }
        };
        // Breath runs every 25 ms and blink every 500 ms, both starting at once; for any other
        // type the task is stored in blinkTask but never scheduled.
        switch (scheduleType) {
            case LedEntity.Type.BREATH: {
                int delay = 0;
                int period = 25;
                timer.schedule(blinkTask, delay, period);
                break;
            }
            case LedEntity.Type.BLINK: {
                int delay = 0;
                int period = 500;
                timer.schedule(blinkTask, delay, period);
            }
        }
    }

    /**
     * 应用 LED 特效配置
     *
     * <p>根据 LED 特效配置执行对应的 LED 控制操作</p>
     *
     * @param ledEntity LED 特效配置实体（包含颜色、类型、次数等配置信息）
     */
    public void applyLed(LedEntity ledEntity) {
        // NONE cancels any effect and zeroes all three channels before the type is looked at.
        if (ledEntity.getColor() == LedEntity.Color.NONE) {
            cancelBlink();
            turnOffAll();
            return;
        }
        // ON and OFF write the color once at 79 or 0 and leave any scheduled effect task in place;
        // the count becomes the times argument for breath and blink; other types do nothing.
        switch (ledEntity.getType()) {
            case LedEntity.Type.OFF: {
                setColor(ledEntity.getColor(), 0);
                break;
            }
            case LedEntity.Type.ON: {
                setColor(ledEntity.getColor(), 79);
                break;
            }
            case LedEntity.Type.BREATH: {
                startBlink(LedEntity.Type.BREATH, ledEntity.getColor(), ledEntity.getCount());
                break;
            }
            case LedEntity.Type.BLINK: {
                startBlink(LedEntity.Type.BLINK, ledEntity.getColor(), ledEntity.getCount());
                break;
            }
        }
    }

    /**
     * LED 控制器单例持有者静态内部类
     *
     * <p>使用静态内部类实现线程安全的单例模式</p>
     */
    private static class LedControllerHolder {
        private static LedController INSTANCE = new LedController();
    }

}
