/*
 * Assembles one framed serial message from an ordered list of BaseSerialCommand sections. A
 * constructor fills the list by creating each chosen setting's command class through reflection.
 * setCommand then swaps configured instances into the matching slots. getCommandByte writes the
 * header, length, reserve bytes, sub type, sequence number, each section and a checksum. The list
 * order fixed at construction is the payload order, and the frame sequence counter is static, so
 * all instances advance one shared counter.
 */
package com.dalrodor.library.common.serialport.multo.commands;

import com.dalrodor.library.common.serialport.entity.command.BaseSerialCommand;
import com.dalrodor.library.common.serialport.entity.setting.ICommandSetting;
import com.dalrodor.library.common.serialport.entity.setting.ISetting;
import com.dalrodor.library.util.ArrayUtils;
import com.dalrodor.library.util.HexUtils;
import com.dalrodor.library.util.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class MultoSerialPortCommand {

    /**
     * Shared by all instances and incremented before use, so the first frame sent gets 1. As a
     * byte it wraps from 0x7F to 0x80 and later passes through 0.
     */
    private static byte frameSequence; //串口帧序
    private static final byte[] header = {(byte) 0xAA}; //协议头
    private List<BaseSerialCommand> commandList = new ArrayList<>(); //命令列表
    private byte subType = 0x00; //命令子类型
    private byte[] remarks = new byte[] {0, 0, 0, 0};
    private String commandBitString;

    private MultoSerialPortCommand() {
    }

    /**
     * Bit i of the hex mask selects commandSettings.get(i), and mask bits beyond the list size are
     * ignored. Reflection failures propagate to the caller.
     */
    public MultoSerialPortCommand(String bitString,
            List<ICommandSetting> commandSettings)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        commandBitString = bitString;
        byte[] bytes = HexUtils.hexStr2Bytes(bitString);
        // The original string is kept in commandBitString. Only the byte-reversed copy is tested
        // bit by bit.
        ArrayUtils.arrayReverse(bytes);
        bitString = HexUtils.byte2HexStr(bytes);

        //创建 MultoCMDCommand 并添加到公用命令
        commandList.add(new MultoCMDCommand());

        //遍历 MCCommandSettingList
        for (int i = 0; i < commandSettings.size(); i++) {
            if (HexUtils.getBit(bitString, i)) {
                ICommandSetting commandSetting = commandSettings.get(i);
                // Each selected class needs a public no-argument constructor, because
                // getConstructor finds only public ones. Instances are appended after
                // MultoCMDCommand in index order.
                commandList.add(
                        (BaseSerialCommand) commandSetting.getCommandClass().getConstructor().newInstance());
            }
        }

    }

    /**
     * Unlike the bit-string constructor, this one adds no MultoCMDCommand of its own. It creates a
     * command for each ICommandSetting in list order and skips the other settings.
     */
    public MultoSerialPortCommand(List<ISetting> settings) {
            try {
                for (int i = 0; i < settings.size(); i++) {
                    ISetting setting = settings.get(i);
                    if (setting instanceof ICommandSetting) {
                        commandList.add(
                                (BaseSerialCommand) ((ICommandSetting) setting)
                                        .getCommandClass().getConstructor().newInstance());
                    }
                }
            } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
                // A reflection failure is logged and ends the loop, so only the commands created
                // before it are kept.
                LogUtils.TGI(e.getMessage());
            }
    }

    /**
     * 获取数据长度
     */
    private int getPayloadLength() {
        //计算数据长度
        int result = 0;
        if (commandList.size() > 0) {
            for (int i = 0; i < commandList.size(); i++) {
                result += commandList.get(i).getCommandLength();
            }
        }
        return result;
    }

    /**
     * 获取生成的命令字节
     */
    public byte[] getCommandByte() {
        byte[] reserve = new byte[]{'O', 'B'}; //保留位
        // Counts every byte after the 0xAA header: 2 reserve bytes, 2 length bytes, 1
        // reserve-length byte, 1 sub-type byte, 1 sequence byte, the payload and 1 checksum byte.
        // With only a MultoCMDCommand (2 bytes) this is 10, giving an 11-byte frame.
        int payloadLength = reserve.length + 2 + 1 + 1 + 1 + getPayloadLength() + 1; //数据长度

        byte[] result = new byte[payloadLength + 1];
        System.arraycopy(header, 0, result, 0, 1); //协议头
        // The length is big-endian across bytes 1 and 2; a value above 0xFFFF would lose its high
        // bits.
        result[1] = (byte) (payloadLength >> 8); //数据长度
        result[2] = (byte) (payloadLength);
        result[3] = (byte) reserve.length; //数据头保留位长度
        System.arraycopy(reserve, 0, result, 4, reserve.length); //保留位 固定为O,B
        result[4 + reserve.length] = subType; //命令子类型
        ++frameSequence;
        // 0x66 is never used as a sequence value: after 0x65 the counter moves straight to 0x67.
        if (frameSequence == 0x66) { //跳过0x66
            frameSequence++;
        }
        result[5 + reserve.length] = frameSequence; //帧序

        // The payload starts at offset 8, after the header, length, reserve length, the two
        // reserve bytes, the sub type and the sequence byte.
        int index = 6 + reserve.length;

        //如果有多种设置，全部复制到result中
        for (BaseSerialCommand multoCommand : commandList) {
            byte[] commandBytes = multoCommand.getOutputBytes();
            int commandLength = multoCommand.getCommandLength();
            // Copies getCommandLength() bytes from each output array. An output shorter than its
            // declared length throws IndexOutOfBoundsException, and zero-length commands add
            // nothing.
            System.arraycopy(commandBytes, 0, result, index, commandLength);
            index += commandLength;
        }

        //计算校验位
        byte sumVerifyCode = HexUtils.getSumVerifyByte(result, index);
        result[index] = sumVerifyCode; //尾部数据


        return result;
    }

    public byte[] getRemarks() {
        return remarks;
    }

    public byte getSubType() {
        return subType;
    }

    /**
     * Each given command replaces the first slot whose class equals its own class or is a
     * supertype of it; for example, a MultoTimerCommand slot accepts a subclass instance. Commands
     * with no matching slot are dropped, the list never grows or reorders, and with an empty list
     * nothing happens.
     */
    public void setCommand(BaseSerialCommand... commands) {
        if (commandList.size() > 0) {
            for (BaseSerialCommand command : commands) {
                for (int i = 0; i < commandList.size(); i++) {
                    if (commandList.get(i).getClass().equals(command.getClass())
                            || commandList.get(i).getClass()
                                              .isAssignableFrom(command.getClass())) {
                        commandList.set(i, command);
                        break;
                    }
                }
            }
        }
    }

    public void setRemarks(byte[] remarks) {
        this.remarks = remarks;
    }

    public void setSubType(byte subType) {
        this.subType = subType;
    }
}
