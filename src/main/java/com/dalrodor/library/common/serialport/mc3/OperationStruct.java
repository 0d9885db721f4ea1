/*
 * Describes the cooker control exchange as two ordered lists of field settings, filled into the
 * lists inherited from BaseStruct. The command carries nine settings and the response thirteen;
 * the response starts with the command code and four status fields, then repeats the command's
 * eight control fields in the same order.
 */
package com.dalrodor.library.common.serialport.mc3;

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
import com.dalrodor.library.common.serialport.multo.structs.BaseStruct;

/**
 * This struct was used for operating struct, which is sent to perform the Cooker control
 *
 * <p>
 * Command setting: command,temperature,motor,function,scale,time,light,button,remarks <br>
 * Reponse setting: command,version,state,errorid,retcode,temperature,motor,function,scale,
 *                  time,light,button,remarks <br>
 *
 * @see CMDSetting
 * @see TemperatureSetting
 * @see FunctionSetting
 * @see MotorSetting
 * @see ScaleSetting
 * @see TimeSetting
 * @see LightSetting
 * @see ButtonSetting
 * @see Remarks <br>
 */
public class OperationStruct extends BaseStruct {

    /**
     * Both lists are filled only by appending, and every entry is a new object, so no setting
     * instance is shared between the command and the response.
     */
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
        commandSettings.add(new Remarks());

        // VersionSetting, StateSetting, ErrorIdSetting and RetCodeSetting sit at positions 1 to 4;
        // from TemperatureSetting to Remarks the classes and their order are the same eight as in
        // the command list.
        responseSettings.add(new CMDSetting());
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
        responseSettings.add(new Remarks());
    }

}
