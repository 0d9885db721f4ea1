/*
 * Empty marker interface with no methods and no supertype.
 */
package com.velronex.device.fragments.guidecook.presenter;

public interface ExtraViewMarker {
}
