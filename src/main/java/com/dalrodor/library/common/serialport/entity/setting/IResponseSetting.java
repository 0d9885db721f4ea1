/*
 * Response side: the class built from a slice and that slice's byte count.
 */
package com.dalrodor.library.common.serialport.entity.setting;

public interface IResponseSetting extends ISetting {

    Class<?> getResponseClass();

    int getResponseLength();
}
