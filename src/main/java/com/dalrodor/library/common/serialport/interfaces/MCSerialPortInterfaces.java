package com.dalrodor.library.common.serialport.interfaces;

import com.dalrodor.library.common.serialport.entity.SerialPortSingleton;
import com.dalrodor.library.common.serialport.entity.command.CMDCommand;
import com.dalrodor.library.common.serialport.entity.command.FunctionCommand;
import com.dalrodor.library.common.serialport.entity.command.MotorCommand;
import com.dalrodor.library.common.serialport.entity.command.OTADataCommand;
import com.dalrodor.library.common.serialport.entity.command.OTAInfoCommand;
import com.dalrodor.library.common.serialport.entity.command.OTAPacketSeqCommand;
import com.dalrodor.library.common.serialport.entity.command.ScaleCommand;
import com.dalrodor.library.common.serialport.entity.command.SerialPortCommand;
import com.dalrodor.library.common.serialport.entity.command.TemperatureCommand;
import com.dalrodor.library.common.serialport.entity.command.TimerCommand;
import com.dalrodor.library.common.serialport.entity.setting.ISetting;
import com.dalrodor.library.common.serialport.multo.commands.MultoSerialPortCommand;

import java.util.List;

/**
 * Static builders that return one complete frame per call and send nothing themselves; the caller
 * writes the bytes. Function codes used here: 0x00 stop, 0x01 rice cook and ramp, 0x02 fully mode, 0x03 steaming
 * and kettle, 0x04 roast, 0x05 knead, 0x06 short cleaning, 0x07 long cleaning, 0x08 egg, 0x09 sous
 * vide, 0x0A slow cook, 0x0B fermentation, 0x0C puree, 0x0D smoothie, 0x0F sleep.
 */
public class MCSerialPortInterfaces {

    /**
     * stop cooking
     * @param serialPortVersion version of serial port
     * @return bytes to send
     */
    public static byte[] getStopCooking(String serialPortVersion, int extra) {
        // This overload builds from the version string through SerialPortCommand, not from the
        // settings of struct 2050. Its CMD and function parts match the one-argument overload.
        SerialPortCommand command = new SerialPortCommand(serialPortVersion);
        CMDCommand cmdCommand = new CMDCommand(0x08, 0x02);
        FunctionCommand functionCommand = new FunctionCommand(0x00);
        command.setCommand(cmdCommand, functionCommand);
        return command.getCommandByte();
    }


    /**
     * stop cooking
     * @param serialPortVersion version of serial port
     * @return bytes to send
     */
    public static byte[] getStopCooking(String serialPortVersion) {
        // 2050 is 0x0802, the same two bytes as the CMDCommand below. The settings list taken here
        // must belong to that command.
        List<ISetting> settingList = SerialPortSingleton.getInstance().getSerialPortStruct(2050).getCommandSettings();
        MultoSerialPortCommand command = new MultoSerialPortCommand(settingList);
        // Function 0x00 with no motor, temperature or timer part is the stop request.
        CMDCommand cmdCommand = new CMDCommand(0x08, 0x02);
        FunctionCommand functionCommand = new FunctionCommand(0x00);
        command.setCommand(cmdCommand, functionCommand);
        return command.getCommandByte();
    }


    /**
     * get command byte of steaming mode
     * @param serialPortVersion version of serial port
     * @param operationTimer duration of steaming mode
     * @param temperatureLevel temperature level
     * @param speedLevel speed level
     * @param direction direction
     * @return bytes to send
     */
    public static byte[] getSteamingMode(String serialPortVersion, long operationTimer, int temperatureLevel,
                                         int speedLevel, boolean direction) {
        List<ISetting> settingList = SerialPortSingleton.getInstance().getSerialPortStruct(2050).getCommandSettings();
        MultoSerialPortCommand command = new MultoSerialPortCommand(settingList);
        CMDCommand cmdCommand = new CMDCommand(0x08, 0x02);
        TemperatureCommand temperatureCommand = new TemperatureCommand(temperatureLevel);
        FunctionCommand functionCommand = new FunctionCommand(0x03);
        // Direction true maps to 0x01 and false to 0x00. Every mode builder below uses the same
        // mapping.
        command.setCommand(cmdCommand, new MotorCommand(speedLevel, direction ? 0x01 : 0x00),
                temperatureCommand, functionCommand, new TimerCommand(operationTimer));
        return command.getCommandByte();
    }




