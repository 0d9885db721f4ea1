/*
 * Assembles one serial frame from an ordered list of BaseSerialCommand fields. The constructors
 * seed the list, and the two bit-string constructors always put a CMDCommand first. setCommand
 * then swaps in filled-in fields by class, and appendCommand adds more. getCommandByte lays out
 * the header, a length, a command count, the bitmap, the sub type and a sequence number, then each
 * field's bytes in list order and a final check byte. The bitmap and the sequence number are
 * static, so all instances share them and every frame built advances the sequence.
 */
package com.dalrodor.library.common.serialport.entity.command;

import com.dalrodor.library.common.serialport.entity.setting.ICommandSetting;
import com.dalrodor.library.common.serialport.entity.setting.ISetting;
import com.dalrodor.library.util.ArrayUtils;
import com.dalrodor.library.util.HexUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class SerialPortCommand {
    /**
     * The single start byte of every frame.
     */
    private final static byte[] header = {(byte) 0xAA};
    /**
     * Static and copied into every frame as its two bitmap bytes. Its length, 2, also fills the
     * command count byte.
     */
    private static byte[] oldBitMap = {0x4F, 0x42};
    /**
     * Shared by all instances; getCommandByte advances it before writing each frame.
     */
    private static byte frameSequence = 0x00;

    /**
     * The order of this list is the order of the fields in the payload.
     */
    private List<BaseSerialCommand> commandList;
    private byte subType;

    private String commandBitString;

    private SerialPortCommand() {
        commandList = new ArrayList<>();
        subType = 0x00;
    }

    @Deprecated
    public SerialPortCommand(String commandBitString) {
        this();

        this.commandBitString = commandBitString;

        // The bytes are reversed before the bit tests, so HexUtils.getBit sees the input's bytes
        // in reverse order.
        byte[] temp = HexUtils.hexStr2Bytes(commandBitString);
        ArrayUtils.arrayReverse(temp);
        String bitMapStr = HexUtils.byte2HexStr(temp);

        // The CMDCommand goes first, so its two bytes open the payload. Each set bit then adds one
        // default field in a fixed order, and bits 4, 5 and 13 add nothing.
        commandList.add(new CMDCommand());
        if (HexUtils.getBit(bitMapStr, 0)) {
            commandList.add(new TemperatureCommand());
        }
        if (HexUtils.getBit(bitMapStr, 1)) {
            commandList.add(new MotorCommand());
        }
        if (HexUtils.getBit(bitMapStr, 2)) {
            commandList.add(new FunctionCommand());
        }
        if (HexUtils.getBit(bitMapStr, 3)) {
            commandList.add(new ScaleCommand());
        }
        if (HexUtils.getBit(bitMapStr, 6)) {
            commandList.add(new TimerCommand());
        }
        if (HexUtils.getBit(bitMapStr, 7)) {
            commandList.add(new ProbeCommand());
        }
        if (HexUtils.getBit(bitMapStr, 8)) {
            commandList.add(new FanCommand());
        }
        if (HexUtils.getBit(bitMapStr, 9)) {
            commandList.add(new LightCommand());
        }
        if (HexUtils.getBit(bitMapStr, 10)) {
            commandList.add(new HeaterCommand());
        }
        if (HexUtils.getBit(bitMapStr, 11)) {
            commandList.add(new ForkCommand());
        }
        if (HexUtils.getBit(bitMapStr, 12)) {
            commandList.add(new WifiCommand());
        }
        if (HexUtils.getBit(bitMapStr, 14)) {
            commandList.add(new ButtonCommand());
        }
    }

    /**
     * 通过设置类型SettingType和数据类型DataType生成指定的命令通信数据
     *
     * @param commandBitString 前置位掩码
     * @param allSettings      全部的设置项
     */
    public SerialPortCommand(String commandBitString, List<ISetting> allSettings) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        this();
        this.commandBitString = commandBitString;

        byte[] temp = HexUtils.hexStr2Bytes(commandBitString);
        ArrayUtils.arrayReverse(temp);
        String bitMapStr = HexUtils.byte2HexStr(temp);

        int index;
        commandList.add(new CMDCommand());
        for (index = 0; index < allSettings.size(); index++) {
            ISetting setting = allSettings.get(index);
            if (setting instanceof ICommandSetting) {
                ICommandSetting commandSetting = (ICommandSetting) setting;
                // The bit tested is the setting's position in allSettings, so settings that are
                // not ICommandSetting still use up a bit index.
                if (HexUtils.getBit(bitMapStr, index)) {
                    // The command class needs a public no-argument constructor. Reflection errors
                    // propagate to the caller.
                    commandList.add((BaseSerialCommand) commandSetting.getCommandClass().getConstructor().newInstance());
                }
            }
        }
    }

    public SerialPortCommand(List<ISetting> settings) {
        this();
        int index = 0;
        try {
            while (index < settings.size()) {
                if (settings.get(index) instanceof ICommandSetting) {
                    // Adds a field for every command setting with no bitmap test and no leading
                    // CMDCommand.
                    commandList.add((BaseSerialCommand) ((ICommandSetting) settings.get(index)).getCommandClass().getConstructor().newInstance());
                }
                index++;
            }
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            // On a reflection failure the stack trace is printed, and the list keeps the fields
            // added so far.
            e.printStackTrace();
        }
    }

    /**
     * 返回除两个BitMap字节之外，命令的长度
     */
    private int getPayloadLength() {
        // Sums every field's declared length, so with only a CMDCommand the result is 2.
        int length = 0;
        if (commandList.size() > 0) {
            for (int index = 0; index < commandList.size(); index++) {
                length += commandList.get(index).getCommandLength();
            }
        }
        return length;
    }

    /**
     * 追加已经获取了数据的命令到指令队列当中
     */
    public void appendCommand(BaseSerialCommand... commands) {
        // A null or empty argument is ignored. Otherwise the commands are added after the existing
        // fields, in argument order.
        if (commands == null || commands.length == 0) return;
        for (int index = 0; index < commands.length; index++) {
            commandList.add(commands[index]);
        }
    }

    /**
     * 把所有的命令生成一条命令byte数组，用以添加集合到指令队列当中
     */
    public byte[] getCommandByte() {
        byte[] orderByte;
        byte[] bitMap = oldBitMap;
        int bitLength = bitMap.length;
        // header + length + CommandNumber + BitMap + subType + frameSequence + payload + check
        int length = 1 + 2 + 1 + bitLength + 1 + 1 + getPayloadLength() + 1;
        // With only a CMDCommand the frame is 1+2+1+2+1+1+2+1 = 11 bytes.
        orderByte = new byte[length];

        int index = 0;
        // The length is the whole frame minus the header byte, written big-endian, so an 11-byte
        // frame stores 0x00 0x0A.
        int frameLength = orderByte.length - 1;
        System.arraycopy(header, 0, orderByte, index, header.length);
        index += header.length;
        orderByte[index++] = (byte) (frameLength >> 8);
        orderByte[index++] = (byte) frameLength;
        // ␣填入命令数量CN
        orderByte[index++] = (byte) bitLength;

        // ␣填入BitMap
        System.arraycopy(bitMap, 0, orderByte, index, bitMap.length);
        index += bitMap.length;
        // ␣填入子类型ST
        orderByte[index++] = subType;
        // 填入帧序列号ON
        frameSequence++;
        // The counter wraps as a byte and skips 0x66, so 0x65 is followed by 0x67, and 0xFF is
        // followed by 0x00.
        if (frameSequence == 0x66) {
            frameSequence++;
        }
        orderByte[index++] = frameSequence;
        // ␣填入数据体Data
        for (BaseSerialCommand command : commandList) {
            // Exactly getCommandLength bytes are copied from each field's output, so an output
            // shorter than that length makes System.arraycopy throw.
            System.arraycopy(command.getOutputBytes(), 0, orderByte, index, command.getCommandLength());
            index += command.getCommandLength();
        }
        // ␣填入校验位
        orderByte[index++] = HexUtils.getSumVerifyByte(orderByte, orderByte.length - 1);
        return orderByte;
    }

    public byte getSubType() {
        return subType;
    }

    /**
     * 设置集合内指定名字的命令值
     */
    public void setCommand(BaseSerialCommand... commands) {
        // Nothing happens when the list is empty.
        if (commandList.size() > 0) {
            for (BaseSerialCommand command : commands) {
                for (int index = 0; index < commandList.size(); index++) {
                    // Matches a field of the same class or of a superclass of the argument's
                    // class. Only the first match is replaced, and an argument with no match is
                    // dropped rather than added.
                    if (commandList.get(index).getClass().equals(command.getClass()) || commandList.get(index).getClass().isAssignableFrom(command.getClass())) {
                        commandList.set(index, command);
                        break;
                    }
                }
            }
        }
    }

    public void setSubType(byte subType) {
        this.subType = subType;
    }
}
