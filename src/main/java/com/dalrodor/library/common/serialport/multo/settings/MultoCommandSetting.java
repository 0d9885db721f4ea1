/*
 * Builds the Multo device configuration: an ordered list of seventeen command and response
 * settings, and a map from integer ids to struct parsers. pickSettingList and pickStruct both
 * create fresh objects on every call, so each caller gets its own independent list and map.
 */
package com.dalrodor.library.common.serialport.multo.settings;

import com.dalrodor.library.common.serialport.entity.setting.ButtonSetting;
import com.dalrodor.library.common.serialport.entity.setting.ISetting;
import com.dalrodor.library.common.serialport.interfaces.OnSettingInit;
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

public class MultoCommandSetting implements OnSettingInit {

    @Override
    public List<ISetting> pickSettingList() {
        // Each add(index, ...) passes the current size as the index, which works as an append. An
        // index larger than the size throws IndexOutOfBoundsException, so new entries must keep
        // the numbering consecutive.
        List<ISetting> settingList = new ArrayList<>();
        settingList.add(0, new MultoCMDSetting());                  // 0: CMD Command & Response
        settingList.add(1, new MultoRecipeInfoSetting());           // 1: RecipeInfo Command & Response
        settingList.add(2, new MultoSubStepSetting());               // 2: SubStep Command & Response
        settingList.add(3, new MultoAllTimeSetting());               // 3: AllTime Command & Response
        settingList.add(4, new MultoButtonSetting());                 // 4: Button Command & Response
        settingList.add(5, new MultoTemperatureSetting());           // 5: Temperature Command & Response
        settingList.add(6, new MultoMotorSetting());                 // 6: Motor Command & Response
        settingList.add(7, new MultoFunctionSetting());              // 7: Function Command & Response
        settingList.add(8, new MultoScaleSetting());                 // 8: Scale Command & Response
        settingList.add(9, new MultoTimeSetting());                  // 9: Timer Command & Response
        settingList.add(10, new MultoLightSetting());                 // 10: Light Command & Response
        // Slot 11 holds the generic ButtonSetting from entity.setting, not MultoButtonSetting,
        // which already sits at slot 4.
        settingList.add(11, new ButtonSetting());                      // 11: Button Command & Response

        // Slots 12 to 16 are response-only settings: they implement IResponseSetting but not
        // ICommandSetting.
        settingList.add(12, new MultoVersionSetting());             // 12: Version
        settingList.add(13, new MultoStateSetting());               // 13: State
        settingList.add(14, new MultoErrorIdSetting());             // 14: ErrorId
        settingList.add(15, new MultoRetCodeSetting());             // 15: RetCode
        settingList.add(16, new MultoAppButtonSetting());             // 16: AppButton

        return settingList;
    }

    @Override
    public HashMap<Integer, BaseStruct> pickStruct() {
        // Keys are the decimal values of the hex ids in the trailing comments; for example, 0x0810
        // is 8*256+16 = 2064.
        HashMap<Integer, BaseStruct> structs = new HashMap<>();
        // Each put builds a separate instance, so ids that share a struct type, such as 0x0810 and
        // 0x0811, do not share an object.
        structs.put(2064, new CookStatusStruct());                           //0x0810
        structs.put(2065, new CookStatusStruct());                           //0x0811
        structs.put(2081, new MultoScaleStruct());                           //0x0821
        structs.put(2082, new MultoScaleStruct());                           //0x0822
        structs.put(2083, new MultoScaleStruct());                           //0x0823
        structs.put(2084, new MultoScaleStruct());                           //0x0824
        structs.put(2085, new MultoScaleStruct());                           //0x0825
        structs.put(2086, new MultoScaleStruct());                           //0x0826
        structs.put(2049, new OperationStruct());                           //0x0801
        structs.put(2049, new OperationStruct());                           //0x0801
        structs.put(2051, new OperationStruct());                           //0x0803
        structs.put(2053, new OperationStruct());                           //0x0805
        structs.put(2067, new AllCookStatusStruct());                        //0x0813
        structs.put(2066, new SetCookStatusStruct());                        //0x0812
        structs.put(2081, new VersionStruct());           // Version //0x0821

        // HashMap keeps no order, so the insertion order here carries no meaning for callers.
        return structs;
    }
}
