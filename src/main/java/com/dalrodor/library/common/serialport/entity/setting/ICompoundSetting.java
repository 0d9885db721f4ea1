/*
 * Groups ordered request and response settings; it does not extend ISetting.
 */
package com.dalrodor.library.common.serialport.entity.setting;

import java.util.List;

public interface ICompoundSetting {
    List<ICommandSetting> getRequestSettings();
    List<IResponseSetting> getResponseSettings();
}
