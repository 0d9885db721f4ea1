/*
 * Member-less marker both setting kinds extend, so one list can hold either.
 */
package com.dalrodor.library.common.serialport.entity.setting;

public interface ISetting {
}
