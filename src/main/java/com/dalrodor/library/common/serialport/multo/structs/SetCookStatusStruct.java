/*
 * Describes the exchange that sends a cook status: the command carries the command setting plus
 * recipe info, sub-step, all-time and app-button settings, and the response returns state, error
 * id, app button, return code and recipe info after the command setting.
 */
package com.dalrodor.library.common.serialport.multo.structs;

import com.dalrodor.library.common.serialport.entity.setting.CMDSetting;
import com.dalrodor.library.common.serialport.entity.setting.RecipeInfoSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoAllTimeSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoAppButtonSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoErrorIdSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoRetCodeSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoStateSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoSubStepSetting;

public class SetCookStatusStruct extends BaseStruct {

    @Override
    public void initConfiguration() {
        commandSettings.add(new CMDSetting());
        commandSettings.add(new RecipeInfoSetting());
        commandSettings.add(new MultoSubStepSetting());
        commandSettings.add(new MultoAllTimeSetting());
        commandSettings.add(new MultoAppButtonSetting());

        responseSettings.add(new CMDSetting());
        responseSettings.add(new MultoStateSetting());
        responseSettings.add(new MultoErrorIdSetting());
        // The response order differs from the command: the app-button setting comes before the
        // return code, recipe info is last, and sub-step and all-time are not in the response at
        // all.
        responseSettings.add(new MultoAppButtonSetting());
        responseSettings.add(new MultoRetCodeSetting());
        responseSettings.add(new RecipeInfoSetting());
    }
}
