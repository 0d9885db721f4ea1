/*
 * Holds the device and cooking values as ObservableField holders, plus the current
 * CookingStateMachine session and the device settings, and turns them into a SerialPortInputEntity
 * in buildInputEntity. DeviceManager owns one instance, flips its heating flag and builds its
 * start, resume and restart commands from it, so a setter changes what the next command carries.
 * The session, when set, supplies the step type, the paused and started flags and the cook
 * temperature limit. The plain fields supply temperature, speed, reverse and the time, chosen
 * among remaining, override and upward time.
 */
package device.control;

import androidx.databinding.ObservableField;

import app.cooking.state2.CookingStateMachine;
import com.velronex.device.entity.SerialPortInputEntity;
import com.velronex.device.entity.SerialPortOutputEntity;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;
import com.dalrodor.library.device.database.entity.DeviceSettingEntity;
import com.dalrodor.library.device.widget.veltatra.entity.CookTemperatureParam;

import java.util.List;

public class DeviceStateModel {
    /**
     * Both levels start at -1 until set.
     */
    private ObservableField<Integer> cookLevel = new ObservableField<>(-1);
    private ObservableField<Integer> targetLevel = new ObservableField<>(-1);

    private ObservableField<Integer> power;
    /**
     * Static, so one value is shared by every instance, and each new model's constructor replaces
     * it with an empty entity.
     */
    private static SerialPortOutputEntity outputEntity;
    private CookingStateMachine cookSession;
    /**
     * DeviceManager's scheduler thread reads this through getHeatingFlag; while it is false,
     * standby frames are sent.
     */
    private ObservableField<Boolean> heatingFlag = new ObservableField<>(false);
    private ObservableField<Boolean> active = new ObservableField<>(false);

    private ObservableField<SerialPortDeviceStateEntity> deviceState;

    private ObservableField<Boolean> reverse;
    private ObservableField<Integer> speed;
    private ObservableField<Integer> coolDownTime;

    private ObservableField<Integer> temperature;

    private ObservableField<Long> weight = new ObservableField<>(0L);

    private ObservableField<Long> elapsedTime;


    private ObservableField<Long> upwardTime;

    private ObservableField<Long> remainingTime;

    private ObservableField<Long> timerOverride;

    private ObservableField<TimerSetting> timerSetting;

    private List<DeviceSettingEntity> deviceSettings;

    /**
     * True only for a set session that is idle or can start; buildInputEntity then uses the
     * override time even when it is 0.
     */
    private boolean isSessionActive() {
        return cookSession != null && (cookSession.isIdle() || cookSession.canStart());
    }

    public ObservableField<Integer> getTargetLevel() {
        return targetLevel;
    }

    public void setTargetLevel(Integer targetLevel) {
        this.targetLevel.set(targetLevel);
    }

    public void setPower(int level) {
        power.set(level);
    }

    /**
     * Remaining, upward and override time, temperature, speed and reverse get non-null defaults
     * here because buildInputEntity unboxes all of them.
     */
    public DeviceStateModel() {
        power = new ObservableField<>();
        active = new ObservableField<>();
        coolDownTime = new ObservableField<>();
        elapsedTime = new ObservableField<>();
        deviceState = new ObservableField<>();
        timerSetting = new ObservableField<>();
        reverse = new ObservableField<>();
        speed = new ObservableField<>();
        temperature = new ObservableField<>();
        upwardTime = new ObservableField<>();
        remainingTime = new ObservableField<>();
        timerOverride = new ObservableField<>();
        cookLevel.set(-1);
        getHeatingFlag().set(false);
        power.set(0);
        active.set(false);
        coolDownTime.set(0);
        speed.set(0);
        remainingTime.set((long) 0);
        reverse.set(false);
        temperature.set(0);
        upwardTime.set((long) 0);
        timerOverride.set((long) 0);
        // A new TimerSetting has timeout 0 and enabled false.
        timerSetting.set(new TimerSetting());
        deviceState.set(new SerialPortDeviceStateEntity());
        outputEntity = new SerialPortOutputEntity();
        targetLevel.set(-1);
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime.set(remainingTime);
    }

    public void setCookSession(CookingStateMachine cookSession) {
        this.cookSession = cookSession;
    }

    public void setTimerSetting(TimerSetting setting) {
        this.timerSetting.set(setting);
    }


    /**
     * Only called from buildInputEntity after its session null check, since cookSession is read
     * here without one; when no parameter is found for type 1 the entity keeps its default limit
     * flag.
     */
    protected void applyCookLimit(SerialPortInputEntity entity) {
        CookTemperatureParam param = (CookTemperatureParam) cookSession.getController().findParamByType(1);
        if (param != null) {
            entity.setLimitMaxCookTemperature(param.isLimitMaxCookTemperature());
        }
    }


    public void setOutputEntity(SerialPortOutputEntity outputToScan) {
        outputEntity = outputToScan;
    }

