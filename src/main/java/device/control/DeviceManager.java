/*
 * Drives the cooking hardware through serial port services. It binds SerialPortMC30Service when
 * built, keeps each connected service in serialPorts, encodes each SerialPortInputEntity with
 * SerialPortCodec and DeviceConfig.buildFrame, and sends it to every port. Start and resume paths
 * build an input from the shared DeviceStateModel, raise the heating flag, notify ControlSender,
 * and broadcast unless DeviceTimerManager intercepts the input. Pause and stop paths clear the
 * flag, pause or stop the timer and send stop frames. A 200 ms scheduler sends a standby frame
 * whenever the heating flag is down, and most other public methods forward to the
 * CookingController singleton.
 */
package device.control;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.base.core.device.listener.DeviceCommand;
import device.control.cooking.CookingController;
import app.device.core.control.timing.manager.DeviceTimerManager;
import app.cooking.state2.CookingStateMachine;
import app.download.ControlSender;
import app.download.DeviceConfig;

import com.velronex.device.application.DeviceApplication;
import com.velronex.device.entity.SerialPortInputEntity;
import com.velronex.device.entity.SerialPortInputEntity.Type;
import com.velronex.device.entity.SerialPortOutputEntity;
import com.velronex.device.serialport.service.SerialPortCommander;
import com.velronex.device.serialport.service.SerialPortMC30Service;
import com.dalrodor.library.common.serialport.entity.SerialPortSingleton;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;
import com.dalrodor.library.common.serialport.mc3.setting.MCCommandSetting;
import com.dalrodor.library.util.JsonUtils;
import com.dalrodor.library.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 设备运行管理器
 * <p>
 * 通过串口服务与底层硬件通信，封装了加热、定时控制等设备操作的实现细节。
 *
 * <p>类型：管理器类（单例模式）</p>
 */
public class DeviceManager {

    /** 已连接的串口服务列表 */
    private final List<SerialPortCommander> serialPorts = new ArrayList<>();

    /** 定时任务线程池（未加热时定时下发待机指令） */
    private ScheduledExecutorService scheduler;

    /**
     * 绑定串口服务的回调接口
     * <p>
     * 连接成功时将服务加入串口列表，断开时移除 SerialPortMC30Service 类型的服务。
     * </p>
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        /**
         * 串口服务连接成功时回调
         * @param name 组件名
         * @param service IBinder 接口
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the binder comes from SerialPortMC30Service, the only service bound
            // through this connection in bindSerialService; Android delivers this callback some
            // time after bindService, so until then serialPorts is empty and every send loop does
            // nothing.
            SerialPortMC30Service.LocalBinder localBinder = (SerialPortMC30Service.LocalBinder) service;
            // Locking on the list keeps this add from interleaving with the locked loop in
            // sendToAll, which the scheduler thread reaches through sendNormalCommand.
            synchronized (serialPorts) {
                serialPorts.add(localBinder.getService());
            }
        }

        /**
         * 串口服务意外断开时回调
         * @param name 组件名
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // 移除 SerialPortMC30Service 类型的串口服务
            synchronized (serialPorts) {
                if (serialPorts.size() > 0) {
                    // Removal goes through the iterator so entries can be dropped during the walk
                    // without a ConcurrentModificationException; every SerialPortMC30Service entry
                    // is removed, not just the first.
                    Iterator<SerialPortCommander> iterator = serialPorts.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next() instanceof SerialPortMC30Service) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    };
    /** 应用上下文 */
    private final Context context;

    /** 设备状态模型 */
    private DeviceStateModel deviceState;

    /**
     * 私有构造函数，单例模式
     * <p>
     * 初始化应用上下文、设备状态模型以及串口通信。
     * </p>
     */
    private DeviceManager() {
        context = DeviceApplication.getContext();
        // The manager starts with its own fresh model; setDeviceState can later replace it, and
        // every method that builds commands or flags heating reads whichever model is current.
        deviceState = new DeviceStateModel();
        // The constructor runs on the first getInstance call, so that first call also triggers the
        // service binding.
        initSerialPort();
    }