    /**
     * get command byte of the fully mode (heating and stirring with a timer, function 0x02)
     * @param serialPortVersion version of serial port
     * @param operationTimer duration
     * @param temperatureLevel temperature level
     * @param speedLevel speed level
     * @param direction direction
     * @return bytes to send
     */
    public static byte[] getFullyModeBytes(String serialPortVersion, long operationTimer, int temperatureLevel,
                                           int speedLevel, boolean direction) {
        List<ISetting> settingList = SerialPortSingleton.getInstance().getSerialPortStruct(2050).getCommandSettings();
        MultoSerialPortCommand command = new MultoSerialPortCommand(settingList);
        command.setCommand(new CMDCommand(0x08, 0x02), new MotorCommand(speedLevel, direction ? 0x01 : 0x00),
                new TemperatureCommand(temperatureLevel), new FunctionCommand(0x02), new TimerCommand(operationTimer));
        return command.getCommandByte();
    }


    /**
     * get command byte of cook egg mode
     * @param serialPortVersion version of serial port
     * @param operationTimer duration of cook egg mode
     * @param constantTemperature temperature
     * @param speedLevel speed level
     * @param direction direction
     * @return bytes to send
     */
    public static byte[] getCookeEggMode(String serialPortVersion, long operationTimer,
                                         int constantTemperature, int speedLevel, boolean direction) {
        List<ISetting> settingList = SerialPortSingleton.getInstance().getSerialPortStruct(2050).getCommandSettings();
        MultoSerialPortCommand command = new MultoSerialPortCommand(settingList);
        MotorCommand motor = new MotorCommand(speedLevel, direction ? 0x01 : 0x00);
        FunctionCommand functionCommand = new FunctionCommand(0x08);
        CMDCommand cmdCommand = new CMDCommand(0x08, 0x02);
        TemperatureCommand temperatureCommand = new TemperatureCommand(0x01);
        // The second byte holds the low 8 bits of constantTemperature. For example, 180 gives 0xB4
        // and 300 gives 0x2C, so values above 255 wrap.
        temperatureCommand.setConstantTemperature(new byte[]{(byte)(constantTemperature << 8), (byte)constantTemperature});
        command.setCommand(cmdCommand, motor, temperatureCommand, functionCommand, new TimerCommand(operationTimer));
        return command.getCommandByte();
    }


    /**
     * get command byte of fermentation mode
     * @param serialPortVersion version of serial port
     * @param operationTimer duration of fermentation mode
     * @param constantTemperature temperature
     * @param speedLevel speed level
     * @param direction direction
     * @return bytes to send
     */
    public static byte[] getFermentationMode(String serialPortVersion, long operationTimer, int constantTemperature,
                                             int speedLevel, boolean direction) {
        List<ISetting> settingList = SerialPortSingleton.getInstance().getSerialPortStruct(2050).getCommandSettings();
        MultoSerialPortCommand command = new MultoSerialPortCommand(settingList);
        MotorCommand motor = new MotorCommand(speedLevel, direction ? 0x01 : 0x00);
        FunctionCommand functionCommand = new FunctionCommand(0x0B);
        CMDCommand cmdCommand = new CMDCommand(0x08, 0x02);
        TemperatureCommand temperatureCommand = new TemperatureCommand(0x01);
        temperatureCommand.setConstantTemperature(new byte[]{(byte)(constantTemperature << 8), (byte)constantTemperature});
        command.setCommand(cmdCommand, motor, temperatureCommand, functionCommand, new TimerCommand(operationTimer));
        return command.getCommandByte();
    }


    /**
     * get command byte of puree mode
     * @param operationTimer duration of puree mode
     * @return bytes to send
     */
    public static byte[] getPureeMode(long operationTimer, int constantTemperature, int temperatureLevel,
                                             int speedLevel, boolean direction) {
        List<ISetting> settingList = SerialPortSingleton.getInstance().getSerialPortStruct(2050).getCommandSettings();
        MultoSerialPortCommand command = new MultoSerialPortCommand(settingList);
        MotorCommand motor = new MotorCommand(speedLevel, direction ? 0x01 : 0x00);
        FunctionCommand functionCommand = new FunctionCommand(0x0C);
        CMDCommand cmdCommand = new CMDCommand(0x08, 0x02);
        TemperatureCommand temperatureCommand = new TemperatureCommand(temperatureLevel);
        temperatureCommand.setConstantTemperature(new byte[]{(byte)(constantTemperature << 8), (byte)constantTemperature});
        command.setCommand(cmdCommand, motor, temperatureCommand, functionCommand, new TimerCommand(operationTimer));
        return command.getCommandByte();
    }


