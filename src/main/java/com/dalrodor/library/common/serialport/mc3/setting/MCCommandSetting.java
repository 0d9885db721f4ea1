/*
 * Supplies the setting list and the code-to-struct table for this device family through the
 * OnSettingInit callbacks. Each call builds a new list or map filled with new instances. The
 * setting order is positional: MultoCMDSetting sits at index 0 and the other sixteen settings
 * follow in a fixed sequence. MultoSerialPortCommand turns the command settings of a list into
 * payload sections in list order. The struct table keys 16-bit codes to struct objects, mixing the
 * 0x08xx structs from the multo package with six OTA structs from the mc3 package.
 */
package com.dalrodor.library.common.serialport.mc3.setting;

import com.dalrodor.library.common.serialport.entity.setting.ButtonSetting;
import com.dalrodor.library.common.serialport.entity.setting.ISetting;
import com.dalrodor.library.common.serialport.interfaces.OnSettingInit;
import com.dalrodor.library.common.serialport.mc3.OTAConfirmStruct;
import com.dalrodor.library.common.serialport.mc3.OTAEnquiryStruct;
import com.dalrodor.library.common.serialport.mc3.OTAInitStruct;
import com.dalrodor.library.common.serialport.mc3.OTAQueryVersionStruct;
import com.dalrodor.library.common.serialport.mc3.OTAResultStruct;
import com.dalrodor.library.common.serialport.mc3.OTATransmitStruct;
import com.dalrodor.library.common.serialport.multo.settings.MultoAllTimeSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoAppButtonSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoButtonSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoCMDSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoErrorIdSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoFunctionSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoLightSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoMotorSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoRecipeInfoSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoRetCodeSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoScaleSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoStateSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoSubStepSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoTemperatureSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoTimeSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoVersionSetting;
import com.dalrodor.library.common.serialport.multo.structs.AllCookStatusStruct;
import com.dalrodor.library.common.serialport.multo.structs.BaseStruct;
import com.dalrodor.library.common.serialport.multo.structs.CookStatusStruct;
import com.dalrodor.library.common.serialport.multo.structs.MultoScaleStruct;
import com.dalrodor.library.common.serialport.multo.structs.OperationStruct;
import com.dalrodor.library.common.serialport.multo.structs.SetCookStatusStruct;
import com.dalrodor.library.common.serialport.multo.structs.VersionStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * MC命令设置
 */
public class MCCommandSetting implements OnSettingInit {
    /**
     * Returns seventeen settings. Each add uses an index equal to the current list size, so each
     * one appends. An index placed out of order would make ArrayList throw
     * IndexOutOfBoundsException at the first gap. The order here is the order in which
     * MultoSerialPortCommand(List<ISetting>) would create commands, and so the order of their
     * bytes in the payload. ButtonSetting at index 11 comes from the shared entity package, not
     * from the Multo settings.
     */
    @Override
    public List<ISetting> pickSettingList() {
        List<ISetting> settings = new ArrayList<>();
        settings.add(0, new MultoCMDSetting());
        settings.add(1, new MultoRecipeInfoSetting());
        settings.add(2, new MultoSubStepSetting());
        settings.add(3, new MultoAllTimeSetting());
        settings.add(4, new MultoButtonSetting());
        settings.add(5, new MultoTemperatureSetting());
        settings.add(6, new MultoMotorSetting());
        settings.add(7, new MultoFunctionSetting());
        settings.add(8, new MultoScaleSetting());
        settings.add(9, new MultoTimeSetting());
        settings.add(10, new MultoLightSetting());
        settings.add(11, new ButtonSetting());
        settings.add(12, new MultoVersionSetting());
        settings.add(13, new MultoStateSetting());
        settings.add(14, new MultoErrorIdSetting());
        settings.add(15, new MultoRetCodeSetting());
        settings.add(16, new MultoAppButtonSetting());
        return settings;
    }

    /**
     * Builds a new map of 21 entries from 16-bit codes to struct objects. Codes that share a
     * struct type still get separate objects: the two CookStatusStruct codes, the six
     * MultoScaleStruct codes and the four OperationStruct codes. All keys are distinct; putting a
     * repeated key would silently replace the earlier entry.
     */
    @Override
    public HashMap<Integer, BaseStruct> pickStruct() {
        HashMap<Integer, BaseStruct> structHashMap = new HashMap<>();
        structHashMap.put(0x0810, new CookStatusStruct());
        structHashMap.put(0x0811, new CookStatusStruct());

        structHashMap.put(0x0821, new MultoScaleStruct());
        structHashMap.put(0x0822, new MultoScaleStruct());
        structHashMap.put(0x0823, new MultoScaleStruct());
        structHashMap.put(0x0824, new MultoScaleStruct());
        structHashMap.put(0x0825, new MultoScaleStruct());
        structHashMap.put(0x0826, new MultoScaleStruct());

        // 0x0804 has no entry, so HashMap.get returns null for that code.
        structHashMap.put(0x0801, new OperationStruct());
        structHashMap.put(0x0802, new OperationStruct());
        structHashMap.put(0x0803, new OperationStruct());
        structHashMap.put(0x0805, new OperationStruct());
        structHashMap.put(0x0813, new AllCookStatusStruct());
        structHashMap.put(0x0812, new SetCookStatusStruct());
        structHashMap.put(0x0831, new VersionStruct());

        // Codes 0xFE01 to 0xFE06 map one each to the six OTA structs. These int literals exceed
        // the byte range, but they are stored unchanged as Integer keys.
        structHashMap.put(0xFE01, new OTAInitStruct());
        structHashMap.put(0xFE02, new OTATransmitStruct());
        structHashMap.put(0xFE03, new OTAEnquiryStruct());
        structHashMap.put(0xFE04, new OTAConfirmStruct());
        structHashMap.put(0xFE05, new OTAResultStruct());
        structHashMap.put(0xFE06, new OTAQueryVersionStruct());

        return structHashMap;
    }
}
