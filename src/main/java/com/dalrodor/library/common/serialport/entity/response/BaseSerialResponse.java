package com.dalrodor.library.common.serialport.entity.response;

/**
 * Base class for all response classes.
 *
 */

public class BaseSerialResponse {
    /**
     * The bytes are ignored here; each subclass parses them itself, and null is accepted.
     */
    public BaseSerialResponse(byte[] bs) {
    }
}