    /**
     * get command byte of smoothie mode
     * @param serialPortVersion version of serial port
     * @param operationTimer duration of smoothie mode
     * @return bytes to send
     */
    public static byte[] getSmoothieMode(String serialPortVersion, long operationTimer, int constantTemperature,
                                         int speedLevel, boolean direction) {
        List<ISetting> settingList = SerialPortSingleton.getInstance().getSerialPortStruct(2050).getCommandSettings();
        MultoSerialPortCommand command = new MultoSerialPortCommand(settingList);
        MotorCommand motor = new MotorCommand(speedLevel, direction ? 0x01 : 0x00);
        FunctionCommand functionCommand = new FunctionCommand(0x0D);
        CMDCommand cmdCommand = new CMDCommand(0x08, 0x02);
        // Built with the no-argument constructor, so no temperature level is passed in. Only the
        // constant temperature is set.
        TemperatureCommand temperatureCommand = new TemperatureCommand();
        temperatureCommand.setConstantTemperature(new byte[]{(byte)(constantTemperature << 8), (byte)constantTemperature});
        command.setCommand(cmdCommand, motor, temperatureCommand, functionCommand, new TimerCommand(operationTimer));
        return command.getCommandByte();
    }


    /**
     * get command byte of long cleaning mode
     * @param serialPortVersion version of serial port
     * @param operationTimer duration of long cleaning mode
     * @param constantTemperature temperature
     * @param speedLevel speed level
     * @param direction direction
     * @return bytes to send
     */
    public static byte[] getLongCleaning(String serialPortVersion, long operationTimer,
                                         int constantTemperature, int speedLevel, boolean direction) {
        List<ISetting> settingList = SerialPortSingleton.getInstance().getSerialPortStruct(2050).getCommandSettings();
        MultoSerialPortCommand command = new MultoSerialPortCommand(settingList);
        MotorCommand motor = new MotorCommand(speedLevel, direction ? 0x01 : 0x00);
        FunctionCommand functionCommand = new FunctionCommand(0x07);
        // constantTemperature goes straight into the TemperatureCommand constructor here. Egg and
        // slow cook instead pass 0x01 there and set the constant temperature through the setter.
        command.setCommand(new CMDCommand(0x08, 0x02), motor, new TemperatureCommand(constantTemperature),
                functionCommand, new TimerCommand(operationTimer));
        return command.getCommandByte();
    }


    /**
     * get command byte of sous vide mode
     * @param serialPortVersion version of serial port
     * @param operationTimer duration of sous vide mode
     * @return bytes to send
     */
    public static byte[] getSousVideMode(String serialPortVersion, long operationTimer, int constantTemperature,
                                         int speedLevel, boolean direction) {
        List<ISetting> settingList = SerialPortSingleton.getInstance().getSerialPortStruct(2050).getCommandSettings();
        MultoSerialPortCommand command = new MultoSerialPortCommand(settingList);
        MotorCommand motor = new MotorCommand(speedLevel, direction ? 0x01 : 0x00);
        FunctionCommand functionCommand = new FunctionCommand(0x09);
        CMDCommand cmdCommand = new CMDCommand(0x08, 0x02);
        TemperatureCommand temperatureCommand = new TemperatureCommand();
        // The level is set through the setter, after the no-argument constructor, rather than
        // passed to the constructor.
        temperatureCommand.setTemperatureLevel((byte) 0x01);
        temperatureCommand.setConstantTemperature(new byte[]{(byte)(constantTemperature << 8), (byte)constantTemperature});
        command.setCommand(cmdCommand, motor, temperatureCommand, functionCommand, new TimerCommand(operationTimer));
        return command.getCommandByte();
    }