    /**
     * 向所有串口发送停止指令后释放串口
     * <p>步骤 122 时保留步骤类型并将温度和速度置 0，否则类型为 0。</p>
     */
    private void sendTurnOffCommand() {
        SerialPortInputEntity resetCommand = new SerialPortInputEntity();
        // The session is checked for null first because getCookSession may return null; in the
        // long-cleaning step the step type is kept with temperature and speed zeroed instead of a
        // plain stop.
        if (deviceState.getCookSession() != null && deviceState.getCookSession().getStepIndex() == Type.LONG_CLEANING) {
            resetCommand.setTemperature(0);
            resetCommand.setSpeed(0);
            resetCommand.setType(deviceState.getCookSession().getStepIndex());
        } else {
            resetCommand.setType(Type.STOP);
        }
        byte[] data = SerialPortCodec.buildCommand(resetCommand);
        if (serialPorts.size() > 0) {
            for (SerialPortCommander serialPort : serialPorts) {
                // Each port sends the frame, built with 2 as its time argument, and is released
                // right after; stopHeatingAndTurn calls this three times, so each port sends and
                // is released three times.
                serialPort.sendCommand(DeviceConfig.buildFrame(2L, data), data);
                serialPort.release();
            }
        }
    }

    /**
     * 向所有串口发送复位指令（类型 0）后释放串口
     */
    private void sendResetCommand() {
        SerialPortInputEntity resetCommand = new SerialPortInputEntity();
        // Unlike sendTurnOffCommand, the type here is always STOP whatever the current step.
        resetCommand.setType(Type.STOP);
        byte[] data = SerialPortCodec.buildCommand(resetCommand);
        if (serialPorts.size() > 0) {
            for (SerialPortCommander serialPort : serialPorts) {
                serialPort.sendCommand(DeviceConfig.buildFrame(2L, data), data);
                serialPort.release();
            }
        }
    }

