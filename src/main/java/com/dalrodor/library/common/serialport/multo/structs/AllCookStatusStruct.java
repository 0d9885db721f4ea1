/*
 * Describes one exchange as two ordered lists of settings: the command holds only the command
 * setting, and the response holds the command setting followed by version, state, error id, recipe
 * info, sub-step, all-time and app-button settings. BaseStruct's constructor fills both lists by
 * calling initConfiguration.
 */
package com.dalrodor.library.common.serialport.multo.structs;

import com.dalrodor.library.common.serialport.entity.setting.CMDSetting;
import com.dalrodor.library.common.serialport.entity.setting.RecipeInfoSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoAllTimeSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoAppButtonSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoErrorIdSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoStateSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoSubStepSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoVersionSetting;

public class AllCookStatusStruct extends BaseStruct {

    @Override
    public void initConfiguration() {
        commandSettings.add(new CMDSetting());

        // The response keeps the order of these adds; compared with CookStatusStruct it adds the
        // version setting after the command setting and the app-button setting at the end.
        responseSettings.add(new CMDSetting());
        responseSettings.add(new MultoVersionSetting());
        responseSettings.add(new MultoStateSetting());
        responseSettings.add(new MultoErrorIdSetting());
        responseSettings.add(new RecipeInfoSetting());
        responseSettings.add(new MultoSubStepSetting());
        responseSettings.add(new MultoAllTimeSetting());
        responseSettings.add(new MultoAppButtonSetting());

    }
}