    /**
     * get command byte of kettle mode
     * @param serialPortVersion version of serial port
     * @param operationTimer duration of kettle mode
     * @return bytes to send
     */
    public static byte[] getKettleMode(String serialPortVersion, long operationTimer, int constantTemperature,
                                       int temperatureLevel, int speedLevel, boolean direction) {
        List<ISetting> settingList = SerialPortSingleton.getInstance().getSerialPortStruct(2050).getCommandSettings();
        MultoSerialPortCommand command = new MultoSerialPortCommand(settingList);
        // Uses the same function code 0x03 as getSteamingMode. The two frames differ in the
        // constant temperature set below.
        FunctionCommand functionCommand = new FunctionCommand(0x03);
        MotorCommand motor = new MotorCommand(speedLevel, direction ? 0x01 : 0x00);
        CMDCommand cmdCommand = new CMDCommand(0x08, 0x02);
        TemperatureCommand temperatureCommand = new TemperatureCommand(temperatureLevel);
        temperatureCommand.setConstantTemperature(new byte[]{(byte)(constantTemperature << 8), (byte)constantTemperature});
        command.setCommand(cmdCommand, motor, temperatureCommand, functionCommand, new TimerCommand(operationTimer));
        return command.getCommandByte();
    }


    /**
     * get command byte of slow cook mode
     * @param serialPortVersion version of serial port
     * @param operationTimer duration of slow cook mode
     * @param constantTemperature temperature
     * @param speedLevel speed level
     * @param direction direction
     * @return bytes to send
     */
    public static byte[] getSlowCook(String serialPortVersion, long operationTimer, int constantTemperature,
                                     int speedLevel, boolean direction) {
        List<ISetting> settingList = SerialPortSingleton.getInstance().getSerialPortStruct(2050).getCommandSettings();
        MultoSerialPortCommand command = new MultoSerialPortCommand(settingList);
        MotorCommand motor = new MotorCommand(speedLevel, direction ? 0x01 : 0x00);
        FunctionCommand functionCommand = new FunctionCommand(0x0A);
        CMDCommand cmdCommand = new CMDCommand(0x08, 0x02);
        TimerCommand timerCommand = new TimerCommand(operationTimer);
        TemperatureCommand temperatureCommand = new TemperatureCommand(0x01);
        temperatureCommand.setConstantTemperature(new byte[]{(byte)(constantTemperature << 8), (byte)constantTemperature});
        command.setCommand(cmdCommand, motor, temperatureCommand, functionCommand, timerCommand);
        return command.getCommandByte();
    }


    /**
     * get command byte of rice cook mode
     * @param serialPortVersion version of serial port
     * @param operationTimer duration of rice cook mode
     * @param constantTemperature temperature
     * @param temperatureLevel temperature level
     * @param speedLevel speed level
     * @param direction direction
     * @return bytes to send
     */
    public static byte[] getRiceCookMode(String serialPortVersion, long operationTimer, int constantTemperature,
                                         int temperatureLevel, int speedLevel, boolean direction) {
        List<ISetting> settingList = SerialPortSingleton.getInstance().getSerialPortStruct(2050).getCommandSettings();
        MultoSerialPortCommand command = new MultoSerialPortCommand(settingList);
        CMDCommand cmdCommand = new CMDCommand(0x08, 0x02);
        MotorCommand motor = new MotorCommand(speedLevel, direction ? 0x01 : 0x00);
        FunctionCommand functionCommand = new FunctionCommand(0x01);
        TemperatureCommand temperatureCommand = new TemperatureCommand(temperatureLevel);
        temperatureCommand.setConstantTemperature(new byte[]{(byte)(constantTemperature << 8), (byte)constantTemperature});
        command.setCommand(cmdCommand, temperatureCommand, motor, functionCommand, new TimerCommand(operationTimer));
        return command.getCommandByte();
    }


    /**
     * get command byte of roast mode
     * @param serialPortVersion version of serial port
     * @param operationTimer duration of roast mode
     * @param constantTemperature temperature
     * @param speedLevel speed level
     * @param direction direction
     * @return bytes to send
     */
    public static byte[] getRoastMode(String serialPortVersion, long operationTimer, int constantTemperature,
                                         int speedLevel, boolean direction) {
        List<ISetting> settingList = SerialPortSingleton.getInstance().getSerialPortStruct(2050).getCommandSettings();
        MultoSerialPortCommand command = new MultoSerialPortCommand(settingList);
        CMDCommand cmdCommand = new CMDCommand(0x08, 0x02);
        MotorCommand motor = new MotorCommand(speedLevel, direction ? 0x01 : 0x00);
        command.setCommand(cmdCommand, new TemperatureCommand(constantTemperature), motor,
                new FunctionCommand(0x04), new TimerCommand(operationTimer));
        return command.getCommandByte();
    }


