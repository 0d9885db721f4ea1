/*
 * Declares an empty interface; implementers take on no methods at all.
 */
package com.velronex.device.interfaces;

public interface BaseCallback {
}
