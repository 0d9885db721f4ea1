/*
 * Builds device commands and writes them straight to a serial output stream. Each method creates a
 * SerialPortCommand for the target, fills it with a CMDCommand plus function, motor, temperature
 * or scale segments, and writes getCommandByte() in one call. The CMDCommand pairs used are (8, 1)
 * for the status query, (8, 2) for running, stopping and sleeping, and (8, 3) for scale
 * operations. An IOException from the write is logged through LogUtils and not rethrown, so
 * callers get no sign that sending failed. These methods neither flush nor close the stream.
 */
package com.dalrodor.library.common.serialport.interfaces;

import com.dalrodor.library.common.serialport.entity.command.CMDCommand;
import com.dalrodor.library.common.serialport.entity.command.FunctionCommand;
import com.dalrodor.library.common.serialport.entity.command.MotorCommand;
import com.dalrodor.library.common.serialport.entity.command.ScaleCommand;
import com.dalrodor.library.common.serialport.entity.command.SerialPortCommand;
import com.dalrodor.library.common.serialport.entity.command.TemperatureCommand;
import com.dalrodor.library.common.serialport.interfaces.constants.DeviceSerialPortConstants;
import com.dalrodor.library.util.LogUtils;

import java.io.IOException;
import java.io.OutputStream;

public class DeviceSerialPortInterfaces {

    /**
     * 获取设备状态命令
     */
    public static void getDeviceStatus(OutputStream outputStream, int instruction, String target) {
        try {
            SerialPortCommand serialPortCommand = new SerialPortCommand(target);
            // The status query is built from CMD (8, 1) and function 3.
            serialPortCommand.setCommand(new CMDCommand(8, 1),
                    new FunctionCommand(3));

            outputStream.write(serialPortCommand.getCommandByte());
        } catch (IOException e) {
            LogUtils.TGIE(e.toString());
        }
    }

    /**
     * 使机器进入休眠
     */
    public static void goToSleep(OutputStream outputStream, String target) {
        try {
            SerialPortCommand serialPortCommand = new SerialPortCommand(target);
            serialPortCommand.setCommand(new CMDCommand(8, 2),
                    new FunctionCommand(DeviceSerialPortConstants.FUNCTION_SLEEP));

            outputStream.write(serialPortCommand.getCommandByte());
        } catch (IOException e) {
            LogUtils.TGIE(e.toString());
        }
    }

    /**
     * 重量校准
     */
    public static void setScaleCalibration(OutputStream outputStream, int scaleMode, String target) {
        try {
            SerialPortCommand serialPortCommand = new SerialPortCommand(target);
            // Scale requests use instruction 3, with function 0 and a scale segment. The mode is
            // the caller's value narrowed to one byte, so only the low 8 bits of scaleMode are
            // sent.
            CMDCommand cmdCommand = new CMDCommand(8, 3);
            FunctionCommand functionCommand = new FunctionCommand(0);
            ScaleCommand scaleCommand = new ScaleCommand();
            scaleCommand.setScaleMode((byte) scaleMode);

            serialPortCommand.setCommand(cmdCommand, functionCommand, scaleCommand);

            outputStream.write(serialPortCommand.getCommandByte());
        } catch (IOException e) {
            LogUtils.TGIE(e.toString());
        }
    }

    /**
     * 重量清零（去皮）
     */
    public static void setScaleMode(OutputStream outputStream, String target) {
        try {
            SerialPortCommand serialPortCommand = new SerialPortCommand(target);
            CMDCommand cmdCommand = new CMDCommand(8, 3);
            FunctionCommand functionCommand = new FunctionCommand(0);
            serialPortCommand.setCommand(cmdCommand, functionCommand);

            ScaleCommand scaleCommand = new ScaleCommand();
            scaleCommand.setScaleMode((byte) DeviceSerialPortConstants.SCALE_WORK_CMD_TARA);

            // The second setCommand call supplies the scale segment carrying SCALE_WORK_CMD_TARA,
            // together with the same CMD segment.
            serialPortCommand.setCommand(cmdCommand, scaleCommand);

            outputStream.write(serialPortCommand.getCommandByte());
        } catch (IOException e) {
            LogUtils.TGIE(e.toString());
        }
    }

