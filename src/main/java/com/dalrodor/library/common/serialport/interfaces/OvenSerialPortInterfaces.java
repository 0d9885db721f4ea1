/*
 * Builds oven control frames and appends each one to the caller's ByteArrayOutputStream instead of
 * returning bytes. startDevice, stopDevice and pauseDevice have the same body and differ only in
 * the function constant, so all three carry the full temperature, timer, heater, fan, probe,
 * light, fork and wifi fields from their arguments. goToSleep sends the same ten fields built with
 * no-argument constructors. Every method creates a fresh SerialPortCommand, so no state is shared
 * between calls, and an IOException in the try block is logged rather than thrown.
 */
package com.dalrodor.library.common.serialport.interfaces;

import com.dalrodor.library.common.serialport.entity.command.CMDCommand;
import com.dalrodor.library.common.serialport.entity.command.FanCommand;
import com.dalrodor.library.common.serialport.entity.command.ForkCommand;
import com.dalrodor.library.common.serialport.entity.command.FunctionCommand;
import com.dalrodor.library.common.serialport.entity.command.HeaterCommand;
import com.dalrodor.library.common.serialport.entity.command.ProbeCommand;
import com.dalrodor.library.common.serialport.entity.command.SerialPortCommand;
import com.dalrodor.library.common.serialport.entity.command.WifiCommand;
import com.dalrodor.library.common.serialport.oven.command.LightCommand;
import com.dalrodor.library.common.serialport.oven.command.OvenTemperatureCommand;
import com.dalrodor.library.common.serialport.oven.command.OvenTimerCommand;
import com.dalrodor.library.common.serialport.interfaces.constants.OvenSerialPortConstants;
import com.dalrodor.library.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * provides serial port command byte data
 */
public class OvenSerialPortInterfaces {

    /**
     * start operation in normal mode
     * @param oos output stream of serial port
     * @param serialPortVersion serial port version
     * @param time operation time
     * @param maxTemp temperature
     * @param tempLevel heater selection: 1 top, 2 bottom, 3 both
     * @param fanSpeed fan speed
     * @param probeTemp probe temperature
     * @param lightOn light mode
     */
    public static void startDevice(ByteArrayOutputStream oos, String serialPortVersion, long time,
                                   int maxTemp, int tempLevel, int fanSpeed,
                                   int probeTemp, int lightOn) {
        // The whole build sits inside the try, so any IOException ends the method quietly after
        // logging. The caller gets no return value or exception and cannot tell whether a frame
        // was appended to oos.
        try {
            // A new command object per call means nothing from an earlier frame can leak into this
            // one.
            SerialPortCommand command = new SerialPortCommand(serialPortVersion);
            // All four methods use the same 0x08, 0x02 pair, so the function field is the only
            // thing that tells start, stop, pause and sleep apart.
            CMDCommand cmdCommand = new CMDCommand(0x08, 0x02);

            // FUNCTION_START is the one value that differs from stopDevice and pauseDevice;
            // everything else is built identically.
            FunctionCommand functionCommand = new FunctionCommand(OvenSerialPortConstants.FUNCTION_START);
            // maxTemp goes into this field whole, and the heater block below also splits it into
            // two bytes.
            OvenTemperatureCommand temperatureCommand = new OvenTemperatureCommand(maxTemp);
            // Only tempLevel 1, 2 or 3 sets a heater scope; any other value leaves both scopes as
            // the constructor left them. Each scope is {high byte, low byte} of maxTemp: 250 gives
            // {0x00, 0xFA}, and 300 gives {0x01, 0x2C}.
            HeaterCommand tempCommand = new HeaterCommand(tempLevel);
            if (tempLevel == OvenSerialPortConstants.HeaterMode.HEATER_TOP_ONLY) {
                // (byte)(maxTemp >> 8) keeps only bits 8 to 15, so values above 65535 lose their
                // upper bits. For example, 70000 (0x11170) becomes {0x11, 0x70}, and -1 becomes
                // {0xFF, 0xFF}.
                tempCommand.setHeaterTopTempScope(new byte[]{(byte) (maxTemp >> 8), (byte) maxTemp});
            }
            else if (tempLevel == OvenSerialPortConstants.HeaterMode.HEATER_BOTTOM_ONLY) {
                tempCommand.setHeaterBottomTempScope(new byte[]{(byte) (maxTemp >> 8), (byte) maxTemp});
            }
            else if (tempLevel == OvenSerialPortConstants.HeaterMode.HEATER_TOP_BOTTOM) {
                tempCommand.setHeaterTopTempScope(new byte[]{(byte) (maxTemp >> 8), (byte) maxTemp});
                // In top-and-bottom mode both scopes get the same maxTemp; this method cannot give
                // them different temperatures.
                tempCommand.setHeaterBottomTempScope(new byte[]{(byte) (maxTemp >> 8), (byte) maxTemp});
            }
            FanCommand fanCommand = new FanCommand(fanSpeed);
            ProbeCommand probeCommand = new ProbeCommand(probeTemp);
            LightCommand lightCommand = new LightCommand(lightOn);
            ForkCommand forkCommand = new ForkCommand();
            OvenTimerCommand timerCommand = new OvenTimerCommand(time);
            WifiCommand wifiCommand = new WifiCommand();
            // All four methods pass the ten fields in this order. Keep it the same everywhere when
            // adding or moving a field so that the start, stop, pause and sleep frames stay alike.
            command.setCommand(cmdCommand, temperatureCommand, functionCommand, timerCommand, tempCommand, fanCommand, probeCommand, lightCommand, forkCommand, wifiCommand);
            // write appends to whatever oos already holds and neither flushes nor resets it. Two
            // calls without the caller draining the stream leave two frames back to back.
            oos.write(command.getCommandByte());
        } catch (IOException e) {
            // Only the message text records the failure; execution continues in the caller.
            LogUtils.TGIE("send serial port command of start operation failed\n" + e.toString());
        }
    }


