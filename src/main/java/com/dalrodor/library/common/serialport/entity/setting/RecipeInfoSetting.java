/*
 * Pairs RecipeInfoCommand and RecipeInfoResponse, five bytes in each direction.
 */
package com.dalrodor.library.common.serialport.entity.setting;

import com.dalrodor.library.common.serialport.entity.command.RecipeInfoCommand;
import com.dalrodor.library.common.serialport.entity.response.RecipeInfoResponse;

public class RecipeInfoSetting implements ICommandSetting, IResponseSetting {

    @Override
    public Class<?> getCommandClass() {
        return RecipeInfoCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        return 5;
    }

    @Override
    public Class<?> getResponseClass() {
        return RecipeInfoResponse.class;
    }

    /**
     * Example: placed after a two-byte setting, this slice covers data bytes 2 to 6.
     */
    @Override
    public int getResponseLength() {
        return 5;
    }
}