    /**
     * 加热和搅拌
     */
    public static void startHeatingAndTurn(OutputStream outputStream, String target, int level, int temperature, boolean isClockWise) {
        // A manual run puts the motor level and direction, the target temperature and
        // FUNCTION_START_MANUAL into a single (8, 2) command.
        try {
            SerialPortCommand serialPortCommand = new SerialPortCommand(target);

            // Direction is encoded as 1 for clockwise and 0 otherwise; every motor segment in this
            // class uses the same mapping.
            MotorCommand motorCommand = new MotorCommand(level, isClockWise ? 1 : 0);
            TemperatureCommand temperatureCommand = new TemperatureCommand(temperature);
            FunctionCommand functionCommand = new FunctionCommand(DeviceSerialPortConstants.FUNCTION_START_MANUAL);

            serialPortCommand.setCommand(new CMDCommand(8, 2),
                    motorCommand, temperatureCommand, functionCommand);

            outputStream.write(serialPortCommand.getCommandByte());
        } catch (IOException e) {
            LogUtils.TGIE(e.toString());
        }
    }

    /**
     * 揉面模式
     */
    public static void startKneadMode(OutputStream outputStream, String target, int level, boolean isClockWise) {
        // Kneading sends only motor and function segments, with no temperature.
        try {
            SerialPortCommand serialPortCommand = new SerialPortCommand(target);

            MotorCommand motorCommand = new MotorCommand(level, isClockWise ? 1 : 0);
            FunctionCommand functionCommand = new FunctionCommand(DeviceSerialPortConstants.FUNCTION_KNEADING);

            serialPortCommand.setCommand(new CMDCommand(8, 2),
                    motorCommand, functionCommand);

            outputStream.write(serialPortCommand.getCommandByte());
        } catch (IOException e) {
            LogUtils.TGIE(e.toString());
        }
    }

    /**
     * 设备点动命令
     */
    public static void startPointTurn(OutputStream outputStream, String target) {
        // A point turn sends just FUNCTION_TURBO, with no motor, temperature or timer segment.
        try {
            SerialPortCommand serialPortCommand = new SerialPortCommand(target);

            FunctionCommand functionCommand = new FunctionCommand(DeviceSerialPortConstants.FUNCTION_TURBO);

            serialPortCommand.setCommand(new CMDCommand(8, 2),
                    functionCommand);

            outputStream.write(serialPortCommand.getCommandByte());
        } catch (IOException e) {
            LogUtils.TGIE(e.toString());
        }
    }

    /**
     * 设备运行烹饪模式（配方模式）
     */
    public static void startRoastMode(OutputStream outputStream, String target, int level, int temperature, boolean isClockWise) {
        // Uses the same segment order as startHeatingAndTurn; only the function code,
        // FUNCTION_ROASTING, differs.
        try {
            SerialPortCommand serialPortCommand = new SerialPortCommand(target);

            MotorCommand motorCommand = new MotorCommand(level, isClockWise ? 1 : 0);
            TemperatureCommand temperatureCommand = new TemperatureCommand(temperature);
            FunctionCommand functionCommand = new FunctionCommand(DeviceSerialPortConstants.FUNCTION_ROASTING);

            serialPortCommand.setCommand(new CMDCommand(8, 2),
                    motorCommand, temperatureCommand, functionCommand);

            outputStream.write(serialPortCommand.getCommandByte());
        } catch (IOException e) {
            LogUtils.TGIE(e.toString());
        }
    }

    /**
     * 蒸汽模式
     */
    public static void startSteamingMode(OutputStream outputStream, int temperature, String target) {
        // Steaming sends a temperature segment and FUNCTION_STEAMING but no motor segment. Here
        // the temperature argument comes before target, unlike in the other methods.
        try {
            SerialPortCommand serialPortCommand = new SerialPortCommand(target);
            serialPortCommand.setCommand(new CMDCommand(8, 2),
                    new TemperatureCommand(temperature),
                    new FunctionCommand(DeviceSerialPortConstants.FUNCTION_STEAMING));
            outputStream.write(serialPortCommand.getCommandByte());
        } catch (IOException e) {
            LogUtils.TGIE(e.toString());
        }
    }

    /**
     * 停止加热和搅拌
     */
    public static void stopHeatingAndTurn(OutputStream outputStream, String target) {

        // Stop sends CMD (8, 2) with FUNCTION_STOP only. goToSleep is built the same way with
        // FUNCTION_SLEEP.
        try {
            SerialPortCommand serialPortCommand = new SerialPortCommand(target);
            serialPortCommand.setCommand(new CMDCommand(8, 2),
                    new FunctionCommand(DeviceSerialPortConstants.FUNCTION_STOP));

            outputStream.write(serialPortCommand.getCommandByte());
        } catch (IOException e) {
            LogUtils.TGIE(e.toString());
        }
    }
}
