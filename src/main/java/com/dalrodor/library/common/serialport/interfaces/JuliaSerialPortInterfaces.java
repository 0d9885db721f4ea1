/*
 * Deprecated builders that return command bytes instead of writing them to a stream. Most methods
 * create a SerialPortCommand for the target, set a CMDCommand and a fixed list of segments, and
 * return getCommandByte(). getOperationCommand instead returns the command object, so sub-step
 * segments can still be added through appendSubgroupCommand before it is serialized. Function
 * codes, timer lengths and scale modes are written as literals here rather than named constants.
 */
package com.dalrodor.library.common.serialport.interfaces;

import com.dalrodor.library.common.serialport.entity.command.AllTimeCommand;
import com.dalrodor.library.common.serialport.entity.command.ButtonCommand;
import com.dalrodor.library.common.serialport.entity.command.CMDCommand;
import com.dalrodor.library.common.serialport.entity.command.FunctionCommand;
import com.dalrodor.library.common.serialport.entity.command.MotorCommand;
import com.dalrodor.library.common.serialport.entity.command.RecipeInfoCommand;
import com.dalrodor.library.common.serialport.entity.command.ScaleCommand;
import com.dalrodor.library.common.serialport.entity.command.SerialPortCommand;
import com.dalrodor.library.common.serialport.entity.command.SubStepCommand;
import com.dalrodor.library.common.serialport.entity.command.TemperatureCommand;
import com.dalrodor.library.common.serialport.entity.command.TimerCommand;

/**
 * Julia内存映射串口命令收集类
 */
@Deprecated
public class JuliaSerialPortInterfaces {

    /**
     * 添加子串口命令
     *
     * @param command   串口指令
     * @param timeLong  时间
     * @param level     速度
     */
    public static void appendSubgroupCommand(SerialPortCommand command, int temper, long timeLong, int level, boolean clockWise) {
        // Adds motor, function 5 and timer segments to a command that was already built, such as
        // the one returned by getOperationCommand; these are the same segments getKneadMode places
        // after its CMD segment.
        command.appendCommand(new MotorCommand(level, clockWise ? 1 : 0),
                new FunctionCommand(5),
                new TimerCommand(timeLong));
    }

    /**
     * 设备状态通讯（cmd：8 inst：1）
     */
    public static byte[] getDeviceStatus(String target) {
        // Unlike DeviceSerialPortInterfaces.getDeviceStatus, this status query carries only the
        // CMD (8, 1) segment, with no function segment.
        SerialPortCommand serialPortCommand = new SerialPortCommand(target);
        serialPortCommand.setCommand(new CMDCommand(8, 1));
        return serialPortCommand.getCommandByte();
    }

    /**
     * Fully模式（cmd：8 inst：2 fn：1）
     */
    @Deprecated
    public static byte[] getFullyModeBytes(String target, int temper, long time, int level, int temperature, boolean clockwise, boolean isCook) {
        SerialPortCommand serialPortCommand = new SerialPortCommand(target);

        CMDCommand cmdCommand = new CMDCommand(8, 2);
        // This constructor takes isCook as well as the temperature; getSousVideMode instead writes
        // the constant-temperature bytes directly.
        TemperatureCommand temperatureCommand = new TemperatureCommand(temperature, isCook);

        serialPortCommand.setCommand(cmdCommand,
                new MotorCommand(level, clockwise ? 1 : 0),
                temperatureCommand,
                new FunctionCommand(1),
                new TimerCommand(time));
        return serialPortCommand.getCommandByte();
    }

    /**
     * Knead模式（cmd：8 inst：2 fn：5）
     */
    public static byte[] getKneadMode(String target, int temper, long time, int level, boolean clockwise) {
        // Knead has no temperature segment; the duration is passed as a long and wrapped in a
        // TimerCommand.
        SerialPortCommand serialPortCommand = new SerialPortCommand(target);
        serialPortCommand.setCommand(new CMDCommand(8, 2),
                new MotorCommand(level, clockwise ? 1 : 0),
                new FunctionCommand(5),
                new TimerCommand(time));
        return serialPortCommand.getCommandByte();
    }