    /**
     * 绑定串口服务（SerialPortMC30Service）
     * <p>
     * 连接结果由 serviceConnection 处理。
     * </p>
     */
    private void bindSerialService() {
        Intent intent = new Intent(context, SerialPortMC30Service.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the result arrives later in
        // serviceConnection.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 获取单例实例
     *
     * @return DeviceManager 单例实例
     */
    public static DeviceManager getInstance() {
        return DeviceManagerHolder.INSTANCE;
    }


    /**
     * 向串口设备发送待机指令（类型 0，当前状态要求时为 -1）
     */
    private void sendNormalCommand() {
        SerialPortInputEntity entity = new SerialPortInputEntity();
        entity.setType(Type.STOP);
        CookingStateMachine session = deviceState.getCookSession();
        // The locked-state check only runs once a session is set; with no session the frame stays
        // STOP.
        if (session != null && session.getCurrentState().isLocked()) {
            entity.setType(Type.ACCESS);
        }
        // Sent through sendToAll, which does not release the ports, so this standby frame can
        // repeat on every scheduler tick.
        sendToAll(entity);
    }

    /**
     * 启动定时任务
     * <p>
     * 创建单线程 ScheduledExecutorService，每隔 200ms 检查一次加热状态，若未加热则发送待机指令。
     * </p>
     */
    public void startScheduler() {
        // The null check keeps a single executor; shutdownScheduler sets the field back to null so
        // a later call can start a new one.
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            // With a fixed delay, the first run starts at once and each later run starts 200 ms
            // after the previous one ends; while the heating flag is true the task sends nothing.
            scheduler.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    if (!isHeatingActive()) {
                        sendNormalCommand();
                    }
                }
            }, 0L, 200L, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 设置加热档位
     */
    public void setPowerLevel(int level) {
        CookingController.getInstance().setPowerLevel(level);
    }

    /**
     * 设置指定阶段的档位
     *
     * @param type  阶段标识
     * @param level 功率档位
     */
    public void setStageLevel(int type, int level) {
        CookingController.getInstance().setStageLevel(type, level);
    }

    /**
     * 设置指定阶段的串口下发实体
     *
     * @param type        阶段标识
     * @param inputEntity 串口下发实体
     */
    public void setStageInput(int type, SerialPortInputEntity inputEntity) {
        CookingController.getInstance().setStageInput(type, inputEntity);
    }

    /**
     * 以指定时长启动设备计时
     */
    public void onStartDevice(long time) {
        CookingController.getInstance().onStartDevice(time);
        // buildInputEntity sends this override as the time when no upward timer applies, so 30000
        // here gives a frame built with 30000 ms.
        deviceState.setTimerOverride(time);
        // The timer manager's start time is the current wall-clock time in milliseconds.
        DeviceTimerManager.getInstance().setStartTime(System.currentTimeMillis());
        LogUtils.Stan("  onStartDevice   remainTime==" + String.valueOf(deviceState.getUpwardTime().get()));
        LogUtils.Stan("  onStartDevice   time==" + time);
        LogUtils.Stan("  onStartDevice   getType==" + currentInput.getType());
    }


    /**
     * Replacing the model also changes what setHeating and isHeatingActive read, because both go
     * through getInstance().getDeviceState().
     */
    public void setDeviceState(DeviceStateModel deviceState) {
        this.deviceState = deviceState;
    }


    public void onResumeDevice(SerialPortInputEntity input) {
        LogUtils.Stan("DeviceSingleton onResumeDevice");
        // resumed is raised before applyInput so that call notifies ControlSender with
        // notifyResume instead of notifyStart; it stays true until setResumed(false).
        resumed = true;
        DeviceTimerManager.getInstance().resume();
        applyInput(input);
        LogUtils.Jennifer("  DeviceSingleton onResumeDevice()");
    }

    /**
     * 转发串口输出与设备状态
     */
    public void sendState(SerialPortOutputEntity outputEntity, SerialPortDeviceStateEntity stateEntity) {
        CookingController.getInstance().sendState(outputEntity, stateEntity);
    }


    public void sendDeviceState(SerialPortDeviceStateEntity stateEntity) {
        CookingController.getInstance().sendDeviceState(stateEntity);
    }


    /**
     * stopAndClear stops the timer and resets the ports; with restart true, sendStart then
     * notifies CookingController and ControlSender, and sendStart itself sends no serial frame.
     */
    public void stopDevice(boolean restart) {
        stopAndClear();
        if (restart) {
            DeviceManager.getInstance().sendStart();
        }
    }


    public void addListeners(DeviceCommand... listeners) {
        CookingController.getInstance().addListeners(listeners);
    }

    public DeviceStateModel getDeviceState() {
        return deviceState;
    }

    /**
     * 以指定类型恢复发送数据
     */
    public void resumeWithLevel(int level) {
        LogUtils.Jennifer("DeviceSingleton onResumeDevice");
        // Same resume order as onResumeDevice, but sendLevelCommand builds the input from the
        // model with the given level as its type.
        resumed = true;
        DeviceTimerManager.getInstance().resume();
        sendLevelCommand(level);
    }


    /**
     * 记录输入并开启加热，通知发送方后在计时器管理器未接管时以串口下发
     *
     * @param input 串口输入实体
     */
    public void applyInput(SerialPortInputEntity input) {
        this.currentInput = input;
        setHeating(true);
        LogUtils.Stan("  onStartDevice   " + JsonUtils.toJson(input));
        if (resumed) {
            // ControlSender receives a fresh entity built from the model, not the passed input, so
            // the model fields decide what it sees while the ports get input.
            ControlSender.getInstance().notifyResume(deviceState.buildInputEntity());
        } else {
            ControlSender.getInstance().notifyStart(deviceState.buildInputEntity());
        }
        // intercept runs first, even when the serial port is disabled; a true result leaves
        // sending to the timer manager, and with the port disabled nothing is broadcast.
        if (!DeviceTimerManager.getInstance().intercept(input) && DeviceConfig.isSerialPortEnabled()) {
            broadcastCommand(input);
        }
    }

    /**
     * 设置恢复标识
     *
     * @param resumed true 为恢复状态
     */
    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    /**
     * 以指定类型构建输入并开启加热，通知发送方后在计时器管理器未接管时以串口下发
     */
    public void sendLevelCommand(int level) {
        // Unlike applyInput, one built entity, with its type replaced by level, is kept as
        // currentInput and goes to both ControlSender and the ports.
        currentInput = deviceState.buildInputEntity();
        currentInput.setType(level);
        setHeating(true);
        if (resumed) {
            ControlSender.getInstance().notifyResume(currentInput);
        } else {
            ControlSender.getInstance().notifyStart(currentInput);
        }
        if (!DeviceTimerManager.getInstance().intercept(currentInput) && DeviceConfig.isSerialPortEnabled()) {
            broadcastCommand(currentInput);
        }
    }


    /**
     * 按输入实体的时长向所有串口下发定时指令
     */
    public void broadcastCommand(SerialPortInputEntity inputEntity) {
        // No enable check is made here; applyInput and sendLevelCommand check
        // DeviceConfig.isSerialPortEnabled before calling.
        byte[] bytes = SerialPortCodec.buildCommand(inputEntity);
        if (serialPorts.size() > 0) {
            for (SerialPortCommander serialPort : serialPorts) {
                // The frame is built from the entity's own time, so a 60000 ms input produces a
                // frame built with 60000; the ports are not released afterwards.
                serialPort.startTimedCommand(inputEntity, DeviceConfig.buildFrame(inputEntity.getTime(), bytes), bytes);
            }
        }
    }


    /**
     * 设置加热标识位(停止/启动)
     */
    public void setHeating(boolean flag) {
        // The flag lives in the model, so the scheduler thread sees the change on its next tick
        // and stops or resumes standby frames.
        DeviceManager.getInstance().getDeviceState().setHeatingFlag(flag);
    }


    public boolean isSuspended() {
        return suspended;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /**
     * 最近一次下发的输入实体
     */
    private SerialPortInputEntity currentInput;


    /**
     * 读取当前设备加热状态
     *
     * @return true 正在加热，false 未加热
     */
    public boolean isHeatingActive() {
        // get() unboxes the Boolean; the model sets it to false on construction, so a fresh model
        // reads as not heating.
        return DeviceManager.getInstance().getDeviceState().getHeatingFlag().get();
    }

    /**
     * 初始化串口模块
     * <p>
     * 启用串口时替换 SerialPortSingleton 的串口设置并绑定串口服务。
     * </p>
     */
    public void initSerialPort() {
        // With the serial port disabled no service is bound, serialPorts stays empty, and every
        // loop over it sends nothing.
        if (DeviceConfig.isSerialPortEnabled()) {
            // The command setting is replaced before binding starts.
            SerialPortSingleton.getInstance().replaceSetting(new MCCommandSetting());
            bindSerialService();
        }
    }

    /**
     * 以指定类型构建输入并开启加热
     * <p>
     * 计时器管理器忙碌时交由其处理，否则直接以串口下发。
     * </p>
     *
     * @param range 输入类型
     */
    public void startDevice(int range) {
        currentInput = deviceState.buildInputEntity();
        currentInput.setType(range);
        setHeating(true);
        LogUtils.Jennifer("onStartDevice   onResumeDeviceExcludedTimer==");
        // A pending timer receives the new input; then a running timer takes it in place of a
        // direct broadcast, and with no running timer the input goes straight to every port.
        if (DeviceTimerManager.getInstance().hasPendingTimer()) {
            DeviceTimerManager.getInstance().updateInput(currentInput);
        }
        if (DeviceTimerManager.getInstance().isTimerRunning()) {
            DeviceTimerManager.getInstance().updateInput(currentInput);
        } else {
            broadcastCommand(currentInput);
        }
    }


    /**
     * 将串口指令下发给所有串口
     */
    public void sendToAll(SerialPortInputEntity inputEntity) {
        byte[] bytes = SerialPortCodec.buildCommand(inputEntity);
        // Holds the same list lock as the connection callbacks, since the scheduler thread calls
        // this through sendNormalCommand.
        synchronized (serialPorts) {
            if (serialPorts.size() > 0) {
                for (SerialPortCommander serialPort : serialPorts) {
                    serialPort.sendCommand(DeviceConfig.buildFrame(inputEntity.getTime(), bytes), bytes);
                }
            }
        }
    }

    /**
     * 通知烹饪控制器启动，并通知发送方当前输入
     */
    public void sendStart() {
        CookingController.getInstance().onStart();
        // notifyRestart gets an entity built from the current model, not currentInput.
        ControlSender.getInstance().notifyRestart(deviceState.buildInputEntity());
    }

    public void resumeSending() {
        CookingController.getInstance().onResume();
        // currentInput must already be set by applyInput, sendLevelCommand or startDevice, since
        // its type is read here; when that type is TURBO no start is sent to ControlSender.
        if (currentInput.getType() != Type.TURBO) {
            ControlSender.getInstance().notifyStart(deviceState.buildInputEntity());
        }
    }

    public void removeListeners(DeviceCommand... listeners) {
        CookingController.getInstance().removeListeners(listeners);
    }

    /**
     * The phase forwarders from here on only delegate to the same-named CookingController method
     * and keep no state in this class.
     */
    public void forwardPhaseC() {
        CookingController.getInstance().phaseC();
    }

    public void forwardPhaseD() {
        CookingController.getInstance().phaseD();
    }

    public void forwardPhaseE() {
        CookingController.getInstance().phaseE();
    }

    public void forwardPhaseF() {
        CookingController.getInstance().phaseF();
    }

    public void forwardPhaseG() {
        CookingController.getInstance().phaseG();
    }

    public void onPauseDevice() {
        // Pausing clears heating, pauses the timer and sends turn-off frames; it leaves resumed as
        // it is.
        stopHeatingAndTurn();
        LogUtils.Jennifer("  DeviceSingleton onPauseDevice()");
    }

    public void forwardPhaseH() {
        CookingController.getInstance().phaseH();

    }

    public void forwardPhaseI() {
        CookingController.getInstance().phaseI();

    }

    public void forwardPhaseJ() {
        CookingController.getInstance().phaseJ();

    }

    public void forwardPhaseK() {
        CookingController.getInstance().phaseK();
    }

    /**
     * 记录当前设备状态
     */

    public void logDeviceStatus() {
        LogUtils.Stan("  onStartDevice   remainTime==" + String.valueOf(deviceState.getUpwardTime().get()));
        // Reads currentInput, so it needs an input to have been built or sent first.
        LogUtils.Stan("  onStartDevice   getType==" + currentInput.getType());
    }

    public void stopHeatingAndTurn() {
        int i = 0;
        LogUtils.Stan("  stopHeatingAndTurn   ");
        // Clearing the flag first lets the scheduler resume standby frames; the timer is paused
        // here, whereas stopAndClear stops it, and the resume paths call
        // DeviceTimerManager.resume().
        setHeating(false);
        DeviceTimerManager.getInstance().pause();
        if (DeviceConfig.isSerialPortEnabled()) {
            for (; i < 3; i++) {
                sendTurnOffCommand();
            }
        }
    }

    public void releaseAll() {
        // Stops the timer and releases each port without sending a stop frame first.
        DeviceTimerManager.getInstance().stop();
        if (serialPorts.size() > 0) {
            for (SerialPortCommander serialPort : serialPorts) {
                serialPort.release();
            }
        }
    }

    /**
     * suspended is only stored and returned by its accessors in this class.
     */
    private boolean suspended;
    /**
     * resumed picks notifyResume over notifyStart in applyInput and sendLevelCommand.
     */
    private boolean resumed;

    /**
     * 关闭定时任务线程池
     */
    public void shutdownScheduler() {
        if (scheduler != null) {
            // shutdown lets a run in progress finish and starts no further runs; the null lets
            // startScheduler create a new executor.
            scheduler.shutdown();
            scheduler = null;
        }
    }


    /**
     * 停止加热并清除定时
     * <p>
     * 停止计时器，启用串口时向所有串口发送复位指令。
     * </p>
     */
    public void stopAndClear() {
        setHeating(false);
        // The timer is stopped rather than paused, and each port gets one STOP frame and is then
        // released.
        DeviceTimerManager.getInstance().stop();
        if (DeviceConfig.isSerialPortEnabled()) {
            sendResetCommand();
        }
    }

    /**
     * 发送特殊指令（类型 7）
     * <p>
     * 仅在启用串口时发送。
     * </p>
     */
    public void sendSpecialCommand() {
        if (!DeviceConfig.isSerialPortEnabled()) {
            return;
        }
        SerialPortInputEntity specialCommand = new SerialPortInputEntity();
        // Built with 1 as the frame time argument, and the ports are not released afterwards,
        // unlike the stop and reset commands.
        specialCommand.setType(Type.TARA);
        byte[] data = SerialPortCodec.buildCommand(specialCommand);
        if (serialPorts.size() > 0) {
            for (SerialPortCommander serialPort : serialPorts) {
                serialPort.sendCommand(DeviceConfig.buildFrame(1L, data), data);
            }
        }
    }

    /**
     * 设备管理器单例持有者静态内部类
     * <p>
     * 使用静态内部类实现线程安全的单例模式
     * </p>
     */
    private static class DeviceManagerHolder {
        /**
         * Created on the first getInstance call, which runs the constructor and the service
         * binding.
         */
        private static final DeviceManager INSTANCE = new DeviceManager();
    }
}