    public void setDeviceState(SerialPortDeviceStateEntity deviceState) {
        this.deviceState.set(deviceState);
    }

    public void setDeviceSettings(List<DeviceSettingEntity> deviceSettings) {
        this.deviceSettings = deviceSettings;
    }

    public void setHeatingFlag(boolean heatingFlag) {
        this.heatingFlag.set(heatingFlag);
    }

    public CookingStateMachine getCookSession() {
        return cookSession;
    }

    public void setCookLevel(int cookLevel) {
        this.cookLevel.set(cookLevel);
    }

    public void setUpwardTime(long upwardTime) {
        this.upwardTime.set(upwardTime);
    }

    public void setReverse(boolean reverse) {
        this.reverse.set(reverse);
    }

    public ObservableField<Integer> getPower() {
        return power;
    }
    public void setSpeed(int speed) {
        this.speed.set(speed);
    }

    public void setTimerOverride(long timerMs) {
        this.timerOverride.set(timerMs);
    }

    /**
     * 设置激活状态，并同步到当前烹饪会话
     */
    public void setActive(boolean active) {
        // The session's started flag set here is what buildInputEntity copies into
        // setLimitTimerWithSpeed.
        this.active.set(active);
        if (cookSession != null) {
            cookSession.setStarted(active);
        }
    }

    public List<DeviceSettingEntity> getDeviceSettings() {
        return deviceSettings;
    }

    public void setTemperature(int temperature) {
        this.temperature.set(temperature);
    }

    public void setWeight(long weight) {
        this.weight.set(weight);
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime.set(elapsedTime);
    }

    public ObservableField<Boolean> getHeatingFlag() {
        return heatingFlag;
    }


    public int getCookLevel() {
        return cookLevel.get();
    }

    public Boolean isActive() {
        return active.get();
    }

    public ObservableField<Boolean> getReverse() {
        return reverse;
    }

    public ObservableField<Integer> getSpeed() {
        return speed;
    }

    public ObservableField<Integer> getTemperature() {
        return temperature;
    }

    public ObservableField<Long> getRemainingTime() {
        return remainingTime;
    }


    public TimerSetting getTimerSetting() {
        return timerSetting.get();
    }


    public ObservableField<Long> getUpwardTime() {
        return upwardTime;
    }

    public ObservableField<Long> getTimerOverride() {
        return timerOverride;
    }

    /**
     * 将当前参数构建为串口输入实体。
     *
     * <p>下发时间：启用升档计时时使用升档时间减去已计时间（timerOverride）；否则 timerOverride 非 0
     * 或会话处于空闲/可启动状态时使用 timerOverride；其余情况使用剩余时间。反转时速度最高为 4。</p>
     *
     * @return 构建好的串口输入实体对象
     */
    public SerialPortInputEntity buildInputEntity() {
        SerialPortInputEntity inputEntity = new SerialPortInputEntity();
        // Without a session the entity keeps its default type and flags and no cook limit is
        // applied.
        if (cookSession != null) {
            applyCookLimit(inputEntity);
            inputEntity.setLimitTimerWithSpeed(cookSession.isStarted());
            inputEntity.setApplyUpwardTimer(cookSession.isPaused());
            inputEntity.setType(cookSession.getStepIndex());
        }


        // Time priority from lowest to highest is remainingTime, then timerOverride, then
        // upwardTime. Example: remaining 60000 with override 0 and no session sends 60000.
        // Override 30000 sends 30000. A paused session with upward 5000 sends what is left of it
        // after the time run so far (its override): 5000 at the start, 3000 after 2000 run.
        long timeMs = remainingTime.get();
        long timerOverrideMs = timerOverride.get();
        // Example: an idle session with override 0 and remaining 60000 sends 0, because the
        // session check alone selects the override.
        if (timerOverrideMs != 0 || isSessionActive()) {
            timeMs = timerOverrideMs;
        }
        long upwardTimeMs = upwardTime.get();
        // This flag is only set from cookSession.isPaused() above, so a paused session switches to
        // the upward timer.
        if (inputEntity.isApplyUpwardTimer()) {
            timeMs = upwardTimeMs - timerOverrideMs;
        }
        inputEntity.setTemperature(temperature.get());
        inputEntity.setTime(timeMs);
        // Reverse caps speed at 4: reverse with speed 7 sends 4, reverse with 3 sends 3, and no
        // reverse with 7 sends 7.
        inputEntity.setSpeed(reverse.get() && speed.get() > 4 ? 4 : speed.get());
        inputEntity.setReverse(reverse.get());
        // deviceSettings stays null until setDeviceSettings is called.
        inputEntity.setDeviceSettingEntityList(deviceSettings);

        return inputEntity;
    }

    public ObservableField<SerialPortDeviceStateEntity> getDeviceState() {
        return deviceState;
    }

    public SerialPortOutputEntity getOutputEntity() {
        return outputEntity;
    }

}