    /**
     * stop operation
     * @param oos output stream of serial port
     * @param serialPortVersion serial port version
     * @param time operation time
     * @param maxTemp temperature
     * @param tempLevel heater selection: 1 top, 2 bottom, 3 both
     * @param fanSpeed fan speed
     * @param probeTemp probe temperature
     * @param lightOn light mode
     */
    public static void stopDevice(ByteArrayOutputStream oos, String serialPortVersion, long time,
                                  int maxTemp, int tempLevel, int fanSpeed,
                                  int probeTemp, int lightOn) {
        try {
            SerialPortCommand command = new SerialPortCommand(serialPortVersion);
            CMDCommand cmdCommand = new CMDCommand(0x08, 0x02);

            // A stop frame still carries the caller's temperature, heater, fan, probe, light and
            // timer values, so the argument values still reach the bytes even though the function
            // is stop.
            FunctionCommand functionCommand = new FunctionCommand(OvenSerialPortConstants.FUNCTION_STOP);
            OvenTemperatureCommand temperatureCommand = new OvenTemperatureCommand(maxTemp);
            // The heater scope rules are the same as in startDevice: only tempLevel 1, 2 or 3 sets
            // a scope.
            HeaterCommand tempCommand = new HeaterCommand(tempLevel);
            if (tempLevel == OvenSerialPortConstants.HeaterMode.HEATER_TOP_ONLY) {
                tempCommand.setHeaterTopTempScope(new byte[]{(byte) (maxTemp >> 8), (byte) maxTemp});
            }
            else if (tempLevel == OvenSerialPortConstants.HeaterMode.HEATER_BOTTOM_ONLY) {
                tempCommand.setHeaterBottomTempScope(new byte[]{(byte) (maxTemp >> 8), (byte) maxTemp});
            }
            else if (tempLevel == OvenSerialPortConstants.HeaterMode.HEATER_TOP_BOTTOM) {
                tempCommand.setHeaterTopTempScope(new byte[]{(byte) (maxTemp >> 8), (byte) maxTemp});
                tempCommand.setHeaterBottomTempScope(new byte[]{(byte) (maxTemp >> 8), (byte) maxTemp});
            }
            FanCommand fanCommand = new FanCommand(fanSpeed);
            ProbeCommand probeCommand = new ProbeCommand(probeTemp);
            LightCommand lightCommand = new LightCommand(lightOn);
            ForkCommand forkCommand = new ForkCommand();
            OvenTimerCommand timerCommand = new OvenTimerCommand(time);
            WifiCommand wifiCommand = new WifiCommand();
            // The field order matches startDevice.
            command.setCommand(cmdCommand, temperatureCommand, functionCommand, timerCommand, tempCommand, fanCommand, probeCommand, lightCommand, forkCommand, wifiCommand);
            // The frame is appended to oos, just as startDevice does.
            oos.write(command.getCommandByte());
        } catch (IOException e) {
            LogUtils.TGIE("send serial port command of start operation failed\n" + e.toString());
        }
    }


