/*
 * A response-only setting for the version reply: it maps to VersionResponse with a 2-byte length
 * and declares no command side.
 */
package com.dalrodor.library.common.serialport.entity.setting;

import com.dalrodor.library.common.serialport.entity.response.VersionResponse;

public class VersionSetting implements IResponseSetting {
    public VersionSetting() {
    }
    @Override
    public Class<?> getResponseClass() {
        return VersionResponse.class;
    }

    @Override
    public int getResponseLength() {
        return 2;
    }
}