    /**
     * 操作指令序（cmd：8 inst：2 + 多AA）
     */
    public static SerialPortCommand getOperationCommand(String target, long clockTime, int mode, int cookNum, long modeTime,long clockDelayTime,int cookingPattern) {
        // Builds the sequence header: CMD (8, 2), then recipe info (clock time and mode), total
        // timing (mode time and clock delay), the sub-step count and the button pattern. The
        // object is returned unserialized, so steps can be appended before getCommandByte is
        // called.
        SerialPortCommand serialPortCommand = new SerialPortCommand(target);

        CMDCommand cmdCommand = new CMDCommand(8, 2);

        serialPortCommand.setCommand(cmdCommand,
                new RecipeInfoCommand(clockTime, mode),
                new AllTimeCommand(modeTime,clockDelayTime),
                new SubStepCommand(cookNum),
                new ButtonCommand(cookingPattern));
        return serialPortCommand;
    }

    /**
     * Roast烤机模式（cmd：8 inst：2 fn：4）
     */
    public static byte[] getRoastMode(String target, int temper, long time, int level, int temperature, boolean clockwise, boolean isCook) {
        SerialPortCommand serialPortCommand = new SerialPortCommand(target);

        CMDCommand cmdCommand = new CMDCommand(8, 2);
        MotorCommand motorCommand = new MotorCommand(level, clockwise ? 1 : 0);

        // Here the temperature segment comes before the motor segment, the reverse of the order in
        // getFullyModeBytes and getSteamingMode.
        serialPortCommand.setCommand(cmdCommand,
                new TemperatureCommand(temperature, isCook),
                motorCommand,
                new FunctionCommand(4),
                new TimerCommand(time));
        return serialPortCommand.getCommandByte();
    }

    /**
     * 重量校准（cmd：8 inst：3 fn：0 + AA）
     */
    public static byte[] getScaleCalibration(String target, int temper, int scaleMode) {
        // Matches getScaleTaraMode except that the scale mode comes from the caller; the byte cast
        // keeps only its low 8 bits.
        SerialPortCommand serialPortCommand = new SerialPortCommand(target);

        CMDCommand cmdCommand = new CMDCommand(8, 3);
        FunctionCommand functionCommand = new FunctionCommand(0);
        ScaleCommand scaleCommand = new ScaleCommand();
        scaleCommand.setScaleMode((byte) scaleMode);

        serialPortCommand.setCommand(cmdCommand, functionCommand, scaleCommand);

        return serialPortCommand.getCommandByte();
    }

    /**
     * 称量去皮（cmd：8 inst：3 fn：0 + AA）
     */
    public static byte[] getScaleTaraMode(String target, int temper) {
        SerialPortCommand serialPortCommand = new SerialPortCommand(target);

        CMDCommand cmdCommand = new CMDCommand(8, 3);
        FunctionCommand functionCommand = new FunctionCommand(0);
        ScaleCommand scaleCommand = new ScaleCommand();
        // Tare uses the fixed scale mode 1.
        scaleCommand.setScaleMode((byte) 1);

        serialPortCommand.setCommand(cmdCommand, functionCommand, scaleCommand);

        return serialPortCommand.getCommandByte();
    }

    /**
     * Sleep模式（cmd：8 inst：2 fn：f）
     */
    public static byte[] getSleepMode(String target, int temper) {
        SerialPortCommand serialPortCommand = new SerialPortCommand(target);
        // Function 15 is the f in the header comment above.
        serialPortCommand.setCommand(new CMDCommand(8, 2),
                new FunctionCommand(15));
        return serialPortCommand.getCommandByte();
    }

