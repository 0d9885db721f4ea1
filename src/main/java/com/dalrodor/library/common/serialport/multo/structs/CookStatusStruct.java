/*
 * Pairs a command made of just the command setting with a response of command, state, error id,
 * recipe info, sub-step and all-time settings, in that order.
 */
package com.dalrodor.library.common.serialport.multo.structs;

import com.dalrodor.library.common.serialport.entity.setting.CMDSetting;
import com.dalrodor.library.common.serialport.entity.setting.RecipeInfoSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoAllTimeSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoErrorIdSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoStateSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoSubStepSetting;

public class CookStatusStruct extends BaseStruct {

    @Override
    public void initConfiguration() {
        commandSettings.add(new CMDSetting());

        responseSettings.add(new CMDSetting());
        // Unlike AllCookStatusStruct, this response has no version setting and no app-button
        // setting at the end, so the state setting follows the command setting directly.
        responseSettings.add(new MultoStateSetting());
        responseSettings.add(new MultoErrorIdSetting());
        responseSettings.add(new RecipeInfoSetting());
        responseSettings.add(new MultoSubStepSetting());
        responseSettings.add(new MultoAllTimeSetting());
    }
}
