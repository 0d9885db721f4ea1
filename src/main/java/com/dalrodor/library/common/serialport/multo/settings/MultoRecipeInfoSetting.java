/*
 * Pairs RecipeInfoCommand with RecipeInfoResponse, five bytes each way. It sits at slot 1 of
 * MultoCommandSetting's list, directly after the CMD setting.
 */
package com.dalrodor.library.common.serialport.multo.settings;

import com.dalrodor.library.common.serialport.entity.command.RecipeInfoCommand;
import com.dalrodor.library.common.serialport.entity.response.RecipeInfoResponse;
import com.dalrodor.library.common.serialport.entity.setting.ICommandSetting;
import com.dalrodor.library.common.serialport.entity.setting.IResponseSetting;

public class MultoRecipeInfoSetting implements ICommandSetting, IResponseSetting {

    @Override
    public Class<?> getCommandClass() {
        return RecipeInfoCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        // The request and response lengths are separate values that happen to both be 5.
        return 5;
    }

    @Override
    public Class<?> getResponseClass() {
        return RecipeInfoResponse.class;
    }

    @Override
    public int getResponseLength() {
        return 5;
    }

}