    /**
     * 低温慢煮Sous Vide模式（cmd：8 inst：2 fn：1）
     */
    public static byte[] getSousVideMode(String target, long time, int temperature, int level, boolean clockwise) {
        SerialPortCommand serialPortCommand = new SerialPortCommand(target);
        MotorCommand motorCommand = new MotorCommand(level, clockwise ? 1 : 0);
        FunctionCommand functionCommand = new FunctionCommand(1);
        CMDCommand cmdCommand = new CMDCommand(8, 2);
        TemperatureCommand temperatureCommand = new TemperatureCommand();
        // Packs the temperature as two big-endian bytes. For example, 300 gives a high byte of 300
        // >> 8 = 1 and a low byte of 300 & 0xFF = 44, that is 0x01, 0x2C. Values above 65535 lose
        // their upper bits in the casts.
        temperatureCommand.setConstantTemperature(new byte[]{(byte) (temperature >> 8), (byte) (temperature)});

        serialPortCommand.setCommand(cmdCommand,
                motorCommand,
                temperatureCommand,
                functionCommand,
                new TimerCommand(time));
        return serialPortCommand.getCommandByte();
    }

    /**
     * Steaming蒸汽模式（cmd：8 inst：2 fn：3）
     */
    public static byte[] getSteamingMode(String target, int temper, long time, int level, int temperature, boolean clockwise) {
        // Steaming here includes motor and timer segments, which
        // DeviceSerialPortInterfaces.startSteamingMode does not send.
        SerialPortCommand serialPortCommand = new SerialPortCommand(target);

        CMDCommand cmdCommand = new CMDCommand(8, 2);
        TemperatureCommand temperatureCommand = new TemperatureCommand(temperature);
        FunctionCommand functionCommand = new FunctionCommand(3);

        serialPortCommand.setCommand(cmdCommand,
                new MotorCommand(level, clockwise ? 1 : 0),
                temperatureCommand,
                functionCommand,
                new TimerCommand(time));
        return serialPortCommand.getCommandByte();
    }

    /**
     * Stop模式（cmd：8 inst：2 fn：0）
     */
    public static byte[] getStopCooking(String target, int temper) {
        SerialPortCommand serialPortCommand = new SerialPortCommand(target);
        serialPortCommand.setCommand(new CMDCommand(8, 2),
                new FunctionCommand(0));
        return serialPortCommand.getCommandByte();
    }

    /**
     * 启动turboIng
     */
    public static byte[] getTurboIng(String target) {
        SerialPortCommand serialPortCommand = new SerialPortCommand(target);
        CMDCommand cmdCommand = new CMDCommand(8, 2);
        // Turbo start combines motor level 10, function 198, button 6 and a 5000 ms timer, with
        // the button segment placed before the timer.
        MotorCommand motorCommand = new MotorCommand(10);
        FunctionCommand functionCommand = new FunctionCommand(198);
        TimerCommand timerCommand = new TimerCommand(5000L);// 5秒的结束时间
        serialPortCommand.setCommand(cmdCommand, motorCommand, functionCommand, new ButtonCommand(6),timerCommand);

        return serialPortCommand.getCommandByte();
    }

    /**
     * 锁机
     */
    public static byte[] getTurboLockBytes(String target) {
        SerialPortCommand serialPortCommand = new SerialPortCommand(target);
        CMDCommand cmdCommand = new CMDCommand(8, 2);
        FunctionCommand functionCommand = new FunctionCommand(198);
        // Lock sends motor level 0 with the same function 198 as getTurboIng, and no timer.
        serialPortCommand.setCommand(cmdCommand, new MotorCommand(0), functionCommand);

        return serialPortCommand.getCommandByte();
    }

    /**
     * Unlock sends CMD, temperature, motor and timer segments and no function segment. The
     * temperature level is 0 and the timer is 10000 ms.
     */
    public static byte[] getTurboUnLockBytes(String target, int level) {
        SerialPortCommand serialPortCommand = new SerialPortCommand(target);
        CMDCommand cmdCommand = new CMDCommand(8, 2);
        TemperatureCommand temperatureCommand = new TemperatureCommand();
        temperatureCommand.setTemperatureLevel((byte) 0);
        MotorCommand motorCommand = new MotorCommand(level);
        // The speed level is forced to 0 after the constructor has run with level.
        motorCommand.setSpeedLevel((byte) 0);
        TimerCommand timerCommand = new TimerCommand(10000L);//10s
        ButtonCommand buttonCommand = new ButtonCommand(1);// 按键记录
        serialPortCommand.setCommand(cmdCommand, temperatureCommand, motorCommand, timerCommand);

        return serialPortCommand.getCommandByte();
    }
}
