/*
 * Command side of a setting: the class to build and its request byte count.
 */
package com.dalrodor.library.common.serialport.entity.setting;

public interface ICommandSetting extends ISetting {

    Class<?> getCommandClass();

    int getRequestCommandLength();
}
