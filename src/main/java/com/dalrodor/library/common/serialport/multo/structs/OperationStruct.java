/*
 * Builds the operation exchange from the shared entity.setting classes rather than the multo ones:
 * a nine-setting command and a twelve-setting response. The response repeats the command's
 * temperature through button settings in the same order, but inserts version, state, error id and
 * return code after the command setting and leaves out the remarks.
 */
package com.dalrodor.library.common.serialport.multo.structs;

import com.dalrodor.library.common.serialport.entity.setting.ButtonSetting;
import com.dalrodor.library.common.serialport.entity.setting.CMDSetting;
import com.dalrodor.library.common.serialport.entity.setting.ErrorIdSetting;
import com.dalrodor.library.common.serialport.entity.setting.FunctionSetting;
import com.dalrodor.library.common.serialport.entity.setting.LightSetting;
import com.dalrodor.library.common.serialport.entity.setting.MotorSetting;
import com.dalrodor.library.common.serialport.entity.setting.Remarks;
import com.dalrodor.library.common.serialport.entity.setting.RetCodeSetting;
import com.dalrodor.library.common.serialport.entity.setting.ScaleSetting;
import com.dalrodor.library.common.serialport.entity.setting.StateSetting;
import com.dalrodor.library.common.serialport.entity.setting.TemperatureSetting;
import com.dalrodor.library.common.serialport.entity.setting.TimeSetting;
import com.dalrodor.library.common.serialport.entity.setting.VersionSetting;

public class OperationStruct extends BaseStruct {

    @Override
    public void initConfiguration() {
        commandSettings.add(new CMDSetting());
        commandSettings.add(new TemperatureSetting());
        commandSettings.add(new MotorSetting());
        commandSettings.add(new FunctionSetting());
        commandSettings.add(new ScaleSetting());
        commandSettings.add(new TimeSetting());
        commandSettings.add(new LightSetting());
        commandSettings.add(new ButtonSetting());
        // Remarks is the last command setting and has no counterpart in the response list.
        commandSettings.add(new Remarks());

        responseSettings.add(new CMDSetting());
        // These four status settings sit between the command setting and the temperature setting,
        // so code that walks the response list meets them before any of the settings it shares
        // with the command.
        responseSettings.add(new VersionSetting());
        responseSettings.add(new StateSetting());
        responseSettings.add(new ErrorIdSetting());
        responseSettings.add(new RetCodeSetting());
        responseSettings.add(new TemperatureSetting());
        responseSettings.add(new MotorSetting());
        responseSettings.add(new FunctionSetting());
        responseSettings.add(new ScaleSetting());
        responseSettings.add(new TimeSetting());
        responseSettings.add(new LightSetting());
        responseSettings.add(new ButtonSetting());
    }
}
