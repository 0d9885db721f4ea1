/*
 * Groups four generic settings (temperature, motor, function and time) into one compound setting,
 * returned as a request list and a response list. Both lists hold the same four types in the same
 * order, and each call builds new instances. Reordering one list without the other leaves the two
 * lists out of step.
 */
package com.dalrodor.library.common.serialport.multo.settings;

import com.dalrodor.library.common.serialport.entity.setting.FunctionSetting;
import com.dalrodor.library.common.serialport.entity.setting.ICommandSetting;
import com.dalrodor.library.common.serialport.entity.setting.ICompoundSetting;
import com.dalrodor.library.common.serialport.entity.setting.IResponseSetting;
import com.dalrodor.library.common.serialport.entity.setting.MotorSetting;
import com.dalrodor.library.common.serialport.entity.setting.TemperatureSetting;
import com.dalrodor.library.common.serialport.entity.setting.TimeSetting;

import java.util.ArrayList;
import java.util.List;

public class MultoCompoundSetting implements ICompoundSetting {

    @Override
    public List<ICommandSetting> getRequestSettings() {
        List<ICommandSetting> settingList = new ArrayList<>();
        // These are the entity.setting classes, not Multo variants such as
        // MultoTemperatureSetting, so their lengths come from those generic classes.
        settingList.add(new TemperatureSetting());
        settingList.add(new MotorSetting());
        settingList.add(new FunctionSetting());
        settingList.add(new TimeSetting());
        return settingList;
    }

    @Override
    public List<IResponseSetting> getResponseSettings() {
        List<IResponseSetting> settingList = new ArrayList<>();
        settingList.add(new TemperatureSetting());
        settingList.add(new MotorSetting());
        settingList.add(new FunctionSetting());
        settingList.add(new TimeSetting());
        return settingList;
    }

}
