/*
 * Two process-wide registries, one for sent commands and one for responses, map a command header
 * byte sequence to a bit-map string that describes how to parse that command's content. Headers
 * are compared by content with Arrays.equals, so different arrays holding the same bytes hit the
 * same entry. Setting a known header replaces its entry in the same position; a new header is
 * appended. Lookups scan in insertion order and fall back to "00" when nothing matches.
 */
package com.dalrodor.library.common.serialport.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 发送指令和接受指令对应关系，根据指令的唯一项，去解析内容
 */
public class CMDMapping {

    /**
     * The stored array is the caller's own reference and is not copied.
     */
    static class MappingEntity{

         byte[] cmdHeader;//cmd header ，相当于 cmd type
         String bitMapString;//bit map 详细内容

        MappingEntity(byte[] cmdHeader, String bitMapString) {
            this.cmdHeader = cmdHeader;
            this.bitMapString = bitMapString;
        }

        public String getBitMapString() {
            return bitMapString;
        }

        public byte[] getCmdHeader() {
            return cmdHeader;
        }

        public void setBitMapString(String bitMapString) {
            this.bitMapString = bitMapString;
        }

        public void setCmdHeader(byte[] cmdHeader) {
            this.cmdHeader = cmdHeader;
        }
    }

    /**
     * The setters keep at most one entry per header content in each list.
     */
    private static List<MappingEntity> commandMappings = new ArrayList<>();

    private static List<MappingEntity> responseMappings = new ArrayList<>();

    /**
     * A null header matches only an entry stored with a null header, since Arrays.equals treats
     * two nulls as equal.
     */
    public static String getCommandMapping(byte[] cmdHeader) {
        for (int i = 0; i < commandMappings.size(); i++) {
            if (Arrays.equals(cmdHeader, commandMappings.get(i).getCmdHeader())) {
                return commandMappings.get(i).getBitMapString();

            }
        }
        // A missing header and a header stored with "00" return the same value here.
        return "00";
    }

    public static String getResponseMapping(byte[] cmdHeader) {
        for (int i = 0; i < responseMappings.size(); i++) {
            if (Arrays.equals(cmdHeader, responseMappings.get(i).getCmdHeader())) {
                return responseMappings.get(i).getBitMapString();
            }
        }
        return "00";
    }

    public static void setCommandMapping(byte[] cmdHeader, String bitMapString) {
        for (int i = 0; i < commandMappings.size(); i++) {
            if (Arrays.equals(cmdHeader, commandMappings.get(i).getCmdHeader())) {
                // A new entity goes into the old slot, so the header keeps its position in the
                // list.
                MappingEntity entity = new MappingEntity(cmdHeader, bitMapString);
                commandMappings.set(i, entity);
                return;
            }
        }
        MappingEntity entity = new MappingEntity(cmdHeader, bitMapString);
        commandMappings.add(entity);
    }

    public static void setResponseMapping(byte[] cmdHeader, String bitMapString) {
        for (int i = 0; i < responseMappings.size(); i++) {
            if (Arrays.equals(cmdHeader, responseMappings.get(i).getCmdHeader())) {
                MappingEntity entity = new MappingEntity(cmdHeader, bitMapString);
                responseMappings.set(i, entity);
                return;
            }
        }
        MappingEntity entity = new MappingEntity(cmdHeader, bitMapString);
        responseMappings.add(entity);
    }
}