    public static byte[] getRampMode(String serialPortVersion, long operationTimer, int speedLevel, boolean direction) {
        List<ISetting> settingList = SerialPortSingleton.getInstance().getSerialPortStruct(2050).getCommandSettings();
        MultoSerialPortCommand command = new MultoSerialPortCommand(settingList);
        // This frame has no temperature part, only CMD, motor, function and timer. Function 0x01
        // is the same code used by getRiceCookMode.
        command.setCommand(new CMDCommand(0x08, 0x02),  new MotorCommand(speedLevel, direction ? 0x01 : 0x00),
                new FunctionCommand(0x01), new TimerCommand(operationTimer));
        return command.getCommandByte();
    }

    public static byte[] getKneadMode(String serialPortVersion, long operationTimer, int speedLevel, boolean direction) {
        List<ISetting> settingList = SerialPortSingleton.getInstance().getSerialPortStruct(2050).getCommandSettings();
        MultoSerialPortCommand command = new MultoSerialPortCommand(settingList);
        // This frame also has no temperature part. Function 0x05 marks knead.
        command.setCommand(new CMDCommand(0x08, 0x02), new MotorCommand(speedLevel, direction ? 0x01 : 0x00),
                new FunctionCommand(0x05), new TimerCommand(operationTimer));
        return command.getCommandByte();
    }


    public static byte[] getShortCleaning(String serialPortVersion, long operationTimer,
                                         int constantTemperature, int speedLevel, boolean direction) {
        List<ISetting> settingList = SerialPortSingleton.getInstance().getSerialPortStruct(2050).getCommandSettings();
        MultoSerialPortCommand command = new MultoSerialPortCommand(settingList);
        MotorCommand motor = new MotorCommand(speedLevel, direction ? 0x01 : 0x00);
        // Short cleaning uses 0x06 and long cleaning uses 0x07. Otherwise the two frames are built
        // from the same parts in the same order.
        FunctionCommand functionCommand = new FunctionCommand(0x06);
        command.setCommand(new CMDCommand(0x08, 0x02), motor,
                new TemperatureCommand(constantTemperature), functionCommand, new TimerCommand(operationTimer));
        return command.getCommandByte();
    }





    /**
     * get command byte of scale tare mode
     * @param serialPortVersion version of serial port
     * @return bytes to send
     */
    public static byte[] getScaleTaraMode(String serialPortVersion) {
        // 2051 is 0x0803, matching CMDCommand(8, 3) below. Scale frames take their settings from
        // this struct, not from 2050.
        List<ISetting> settingList = SerialPortSingleton.getInstance().getSerialPortStruct(2051).getCommandSettings();
        MultoSerialPortCommand command = new MultoSerialPortCommand(settingList);
        CMDCommand cmd = new CMDCommand(8, 3);
        FunctionCommand function = new FunctionCommand(0);
        ScaleCommand scaleCommand = new ScaleCommand();
        // Scale mode 0x01 requests tare.
        scaleCommand.setScaleMode((byte) 0x01);
        command.setCommand(cmd, function, scaleCommand);
        return command.getCommandByte();
    }


    public static byte[] getScaleCalibration(String serialPortVersion, int calibrationWeight) {
        List<ISetting> settingList = SerialPortSingleton.getInstance().getSerialPortStruct(2051).getCommandSettings();
        MultoSerialPortCommand command = new MultoSerialPortCommand(settingList);
        CMDCommand cmd = new CMDCommand(8, 3);
        FunctionCommand function = new FunctionCommand(0);
        ScaleCommand scaleCommand = new ScaleCommand();
        // Only the low 8 bits of calibrationWeight are sent, so 300 arrives as 44. A weight of 1
        // produces exactly the same frame as getScaleTaraMode.
        scaleCommand.setScaleMode((byte) calibrationWeight);
        command.setCommand(cmd, function, scaleCommand);
        return command.getCommandByte();
    }