    /**
     * pause operation
     * @param oos output stream of serial port
     * @param serialPortVersion serial port version
     * @param time operation time
     * @param maxTemp temperature
     * @param tempLevel heater selection: 1 top, 2 bottom, 3 both
     * @param fanSpeed fan speed
     * @param probeTemp probe temperature
     * @param lightOn light mode
     */
    public static void pauseDevice(ByteArrayOutputStream oos, String serialPortVersion, long time,
                                   int maxTemp, int tempLevel, int fanSpeed,
                                   int probeTemp, int lightOn) {
        try {
            SerialPortCommand command = new SerialPortCommand(serialPortVersion);
            CMDCommand cmdCommand = new CMDCommand(0x08, 0x02);

            // FUNCTION_PAUSE is the only difference from startDevice; the timer still carries the
            // time argument as given.
            FunctionCommand functionCommand = new FunctionCommand(OvenSerialPortConstants.FUNCTION_PAUSE);
            OvenTemperatureCommand temperatureCommand = new OvenTemperatureCommand(maxTemp);
            // The heater scopes are filled the same way as in startDevice.
            HeaterCommand tempCommand = new HeaterCommand(tempLevel);
            if (tempLevel == OvenSerialPortConstants.HeaterMode.HEATER_TOP_ONLY) {
                tempCommand.setHeaterTopTempScope(new byte[]{(byte) (maxTemp >> 8), (byte) maxTemp});
            }
            else if (tempLevel == OvenSerialPortConstants.HeaterMode.HEATER_BOTTOM_ONLY) {
                tempCommand.setHeaterBottomTempScope(new byte[]{(byte) (maxTemp >> 8), (byte) maxTemp});
            }
            else if (tempLevel == OvenSerialPortConstants.HeaterMode.HEATER_TOP_BOTTOM) {
                tempCommand.setHeaterTopTempScope(new byte[]{(byte) (maxTemp >> 8), (byte) maxTemp});
                tempCommand.setHeaterBottomTempScope(new byte[]{(byte) (maxTemp >> 8), (byte) maxTemp});
            }
            FanCommand fanCommand = new FanCommand(fanSpeed);
            ProbeCommand probeCommand = new ProbeCommand(probeTemp);
            LightCommand lightCommand = new LightCommand(lightOn);
            ForkCommand forkCommand = new ForkCommand();
            OvenTimerCommand timerCommand = new OvenTimerCommand(time);
            WifiCommand wifiCommand = new WifiCommand();
            // The field order matches startDevice and stopDevice.
            command.setCommand(cmdCommand, temperatureCommand, functionCommand, timerCommand, tempCommand, fanCommand, probeCommand, lightCommand, forkCommand, wifiCommand);
            oos.write(command.getCommandByte());
        } catch (IOException e) {
            LogUtils.TGIE("send serial port command of start operation failed\n" + e.toString());
        }
    }





    /**
     * go to sleep mode
     * @param oos output stream of serial port
     * @param serialPortVersion serial port version
     */
    public static void goToSleep(ByteArrayOutputStream oos, String serialPortVersion) {
        try {
            // Sleep takes no operating parameters; only serialPortVersion reaches the command.
            SerialPortCommand command = new SerialPortCommand(serialPortVersion);
            CMDCommand cmdCommand = new CMDCommand(0x08, 0x02);
            // The function field carries FUNCTION_SLEEP, with the same 0x08, 0x02 pair as the
            // other three methods.
            FunctionCommand functionCommand = new FunctionCommand(OvenSerialPortConstants.FUNCTION_SLEEP);
            // Every field uses its no-argument constructor, so the values it holds come from those
            // classes rather than the caller. The field order still matches the other three
            // methods.
            command.setCommand(cmdCommand, new OvenTemperatureCommand(), functionCommand, new OvenTimerCommand(), new HeaterCommand()
                    , new FanCommand(), new ProbeCommand(), new LightCommand(), new ForkCommand(), new WifiCommand());
            // The sleep frame is appended to oos like the others, with no flush.
            oos.write(command.getCommandByte());
        } catch (IOException e) {
            // As in the other methods, a failure is only logged and the caller sees a normal
            // return.
            LogUtils.TGIE("send serial port command of sleep operation failed\n" + e.toString());
        }
    }





}
