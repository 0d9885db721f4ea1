/*
 * Base for structs that pair an ordered command-settings list with an ordered response-settings
 * list; each subclass fills both in initConfiguration, which the constructor runs once after
 * creating the two empty lists.
 */
package com.dalrodor.library.common.serialport.multo.structs;

import com.dalrodor.library.common.serialport.entity.setting.ISetting;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseStruct {

    protected List<ISetting> commandSettings;
    protected List<ISetting> responseSettings;

    public BaseStruct() {
        this.commandSettings = new ArrayList<>();
        this.responseSettings = new ArrayList<>();
        // The subclass override runs here, before the subclass's own field initializers, so
        // overrides should only touch these two lists.
        initConfiguration();
    }

    /**
     * Initializes struct configuration.
     */
    abstract public void initConfiguration();

    public List<ISetting> getCommandSettings() {
        return commandSettings;
    }

    public List<ISetting> getResponseSettings() {
        return responseSettings;
    }

}