    /**
     * get device status command
     * @return command byte to send out
     */
    public static byte[] getDeviceStatus() {
        List<ISetting> settingList = SerialPortSingleton.getInstance().getSerialPortStruct(2050).getCommandSettings();
        MultoSerialPortCommand command = new MultoSerialPortCommand(settingList);
        // A status query carries only the CMD part, with no payload.
        CMDCommand cmdCommand = new CMDCommand(0x08, 0x01);
        command.setCommand(cmdCommand);
        return command.getCommandByte();
    }




    /**
     * sleep mode
     * @param serialPortVersion version of serial port
     * @return bytes to send
     */
    public static byte[] getSleepMode(String serialPortVersion) {
        // Built from the version string like the two-argument stop overload, with function 0x0F.
        SerialPortCommand command = new SerialPortCommand(serialPortVersion);
        CMDCommand cmdCommand = new CMDCommand(0x08, 0x02);
        FunctionCommand functionCommand = new FunctionCommand(0x0F);
        command.setCommand(cmdCommand, functionCommand);
        return command.getCommandByte();
    }



    /**
     * get otaV2 init command byte
     * @param data ota info data
     * @return bytes to send
     */
    public static byte[] getOTAInit(byte[] data) {
        // 65025 is 0xFE01, matching CMDCommand(0xFE, 0x01). The info data is passed to
        // OTAInfoCommand as given.
        List<ISetting> settingList = SerialPortSingleton.getInstance().getSerialPortStruct(65025).getCommandSettings();
        MultoSerialPortCommand command = new MultoSerialPortCommand(settingList);
        CMDCommand cmdCommand = new CMDCommand(0xFE, 0x01);
        OTAInfoCommand otaInfoCommand = new OTAInfoCommand(data);
        command.setCommand(cmdCommand, otaInfoCommand);
        return command.getCommandByte();
    }


    /**
     * get otaV2 transmit byte
     * @param packetSeq otaV2 packet sequence number
     * @return bytes to send
     */
    public static byte[] getOTATransmit(int packetSeq, byte[] data) {
        List<ISetting> settingList = SerialPortSingleton.getInstance().getSerialPortStruct(65026).getCommandSettings();
        MultoSerialPortCommand command = new MultoSerialPortCommand(settingList);
        CMDCommand cmdCommand = new CMDCommand(0xFE, 0x02);
        // The sequence number comes before the data part in the frame.
        OTAPacketSeqCommand otaPacketSeqCommand = new OTAPacketSeqCommand(packetSeq);
        OTADataCommand otaDataCommand = new OTADataCommand(data);
        command.setCommand(cmdCommand, otaPacketSeqCommand, otaDataCommand);
        return command.getCommandByte();
    }


    /**
     * get otaV2 status
     * @return bytes to send
     */
    public static byte[] getOTAStatus() {
        // 65027 is 0xFE03, matching the CMD bytes. The frame carries no payload.
        List<ISetting> settingList = SerialPortSingleton.getInstance().getSerialPortStruct(65027).getCommandSettings();
        MultoSerialPortCommand command = new MultoSerialPortCommand(settingList);
        CMDCommand cmdCommand = new CMDCommand(0xFE, 0x03);
        command.setCommand(cmdCommand);
        return command.getCommandByte();
    }


    /**
     * get otaV2 confirm
     * @return bytes to send
     */
    public static byte[] getOTATConfirm() {
        // 65028 is 0xFE04, matching the CMD bytes. The frame carries no payload.
        List<ISetting> settingList = SerialPortSingleton.getInstance().getSerialPortStruct(65028).getCommandSettings();
        MultoSerialPortCommand command = new MultoSerialPortCommand(settingList);
        CMDCommand cmdCommand = new CMDCommand(0xFE, 0x04);
        command.setCommand(cmdCommand);
        return command.getCommandByte();
    }


    /**
     * get MC version query
     * @return bytes to send
     */
    public static byte[] getOTATQueryVersion() {
        List<ISetting> settingList = SerialPortSingleton.getInstance().getSerialPortStruct(65030).getCommandSettings();
        MultoSerialPortCommand command = new MultoSerialPortCommand(settingList);
        CMDCommand cmdCommand = new CMDCommand(0xFE, 0x06);
        command.setCommand(cmdCommand);
        return command.getCommandByte();
    }



}
